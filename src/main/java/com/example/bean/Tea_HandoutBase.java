/*
 * A JSON reply holding a list of Tea_Handout items alongside the status that Basebean checks.
 */
package com.example.bean;

import java.util.List;

public class Tea_HandoutBase extends Basebean {
    private List<Tea_Handout> data;

    public List<Tea_Handout> getData() {
        return data;
    }
}
