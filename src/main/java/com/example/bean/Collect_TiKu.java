package com.example.bean;

public class Collect_TiKu {
    private int id;
    private String content;
    /** "math" for a math question, "" for the others. */
    private String type;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
