/*
 * An item read from JSON: an id, the content text that a list row shows, and the item's answer
 * text.
 */
package com.example.bean;

public class TiKu_Content {
    private int id;
    private String content;
    private String answer;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }
}
