/*
 * Lets a user enter a new phone number, pick its country from a spinner and request a verification
 * SMS for it. When the view is created, the views are bound and the country list is filled, either
 * from GlobalDataStore or by a server fetch, and the first country is selected. Send checks the
 * inputs and then calls the API with a PhoneVerificationCallback. That callback hides the loading
 * indicator and reads selectedCountryId and selectedCountryCode when it opens the code-entry
 * screen. Backing out with edited fields offers a save dialog whose positive button runs the same
 * check-and-send path.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.model.PhoneCountry;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.FocusAwareTextWatcher;
import com.zaldezo.base.widget.PhoneNumberTextWatcher;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.SocialLoginResult;
import com.zaldezo.provider.entity.response.PhoneCountryListResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.widget.adapter.patient.CountryCodeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The fragment itself receives the send and back clicks and the spinner's selection events.
 */
public class ChangePhoneFragment extends ActionBarFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Package-visible, like the two selected* fields, because PhoneVerificationCallback reads it
     * to attach the wrong-password error to this field.
     */
    EditText currentPassword;
    private Spinner countrySpinner;
    private EditText phoneEditText;
    private TextView countryCodeText;
    private View changePhoneLayout;
    private View successLayout;

    /**
     * Id and numeric dial code of the country last chosen in selectCountry; the callback passes
     * both to VerificationCodeFragment.
     */
    int selectedCountryId;
    int selectedCountryCode;

    /**
     * Watches edits to the phone field and is told which country is chosen; handleBackPress asks
     * it whether the user changed anything.
     */
    private PhoneNumberTextWatcher phoneWatcher;

    /**
     * Backing list shared with countryAdapter: it is cleared and refilled in place and the adapter
     * is then notified, so the adapter keeps the same list object.
     */
    private List<PhoneCountry> countries;
    private CountryCodeAdapter countryAdapter;
    private FocusAwareTextWatcher passwordWatcher;

    /**
     * When non-null, the flow drops the current password: the field is hidden, not validated and
     * not sent, and the account type goes to the API instead.
     */
    private SocialLoginResult socialLoginResult;

    public static ChangePhoneFragment newInstance() {
        return new ChangePhoneFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_phone_number;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the host activity's result as cancelled up front, so leaving this screen without
        // anything setting another result reports cancellation to the activity's caller.
        getParentActivity().setResult(android.app.Activity.RESULT_CANCELED, (Intent) null);
    }

    @Override
    protected void onContentViewCreated(View view) {
        // bindViews must run first: setupCountrySpinner uses countrySpinner, and selectCountry
        // uses phoneWatcher and countryCodeText, which bindViews creates.
        bindViews(view);
        setupCountrySpinner();
    }

    private void bindViews(View contentView) {
        // Empties the action bar title and hides its three right-hand buttons, leaving only the
        // back button wired to onClick.
        getTitleView().setText("");

        getBackButton().setOnClickListener(this);

        getRightButton1().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);
        getRightButton3().setVisibility(View.GONE);

        changePhoneLayout = contentView.findViewById(R.id.changePhoneLayout);
        successLayout = contentView.findViewById(R.id.successLayout);

        View sendButton = contentView.findViewById(R.id.btnSend);

        countrySpinner = contentView.findViewById(R.id.sp_fragmentSettingPhone_country);
        currentPassword = contentView.findViewById(R.id.edt_CurrentPassWord);
        phoneEditText = contentView.findViewById(R.id.edt_frag_setting_phone_phone);
        countryCodeText = contentView.findViewById(R.id.edt_frag_setting_phone_countrycode);

        sendButton.setOnClickListener(this);
        countrySpinner.setOnItemSelectedListener(this);

        // create and add text watchers
        passwordWatcher = new FocusAwareTextWatcher(currentPassword);
        phoneWatcher = new PhoneNumberTextWatcher(phoneEditText);

        currentPassword.addTextChangedListener(passwordWatcher);
        phoneEditText.addTextChangedListener(phoneWatcher);

        if (socialLoginResult != null) {
            currentPassword.setVisibility(View.GONE);
            StyleTextView watchDescriptionText = contentView.findViewById(R.id.tv_fragmentSettingPhone_description);
            watchDescriptionText.setText(R.string.enter_new_phone_number);
        }
    }


    private void setupCountrySpinner() {
        // A fresh empty list goes to the adapter first so the spinner has an adapter while a fetch
        // is pending; data arrives later by refilling this same list.
        countries = new ArrayList<>();
        countryAdapter = new CountryCodeAdapter(getActivity(), countries);
        countrySpinner.setAdapter(countryAdapter);

        // Unchecked cast of the shared cached list; when it holds countries they are copied in and
        // no request is made, otherwise fetchCountries loads them.
        List<PhoneCountry> globalPhoneCountries = ((List<PhoneCountry>) GlobalDataStore.INSTANCE.getGlobalData(16));
        if (globalPhoneCountries == null || globalPhoneCountries.isEmpty()) {
            fetchCountries();
        } else {
            countries.clear();
            countries.addAll(globalPhoneCountries);
            // Only reached with a non-empty list, so index 0 exists.
            selectCountry(0);
            countryAdapter.notifyDataSetChanged();
        }
    }

    private void selectCountry(int position) {
        // position must be a valid index into countries. For a country whose code string is "84",
        // selectedCountryCode becomes 84 and the label shows "+84". Integer.parseInt drops leading
        // zeros and throws NumberFormatException on non-digit text.
        PhoneCountry pc = countries.get(position);
        selectedCountryId = pc.getPhoneCountryID();
        selectedCountryCode = Integer.parseInt(pc.getPhoneCountryCode());

        countryCodeText.setText("+" + String.valueOf(selectedCountryCode));

        // clear the number without it counting as a user edit
        phoneWatcher.setInternalChange(true);
        phoneEditText.setText("");
        phoneWatcher.setInternalChange(false);
        phoneWatcher.setPhoneCountry(pc);
    }

    private void fetchCountries() {
        // The progress indicator is hidden at the start of the continuation on every outcome,
        // before the active check.
        showProgress();
        ProviderDataLoader.fetchPhoneCountries().continueWith(new Continuation<PhoneCountryListResponse, Void>() {

            @Override
            public Void then(Task<PhoneCountryListResponse> task) throws Exception {
                hideProgress();
                // Skips all UI work if the fragment is no longer active when the request finishes.
                // Failure or cancellation shows an error dialog built from the task's error and
                // leaves the list empty.
                if (isFragmentActive()) {
                    if (isFailedOrCancelled(task)) {
                        showExceptionDialog(new ErrorResponse(task.getError()));
                    } else {
                        countries.clear();
                        // The server list replaces the contents in place, then the first country
                        // is selected, which also clears the phone field.
                        countries.addAll(task.getResult().getPhoneCountryList());
                        selectCountry(0);
                        countryAdapter.notifyDataSetChanged();
                    }
                }
                return null;
            }
        });
    }


    private void sendPhoneVerification() {
        KeyboardUtils.hideKeyboardFromFocus(getActivity());
        // The loading indicator stays up until the callback's onSuccess or onFailure hides it, or
        // until setInternalChange(true) does.
        getParentActivity().showLoading();

        int countryId = selectedCountryId;
        // The phone is the trimmed field text passed through StringUtils.a; this same value goes
        // to the API and to the callback for the code-entry screen.
        String phone = StringUtils.a(phoneEditText.getText().toString().trim());
        String password = currentPassword.getText().toString().trim();
        String token = UserPreferences.INSTANCE.getTokenValue();
        long userId = UserPreferences.INSTANCE.getUserId();
        // Objects.requireNonNull throws here if lifecycleHelper is null, before any request is
        // sent; the callback is bound to that RequestManager.
        PhoneVerificationCallback callback = new PhoneVerificationCallback(this, Objects.requireNonNull(lifecycleHelper), phone);

        // Two API overloads: without a social result the password is sent; with one, the account
        // type takes its place and the password field is ignored.
        if (socialLoginResult == null) {
            createApi(callback).sendPhoneVerificationSMS(countryId, phone, token, userId, password,
            1, callback );
        } else {
            createApi(callback).sendPhoneVerificationSMS(countryId, phone, token, userId,
            1, socialLoginResult.getAccountType(), callback );
        }
    }


    private boolean validateInputs() {
        // Fields are checked in order, password first and only when there is no social result,
        // then phone; only the first failure is reported. Its dialog's button callback refocuses
        // that field and opens the keyboard after 200 ms.
        if (socialLoginResult == null && !hasText(currentPassword)) {
            DialogUtils.createTwoButtonAlert(getContext(), R.string.msg_error_password, R.string.alert_dismiss_button, new DialogUtils.ButtonCallback() {

                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    currentPassword.requestFocus();
                    KeyboardUtils.showKeyboardDelayed(currentPassword, 200);
                }

            }).show();

            return false;
        } else if (!hasText(phoneEditText)) {
            DialogUtils.createTwoButtonAlert(getContext(), R.string.msg_error_phone, R.string.alert_dismiss_button, new DialogUtils.ButtonCallback() {

                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    phoneEditText.requestFocus();
                    KeyboardUtils.showKeyboardDelayed(phoneEditText, 200);
                }

            }).show();

            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When validation fails, send shows only the error dialog and makes no request.
            case R.id.btnSend:
                if (validateInputs()) {
                    sendPhoneVerification();
                }
                break;
            // Action-bar back goes through the unsaved-changes check, while toolbar back pops at
            // once without asking.
            case R.id.iv_action_bar_back:
                handleBackPress();
                break;
            case R.id.iv_toolbar_back:
                popFragment();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any selection clears the typed number, since selectCountry empties the field.
        selectCountry(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    protected void setInternalChange(boolean isInternal) {
        super.setInternalChange(isInternal);
        if (isInternal) {
            getParentActivity().hideLoading();
        }
    }

    private void handleBackPress() {
        // With no edits in either field it pops straight away. The save alert is built once and
        // kept in dialog, and the isShowing check stops a second copy from opening. Positive runs
        // the same validate-and-send path as the send button, negative pops the fragment, and any
        // other button only dismisses.
        if (passwordWatcher.isEdited() || phoneWatcher.isEdited()) {
            if (dialog == null) {
                dialog = DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (validateInputs()) {
                                sendPhoneVerification();
                            }
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            popFragment();
                        }
                    }
                });
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            popFragment();
        }
    }

    /**
     * Lazily created by handleBackPress and reused on later back presses.
     */
    private AlertDialog dialog;

    @Override
    protected String getSimpleClassName() {
        return "Change Phone Number Screen";
    }
}
