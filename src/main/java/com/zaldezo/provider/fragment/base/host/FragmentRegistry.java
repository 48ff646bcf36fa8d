/*
 * Holds, in a static map shared by all fragments, which ActionFragments wait on each request code,
 * and routes results to them. registerFragment adds a fragment to a code's list once, judged by
 * equals. deliverResult removes null, removing and detached entries and stamps the result on the
 * rest, delivering it at once only when inForeground is set. Otherwise it waits for
 * ActionFragment.setInternalChange. ActionFragment.onDestroyView calls unregisterFragment to drop
 * the fragment from every code.
 */
package com.zaldezo.provider.fragment.base.host;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.HashMap;

/**
 * Keeps fragments registered per request code so that results can be handed to them.
 */
public class FragmentRegistry {

    /**
     * Lists are created on first registration and never removed from the map, even when empty.
     */
    static HashMap<Integer, ArrayList<ActionFragment>> fragmentsByRequest = new HashMap<>();

    public static void registerFragment(ActionFragment actionFragment, int requestCode) {
        if (!fragmentsByRequest.containsKey(requestCode))
            fragmentsByRequest.put(requestCode, new ArrayList<ActionFragment>());

        boolean exists = false;
        ArrayList<ActionFragment> registeredFragments = fragmentsByRequest.get(requestCode);
        for (ActionFragment fragment : registeredFragments) {
            // A null registration never matches, so null can be added, and deliverResult prunes it
            // later.
            if (actionFragment != null && actionFragment.equals(fragment)) {
                exists = true;
            }
        }
        if (!exists) registeredFragments.add(actionFragment);
    }

    public static void deliverResult(int request, int resultCode, Object resultsData, boolean inForeground) {
        if (!fragmentsByRequest.containsKey(request)) return;
        ArrayList<ActionFragment> registeredFragments = fragmentsByRequest.get(request);
        if (registeredFragments == null) return;

        // A ListIterator is used so stale entries can be removed while looping, without a
        // ConcurrentModificationException.
        ListIterator<ActionFragment> iterator = registeredFragments.listIterator();
        while (iterator.hasNext()) {
            ActionFragment actionFragment = iterator.next();
            if (actionFragment == null || actionFragment.isRemoving() || actionFragment.isDetached()) {
                iterator.remove();
            } else {
                actionFragment.setPendingRequestCode(request);
                actionFragment.setPendingResultCode(resultCode);
                actionFragment.setPendingData(resultsData);
                // Outside the foreground the result stays stored on the fragment and is delivered
                // by its next setInternalChange.
                if (inForeground) {
                    actionFragment.deliverPendingResult();
                }
            }
        }
    }

    public static void unregisterFragment(ActionFragment actionFragment) {
        // Every code is scanned, since one fragment can be registered under several.
        // actionFragment must not be null, because equals is called on it.
        for (int requestCode : fragmentsByRequest.keySet()) {
            ArrayList<ActionFragment> registeredFragments = fragmentsByRequest.get(requestCode);
            if (registeredFragments == null) continue;
            ListIterator<ActionFragment> iterator = registeredFragments.listIterator();
            while (iterator.hasNext()) {
                ActionFragment fragment = iterator.next();
                if (fragment != null && actionFragment.equals(fragment)) {
                    iterator.remove();
                }
            }
        }
    }
}
