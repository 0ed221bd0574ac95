/*
 * A JSON reply holding a list of PraTran items alongside the status that Basebean checks.
 */
package com.example.bean;

import java.util.List;

public class PracticeTranBase extends Basebean {
    private List<PraTran> data;

    public List<PraTran> getData() {
        return data;
    }
}
