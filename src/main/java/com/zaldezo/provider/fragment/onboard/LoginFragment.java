/*
 * Sign-in screen for an identifier typed into the email field and a password. Continue runs
 * validateInputs, and only when it passes does performLogin send the credentials.
 * LoginResponseCallback checks the reply and calls completeLogin, which stores the session,
 * registers the user as a call peer and returns the initial data load task. LoginTaskContinuation
 * finishes that task. A text watcher enables the show-password toggle only while the password is
 * non-empty, and passwordVisible tracks whether the field is masked.
 */
package com.zaldezo.provider.fragment.onboard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.UserResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.util.ProviderUtilBase;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.webrtc.jio.JioPeerInfo;
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager;

import java.util.Locale;

import bolts.Task;

public class LoginFragment extends ActionBarFragment implements View.OnClickListener {

	private EditText emailInput, passwordInput;
	private TextView loginButton, showPasswordButton, forgotPasswordButton;
	/**
	 * Set by validateInputs; performLogin reads the input fields again instead of using these.
	 */
	private String email, password;
	/**
	 * Flipped by each tap on the show button; true means the password field is shown in plain
	 * text.
	 */
	private boolean passwordVisible;

	public static LoginFragment newInstance() {
		return new LoginFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		//do nothing
	}

	@Override
	protected View createHeader(LayoutInflater inflater, @Nullable ViewGroup container) {
		return super.createHeader(inflater, container);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login;
	}

	@Override
	protected void onContentViewCreated(@Nullable View contentView) {

		loginButton = contentView.findViewById(R.id.tv_continues);
		showPasswordButton = contentView.findViewById(R.id.tv_show);
		forgotPasswordButton = contentView.findViewById(R.id.tv_forgot_password);
		emailInput = contentView.findViewById(R.id.edt_email);
		passwordInput = contentView.findViewById(R.id.edt_password);

		loginButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
		forgotPasswordButton.setOnClickListener(this);

		headerView.findViewById(R.id.iv_toolbar_right1).setVisibility(View.GONE);
		headerView.findViewById(R.id.iv_toolbar_right2).setVisibility(View.GONE);

		((TextView) headerView.findViewById(R.id.tv_toolbar_title))
				.setText(getString(R.string.login_label));

		headerView.findViewById(R.id.iv_toolbar_back).setOnClickListener(this);

		// The toggle starts disabled and grey, and the watcher below enables it once the password
		// holds a character.
		showPasswordButton.setEnabled(false);

		showPasswordButton.setTextColor(getResources().getColor(R.color.dark_green_disable));

		addPasswordWatcher();
	}

	private void addPasswordWatcher() {
		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so clearing the field disables the toggle again. Its
				// label and passwordVisible stay as they were.
				if (s.length() > 0) {
					showPasswordButton.setEnabled(true);
					showPasswordButton.setTextColor(getResources()
							.getColor(R.color.dark_green));
				} else {
					showPasswordButton.setEnabled(false);
					showPasswordButton.setTextColor(getResources()
							.getColor(R.color.dark_green_disable));
				}
			}
		});
	}

	@Override
	protected void onKeyBackPress() {
		if (KeyboardUtils.isKeyboardOpen(getActivity())) {
			KeyboardUtils.hideKeyboardFromFocus(getActivity());
		}
		super.onKeyBackPress();
	}

	/**
	 * Checks run in order: empty email, then empty password, then format. The first failure shows
	 * one alert and returns false. The format check passes if either ProviderUtilBase.isNumeric or
	 * isValidEmail accepts the trimmed email.
	 */
	private boolean validateInputs() {
		email = emailInput.getText().toString().trim();
		password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(email)) {
			// Dismissing the alert reopens the keyboard on the field at fault after a 300 ms
			// delay, here the email field.
			DialogUtils.ButtonCallback callback = new DialogUtils.ButtonCallback() {
				@Override
				public void onButtonClick(DialogInterface dialog, int which) {
					KeyboardUtils.showKeyboardDelayed(emailInput, 300);
				}
			};

			showAlertWithCallback(getString(R.string.login_email_empty), callback);

			return false;

		} else if (TextUtils.isEmpty(password)) {

			DialogUtils.ButtonCallback callback = new DialogUtils.ButtonCallback() {
				@Override
				public void onButtonClick(DialogInterface dialog, int which) {
					KeyboardUtils.showKeyboardDelayed(passwordInput, 300);
				}
			};

			showAlertWithCallback(getString(R.string.login_password_empty), callback);
			return false;

		} else if (!ProviderUtilBase.isNumeric(email) &&
				!ProviderUtilBase.isValidEmail(email)) {
			DialogUtils.ButtonCallback callback = new DialogUtils.ButtonCallback() {
				@Override
				public void onButtonClick(DialogInterface dialog, int which) {
					KeyboardUtils.showKeyboardDelayed(emailInput, 300);
				}
			};


			showAlertWithCallback(getString(R.string.login_email_invalid), callback);
			return false;

		}

		return true;
	}

	private void togglePasswordVisibility() {
		passwordVisible = !passwordVisible;
		if (passwordVisible) {
			showPasswordButton.setText(getString(R.string.login_hide_label));
			// A null transformation shows the text plainly, and a new PasswordTransformationMethod
			// masks it again.
			passwordInput.setTransformationMethod(null);
			logEvent("Show_Password");
		} else {
			showPasswordButton.setText(getString(R.string.login_show_label));
			passwordInput.setTransformationMethod(new PasswordTransformationMethod());
			logEvent("Hide_Password");
		}
	}

	private void performLogin() {
		showProgress();

		LoginResponseCallback callback = new LoginResponseCallback(this, lifecycleHelper);

		String language = Locale.getDefault().getLanguage();
		String countryCode = UserPreferences.INSTANCE.getCountryCode();

		// The inputs are read and trimmed again here. The fixed arguments "", "A" and "CP" go as
		// they stand, and LoginResponseCallback later requires "CP" among the returned roles.
		createApi(callback).login("",
				language,
				passwordInput.getText().toString().trim(),
				"A",
				countryCode,
				emailInput.getText().toString().trim(), "CP", callback);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_toolbar_back:
				onKeyBackPress();
				break;
			case R.id.tv_continues:
				if (validateInputs()) {
					performLogin();
				}
				// Logged on every tap, including taps that fail validation.
				logEvent("Login");
				break;
			case R.id.tv_forgot_password:
				pushFragmentWithDefaults(ForgotPasswordFragment.newInstance(27));
				logEvent("Forget_Password");
				break;
			case R.id.tv_show:
				togglePasswordVisibility();
				break;
		}
	}

	Task<Void> completeLogin(Context context, UserResponse userResponse, String verificationCode) {
		// The session is saved and the login flag set before getUserId is read for the call peer
		// registration.
		UserPreferences.INSTANCE.saveUserSession(userResponse);

		UserPreferences.INSTANCE.setIsLogin(true);

		JioPhoneCallManager.getInstance().registerPeer(
				new JioPeerInfo(UserPreferences.INSTANCE.getUserId(), "", ""));

		// LoginResponseCallback attaches LoginTaskContinuation to this task on the UI thread.
		return ProviderDataLoader.loadInitialData(context);
	}

	@Override
	protected String getSimpleClassName() {
		return "Login Page";
	}
}
