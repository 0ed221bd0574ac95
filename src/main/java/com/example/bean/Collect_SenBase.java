/*
 * A JSON reply holding a list of Collect_Sen items alongside the status that Basebean checks.
 */
package com.example.bean;

import java.util.List;

public class Collect_SenBase extends Basebean {
    private List<Collect_Sen> data;

    public List<Collect_Sen> getData() {
        return data;
    }
}
