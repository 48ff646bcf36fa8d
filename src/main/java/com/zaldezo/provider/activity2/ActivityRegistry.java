/*
 * Keeps a process-wide list of weak references to HomeActivity2 instances, so screens can be found
 * without the registry keeping them alive. register appends, and unregister drops every entry
 * whose component name matches. The lookups skip cleared references and return the first match in
 * registration order.
 */
package com.zaldezo.provider.activity2;

import com.zaldezo.provider.mvvm.base.HomeActivity2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityRegistry {
    private static final ArrayList<WeakReference<HomeActivity2>> activities = new ArrayList<>();

    public static void register(HomeActivity2 activity) {
        activities.add(new WeakReference<HomeActivity2>(activity));
    }

    public static void unregister(HomeActivity2 activity) {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).get() != null && activities.get(i).get().getComponentName().equals(activity.getComponentName())) {
                // The post-decrement steps back after removal, so the element that shifts into
                // slot i is still checked.
                activities.remove(i--);
            }
        }
    }

    public static boolean isActive(String clName) {
        return findByClassName(clName) != null;
    }

    public static HomeActivity2 findByClassName(String clName) {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).get() != null && activities.get(i).get().getComponentName().getClassName().equals(clName)) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    public static HomeActivity2 findResumed() {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).get() != null && activities.get(i).get().isInForeground()) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    /**
     * Returns the live list itself, so any change a caller makes alters the registry.
     */
    public static ArrayList<WeakReference<HomeActivity2>> getActivities() {
        return activities;
    }
}
