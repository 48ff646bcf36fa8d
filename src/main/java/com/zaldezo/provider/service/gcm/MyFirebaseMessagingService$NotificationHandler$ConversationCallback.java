/*
 * Receives the result of the Retrofit fetch for a conversation that is not yet stored locally. On
 * success it caches the conversation on a background task, then posts the system notification if
 * shouldNotify is set, and sends the prepared alert broadcast. The notification and broadcast go
 * out only after the cache write, so receivers can find the conversation locally. All state is
 * final and comes from sendNotification, which prepares the intents before the call.
 */
package com.zaldezo.provider.service.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.entity.response.message.ConversationResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class MyFirebaseMessagingService$NotificationHandler$ConversationCallback implements Callback<ConversationResponse> {
    final Context context;
    final Intent intent;
    final Intent alertIntent;
    final FcmMessage message;
    final PendingIntent pendingIntent;
    /**
     * When false, the callback caches and broadcasts but posts no system notification;
     * sendNotification always passes true.
     */
    final boolean shouldNotify;

    @Override
    public void success(ConversationResponse conversationResponse, Response response) {
        // Delegates to handleConversationResponse.
        handleConversationResponse(conversationResponse, response);
    }

    // On failure the notification and the alert broadcast are still sent, without caching.
    @Override
    public void failure(RetrofitError retrofitError) {
        if (shouldNotify) {
            NotificationHelper.showGcmNotification(context, message, intent, pendingIntent, NotificationHelper.defaultSoundUri);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(alertIntent);
    }

    MyFirebaseMessagingService$NotificationHandler$ConversationCallback(boolean shouldNotify, Context context, FcmMessage message, Intent intent, PendingIntent pendingIntent, Intent alertIntent) {
        this.shouldNotify = shouldNotify;
        this.context = context;
        this.message = message;
        this.intent = intent;
        this.pendingIntent = pendingIntent;
        this.alertIntent = alertIntent;
    }

    public void handleConversationResponse(ConversationResponse conversationResponse, Response response) {
        // Bolts continueWith runs the continuation whether the caching task succeeded or faulted,
        // so a database error still lets the notification and broadcast go out.
        Task.callInBackground(new MyFirebaseMessagingService$NotificationHandler$ConversationCallback$CacheConversationTask<>(conversationResponse)).continueWith(new Continuation<ConversationResponse, Void>() {
            @Override
            public Void then(Task<ConversationResponse> task) {
                return handleTaskResult(task);
            }

            // Ignores the task's result and error; everything it needs was captured when the
            // callback was built.
            public final Void handleTaskResult(Task<ConversationResponse> task) {
                if (MyFirebaseMessagingService$NotificationHandler$ConversationCallback.this.shouldNotify) {
                    NotificationHelper.showGcmNotification(MyFirebaseMessagingService$NotificationHandler$ConversationCallback.this.context, MyFirebaseMessagingService$NotificationHandler$ConversationCallback.this.message, MyFirebaseMessagingService$NotificationHandler$ConversationCallback.this.intent, MyFirebaseMessagingService$NotificationHandler$ConversationCallback.this.pendingIntent, NotificationHelper.defaultSoundUri);
                }

                // Sent after the notification whether or not shouldNotify is set, so in-app
                // listeners always hear about the message.
                LocalBroadcastManager.getInstance(MyFirebaseMessagingService$NotificationHandler$ConversationCallback.this.context).sendBroadcast(MyFirebaseMessagingService$NotificationHandler$ConversationCallback.this.alertIntent);
                return null;
            }
        });
    }
}
