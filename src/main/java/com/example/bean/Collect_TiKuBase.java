/*
 * A JSON reply holding a list of Collect_TiKu items alongside the status that Basebean checks.
 */
package com.example.bean;

import java.util.List;

public class Collect_TiKuBase extends Basebean {
    private List<Collect_TiKu> data;

    public List<Collect_TiKu> getData() {
        return data;
    }
}
