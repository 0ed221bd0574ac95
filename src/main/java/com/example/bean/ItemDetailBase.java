package com.example.bean;

/**
 * One question, sentence or translation, and whether the user has collected it (1) or not (0).
 */
public class ItemDetailBase extends Basebean {
    private String content;
    private int collect;

    public String getContent() {
        return content;
    }

    public int getCollect() {
        return collect;
    }
}
