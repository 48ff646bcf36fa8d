/*
 * Routes an incoming link to a screen and then finishes without drawing anything of its own.
 * routeDeepLink matches the URI path exactly and points the same intent, with its data and extras,
 * at another activity class: the home screen, the activity currently resumed in ActivityRegistry,
 * or the splash screen as a fallback. The reset-password path instead checks the link's token with
 * the server and opens the reset screen inside an open onboarding flow. A login alert is shown on
 * whichever registered activity is resumed, and it is retried until a suitable one is.
 */
package com.zaldezo.provider.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.base.widget.dialog.ProgressDialogHelper;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.fragment.onboard.ForgotPasswordFragment;
import com.zaldezo.provider.fragment.onboard.LoginFragment;
import com.zaldezo.provider.fragment.onboard.ResetPasswordFragment;
import com.zaldezo.provider.fragment.onboard.WelcomeFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.base.HomeActivity2;
import com.zaldezo.provider.mvvm.ui.AlertDialogsKt;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.application.UserPreferences;

import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParseDeepLinkActivity extends HomeActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background keeps anything from flashing while the activity routes and
        // finishes.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            routeDeepLink(intent);
            // Finishing right after routing keeps this activity out of the task's history.
            finish();
        } else {
            finish();
        }
    }

    private void routeDeepLink(Intent intent) {
        String uriPath = intent.getData().getPath();
        // Paths must match exactly, trailing slash included, so /cpm/pvo without the slash falls
        // through to the splash branch.
        if ("/cpm/hic/".equals(uriPath)) {
            if (UserPreferences.INSTANCE.isLogin()) {
                // Logged in but with no HomeActivity in the registry, the user gets the login
                // alert and the splash screen.
                if (isActivityOpen(HomeActivity.class.getName())) {
                    intent.setClass(this, HomeActivity.class);
                } else {
                    promptLoginOrRetry();
                    intent.setClass(this, SplashActivity.class);
                }
            } else {
                promptLoginOrRetry();
                // Falls back to SplashActivity when no registered activity is resumed.
                Class<? extends Activity> activity = startVoiceInput();
                if (activity != null) {
                    intent.setClass(this, activity);
                } else {
                    intent.setClass(this, SplashActivity.class);
                }
            }

        } else if ("/cpm/pvo/".equals(uriPath)) {
            Class<? extends Activity> activity = startVoiceInput();
            if (activity != null) {
                intent.setClass(this, activity);
            } else {
                intent.setClass(this, SplashActivity.class);
            }

        } else if ("/cpm/prs/".equals(uriPath)) {
            Class<? extends Activity> activity = startVoiceInput();
            if (activity != null) {
                intent.setClass(this, activity);
            } else {
                intent.setClass(this, SplashActivity.class);
            }

        } else if ("/cpm/pre/".equals(uriPath)) {
            handleResetPasswordLink(intent);
            // Handled in the open onboarding screen: there is no activity to start.
            return;

        } else if ("/cpm/pvc/".equals(uriPath)) {
            intent.setClass(this, HomeActivity.class);

        } else {
            intent.setClass(this, SplashActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Returns the class of the resumed registered activity, so the link reopens whatever screen is
     * in front, or null when none is resumed.
     */
    private Class<? extends Activity> startVoiceInput() {
        HomeActivity2 home = ActivityRegistry.findResumed();
        return home != null ? home.getClass() : null;
    }

    private void promptLoginOrRetry() {
        final HomeActivity2 resumed = ActivityRegistry.findResumed();
        // Waits while nothing suitable can host the alert: no registered activity, none resumed,
        // or only this activity or the splash screen in front.
        if (ActivityRegistry.getActivities().isEmpty()
                || resumed == null
                || resumed instanceof ParseDeepLinkActivity
                || (Object) resumed instanceof SplashActivity) {

            // Handler() binds to the calling thread's looper; the retry repeats every 500 ms and
            // stops once the registry is empty.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityRegistry.getActivities().isEmpty()) {
                        promptLoginOrRetry();
                    }
                }
            }, 500);
            return;
        }

        // Shown on the resumed activity, because this one finishes right after routing.
        DialogUtils.createDismissMessageAlert(resumed, getString(R.string.error_require_login), null).show();
    }

    private boolean isActivityOpen(String activityName) {

        return ActivityRegistry.findByClassName(activityName) != null;
    }

    private void handleResetPasswordLink(Intent intent) {
        if (intent == null || intent.getData() == null) return;

        // The token comes from the t query parameter; a link without it passes null on.
        String token = intent.getData().getQueryParameter("t");
        HomeActivity2 activity = ActivityRegistry.findByClassName(OnboardActivity.class.getName());
        if (activity != null) {
            BaseFragment baseFragment = activity.getNavigator().getCurrentFragment();
            // Any other current screen, or no open onboarding activity, drops the link without any
            // message.
            if (baseFragment != null && (baseFragment instanceof WelcomeFragment
                    || baseFragment instanceof LoginFragment
                    || baseFragment instanceof ForgotPasswordFragment)) {
                verifyResetToken(baseFragment, token);
            }
        }
    }

    private void verifyResetToken(final BaseFragment baseFragment, final String token) {
        // The alerts go to the onboarding activity: this one has finished by the time they show.
        final HomeActivity2 host = baseFragment.getParentActivity();
        // Made non-cancelable so it stays up during the check; both callbacks dismiss it.
        final ProgressDialogHelper progressDialog = DialogUtils.createLoadingDialog((Activity) baseFragment.getActivity(), null);
        progressDialog.getDialog().setCanceledOnTouchOutside(false);
        progressDialog.getDialog().setCancelable(false);
        progressDialog.show();
        ApiClient.getInstance().checkResetPasswordByToken(token, "CP", Objects.requireNonNull(new RequestManager()).new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse, Response response) {
                if (ActivityRegistry.findByClassName(OnboardActivity.class.getName()) != null) // only while the onboard screen is still open
                    if (resultResponse.isSuccess()) {
                        // The same token is passed on to the reset screen.
                        baseFragment.getParentActivity().getNavigator().showWithAnimation(ResetPasswordFragment.newInstance(3, token));
                    } else if (host.getCurrentState() == 0) {
                        AlertDialogsKt.showOkAlertDialog(host, resultResponse.getMessage(), new DialogUtils.DismissCallback() {
                            @Override
                            public void onButtonClick(DialogInterface dialog, int which) {
                                super.onButtonClick(dialog, which);
                            }
                        });
                    }
                // The unbraced if governs only the if/else chain, so the dialog is dismissed on
                // every success response, even after onboarding has closed.
                progressDialog.dismissIfShowing();
            }

            @Override
            public void onFailure2(RetrofitError error) {
                // Dismissed before any error alert is shown.
                progressDialog.dismissIfShowing();
                if (host.getCurrentState() == 0)
                    AlertDialogsKt.showOkAlertDialog(host, getString(R.string.error_message_network),
                            new DialogUtils.DismissCallback() {
                                @Override
                                public void onButtonClick(DialogInterface dialog, int which) {
                                    super.onButtonClick(dialog, which);
                                }
                            });
            }
        });
    }

}
