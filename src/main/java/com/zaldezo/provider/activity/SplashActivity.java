/*
 * onCreate starts loadEnvironment, whose Retrofit callback on success calls applyEnvironment and
 * then route; route loads the user's data in a Bolts task whose continuation picks the next
 * screen. State passes through the UserPreferences, GlobalDataStore, ApiClient and ApiService2
 * singletons, not through fields. Every failure shows an alert and leaves the splash screen up
 * without a retry.
 */
package com.zaldezo.provider.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.EnvironmentJioResponse;
import com.zaldezo.provider.mvvm.base.BaseActivity;
import com.zaldezo.provider.mvvm.error.ApiService2;
import com.zaldezo.provider.mvvm.ui.AlertDialogsKt;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.config.ProviderDataLoader;

import bolts.Continuation;
import bolts.Task;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Fetches the app environment (GlobalDataStore slot 0), points both API clients at
 * its host, then opens HomeActivity for a signed-in user who finished onboarding (state 8) and
 * OnboardActivity otherwise. Notification, alarm and deep-link extras are handed on to HomeActivity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * APP_CODE and APP_VERSION identify this app build in the environment request.
     */
    public static final String APP_CODE = "CP";
    public static final String APP_VERSION = "4.3.9.4";
    /**
     * The getStateOnBoard value meaning onboarding is complete; any other value resumes
     * onboarding.
     */
    private static final int STATE_ONBOARDED = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadEnvironment();
    }

    private void loadEnvironment() {
        ApiClient.getApiService().getAppEnvironment(APP_CODE, APP_VERSION, "")
                .enqueue(new Callback<EnvironmentJioResponse>() {
                    @Override
                    public void onResponse(Call<EnvironmentJioResponse> call, Response<EnvironmentJioResponse> response) {
                        EnvironmentJioResponse environment = response.body();
                        // Retrofit gives a null body for non-2xx replies, so HTTP errors and
                        // unsuccessful results both end in this alert.
                        if (environment == null || !environment.isSuccess()) {
                            AlertDialogsKt.showAlert(SplashActivity.this, R.string.server_unavailable_message_error);
                            return;
                        }
                        // applyEnvironment runs first so the API clients point at the new host
                        // before route starts loading data.
                        applyEnvironment(environment);
                        route();
                    }

                    @Override
                    public void onFailure(Call<EnvironmentJioResponse> call, Throwable t) {
                        AlertDialogsKt.showErrorAPI(SplashActivity.this, t);
                    }
                });
    }

    private void applyEnvironment(EnvironmentJioResponse environment) {
        GlobalDataStore.INSTANCE.addGlobalData(0, environment);
        UserPreferences.INSTANCE.saveEnvironmentJio(environment.getEnvironment());
        ApiClient.setBaseUrl(environment.getHost());
        ApiService2.INSTANCE.setBaseUrl(environment.getHost());
        // Comes after setBaseUrl; keep that order so the host is already set when the service is
        // reset.
        ApiService2.INSTANCE.resetService();
    }

    private void route() {
        UserPreferences preferences = UserPreferences.INSTANCE;
        // A signed-out user goes straight to onboarding, and no data is loaded.
        if (!preferences.isLogin()) {
            startActivity(new Intent(this, OnboardActivity.class));
            finish();
            return;
        }
        // As after a login: the user's data first, also for a user resuming onboarding at a step.
        ProviderDataLoader.loadInitialData(getApplicationContext()).continueWith(new Continuation<Void, Void>() {
            // Runs on Task.UI_THREAD_EXECUTOR, passed at the end of continueWith, because it shows
            // dialogs and starts activities.
            @Override
            public Void then(Task<Void> task) {
                // A faulted load shows the error and does not route, so the splash stays up.
                if (task.isFaulted()) {
                    AlertDialogsKt.showErrorAPI(SplashActivity.this, task.getError());
                    return null;
                }
                if (preferences.getStateOnBoard() != STATE_ONBOARDED) {
                    startActivity(new Intent(SplashActivity.this, OnboardActivity.class));
                    finish();
                    return null;
                }
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                // Copied only when present; the whole bundle is passed, so every key reaches
                // HomeActivity.
                if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
                // A running HomeActivity gets the extras in onNewIntent, where it routes ALERT.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
