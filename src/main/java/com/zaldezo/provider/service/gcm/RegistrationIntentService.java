/*
 * Fetches the current Firebase instance token when started, then saves it locally, registers it
 * with the backend and subscribes to the "global" topic. These steps run inside the completion
 * listener of the asynchronous token request, after onHandleIntent may already have returned. A
 * failed token request is only logged. The backend call reports success or failure only through
 * debug logs.
 */
package com.zaldezo.provider.service.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.service.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationIntentService extends IntentService {
    /**
     * Serves both as the IntentService worker name and as the log tag.
     */
    private static final String TAG = "CMV";

    public RegistrationIntentService() { super(TAG); }
    @Override
    protected void onHandleIntent(Intent intent) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public final void onComplete(Task<InstanceIdResult> tokenTask) {
                // On failure, nothing is saved, sent or subscribed.
                if(!tokenTask.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", tokenTask.getException());
                    return;
                }
                String token = tokenTask.getResult().getToken();
                Log.i(TAG, "FCM Registration Token: " + token);

                // The token is saved locally before the network calls, so it remains stored even
                // if registration fails.
                UserPreferences.INSTANCE.savePhoneToken(token);
                sendTokenToServer(token);
                subscribeToTopics(token);
            }
        });
    }
    private void sendTokenToServer(String token) {
        // Sends the token with the platform argument "A" and the current session token and user id
        // from UserPreferences.
        ApiClient.getInstance().saveDeviceToken(token, "A", UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse resultResponse, Response response) {
                onResult(resultResponse, response);
            }

            public void onResult(ResultResponse resultResponse, Response response) {
                // Success is judged by the response body's flag, not by the HTTP result alone.
                if (resultResponse.isSuccess()) {
                    Log.d("saveDeviceToken", "sendRegistrationToServer ok");
                    return;
                }
                Log.d("saveDeviceToken", "sendRegistrationToServer failed");
            }

            // A transport failure ends here without a log or retry; the locally saved token is
            // unaffected.
            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }
    private static final String[] topics = {"global"};
    private void subscribeToTopics(String token) {
        for (String topic : topics) {
            // The subscription result is not observed, so a failure goes unnoticed here.
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + topic);
        }
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
