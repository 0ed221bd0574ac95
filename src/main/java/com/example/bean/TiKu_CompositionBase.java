package com.example.bean;

/**
 * A paper's composition: analysis, model essay and comment, each may be empty.
 */
public class TiKu_CompositionBase extends Basebean {
    private String analyze;
    private String model;
    private String comment;

    public String getAnalyze() {
        return analyze;
    }

    public String getModel() {
        return model;
    }

    public String getComment() {
        return comment;
    }
}
