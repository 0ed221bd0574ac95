package com.example.estewardslib.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Runs a QueryData: callData on a worker thread, the JSON reply read into T, showData on the main
 * thread. showData gets null when there is no reply or it does not parse.
 */
public class OptData<T> {
    private Activity activity;

    public OptData(Activity activity) {
        this.activity = activity;
    }

    public void readData(QueryData<T> queryData, Class<T> clazz) {
        readDataf(queryData, clazz);
    }

    public void readDataf(final QueryData<T> queryData, final Class<T> clazz) {
        new Thread() {
            @Override
            public void run() {
                T t = null;
                try {
                    t = new Gson().fromJson(queryData.callData(), clazz);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                final T result = t;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        queryData.showData(result);
                    }
                });
            }
        }.start();
    }
}
