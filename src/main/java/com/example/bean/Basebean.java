package com.example.bean;

/**
 * Every API reply carries "status", "ok" when the request was served.
 */
public class Basebean {
    private String status;

    public boolean isok() {
        return "ok".equals(status);
    }
}
