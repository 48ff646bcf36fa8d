/*
 * Lets the user pick a phone country and enter a number, then asks the server to send a
 * verification SMS. Countries come from the global cache when it holds a non-empty list, otherwise
 * from a network fetch; both paths fill the same list the spinner's adapter reads. Picking a
 * country records its id and code, clears the number and updates the formatter. A successful send
 * opens the code entry screen, passing the mode, country and digits-only number on.
 */
package com.zaldezo.provider.fragment.verification;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.model.PhoneCountry;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.PhoneNumberTextWatcher;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.PhoneCountryListResponse;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.widget.adapter.patient.CountryCodeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhoneVerifyFragment extends AbstractHomeFragment {

    private TextView countryCodeView;
    private EditText phoneInput;
    private CountryCodeAdapter countryAdapter;
    private List<PhoneCountry> countries;
    private PhoneNumberTextWatcher phoneTextWatcher;
    ImageView checkedIcon;
    TextView sendButton;

    /**
     * mode is only passed through to VerificationCodeFragment. countryId and countryCode stay 0
     * until the spinner reports a selection.
     */
    int mode;
    int countryId;
    int countryCode;

    public static PhoneVerifyFragment newInstance(int mode) {
        Bundle args = new Bundle();
        PhoneVerifyFragment fragment = new PhoneVerifyFragment();
        fragment.setArguments(args);
        fragment.mode=mode;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflateView(inflater, container, R.layout.fragment_hv_phone_verify);

        Spinner countrySpinner = inflateView.findViewById(R.id.sp_phone_country);
        countryCodeView = inflateView.findViewById(R.id.edt_phone_countrycode);

        phoneInput = inflateView.findViewById(R.id.edt_frag_setting_phone_phone);
        phoneTextWatcher = new PhoneNumberTextWatcher(phoneInput);
        phoneInput.addTextChangedListener(phoneTextWatcher);
        // The close button gets a back icon and handler but is hidden right away.
        ImageView close = inflateView.findViewById(R.id.iv_toolbar_close);
        close.setImageResource(R.drawable.ic_back_dark);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });
        close.setVisibility(View.GONE);

        TextView textView = inflateView.findViewById(R.id.tv_toolbar_title);
        textView.setText(R.string.dialog_verify_phone_title_verify_phone);
        TextView textView2 = inflateView.findViewById(R.id.tv_toolbar_right);
        textView2.setVisibility(View.GONE);

        // Must run before setAdapter below, because it creates countryAdapter.
        loadCountries();
        checkedIcon = inflateView.findViewById(R.id.iv_checked);
        checkedIcon.setVisibility(View.GONE);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions index directly into countries, since the adapter was built
                // over that list.
                onCountrySelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sendButton = (TextView)inflateView.findViewById(R.id.btn_send2);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString().trim();
                // A number that is empty after trimming shows an error and sends nothing.
                if (!TextUtils.isEmpty(phone)) {
                    phoneInput.clearFocus();
                    // Toggling only when the keyboard is open closes it rather than opening it.
                    if (KeyboardUtils.isKeyboardOpen(getActivity())) {
                        InputMethodManager inputManager = (InputMethodManager) getParentSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    sendVerificationSms();
                } else {
                    showErrorResource(R.string.login_phone_number_empty);
                }
            }
        });

        countrySpinner.setAdapter(countryAdapter);

        return inflateView;
    }

    private void loadCountries() {
        // The adapter keeps this list instance, so later updates must change it in place and call
        // notifyDataSetChanged rather than assign a new list.
        countries = new ArrayList<>();
        countryAdapter = new CountryCodeAdapter(getActivity(), countries);

        // 16: cached phone country list
        final List<PhoneCountry> globalData = (List<PhoneCountry>) GlobalDataStore.INSTANCE.getGlobalData(16);
        // A cache that is null or empty falls through to a network fetch.
        if (globalData != null && !globalData.isEmpty()) {
            countries.clear();
            countries.addAll(globalData);
            countryAdapter.notifyDataSetChanged();
        } else {
            fetchCountries();
        }
    }

    private void fetchCountries() {
        showProgress();
        ProviderDataLoader.fetchPhoneCountries().continueWith(new Continuation<PhoneCountryListResponse, Void>() {

            @Override
            public Void then(final Task<PhoneCountryListResponse> task) throws Exception {
                hideProgress();
                // The fetch completes asynchronously, so results are applied only if the fragment
                // is still active; the progress indicator is hidden either way.
                if (isFragmentActive()) {
                    if (ActionFragment.isFailedOrCancelled(task)) {
                        getParentActivity().showError(new ErrorResponse(task.getError()), null);
                    } else {
                        countries.clear();
                        // The list is replaced wholesale with the fetched countries.
                        countries.addAll(task.getResult().getPhoneCountryList());
                        countryAdapter.notifyDataSetChanged();
                    }
                }
                return null;
            }
        });
    }

    private void onCountrySelected(int position) {
        PhoneCountry selectedCountry = countries.get(position);
        countryId = selectedCountry.getPhoneCountryID();
        // The country code string must parse as a decimal integer, or parseInt throws
        // NumberFormatException. Example: code "44" gives countryCode 44 and the view shows "+44".
        countryCode = Integer.parseInt(selectedCountry.getPhoneCountryCode());
        countryCodeView.setText(("+" + String.valueOf(countryCode)));

        // The number field is cleared while the watcher's internal-change flag is on, and the new
        // country reaches the watcher only after the field is empty.
        phoneTextWatcher.setInternalChange(true);
        phoneInput.setText("");
        phoneTextWatcher.setInternalChange(false);
        phoneTextWatcher.setPhoneCountry(selectedCountry);
    }

    private void sendVerificationSms() {
        KeyboardUtils.hideKeyboardFromFocus(getActivity());
        showProgress();
        // The request and the success handler both use the country id and code captured here.
        final int countryId = this.countryId;
        final int countryCode = this.countryCode;
        // The number sent is the trimmed input after TextFormatUtils.digitsOnly, and the same
        // value is passed to the code entry screen.
        final String phone = TextFormatUtils.digitsOnly(phoneInput.getText().toString().trim());
        final String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        final long userId = UserPreferences.INSTANCE.getUserId();

        final RequestManager.RequestCallback<ResultResponse> sendSmsCallback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse, Response response) {
                hideProgress();
                // On success the button text changes and the check icon appears before the code
                // entry screen is pushed.
                if (resultResponse.isSuccess()) {
                    sendButton.setText(R.string.btn_send_message_text);
                    checkedIcon.setVisibility(View.VISIBLE);
                    pushFragmentWithDefaults(VerificationCodeFragment.newInstance(mode, countryId, countryCode, phone));
                } else {
                    // The server message "NUMBER_EXIST", in any letter case, maps to a localized
                    // message; any other failure shows the server's own text.
                    if ("NUMBER_EXIST".equalsIgnoreCase(resultResponse.getMessage())){
                        showErrorMessage(getString(R.string.fragment_verify_phone_number_exist_message));
                    }
                    else
                        showErrorMessage(resultResponse.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };
        // Only the country id goes to the request; the numeric country code is used only for
        // display and for the next screen.
        createApi(sendSmsCallback).sendPhoneVerificationSMS(countryId, phone, tokenValue, userId, null, 0, sendSmsCallback);
    }

    @Override
    protected String getSimpleClassName() {
        return "Verify Phone Number Screen";
    }
}
