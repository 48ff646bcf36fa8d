/*
 * Continue runs validate, and only when every check passes does createAccount send the request.
 * The request mixes the typed fields with values from UserPreferences (unit display, language,
 * country code, stored country id) and the device's default time zone ID. On success the response
 * is saved as the current user together with the role type given at creation, and
 * SetPasscodeFragment is pushed; a failed result or a network error shows a message and leaves the
 * form as it is. Mode, invite code and role come only from the factory fields.
 */
package com.zaldezo.provider.fragment.onboard;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.entity.response.CreateNewAccountResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.TimeZone;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sign-up form: name, e-mail and password create the provider account (mode 1 with the
 * invitation code of a practice, mode 2 without one), whose session is kept before the PIN is set.
 */
public class CreateAccountFragment extends ActionBarFragment implements View.OnClickListener {

    private int mode;
    private String inviteCode;
    private String roleType;
    private EditText edtFirstName;
    private EditText edtLastName;
    private EditText edtEmail;
    private EditText edtPassword;

    public static CreateAccountFragment newInstance(int mode, String inviteCode, String roleType) {
        CreateAccountFragment fragment = new CreateAccountFragment();
        fragment.mode = mode;
        fragment.inviteCode = inviteCode;
        fragment.roleType = roleType;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_account;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        getTitleView().setText(R.string.create_account_title);
        // The toolbar back button and Continue both go through onClick, which tells them apart by
        // view id.
        getBackButton().setOnClickListener(this);
        edtFirstName = contentView.findViewById(R.id.edt_first_name);
        edtLastName = contentView.findViewById(R.id.edt_last_name);
        edtEmail = contentView.findViewById(R.id.edt_email);
        edtPassword = contentView.findViewById(R.id.edt_password);
        contentView.findViewById(R.id.tv_continues).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_toolbar_back) {
            popFragment();
        } else if (v.getId() == R.id.tv_continues && validate()) {
            createAccount();
        }
    }

    private boolean validate() {
        // Checks stop at the first failure, in this order: names, e-mail, password. When only one
        // name is blank the dialog points at that field; when both are blank it points at the
        // first name.
        if (!hasText(edtFirstName) || !hasText(edtLastName)) {
            showErrorDialogForResource(R.string.create_account_name_empty, hasText(edtFirstName) ? edtLastName : edtFirstName);
            return false;
        }
        // The e-mail is trimmed before the check, and the same trimmed value is what createAccount
        // sends.
        if (!TextFormatUtils.isValidEmail(edtEmail.getText().toString().trim())) {
            showErrorDialogForResource(R.string.login_email_invalid, edtEmail);
            return false;
        }
        // The password only has to contain text here; its length and content are not checked.
        if (!hasText(edtPassword)) {
            showErrorDialogForResource(R.string.login_password_empty, edtPassword);
            return false;
        }
        return true;
    }

    private void createAccount() {
        UserPreferences preferences = UserPreferences.INSTANCE;
        // countryId stays 0 when no country is stored; otherwise it is read from the stored
        // country JSON and cast to int.
        int countryId = 0;
        if (!TextUtils.isEmpty(preferences.getCountry())) {
            countryId = (int) new Gson().fromJson(preferences.getCountry(), CountryModelResponse.Country.class).getCountryID();
        }
        // Progress is shown before the request, and both callback paths hide it.
        showProgress();
        RequestManager.RequestCallback<CreateNewAccountResponse> callback = lifecycleHelper.new RequestCallback<CreateNewAccountResponse>() {
            @Override
            public void onSuccess(CreateNewAccountResponse result, Response response) {
                hideProgress();
                if (result.isSuccess()) {
                    UserPreferences.INSTANCE.saveUser(result);
                    // The role chosen when this screen was created is stored beside the newly
                    // saved session.
                    UserPreferences.INSTANCE.setRoleType(roleType);
                    // With a code the PIN leads on to the profile steps (mode 0 stores state 1),
                    // without one to the document verification (mode 4).
                    pushFragmentWithDefaults(SetPasscodeFragment.newInstance(mode == 2 ? 4 : 0));
                } else {
                    showErrorMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };
        // Names and e-mail are sent trimmed while the password is sent exactly as typed, so its
        // spaces are kept; the two nulls are passed as they stand.
        createApi(callback).createProviderAccount(preferences.getUnitDisplay(),
                edtEmail.getText().toString().trim(), edtFirstName.getText().toString().trim(), inviteCode,
                preferences.getLanguageCode(), edtLastName.getText().toString().trim(),
                edtPassword.getText().toString(), preferences.getCountryCode(), countryId, null,
                TimeZone.getDefault().getID(), null, roleType, callback);
    }

    @Override
    protected String getSimpleClassName() {
        return "Create Account";
    }
}
