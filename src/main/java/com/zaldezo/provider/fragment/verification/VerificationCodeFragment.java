/*
 * Drives a four-digit phone verification screen. One EditText receives the typing, and each change
 * copies its first four characters, upper-cased, into four display boxes. Once exactly four
 * characters are present, the code is sent, and a verifying flag lets only one request run at a
 * time. A one-second countdown on a Handler locks both the resend button and back navigation for
 * 30 seconds, and ResendCodeCallback restarts it after a successful resend. A verified code leads
 * to InviteSuccessFragment.
 */
package com.zaldezo.provider.fragment.verification;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.ResultCallback;

import java.util.ArrayList;
import java.util.Objects;

public class VerificationCodeFragment extends AbstractHomeFragment implements View.OnClickListener {

  private TextView firstDigit, secondDigit, thirdDigit, fourthDigit;
  private ArrayList<TextView> digitViews;
  private TextView codeInput;
  private StyleTextView resendButton, numberMessage;
  private LinearLayout invitationLayout;
  /**
   * This value is passed on to InviteSuccessFragment after verification and stays -1 until
   * newInstance sets it.
   */
  private int fragmentType = -1;
  /**
   * This Handler runs the resend countdown, and clearing its queue stops any countdown in
   * progress.
   */
  private Handler timerHandler = new Handler();
  private String phoneNumber;
  private int countryId;
  private int dialCode;
  /**
   * Counts the seconds left before resend and back are allowed; both are gated on this reaching
   * exactly zero.
   */
  private int resendCountdown = 30;
  /**
   * This is true while a verify request is in flight, so further text changes cannot send the code
   * again.
   */
  private boolean verifying = false;

  /**
   * The values are stored straight on the instance; the bundle passed as arguments carries
   * nothing.
   */
  public static VerificationCodeFragment newInstance(int fragmentType, int countryId, int dialCode, String phoneNumber) {
    Bundle bundle = new Bundle();
    VerificationCodeFragment fragment = new VerificationCodeFragment();
    fragment.fragmentType = fragmentType;
    fragment.phoneNumber = phoneNumber;
    fragment.countryId = countryId;
    fragment.dialCode = dialCode;
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected String getSimpleClassName() {
    return "Input Code Verify Phone Screen";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_verification_code;
  }

  @Override
  protected void onContentViewCreated(View contentView) {

    //init views
    digitViews = new ArrayList<>();
    firstDigit = (TextView) contentView.findViewById(R.id.edt1);
    secondDigit = (TextView) contentView.findViewById(R.id.edt2);
    thirdDigit = (TextView) contentView.findViewById(R.id.edt3);
    fourthDigit = (TextView) contentView.findViewById(R.id.edt4);
    digitViews.add(firstDigit);
    digitViews.add(secondDigit);
    digitViews.add(thirdDigit);
    digitViews.add(fourthDigit);
    // This field receives the typing, while the four boxes above only show its characters.
    codeInput = (EditText) contentView.findViewById(R.id.edt_temp);

    //handler events
    firstDigit.setOnClickListener(this);
    secondDigit.setOnClickListener(this);
    thirdDigit.setOnClickListener(this);
    fourthDigit.setOnClickListener(this);
    View backView = headerView.findViewById(R.id.iv_toolbar_back);
    backView.setOnClickListener(this);

    View rightView1 = headerView.findViewById(R.id.iv_toolbar_right1);
    rightView1.setVisibility(View.GONE);

    View rightView2 = headerView.findViewById(R.id.iv_toolbar_right2);
    rightView2.setVisibility(View.GONE);

    //set number message
    numberMessage = (StyleTextView) contentView.findViewById(R.id.tv_number_message);
    // With dial code 84 and number 912, this yields +84912 inside a font colour tag, placed after
    // the message text.
    String msg = "<font color='#000000'>+" + String.valueOf(dialCode) + phoneNumber + "</font>";
    numberMessage.setText(Html.fromHtml(getString(R.string.verification_code_message) + " " + msg));
    resendButton = (StyleTextView) contentView.findViewById(R.id.tv_resend_code);
    resendButton.setOnClickListener(this);
    // Resend starts locked, so the countdown begins as soon as the view is built.
    startResendTimer();

    invitationLayout = (LinearLayout) contentView.findViewById(R.id.invitation_layout);
    invitationLayout.setOnClickListener(this);

    focusView(codeInput, 500);
    codeInput.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This reads the whole field rather than the change arguments, so the boxes always mirror
        // the full text.
        updateDigits(codeInput.getText().toString());
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  final void startResendTimer() {
    resendCountdown = 30;
    // Any pending tick is dropped first, so a restart after a resend never leaves two countdowns
    // running.
    timerHandler.removeCallbacksAndMessages(null);
    // Back stays hidden for the whole countdown, and onKeyBackPress also refuses until the count
    // ends.
    getBackButton().setVisibility(View.INVISIBLE);
    resendButton.setText(getString(R.string.verification_code_resend_timer, resendCountdown + "s"));
    resendButton.setEnabled(false);
    resendButton.setTextColor(ViewUtils
        .getColor(getAppContext(), R.color.gray));
    timerHandler.postDelayed(new Runnable() {
      @Override
      public void run() {

        // Each tick lowers the count by one and reposts itself a second later. The button shows
        // 30s, then 29s after one second, and after 30 ticks the count hits 0 and the button turns
        // active.
        resendCountdown--;
        if (resendCountdown <= 0) {
          timerHandler.removeCallbacksAndMessages(null);
          resendButton.setTextColor(ViewUtils
              .getColor(getAppContext(), R.color.green_dark));
          resendButton.setEnabled(true);
          resendButton.setText(R.string.verification_code_resend);
          getBackButton().setVisibility(View.VISIBLE);
        } else {
          resendButton.setText(getString(R.string.verification_code_resend_timer, resendCountdown + "s"));
          timerHandler.postDelayed(this, 1000);
        }
      }
    }, 1000);
  }

  @Override
  public void onDestroyView() {
    // Cancelling the countdown here stops any tick from touching views after they are destroyed.
    timerHandler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }

  private void resendCode() {
    KeyboardUtils.hideKeyboardFromFocus(getActivity());
    showProgress();
    String token = UserPreferences.INSTANCE.getTokenValue();
    long userId = UserPreferences.INSTANCE.getUserId();
    // Throws NullPointerException if lifecycleHelper is null, since the callback needs it as its
    // enclosing RequestManager.
    ResendCodeCallback callback = new ResendCodeCallback(this, Objects.requireNonNull(lifecycleHelper));
    createApi(callback).reSendPhoneVerificationSMS(token, userId, callback);
  }

  /**
   * For input a7 the boxes become A, 7, empty and empty; characters past the fourth are ignored.
   */
  private void updateDigits(String s) {
    for (int i = 0; i < 4; i++) {
      String sub = "";
      try {
        // Positions beyond the text length throw, which leaves sub empty so that box is cleared.
        sub = String.valueOf(s.charAt(i));
      } catch (IndexOutOfBoundsException e) {
      }

      TextView tv = digitViews.get(i);
      tv.setText(sub.toUpperCase());
    }

    // Sends only when the trimmed text is exactly four characters long and no request is pending.
    if (!verifying && codeInput.getText().toString().trim().length() == 4) {
      if (KeyboardUtils.isKeyboardOpen(getActivity())) {
        InputMethodManager imm = (InputMethodManager) getParentSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
      }
      verifyCode();
    }
  }

  /**
   * Builds the code from the display boxes, so it carries their upper-cased characters.
   */
  private String getCode() {
    return firstDigit.getText().toString() + secondDigit.getText().toString()
        + thirdDigit.getText().toString() + fourthDigit.getText().toString();
  }

  @Override
  protected void onKeyBackPress() {
    if (resendCountdown == 0) {
      super.onKeyBackPress();
    }
  }

  @Override
  public void onClick(View v) {
    if (!isFragmentActive()) {
      return;
    }

    switch (v.getId()) {
      case R.id.iv_toolbar_back:
        onKeyBackPress();
        break;
      case R.id.invitation_layout:
      case R.id.edt1:
      case R.id.edt2:
      case R.id.edt3:
      case R.id.edt4:
        // Tapping any box or the invitation area returns focus to the input field.
        focusView(codeInput, 500);
        break;
      case R.id.tv_resend_code:
        // A tap during the countdown does nothing, and the case then falls into default, which
        // only breaks.
        if (resendCountdown == 0) {
          resendCode();
        }
      default:
        break;
    }
  }

  private void verifyCode() {
    // The flag is set before the request so text changes during it cannot start another; both
    // callbacks clear it.
    verifying = true;
    showProgress();
    String token = UserPreferences.INSTANCE.getTokenValue();
    String code = getCode();
    trackCall(ApiClient.getRetrofitApi().verifyPhone(token, code)).enqueue(new ResultCallback<ResultResponse>() {

      @Override
      public void onSuccess(ResultResponse result, String rawResponse) {
        hideProgress();
        verifying = false;
        VerificationCodeFragment.this.pushFragmentWithDefaults(InviteSuccessFragment.newInstance(fragmentType));
      }

      @Override
      public void onError(Throwable t) {
        verifying = false;
        hideProgress();
        showThrowableDialog(t);
      }
    });
  }
}
