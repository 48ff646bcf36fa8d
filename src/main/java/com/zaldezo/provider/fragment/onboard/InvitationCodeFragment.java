/*
 * Collects a six-character invitation code and looks it up on the server. The six visible boxes
 * only display the code: typing goes into a hidden input, and each change spreads its characters
 * over the boxes in upper case. Tapping a box or the background refocuses that hidden input.
 * Continue requires the sixth box to be filled, then sends the joined code with the device
 * language and the saved country code. PracticeProfileCallback handles the reply.
 */
package com.zaldezo.provider.fragment.onboard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.ActionBarFragment;

import java.util.ArrayList;
import java.util.Locale;

public class InvitationCodeFragment extends ActionBarFragment implements View.OnClickListener {

	/**
	 * firstDigit and sourceType are package-private because PracticeProfileCallback reads them. It
	 * reopens the keyboard on firstDigit after a network failure and passes sourceType on to
	 * PracticeProfileFragment.
	 */
	TextView firstDigit;
	int sourceType;
	private TextView secondDigit;
	private TextView thirdDigit;
	private TextView fourthDigit;
	private TextView fifthDigit;
	private TextView sixthDigit;
	/**
	 * Holds the six boxes in order, so index i shows character i of the hidden input.
	 */
	private ArrayList<TextView> codeFields;
	private TextView tempInput;
	private StyleTextView continueButton;
	private LinearLayout invitationLayout;

	public static InvitationCodeFragment newInstance(int sourceType) {
		InvitationCodeFragment fragment = new InvitationCodeFragment();
		fragment.sourceType = sourceType;
		return fragment;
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
	protected View createHeader(LayoutInflater inflater,
								@Nullable ViewGroup container) {
		return super.createHeader(inflater, container);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_invitation_code;
	}

	@Override
	protected void onContentViewCreated(@Nullable View contentView) {
		codeFields = new ArrayList<>();

		firstDigit = contentView.findViewById(R.id.edt1);
		secondDigit = contentView.findViewById(R.id.edt2);
		thirdDigit = contentView.findViewById(R.id.edt3);
		fourthDigit = contentView.findViewById(R.id.edt4);
		fifthDigit = contentView.findViewById(R.id.edt5);
		sixthDigit = contentView.findViewById(R.id.edt6);


		codeFields.add(firstDigit);
		codeFields.add(secondDigit);
		codeFields.add(thirdDigit);
		codeFields.add(fourthDigit);
		codeFields.add(fifthDigit);
		codeFields.add(sixthDigit);

		tempInput = (EditText) contentView.findViewById(R.id.edt_temp);

		firstDigit.setOnClickListener(this);
		secondDigit.setOnClickListener(this);
		thirdDigit.setOnClickListener(this);
		fourthDigit.setOnClickListener(this);
		fifthDigit.setOnClickListener(this);
		sixthDigit.setOnClickListener(this);

		headerView.findViewById(R.id.iv_toolbar_right1).setVisibility(View.GONE);
		headerView.findViewById(R.id.iv_toolbar_right2).setVisibility(View.GONE);

		((TextView) headerView.findViewById(R.id.tv_toolbar_title))
				.setText(getString(R.string.invitation_code_label));
		headerView.findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
		continueButton = contentView.findViewById(R.id.btn_invitation_code_continue);
		invitationLayout = contentView.findViewById(R.id.invitation_layout);
		continueButton.setOnClickListener(this);
		invitationLayout.setOnClickListener(this);
		// Focus goes to the hidden input, not to a box, so keystrokes reach the boxes only through
		// the watcher below.
		focusView(tempInput, 500);
		tempInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole current text, not just the changed range, so pasting or deleting
				// several characters redraws all six boxes at once.
				fillCodeDigits(tempInput.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// Spreads the hidden input over the six code boxes; hides the keyboard once the last one is filled
	private void fillCodeDigits(String text) {

		// charAt past the end throws IndexOutOfBoundsException, which blanks that box. For text
		// "ab1" the boxes read A, B and 1, and the last three are emptied. Characters after the
		// sixth are ignored.
		for (int i = 0; i < 6; i++) {
			String nextDigit;

			try {
				nextDigit = String.valueOf(text.charAt(i));
				// nextDigit always holds one character here, so the keyboard hides as soon as a
				// sixth character exists.
				if (i == 5 && !TextUtils.isEmpty(nextDigit)) {
					KeyboardUtils.hideKeyboardFromFocus(getActivity());
				}
			} catch (IndexOutOfBoundsException exception) {
				nextDigit = "";
			}
			// Upper-cased for display, and getInvitationCode reads these boxes, so the submitted
			// code is upper case too.
			codeFields.get(i).setText(nextDigit.toUpperCase());
		}
	}

	private void submitInvitationCode() {
		showProgress();

		// Both paths of this callback hide the progress shown above.
		PracticeProfileCallback callback = new PracticeProfileCallback(this, lifecycleHelper);

		String language = Locale.getDefault().getLanguage();
		String countryCode = UserPreferences.INSTANCE.getCountryCode();

		createApi(callback).findOfficeWithInvitationCode(getInvitationCode(),
				language, countryCode, callback);
	}

	@Override
	protected void onKeyBackPress() {
		if (KeyboardUtils.isKeyboardOpen(getActivity())) {
			KeyboardUtils.hideKeyboardFromFocus(getActivity());
		}
		super.onKeyBackPress();
	}

	/**
	 * Joins the boxes, so the value is what is displayed: upper case and at most six characters.
	 * PracticeProfileCallback also reads it to open the next screen.
	 */
	final String getInvitationCode() {
		return firstDigit.getText().toString()
				+ secondDigit.getText().toString()
				+ thirdDigit.getText().toString()
				+ fourthDigit.getText().toString()
				+ fifthDigit.getText().toString()
				+ sixthDigit.getText().toString();
	}

	private boolean validateCodeInput() {
		// Only the sixth box is checked. fillCodeDigits fills the boxes from the first, so a
		// filled sixth box means the hidden input held at least six characters.
		if (TextUtils.isEmpty(sixthDigit.getText().toString())) {
			DialogUtils.createDismissMessageAlert(getActivity(),
					getString(R.string.invitation_code_invalid_message), null)
					.show();

			return false;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_toolbar_back:
				onKeyBackPress();
				break;
			case R.id.btn_invitation_code_continue:

				if (validateCodeInput()) {
					KeyboardUtils.hideKeyboardFromFocus(getActivity());
					KeyboardUtils.setTouchToHideKeyboard(getActivity(), invitationLayout);
					submitInvitationCode();
				}

				break;
			// A tap on any box or on the surrounding layout sends focus back to the hidden input.
			case R.id.edt1:
			case R.id.edt2:
			case R.id.edt3:
			case R.id.edt4:
			case R.id.edt5:
			case R.id.edt6:
			case R.id.invitation_layout:
				focusView(tempInput, 500);
				logEvent("Enter_Invite_Code");
				break;
		}
	}

	@Override
	protected String getSimpleClassName() {
		return "Invitation Code Page";
	}
}
