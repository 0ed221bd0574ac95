/*
 * A JSON reply holding a list of PraSen items alongside the status that Basebean checks.
 */
package com.example.bean;

import java.util.List;

public class PracticeSenBase extends Basebean {
    private List<PraSen> data;

    public List<PraSen> getData() {
        return data;
    }
}
