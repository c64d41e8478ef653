/*
 * Tracks the app's activities through one eagerly created singleton, holding each only by
 * WeakReference so tracking never keeps a finished screen alive. pushActivity adds to a stack and
 * maps the activity's hashCode to its stack index. popActivity removes only that map entry. The
 * stack is emptied only by finishAllActivity, which appExit runs before ending the process.
 */
package com.solvevio.invoiceapplication.common;

import android.app.Activity;

import com.solvevio.invoiceapplication.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityManager {
    private static ActivityManager sInstance = new ActivityManager();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return sInstance;
    }

    private Stack<WeakReference<Activity>> mActivityStack = new Stack();
    private Map<Integer, Integer> mActivityIdMap = new ConcurrentHashMap<Integer, Integer>();
    private WeakReference<Activity> sCurrentActivityWeakRef;

    /**
     * Returns null when no activity was set, when it has been garbage-collected, or when it is not
     * a BaseActivity.
     */
    public BaseActivity getCurrentActivity() {
        if (sCurrentActivityWeakRef != null) {
            Activity currentActivity = sCurrentActivityWeakRef.get();
            if (currentActivity instanceof BaseActivity) {
                return (BaseActivity) currentActivity;
            }
        }
        return null;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }

    public void pushActivity(Activity act) {
        synchronized (this) {
            int actHashCodeKey = act.hashCode();
            mActivityStack.push(new WeakReference<Activity>(act));
            // The index is the new top position, so the third pushed activity maps to 2.
            mActivityIdMap.put(actHashCodeKey, (mActivityStack.size() - 1));
        }
    }

    public void popActivity(Activity act) {
        synchronized (this) {
            int actHashCodeKey = act.hashCode();
            if (mActivityIdMap.containsKey(actHashCodeKey)) {
                mActivityIdMap.remove(actHashCodeKey);
            }
        }
    }

    public synchronized void finishAllActivity() {
        int startIndex = mActivityStack.size() - 1;
        for (int i = startIndex; i >= 0; i--) {
            // Walks from top to bottom and skips references whose activity is already collected.
            Activity a = mActivityStack.get(i).get();
            if (a != null) {
                a.finish();
            }
        }
        mActivityStack.clear();
        mActivityIdMap.clear();
    }

    /**
     * Returns the live stack, not a copy, so a caller's changes affect this manager.
     */
    public Stack<WeakReference<Activity>> getActivitys() {
        return mActivityStack;
    }

    public synchronized void appExit() {
        try {
            finishAllActivity();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
