package com.example.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.bean.UserInfoYY;

/**
 * The signed-in user, kept in the "userinfo" preferences under "uid".
 */
public class SharedPreferencesUtil {
    public static UserInfoYY readUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        if (!sp.contains("uid")) {
            return null;
        }
        return new UserInfoYY(sp.getInt("uid", 0));
    }
}
