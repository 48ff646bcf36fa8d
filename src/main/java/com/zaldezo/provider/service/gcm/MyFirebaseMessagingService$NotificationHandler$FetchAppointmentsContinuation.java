/*
 * Bolts continuation that, once its preceding task has finished, loads upcoming appointments and
 * schedules their alarms for the captured context.
 */
package com.zaldezo.provider.service.gcm;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

final class MyFirebaseMessagingService$NotificationHandler$FetchAppointmentsContinuation<TTaskResult, TContinuationResult> implements Continuation<Void, Void> {
    final Context context;

    @Override
    public final Void then(Task<Void> task) {
        // Ignores the preceding task's outcome and reaches the private loadAppointments through
        // the static bridge on the shared handler.
        MyFirebaseMessagingService.NotificationHandler.access$loadAppointments(MyFirebaseMessagingService.companion, this.context);
        return null;
    }

    MyFirebaseMessagingService$NotificationHandler$FetchAppointmentsContinuation(Context context) {
        this.context = context;
    }
}
