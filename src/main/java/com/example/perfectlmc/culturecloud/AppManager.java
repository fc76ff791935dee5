/*
 * Keeps one shared list of live activities, which grows through addActivity, so a caller can
 * finish a single activity or every activity of a given class.
 */
package com.example.perfectlmc.culturecloud;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities: each registers in onCreate and leaves in onDestroy, so a screen
 * can close every open screen of a class.
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> activityStack = new ArrayList<Activity>();

    private AppManager() {
    }

    /**
     * Creates the single instance lazily, and the lock stops two threads from each creating one.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it if it is still running.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity that is already finishing is only removed from the list.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity of the class.
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy, because finishActivity removes entries and removing from the list
        // being iterated would throw ConcurrentModificationException; the class must match
        // exactly, so subclasses are not matched.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
