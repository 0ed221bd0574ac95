/*
 * An item read from JSON: an id, and the content text that a list row shows.
 */
package com.example.bean;

public class Collect_Sen {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
