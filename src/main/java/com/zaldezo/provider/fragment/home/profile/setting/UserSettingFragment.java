/*
 * Builds the provider's settings screen from cached global data and sends each change back to the
 * server. onContentViewCreated binds the views and fills them from the cached profile (key 7),
 * settings (key 8) and environment (key 0) entries; the phone row also needs the country list (key
 * 16), which is fetched when it is absent. Taps on rows reach onClick, which either pushes another
 * screen or saves the display unit through saveUserSetting. Taps on toggles reach onDrawableClick,
 * which flips the toggle, saves it through saveAlertSetting and writes the new value into the
 * cached settings only after the save succeeds. The static logout and goToOnboarding pair clears
 * the session and reopens onboarding, and onDeliverResult reloads the phone row when request code
 * 1 is delivered.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.model.PhoneCountry;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.ToggleButtonJio;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.base.widget.dialog.ProgressDialogHelper;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.EnvironmentJioResponse;
import com.zaldezo.provider.entity.response.PhoneCountryListResponse;
import com.zaldezo.provider.entity.response.UserReferralCodeResponse;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.entity.response.setting.UserSettingResponse;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.fragment.base.host.FragmentRegistry;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.profile.practice.MyPracticesFragment;
import com.zaldezo.provider.fragment.onboard.SetPasscodeFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.ui.lockscreen.FingerprintUiHelper;
import com.zaldezo.provider.nonus.fragment.home.invitation.InvitePatientNonUsFragment;
import com.zaldezo.provider.nonus.fragment.home.profile.main.NonUSProfileBetaFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.ViewClickHelper;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.util.database.message.MessageDao;
import com.zaldezo.provider.util.websocket.WebSocketUtils;
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserSettingFragment extends AbstractHomeFragment implements View.OnClickListener, ToggleButtonJio.OnToggleClickListener {
    /**
     * Built on the first logout tap and reused after that, so repeated taps show the same dialog
     * instead of stacking new ones.
     */
    private AlertDialog logoutDialog;

    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;

    /**
     * Shown only while the cached profile reports an unverified phone. refreshPhoneInfo keeps this
     * mark and the change-phone arrow mutually exclusive.
     */
    @BindView(R.id.phone_not_verify)
    ImageView imgPhoneNotVeryfy;
    @BindView(R.id.change_phone_arrow)
    ImageView imgChangePhoneArrow;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tg_new_appointment)
    ToggleButtonJio tgNewAppointment;
    @BindView(R.id.tg_cancel_appointment)
    ToggleButtonJio tgCancelAppointment;
    @BindView(R.id.ll_change_phone)
    LinearLayout llChangePhone;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tv_standard)
    TextView tvStandard;
    @BindView(R.id.tv_metric)
    TextView tvMetric;
    @BindView(R.id.tg_patient_message)
    ToggleButtonJio tgPatientMessage;
    /**
     * Visible only on API 23 or newer with fingerprint hardware. Its state mirrors a local
     * preference, not a server setting.
     */
    @BindView(R.id.tg_fingerprint)
    ToggleButtonJio tgFingerprint;

    /**
     * Profile read from the cache under key 7 and read again in onDeliverResult. When it is null,
     * the unverified mark is hidden and the phone text is never set.
     */
    private ProviderProfileResponse providerProfile;
    /**
     * Created lazily by getLoadingDialog and used only by saveUserSetting; the alert and referral
     * paths use showProgress and hideProgress instead.
     */
    private ProgressDialogHelper loadingDialog;

    public UserSettingFragment() {
    }

    /**
     * Sets an empty Bundle so the fragment always has arguments.
     */
    public static UserSettingFragment newInstance() {
        Bundle args = new Bundle();
        UserSettingFragment fragment = new UserSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the local session of the current user. The unread-message flag is keyed by the user
     * id plus today's formatted date, so user 42 resets "42_" followed by today's date and leaves
     * entries from other days alone. The user id and token are read before anything is cleared,
     * because the status call sends them. Any throwable is caught and dropped, so the caller never
     * sees a failure, and the steps after a throwing one do not run.
     */
    public static void logout() {
        long userId = UserPreferences.INSTANCE.getUserId();
        String token = UserPreferences.INSTANCE.getTokenValue();
        String showUnreadMessageKey = UserPreferences.INSTANCE.getUserId() + "_"
                + DateFormats.formatDate(DateFormats.currentDate(), DateFormats.dateFormat);
        UserPreferences.INSTANCE.saveShowedUnreadMessage(showUnreadMessageKey, false);
        try {
            // Sends status 0 with both callbacks empty; logout continues at once and never waits
            // for or checks the result.
            ApiClient.getInstance().setOnDemandStatus(token, userId, 0, new Callback<ResultResponse>() {
                @Override
                public void success(ResultResponse resultResponse, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {

                }

            });

            // The local flags are reset and the cached profile (key 7) is dropped before the call
            // manager, the socket and the message database are torn down.
            UserPreferences.INSTANCE.setEnableFingerprint(false);
            UserPreferences.INSTANCE.setIsLogin(false);
            GlobalDataStore.INSTANCE.removeGlobalData(7);
            JioPhoneCallManager.getInstance().unregister();
            WebSocketUtils.getInstance().disconnect(true);
            MessageDao.getInstance().deleteDatabase2();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Opens onboarding with FLAG_ACTIVITY_CLEAR_TOP and then finishes the passed activity. The
     * work is posted on the activity's decor view, so it runs on that view's thread after the
     * delay.
     */
    public static void goToOnboarding(Activity activity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    Intent intent = new Intent(activity, OnboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        };
        // postDelayed takes milliseconds, so onboarding opens about 300 ms after this call
        // returns.
        activity.getWindow().getDecorView().postDelayed(runnable, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_setting;
    }

    /**
     * Runs after the layout is inflated. providerProfile has to be assigned before
     * refreshPhoneInfo reads it. When no settings are cached under key 8, an alert with the
     * network error message pops this fragment once its button is tapped, and none of the toggles
     * gets a click listener.
     */
    @Override
    protected void onContentViewCreated(View view) {
        // Binds the @BindView fields and @OnClick handlers to rootView; every field use below
        // depends on this step.
        ButterKnife.bind(this, rootView);
        getTitleView().setText(R.string.fragment_setting_title);
        getBackButton().setOnClickListener(this);
        getRightButton1().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);
        getRightButton3().setVisibility(View.GONE);
        llChangePhone.setVisibility(View.VISIBLE);
        // This row is not in the @OnClick list, so it is wired here by hand to the same onClick.
        rootView.findViewById(R.id.tv_my_practices).setOnClickListener(this);
        providerProfile = GlobalDataStore.INSTANCE.getGlobalData(7);
        refreshPhoneInfo();
        UserSettingResponse setting = GlobalDataStore.INSTANCE.getGlobalData(8);
        if (setting != null) {
            updateDisplayUnit(setting.getDisplayUnit());
            // A stored value of 1 means on; any other number shows the toggle as off.
            tgNewAppointment.setToggleState(setting.getAlertNewAppt() == 1);
            tgCancelAppointment.setToggleState(setting.getAlertCancelAppt() == 1);
            tgPatientMessage.setToggleState(setting.getAlertMessage() == 1);
            tgNewAppointment.setDrawableClickListener(this);
            tgCancelAppointment.setDrawableClickListener(this);
            tgPatientMessage.setDrawableClickListener(this);
            tgFingerprint.setDrawableClickListener(this);
            // Nurses do not see the appointment toggles, although their states are still set
            // above.
            if (UserPreferences.INSTANCE.isNurse()) {
                tgNewAppointment.setVisibility(View.GONE);
                tgCancelAppointment.setVisibility(View.GONE);
            }
        } else {
            DialogUtils.createAppOkAlert(getContext(), R.string.error_message_network, new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    popFragment();
                }
            }).show();
        }

        // The toggle shows as on only when the user enabled it and the device still has a secure
        // lock screen and an enrolled fingerprint. A preference that is still on after the
        // fingerprint was removed therefore shows as off, and the stored flag is not changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && FingerprintUiHelper.Support.isHardwareAvailable(getContext(), null)) {
            tgFingerprint.setVisibility(View.VISIBLE);
            if (UserPreferences.INSTANCE.isEnableFingerprint()
                    && FingerprintUiHelper.Support.isKeyguardSecure(getContext())
                    && FingerprintUiHelper.Support.hasEnrolledFingerprints(getContext(), null)) {
                tgFingerprint.setToggleState(true);
            } else {
                tgFingerprint.setToggleState(false);
            }
        } else {
            tgFingerprint.setVisibility(View.GONE);
        }

        updateVersionInfo();
    }

    /**
     * Labels the build with the environment name, which is blanked when it equals "PROD" with case
     * ignored. For example, "QA" gives the version label, "QA" and the build string, while PROD
     * leaves two spaces between the label and the build. The environment entry (key 0) must
     * already be cached, because getEnvironment is called on it directly.
     */
    private void updateVersionInfo() {
        EnvironmentJioResponse data = GlobalDataStore.INSTANCE.getGlobalData(0);
        String version = data.getEnvironment();
        if ("PROD".equalsIgnoreCase(data.getEnvironment())) version = "";
        tvVersion.setText(getString(R.string.frag_user_setting_text_version) + " " + version + " " + "4.3.9.4");
        // The listener keeps the environment object captured here, so a later change to key 0 is
        // not seen until this method runs again.
        tvVersion.setOnLongClickListener(view -> onVersionLongClick(data, view));
    }

    // Shows build details; outside production also adds the session and copies the token to the clipboard.
    private boolean onVersionLongClick(EnvironmentJioResponse data, View view) {
        String versionName = "4.3.9.4";
        String msg = "- Build:" + versionName + "\n- Version Code:" + 403090 + "\n" +
                "- Environment:" + data.getHost() + "\n";

        // Uses the same case-insensitive "PROD" test as updateVersionInfo. In that environment
        // only the build, version code and host are shown.
        if (!data.getEnvironment().equalsIgnoreCase("PROD")) {
            msg += "- userID: " + UserPreferences.INSTANCE.getUserId() + "\n- token: " + UserPreferences.INSTANCE.getTokenValue();
            ClipboardManager clipboard = (ClipboardManager) getParentSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", UserPreferences.INSTANCE.getTokenValue());
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        // Returning false leaves the long click unconsumed, so the view's default long-click
        // handling may still run after the toast.
        return false;
    }

    /**
     * Fills the phone row and its verification marks. With a cached country list the number shows
     * at once; otherwise loadPhoneCountries fetches the list and the number appears later. The
     * marks below are set right away in both cases.
     */
    private void refreshPhoneInfo() {
        final List<PhoneCountry> phoneCountryList =
                GlobalDataStore.INSTANCE.getGlobalData(16);
        if (phoneCountryList == null || phoneCountryList.isEmpty()) {
            loadPhoneCountries();
        } else {
            showPhoneNumber(phoneCountryList);
        }
        if (providerProfile != null) {
            if (providerProfile.isPhoneVerified()) {
                imgPhoneNotVeryfy.setVisibility(View.GONE);
                imgChangePhoneArrow.setVisibility(View.VISIBLE);
            } else {
                imgPhoneNotVeryfy.setVisibility(View.VISIBLE);
                imgChangePhoneArrow.setVisibility(View.GONE);
            }
        } else {
            imgPhoneNotVeryfy.setVisibility(View.GONE);
            imgChangePhoneArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes "(+code)number" for the country whose ID matches the profile's, so country code 44
     * and phone 555123 give "(+44)555123". Nothing is written when the profile is null, when no
     * country matches or when the phone is empty, and the view then keeps its previous text.
     */
    private void showPhoneNumber(List<PhoneCountry> phoneCountryList) {
        if (phoneCountryList == null || phoneCountryList.isEmpty()) {
            return;
        }
        for (PhoneCountry phoneCountry : phoneCountryList) {
            if (providerProfile != null && phoneCountry.getPhoneCountryID() == providerProfile.getPhoneCountryID()) {
                if (providerProfile != null && !TextUtils.isEmpty(providerProfile.getMobilePhone())) {
                    tvPhoneNumber.setText("(+" + phoneCountry.getPhoneCountryCode() + ")" + providerProfile.getMobilePhone());
                    // Stops at the first country that matches and has a phone number to show.
                    break;
                }
            }
        }
    }

    /**
     * Shows the progress indicator and hides it in the continuation whatever the outcome. The
     * result is applied only while the fragment is still active, so a response that arrives after
     * leaving the screen changes nothing. This method does not store the fetched list itself.
     */
    private void loadPhoneCountries() {
        showProgress();
        ProviderDataLoader.fetchPhoneCountries()
                .continueWith(new Continuation<PhoneCountryListResponse, Void>() {
                    @Override
                    public Void then(Task<PhoneCountryListResponse> task) throws Exception {
                        hideProgress();
                        if (isFragmentActive()) {
                            if (ActionFragment.isFailedOrCancelled(task)) {
                                showExceptionDialog(new ErrorResponse(task.getError()));
                            } else {
                                // The result is read only after the failure and cancel check,
                                // because a failed Bolts task has no result.
                                showPhoneNumber(task.getResult().getPhoneCountryList());
                            }
                        }
                        return null;
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateLanguage();
    }

    /**
     * Shows the name of the stored language code in the device's default locale; for example, code
     * "fr" shows "French" on an English device.
     */
    private void updateLanguage() {
        String nowLanguage = UserPreferences.INSTANCE.getLanguageCode();
        Locale locale = new Locale(nowLanguage);
        tvLanguage.setText(new Locale(UserPreferences.INSTANCE.getLanguageCode()).getDisplayLanguage());
    }

    /**
     * Creates the helper against the parent activity on first use and returns the same instance
     * after that.
     */
    private ProgressDialogHelper getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper(getParentActivity());
        }
        return loadingDialog;
    }

    /**
     * Highlights the chosen unit with a green rounded background and white text, and shows the
     * other unit in green with no background. Any value other than "E" with case ignored, null
     * included, selects metric. The two radius arrays round opposite ends: outerR sets the corner
     * size in its first two and last two entries, and outerRr sets it in the middle four.
     */
    private void updateDisplayUnit(String unit) {
        int colorGreen = ViewClickHelper.getColorCompat(getContext(), R.color.green);
        int colorApphire = ViewClickHelper.getColorCompat(getContext(), R.color.basic_white);
        int giftCorner = getResources().getDimensionPixelOffset(R.dimen.space_15);
        float[] outerR = new float[]{giftCorner, giftCorner, 0, 0, 0, 0, giftCorner, giftCorner};
        float[] outerRr = new float[]{0, 0, giftCorner, giftCorner, giftCorner, giftCorner, 0, 0};
        Drawable shadDrawable1 = ViewClickHelper.createRoundedDrawable(0, 0, colorGreen, outerR);
        Drawable shadDrawable2 = ViewClickHelper.createRoundedDrawable(0, 0, colorGreen, outerRr);
        if ("E".equalsIgnoreCase(unit)) {
            ViewClickHelper.setBackgroundDrawable(tvStandard, shadDrawable1);
            ViewClickHelper.setBackgroundDrawable(tvMetric, null);
            tvStandard.setTextColor(colorApphire);
            tvMetric.setTextColor(colorGreen);
            // The selected unit is disabled so it cannot be tapped again; only the other unit
            // takes clicks.
            tvStandard.setEnabled(false);
            tvMetric.setEnabled(true);
        } else {
            ViewClickHelper.setBackgroundDrawable(tvStandard, null);
            ViewClickHelper.setBackgroundDrawable(tvMetric, shadDrawable2);
            tvStandard.setTextColor(colorGreen);
            tvMetric.setTextColor(colorApphire);
            tvStandard.setEnabled(true);
            tvMetric.setEnabled(false);
        }
        // Both alphas are reset to full, whatever they were set to before.
        tvStandard.setAlpha(1f);
        tvMetric.setAlpha(1f);
    }


    @OnClick({R.id.tv_preview_profile, R.id.tv_change_email, R.id.tv_change_password, R.id.tv_change_pin,
            R.id.tv_standard, R.id.tv_metric, R.id.tv_logout, R.id.btn_referral, R.id.ll_change_phone,
            R.id.language_view, R.id.tv_edit_profile})
    @Override
    public void onClick(View v) {
        // Handling continues only when isHostPaused() returns true; in every other case the tap is
        // ignored.
        if (!isHostPaused()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_referral:
                showProgress();
                // Progress is hidden in onReferralCodeResult, which receives either a response or
                // an error.
                ProviderRepository.Companion.getInstance().getReferralCode(UserPreferences.INSTANCE.getUserId())
                        .subscribe((response, e) -> onReferralCodeResult(response, e));
                break;

            case R.id.tv_standard:
                logEvent("Tap_Change_Units");
                // The view changes before the save so the new unit shows at once; saveUserSetting
                // restores the old one through onUnitClick if the request fails.
                updateDisplayUnit("E");
                saveUserSetting(v, "DisplayUnit", "E");
                break;

            case R.id.tv_metric:
                updateDisplayUnit("M");
                saveUserSetting(v, "DisplayUnit", "M");
                break;

            case R.id.tv_change_email:
                logEvent("Tap_Change_Email");
                pushFragmentWithDefaults(ChangeEmailFragment.newInstance());
                break;

            case R.id.tv_change_password:
                logEvent("Tap_Change_Password");
                pushFragmentWithDefaults(ChangePassFragment.newInstance());
                break;

            case R.id.tv_logout:
                logEvent("Tap_Logout");
                showLogoutDialog();
                break;
            case R.id.iv_toolbar_back:
                popFragment();
                break;
            case R.id.ll_change_phone:
                logEvent("Tap_Change_Phone_Number");
                pushFragmentWithDefaults(ChangePhoneFragment.newInstance());
                // Registers under request code 1 so that onDeliverResult reloads the phone row
                // when that code is delivered.
                FragmentRegistry.registerFragment(this, 1);
                break;
            case R.id.language_view:
                logEvent("Tap_Change_Language");
                pushFragmentWithDefaults(SelectLanguageFragment.newInstance(1));
                break;

            case R.id.tv_change_pin:
                logEvent("Tap_Change_PIN_Code");
                pushFragmentWithDefaults(SetPasscodeFragment.newInstance(2));
                break;

            case R.id.tv_preview_profile:
                logEvent("Tap_Preview_Profile");
                // userId is a field of the base class, not a local value.
                pushFragmentWithDefaults(NonUSProfileBetaFragment.newInstanceWithMode(userId, 3));
                break;
            case R.id.tv_my_practices:
                pushFragmentWithDefaults(new MyPracticesFragment());
                break;
            case R.id.tv_edit_profile:
                pushFragmentWithDefaults(EditProfileFragment.newInstance());
                logEvent("Tap_Edit_Profile");
                break;
        }
    }

    /**
     * On success it caches the referral data under key 18 and opens the invite screen with it,
     * while a server-side rejection shows its message. A non-null error shows the exception
     * dialog. The two checks are independent, and progress is hidden before either of them runs.
     */
    private void onReferralCodeResult(UserReferralCodeResponse data, Throwable e) throws Exception {
        hideProgress();
        if (data != null) {
            if (data.isSuccess()) {
                UserReferralCodeResponse.UserReferralCode response = data.getData();
                GlobalDataStore.INSTANCE.addGlobalData(18, response);
                pushFragmentWithDefaults(InvitePatientNonUsFragment.newInstance(response));
            } else {
                showErrorMessage(data.getMessage());
            }
        }
        if (e != null) showExceptionDialog(new ErrorResponse(e));
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = DialogUtils.createYesNoTitledAlert(getActivity(), R.string.app_name, R.string.fragment_setting_confirm_logout,
                    new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int buttonIndex) {
                            dialog.dismiss();
                            // Both buttons dismiss the dialog, but only the positive button logs
                            // out.
                            if (buttonIndex == DialogInterface.BUTTON_POSITIVE) {
                                logout();
                                // logout runs first, so the session is already cleared when the
                                // onboarding switch is scheduled.
                                goToOnboarding(getActivity());
                            }
                        }
                    });
        }
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    /**
     * Saves one named setting and updates the cached settings (key 8) only after a response
     * arrives. Any delivered response counts as success because its isSuccess flag is not read. On
     * a transport failure the unit rows are restored through onUnitClick; other views are left as
     * they are.
     */
    public void saveUserSetting(final View view, String alertSettings, final String value) {
        final ProgressDialogHelper progress = getLoadingDialog().show();
        RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new
                RequestCallback<ResultResponse>() {
            @Override
            public void onFailure2(RetrofitError error) {
                onUnitClick(view);
                progress.dismissIfShowing();
            }

            @Override
            public void onSuccess(ResultResponse resultResponse, Response response) {
                // The cached settings are read again here and dereferenced for the ids handled
                // below, so they must still be cached when the response arrives.
                UserSettingResponse vehicle = GlobalDataStore.INSTANCE.getGlobalData(8);
                switch (view.getId()) {
                    case R.id.tg_new_appointment:
                        vehicle.setMedicationReminder(((ToggleButtonJio) view).getState() ? 1 : 0);
                        break;
                    case R.id.tv_standard:
                    case R.id.tv_metric:
                        vehicle.setDisplayUnit(value);
                        break;
                }
                progress.dismissIfShowing();
            }
        };

        // The callback is passed both to createApi and to the call itself; userId and tokenValue
        // come from the base class.
        createApi(callback).saveUserSettings(userId, tokenValue, alertSettings, value, callback);
    }

    // Reverts the unit selection after a failed save.
    private void onUnitClick(View view) {
        // Selects the unit opposite the tapped one, so a failed save after tapping metric brings
        // back standard ("E"). Views other than the two unit rows change nothing.
        switch (view.getId()) {
            case R.id.tv_standard:
                updateDisplayUnit("M");
                break;

            case R.id.tv_metric:
                updateDisplayUnit("E");
                break;
        }
    }

    @Override
    public void onDrawableClick(ToggleButtonJio buttonJio, ToggleButtonJio.OnToggleClickListener.Position target) {
        switch (buttonJio.getId()) {
            case R.id.tg_new_appointment:
                // Unlike the other two alert toggles, this branch logs no analytics event.
                flipToggleState(buttonJio);
                showProgress();
                if (buttonJio.getState()) {
                    saveAlertSetting(buttonJio, "AlertNewAppt", "1")
                            .continueWith(new Continuation<ResultResponse, Void>() {
                                @Override
                                public Void then(Task<ResultResponse> task) throws Exception {
                                    // Runs once saveAlertSetting completes the task. After a
                                    // transport failure the toggle stays in its flipped state, and
                                    // only the cache update is skipped.
                                    if (!ActionFragment.isFailedOrCancelled(task)) {
                                        ((UserSettingResponse) GlobalDataStore.INSTANCE.getGlobalData
                                                (8)).setAlertNewAppt(1);
                                    }
                                    hideProgress();
                                    return null;
                                }
                            });
                } else {
                    saveAlertSetting(buttonJio, "AlertNewAppt", "0")
                            .continueWith(new Continuation<ResultResponse, Void>() {
                                @Override
                                public Void then(Task<ResultResponse> task) throws Exception {
                                    if (!ActionFragment.isFailedOrCancelled(task)) {
                                        ((UserSettingResponse) GlobalDataStore.INSTANCE.getGlobalData
                                                (8)).setAlertNewAppt(0);
                                    }
                                    hideProgress();
                                    return null;
                                }
                            });
                }
                break;

            case R.id.tg_cancel_appointment:
                logEvent("Tap_Notification_Canceled_Appointment");
                // Same flow as the new-appointment toggle, with the AlertCancelAppt key and field.
                flipToggleState(buttonJio);
                showProgress();
                if (buttonJio.getState()) {
                    saveAlertSetting(buttonJio, "AlertCancelAppt", "1")
                            .continueWith(new Continuation<ResultResponse, Void>() {
                                @Override
                                public Void then(Task<ResultResponse> task) throws Exception {
                                    if (!ActionFragment.isFailedOrCancelled(task)) {
                                        ((UserSettingResponse) GlobalDataStore.INSTANCE.getGlobalData
                                                (8)).setAlertCancelAppt(1);
                                    }
                                    hideProgress();
                                    return null;
                                }
                            });
                } else {
                    saveAlertSetting(buttonJio, "AlertCancelAppt", "0")
                            .continueWith(new Continuation<ResultResponse, Void>() {
                                @Override
                                public Void then(Task<ResultResponse> task) throws Exception {
                                    if (!ActionFragment.isFailedOrCancelled(task)) {
                                        ((UserSettingResponse) GlobalDataStore.INSTANCE.getGlobalData
                                                (8)).setAlertCancelAppt(0);
                                    }
                                    hideProgress();
                                    return null;
                                }
                            });
                }
                break;

            case R.id.tg_patient_message:
                logEvent("Tap_Notification_Patient_Messages");
                // Same flow again, with the AlertMessage key and field.
                flipToggleState(buttonJio);
                showProgress();
                if (buttonJio.getState()) {
                    saveAlertSetting(buttonJio, "AlertMessage", "1")
                            .continueWith(new Continuation<ResultResponse, Void>() {
                                @Override
                                public Void then(Task<ResultResponse> task) throws Exception {
                                    if (!ActionFragment.isFailedOrCancelled(task)) {
                                        ((UserSettingResponse) GlobalDataStore.INSTANCE.getGlobalData
                                                (8)).setAlertMessage(1);
                                    }
                                    hideProgress();
                                    return null;
                                }
                            });
                } else {
                    saveAlertSetting(buttonJio, "AlertMessage", "0")
                            .continueWith(new Continuation<ResultResponse, Void>() {
                                @Override
                                public Void then(Task<ResultResponse> task) throws Exception {
                                    if (!ActionFragment.isFailedOrCancelled(task)) {
                                        ((UserSettingResponse) GlobalDataStore.INSTANCE.getGlobalData
                                                (8)).setAlertMessage(0);
                                    }
                                    hideProgress();
                                    return null;
                                }
                            });
                }
                break;

            case R.id.tg_fingerprint:
                // Turning the toggle off always works locally. Turning it on needs a secure lock
                // screen first and an enrolled fingerprint second; if either is missing, its
                // message is shown and both the toggle and the preference stay as they were.
                if (tgFingerprint.getState()) {
                    UserPreferences.INSTANCE.setEnableFingerprint(false);
                    flipToggleState(tgFingerprint);
                } else {
                    if (!FingerprintUiHelper.Support.isKeyguardSecure(getContext())) {
                        showErrorMessage(getString(R.string.fingerprint_lockscreen_not_exist_err));
                        return;
                    }

                    if (!FingerprintUiHelper.Support.hasEnrolledFingerprints(getContext(), null)) {
                        showErrorMessage(getString(R.string.fingerprint_not_exist_err));
                        return;
                    }
                    // The preference is saved before the toggle flips, so the two stay in
                    // agreement.
                    UserPreferences.INSTANCE.setEnableFingerprint(true);
                    flipToggleState(tgFingerprint);
                }
                break;
        }
    }

    private Task<ResultResponse> saveAlertSetting(final ToggleButtonJio buttonJio,
                                                  String alertSettings,
                                                  final String value) {
        // Turns the callback into a Task for the continuations in onDrawableClick. A server-side
        // rejection shows its message, turns the toggle back and completes with an error. A transport failure
        // completes with the error and shows the error dialog.
        final TaskCompletionSource<ResultResponse> completion = new TaskCompletionSource<>();
        RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new
                RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse, Response response) {
                // A delivered response can still be a rejection, so isSuccess decides which way
                // the task completes.
                if (resultResponse.isSuccess()) {
                    // The trySet calls ignore any second completion, so the task completes only
                    // once.
                    completion.trySetResult(resultResponse);
                } else {
                    showErrorMessage(resultResponse.getMessage());
                    flipToggleState(buttonJio);
                    completion.trySetError(new Exception(resultResponse.getMessage()));
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                completion.trySetError(error);
                showRetrofitErrorDialog(error);
            }
        };
        createApi(callback).saveUserSettings(userId, tokenValue, alertSettings, value, callback);
        // The returned task completes only when one of the callbacks above runs.
        return completion.getTask();
    }


    /**
     * Inverts the current state, and a second call restores the first one; this is how a rejected
     * save undoes the flip made on tap.
     */
    private void flipToggleState(ToggleButtonJio buttonJio) {
        buttonJio.setToggleState(!buttonJio.getState());
    }

    @Override
    protected void onDeliverResult(int requestCode, int action, Object data) {
        super.onDeliverResult(requestCode, action, data);
        // Request code 1 matches the registration made when the change-phone screen is opened. The
        // profile is read again from key 7 because refreshPhoneInfo takes its phone and
        // verification data from that cached copy.
        if (requestCode == 1) {
            providerProfile = GlobalDataStore.INSTANCE.getGlobalData(7);
            refreshPhoneInfo();
        }
    }

    @Override
    protected String getSimpleClassName() {
        // Returns a readable screen name rather than the class's simple name.
        return "User Setting Page";
    }
}
