/*
 * Stand-in for the analytics SDK's StatService (not served by any registry): a plain stand-in that
 * only logs the page visits the app reports; nothing is sent anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
    }

    public static void onPageStart(Context context, String page) {
        Log.d("StatService", "start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d("StatService", "end " + page);
    }
}
