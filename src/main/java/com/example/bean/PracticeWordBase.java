/*
 * A JSON reply holding a list of PraWord items alongside the status that Basebean checks.
 */
package com.example.bean;

import java.util.List;

public class PracticeWordBase extends Basebean {
    private List<PraWord> data;

    public List<PraWord> getData() {
        return data;
    }
}
