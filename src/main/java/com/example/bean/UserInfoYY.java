/*
 * Holds a user's numeric uid, which DetailActivity turns into text and sends with each request.
 */
package com.example.bean;

public class UserInfoYY {
    private int uid;

    public UserInfoYY(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
