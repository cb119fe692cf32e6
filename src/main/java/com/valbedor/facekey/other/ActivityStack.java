/*
 * Single shared registry of activities pushed during the flow, so that all of them can be finished
 * together.
 */
package com.valbedor.facekey.other;

import android.app.Activity;

import java.util.Stack;

/**
 * activity stack.
 */
public class ActivityStack {
    private static ActivityStack instance;
    private static Stack activities;

    /**
     * get instance.
     * 
     * @return activity stack.
     */
    public static ActivityStack getInstance() {
        // The instance is created on first use without locking.
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * finish all.
     */
    public void finishAll() {
        if (activities == null)
            return;
        // The size is read once and the loop walks by index, so activities are finished in the
        // order they were pushed.
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (activities.get(i) != null) {
                ((Activity) activities.get(i)).finish();
            }
        }
        // Emptying the stack after finishing keeps a later finishAll from finishing the same
        // activities again.
        activities.clear();
    }

    /**
     * push activity.
     * 
     * @param act activity.
     */
    public void push(Activity act) {
        if (activities == null) {
            activities = new Stack();
        }
        activities.add(act);
    }
}
