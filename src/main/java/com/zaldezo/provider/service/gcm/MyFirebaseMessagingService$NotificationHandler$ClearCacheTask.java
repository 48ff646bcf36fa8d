/*
 * Runs ProviderDataLoader.fetchConfigurationSettings as a Bolts background task that returns no
 * value. It is the first step of the booked-appointment chain in NotificationHandler.
 */
package com.zaldezo.provider.service.gcm;

import com.zaldezo.provider.util.config.ProviderDataLoader;

import java.util.concurrent.Callable;

final class MyFirebaseMessagingService$NotificationHandler$ClearCacheTask<V> implements Callable<Void> {
    /**
     * One shared, stateless instance serves every caller.
     */
    public static final MyFirebaseMessagingService$NotificationHandler$ClearCacheTask INSTANCE = new MyFirebaseMessagingService$NotificationHandler$ClearCacheTask();

    MyFirebaseMessagingService$NotificationHandler$ClearCacheTask() {
    }

    @Override
    public final Void call() {
        return clearCache();
    }

    public final Void clearCache() {
        ProviderDataLoader.fetchConfigurationSettings();
        return null;
    }
}
