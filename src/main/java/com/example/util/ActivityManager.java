/*
 * Keeps one process-wide list of registered activities. Screens add themselves, and exitAll
 * finishes every listed activity in order and then empties the list, so a later exitAll starts
 * from nothing.
 */
package com.example.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that a double back press closes together.
 */
public class ActivityManager {
    private static ActivityManager instance = new ActivityManager();
    private List<Activity> activities = new ArrayList<Activity>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void exitAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
