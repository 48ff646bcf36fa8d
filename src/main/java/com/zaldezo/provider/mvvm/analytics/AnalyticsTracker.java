/*
 * Sends analytics events to Firebase Analytics through one shared instance. logEvent and
 * logActivityEvent each get the FirebaseAnalytics instance for the given activity. Each builds a
 * Bundle with two string keys, UserID and ShortDescription, and logs it under the caller's event
 * name. logEvent takes both values from its arguments, while logActivityEvent reads the user id
 * from UserPreferences and sends an empty description. trackScreen does nothing.
 */
package com.zaldezo.provider.mvvm.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.mvvm.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnalyticsTracker {
    /**
     * The private constructor means this field is the way to reach the tracker.
     */
    public static final AnalyticsTracker instance = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    /**
     * Default-argument bridge: bit 4 of mask drops userId and bit 8 drops shortDescription. For
     * example, mask = 12 logs with both null, and mask = 0 passes all four arguments through.
     */
    public static /* synthetic */ void logEvent$default(AnalyticsTracker tracker, BaseActivity baseActivity, String eventName, Long userId, String shortDescription, int mask, Object obj) {
        if ((mask & 4) != 0) {
            userId = (Long) null;
        }
        if ((mask & 8) != 0) {
            shortDescription = (String) null;
        }
        tracker.logEvent(baseActivity, eventName, userId, shortDescription);
    }

    // Screen tracking is currently a no-op.
    public final void trackScreen(String screenView) {
    }

    public final void logEvent(@NotNull BaseActivity activity, @NotNull String eventName, @Nullable Long userId, @Nullable String shortDescription) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "FirebaseAnalytics.getInstance(activity)");
        Bundle bundle = new Bundle();
        // A null userId is stored as a null value under the key, so the key is still present. For
        // example, userId 42L is sent as "42".
        bundle.putString("UserID", userId != null ? String.valueOf(userId.longValue()) : null);
        bundle.putString("ShortDescription", shortDescription);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public final void logActivityEvent(@NotNull Activity activity, @NotNull String eventName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "FirebaseAnalytics.getInstance(activity)");
        Bundle bundle = new Bundle();
        // The user id comes from stored preferences instead of an argument, so a caller can log an
        // event without knowing the user.
        bundle.putString("UserID", String.valueOf(UserPreferences.INSTANCE.getUserId()));
        // Sends an empty string rather than null, unlike logEvent when shortDescription is left
        // out.
        bundle.putString("ShortDescription", "");
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
