/*
 * Collects a new password twice and submits it together with the reset token given to newInstance.
 * The layout is inflated directly in onCreateView rather than through createContent, which returns
 * null. Two text watchers keep the fields consistent: an unfocused change to the password clears
 * the confirmation, and editing the confirmation while the password is empty shows a warning and
 * moves focus back. Submit validates first and stores the values that the request then sends;
 * ResetPasswordCallback handles the reply.
 */
package com.zaldezo.provider.fragment.onboard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaldezo.base.widget.FocusAwareTextWatcher;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.Objects;

public class ResetPasswordFragment extends BaseScreenFragment implements View.OnClickListener {
    private int requestId;
    private String resetToken;
    private String newPassword;
    /**
     * newPassword and confirmPassword are filled by validateInputs, and submitPasswordReset sends
     * newPassword, so validation must run first.
     */
    private String confirmPassword;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private FocusAwareTextWatcher confirmPasswordWatcher, passwordWatcher;

    public static ResetPasswordFragment newInstance(int requestId, String pin) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.requestId = requestId;
        fragment.resetToken = pin;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void onContentViewCreated(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_pass, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        v.findViewById(R.id.iv_toolbar_close).setOnClickListener(this);
        v.findViewById(R.id.btnSubmit).setOnClickListener(this);

        passwordField = v.findViewById(R.id.edt_NewPassWord);
        confirmPasswordField = v.findViewById(R.id.edt_NewPassWordConfirm);
        // confirmPasswordWatcher is assigned below, but this callback cannot run before the
        // listeners are attached at the end of the method, by which time both watchers exist.
        passwordWatcher = new FocusAwareTextWatcher(passwordField) {
            @Override
            public void afterTextChanged(Editable text) {
                super.afterTextChanged(text);
                //Clear confirm password box if user has changed his mind
                if (!isFocused()) {
                    // The programmatic clear is wrapped in setInternalChange so that the confirm
                    // watcher sees it flagged as internal.
                    confirmPasswordWatcher.setInternalChange(true);
                    confirmPasswordField.setText("");
                    confirmPasswordWatcher.setInternalChange(false);
                }
            }
        };

        confirmPasswordWatcher = new FocusAwareTextWatcher(confirmPasswordField) {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                super.beforeTextChanged(text, start, count, after);
                // Warn that password is needed to populate
                if (!isFocused()) {
                    // Runs before each change to the confirmation while the watcher reports it
                    // unfocused. If the password is still empty, the user is warned and sent back
                    // to the password field.
                    if (TextUtils.isEmpty(passwordField.getText().toString())) {
                        showErrorMessage(getString(R.string.frag_change_pass_text_require_password));
                        passwordField.requestFocus();
                    }
                }
            }
        };

        passwordField.addTextChangedListener(passwordWatcher);
        confirmPasswordField.addTextChangedListener(confirmPasswordWatcher);
    }

    @Override
    protected String getSimpleClassName() {
        return "Reset Password Screen";
    }

    /**
     * Fails on an empty or invalid password, then on an empty or mismatched confirmation, showing
     * the same message in both cases. For example, "abc" and "abd" fail the second check even when
     * "abc" passes isValidPassword.
     */
    private boolean validateInputs() {
        newPassword = passwordField.getText().toString();
        confirmPassword = confirmPasswordField.getText().toString();

        if (TextUtils.isEmpty(newPassword) || !TextFormatUtils.isValidPassword(newPassword)) {
            showErrorMessage(getString(R.string.frag_change_pass_text_require_password));
        } else if (TextUtils.isEmpty(confirmPassword) || !newPassword.equals(confirmPassword)) {
            showErrorMessage(getString(R.string.frag_change_pass_text_require_password));
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onKeyBackPress() {
        // Back and the close button both report a cancel to the target rather than popping this
        // screen.
        notifyTargetCanceled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (validateInputs()) {
                    submitPasswordReset();
                }
                break;

            case R.id.iv_toolbar_close:
                notifyTargetCanceled();
                break;
        }
    }

    /**
     * Shows progress, which ResetPasswordCallback hides. It sends the stored token and the
     * newPassword saved by the last validateInputs call.
     */
    private void submitPasswordReset() {
        showProgress();

        ResetPasswordCallback callback = new ResetPasswordCallback(this, Objects.requireNonNull(lifecycleHelper));

        createApi(callback).resetPasswordByToken(resetToken, newPassword, callback);
    }
}
