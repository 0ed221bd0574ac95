/*
 * A JSON reply holding a list of TiKu_Content items alongside the status that Basebean checks.
 */
package com.example.bean;

import java.util.List;

public class TiKU_Content_Base extends Basebean {
    private List<TiKu_Content> data;

    public List<TiKu_Content> getData() {
        return data;
    }
}
