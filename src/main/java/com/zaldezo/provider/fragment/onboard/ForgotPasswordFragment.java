/*
 * Requests a password reset for an email address or username. validateEmail trims and checks the
 * input and stores it in the email field. sendResetEmail then posts it with the device language
 * and the saved country code. When the server reports success, a dialog offers a return to login.
 * The mode given to newInstance only changes the back icon.
 */
package com.zaldezo.provider.fragment.onboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.ProviderUtilBase;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordFragment extends ActionBarFragment {


    @BindView(R.id.edt_forgot_password_email)
    EditText edtEmail;
    @BindView(R.id.btn_reset_password)
    TextView btnResetPassword;

    /**
     * Set by validateEmail and read by sendResetEmail, so validation must run first.
     */
    private String email;
    /**
     * Kept so a later success can dismiss an earlier dialog before a new one is shown.
     */
    private AlertDialog resetDialog;

    /**
     * Value 26 switches the back icon to a close icon; other values keep the default.
     */
    private int mode;


    public static ForgotPasswordFragment newInstance(int modeId) {

        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.mode = modeId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    protected void onContentViewCreated(View view) {
        // Binds against rootView; the view parameter is passed on, but setupToolbar reads
        // headerView instead.
        ButterKnife.bind(this, rootView);

        setupToolbar(view);
    }

    private void setupToolbar(View view) {
        headerView.findViewById(R.id.iv_toolbar_right1).setVisibility(View.GONE);
        headerView.findViewById(R.id.iv_toolbar_right2).setVisibility(View.GONE);

        TextView titleView = headerView.findViewById(R.id.tv_toolbar_title);
        // The title is cleared, leaving the toolbar without text.
        titleView.setText("");
        headerView.findViewById(R.id.iv_toolbar_back).setVisibility(View.VISIBLE);
        if (mode == 26) {
            ImageView closeIcon = headerView.findViewById(R.id.iv_toolbar_back);

            closeIcon.setImageResource(R.drawable.ic_update_close);
        }


    }

    private boolean validateEmail() {
        email = edtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showAlertWithCallback(getString(R.string.login_email_empty), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    // After the alert button is pressed, the keyboard reopens on the field 200 ms
                    // later.
                    KeyboardUtils.showKeyboardDelayed(edtEmail, 200);
                }
            });
            return false;
        }

        // Input passes if either check accepts it: a valid email or a valid username.
        if (!(ProviderUtilBase.isValidEmail(email) || ProviderUtilBase.isValidUsername(email))) {
            showAlertWithCallback(getString(R.string.login_email_invalid), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    KeyboardUtils.showKeyboardDelayed(edtEmail, 200);
                }
            });

            return false;
        }


        return true;
    }

    @OnClick({R.id.btn_reset_password, R.id.iv_toolbar_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_reset_password) {
            if (id == R.id.iv_toolbar_back) {
                // Both branches pop the same way; mode affects only the icon.
                if (mode == 26) {
                    popFragment();
                } else {
                    popFragment();
                }


                // Logged after the pop is requested.
                logEvent("Back_To_Login");
            }
        } else if (validateEmail()) {
            // The event below is logged when the request is sent, before any response arrives.
            sendResetEmail();

            logEvent("Tap_Reset_Password");
        }

    }

    private void sendResetEmail() {

        showProgress();
        // Sends the default locale's language code (for example "en"), the saved country code and
        // the fixed value "CP".
        ApiClient.getService().sendResetPasswordEmail(email, Locale.getDefault().getLanguage(), UserPreferences.INSTANCE.getCountryCode(),  "CP", new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse resultResponse, Response response) {
                // The progress indicator is hidden inside handleResponse.
                handleResponse(resultResponse, response);
            }
            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }

            public void handleResponse(ResultResponse resultResponse, Response response) {
                hideProgress();
                if (resultResponse.isSuccess()) {
                    // Closes an earlier reset dialog if it is still showing, so two never stack.
                    dismissDialog();
                    resetDialog = DialogUtils.createTwoButtonAlert(getContext(),
                            R.string.dialog_back_to_login_content,
                            R.string.dialog_back_to_login,
                            new DialogUtils.ButtonCallback() {
                                @Override
                                public void onButtonClick(DialogInterface dialog, int which) {
                                    // Every button dismisses the dialog; only the negative one
                                    // also pops the screen.
                                    dialog.dismiss();
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            popFragment();
                                            break;
                                    }
                                }
                            });
                    resetDialog.show();
                } else {
                    // A failed result keeps the screen open and shows the server's message.
                    showErrorMessage(resultResponse.getMessage());
                }
            }
        });

    }

    private void dismissDialog() {
        // The null check covers the case where no reset has succeeded yet.
        if (resetDialog != null && resetDialog.isShowing()) {
            resetDialog.dismiss();
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Forgot Password";
    }
}
