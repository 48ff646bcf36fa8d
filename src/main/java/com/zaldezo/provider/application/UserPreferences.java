/*
 * Wraps the app's default SharedPreferences behind the INSTANCE constant and stores session, lock,
 * locale, badge and settings values under fixed keys. init must run before any accessor, because
 * preferences stays null until then and only INSTANCE receives it. Both session saves write the
 * user id and token first, then re-initialize ApiClient from ApiService2 and request an access
 * pass. Structured objects are stored as Gson JSON strings, and a failed conversion is caught and
 * logged rather than thrown.
 */
package com.zaldezo.provider.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldezo.base.entity.response.CreateNewAccountResponse;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.entity.response.UserResponse;
import com.zaldezo.provider.mvvm.error.ApiService2;
import com.zaldezo.provider.mvvm.model.configuration.CallSettings;
import com.zaldezo.provider.mvvm.ui.appointment.filter.FilterSortState;
import com.zaldezo.provider.service.ApiClient;

import java.util.Locale;

public enum UserPreferences {
    INSTANCE,
    AppPreferences;

    public static final String KEY_TOKEN = "key_session";
    public static final String KEY_IS_FROM_TRACKING = "key_is_from_tracking";
    public static final String KEY_IS_EXIST_MEAL = "key_is_exist_meal";
    public static final String KEY_USER_ID = "key_userId";
    public static final String KEY_FINGERPRINT_ENABLE = "key_fingerprint_enable";
    public static final String KEY_IS_FIRST = "key_is_first";
    public static final String KEY_RED_DOT_MESSAGE = "key_red_dot_message";
    public static final String KEY_RED_DOT_APPOINTMENT = "key_red_dot_appointment";
    public static final String KEY_LAST_OPEN_SESSION = "key_last_open_session";
    public static final String KEY_STATE = "key_state";
    public static final String KEY_HEIGHT = "key_height";
    public static final String KEY_LOGIN = "key_isLogin";
    public static final String KEY_LANGUAGE_CODE = "key_language_code";
    public static final String KEY_ROLE_TYPE = "key_role_type";
    public static final String KEY_ATTEMPT = "key_attempt";
    public static final String KEY_COUNTRY_CODE = "key_country_code";
    public static final String KEY_COUNTRY = "key_country";
    public static final String KEY_UNIT = "key_unit";
    public static final String END_LOCK_TIME = "end_lock_time";
    public static final String START_LOCK_TIME = "start_lock_time";
    public static final String KEY_EMAIL = "key_email";
    public static final String ALARM_WEIGHT = "alarm_weight";
    public static final String DASH = "_";
    public static final String KEY_PHONE_TOKEN = "key.phone.token";
    public static final String KEY_ENVIRONMENT_JIO = "key.environment.jio";
    public static final String KEY_WEBRTC_CALL_SETTINGS = "key.webrtc.call.settings";
    public static final String KEY_FILTER_SORT_APPT = "key.filter.sort.appt";

    /**
     * Call once with any Context before using INSTANCE, since every other method dereferences
     * preferences.
     */
    public static void init(Context context) {
        INSTANCE.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences preferences;

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    /**
     * The three values go through one editor, so they land together. apply() updates the in-memory
     * map at once, so code that reads these keys right after the client re-init sees the new
     * session even before the disk write ends.
     */
    public void saveUserSession(UserResponse response) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_USER_ID, response.getUserId());
        editor.putString(KEY_TOKEN, response.getAccessToken());
        editor.putString(KEY_EMAIL, response.getEmail());
        editor.apply();
        ApiClient.init(ApiService2.INSTANCE.getClient());
        ApiService2.INSTANCE.requestAccessPass();
    }

    /**
     * Same flow as saveUserSession but without an email, so any earlier KEY_EMAIL value stays in
     * place.
     */
    public void saveUser(CreateNewAccountResponse response) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_USER_ID, response.getUserID());
        editor.putString(KEY_TOKEN, response.getAccessToken());
        editor.apply();
        ApiClient.init(ApiService2.INSTANCE.getClient());
        ApiService2.INSTANCE.requestAccessPass();
    }

    /**
     * The Long is unboxed for putLong, so passing null throws NullPointerException.
     */
    public void saveLastSectionTime(Long time) {
        preferences.edit().putLong(KEY_LAST_OPEN_SESSION, time).apply();
    }

    public Long getLastSectionTime() {
        return preferences.getLong(KEY_LAST_OPEN_SESSION, 0);
    }

    public void setIsFirstUsingApp() {
        preferences.edit().putBoolean(KEY_IS_FIRST, false).apply();
    }

    public boolean isFirstUsingApp() {
        // Reads true until setIsFirstUsingApp stores false, and nothing here sets it back to true.
        return preferences.getBoolean(KEY_IS_FIRST, true);
    }

    public void setEnableFingerprint(boolean isEnable) {
        preferences.edit().putBoolean(KEY_FINGERPRINT_ENABLE, isEnable).apply();
    }

    public boolean isEnableFingerprint() {
        return preferences.getBoolean(KEY_FINGERPRINT_ENABLE, false);
    }

    public boolean isShowRedDotMessage() {
        return preferences.getBoolean(KEY_RED_DOT_MESSAGE, false);
    }

    public void setShowRedDotMessage(boolean isShow) {
        preferences.edit().putBoolean(KEY_RED_DOT_MESSAGE, isShow).apply();
    }

    public boolean isShowRedDotAppointment() {
        return preferences.getBoolean(KEY_RED_DOT_APPOINTMENT, false);
    }

    public void setShowRedDotAppointment(boolean isShow) {
        preferences.edit().putBoolean(KEY_RED_DOT_APPOINTMENT, isShow).apply();
    }

    public void setIsLogin(boolean isLogin) {
        preferences.edit().putBoolean(KEY_LOGIN, isLogin).apply();
    }

    public boolean isLogin() {
        return preferences.getBoolean(KEY_LOGIN, false);
    }

    /**
     * getLong throws ClassCastException when the value was stored as an int, and the fallback then
     * reads it as an int. For example, a stored int 42 fails getLong and comes back as 42L. -1111
     * means no id was saved.
     */
    public long getUserId() {
        try {
            return preferences.getLong(UserPreferences.KEY_USER_ID, -1111);
        } catch (Throwable throwable) {
            return preferences.getInt(UserPreferences.KEY_USER_ID, -1111);
        }
    }

    public String getTokenValue() {
        return preferences.getString(KEY_TOKEN, "");
    }

    public int getStateOnBoard() {
        // The key is scoped per user, so user 42 reads "key_state_42". With no saved user the key
        // becomes "key_state_-1111". -1 means no onboarding state stored.
        return preferences.getInt(KEY_STATE + DASH + getUserId(), -1);
    }

    public void saveStateOnBoard(int value) {
        preferences.edit()
                .putInt(KEY_STATE + DASH + getUserId(), value)
                .apply();
    }

    public String getHeight() {
        return preferences.getString(KEY_HEIGHT, "");
    }

    /***************Unlock setting**************************************************/

    public void saveStartLockTime(long startLockTime) {
        // Both lock timestamps read back as -1 until they are saved.
        preferences.edit().putLong(START_LOCK_TIME, startLockTime).apply();
    }

    public void saveEndLockTime(long endLockTime) {
        preferences.edit().putLong(END_LOCK_TIME, endLockTime).apply();
    }

    public long getStartLockTime() {
        return preferences.getLong(START_LOCK_TIME, -1);
    }

    public long getEndLockTime() {
        return preferences.getLong(END_LOCK_TIME, -1);
    }


    public String getLanguageCode() {
        return preferences.getString(KEY_LANGUAGE_CODE, "");
    }

    public void setLanguageCode(String code) {
        // Unlike most setters here, commit() writes synchronously, so the value is on disk when
        // this returns. The boolean result is ignored.
        preferences.edit().putString(KEY_LANGUAGE_CODE, code).commit();
    }

    public int getAttempt() {
        // Returns 0 until setAttempt stores a count.
        return preferences.getInt(KEY_ATTEMPT, 0);
    }

    public void setAttempt(int code) {
        preferences.edit().putInt(KEY_ATTEMPT, code).commit();
    }

    public String getCountryCode() {
        return preferences.getString(KEY_COUNTRY_CODE, "");
    }

    public void setCountryCode(String code) {
        preferences.edit().putString(KEY_COUNTRY_CODE, code).commit();
    }

    public String getRoleType() {
        return preferences.getString(KEY_ROLE_TYPE, "");
    }

    public void setRoleType(String code) {
        preferences.edit().putString(KEY_ROLE_TYPE, code).commit();
    }

    public String getCountry() {
        return preferences.getString(KEY_COUNTRY, "");
    }

    public void setCountry(String code) {
        preferences.edit().putString(KEY_COUNTRY, code).commit();
    }

    public boolean getAlarmWeight() {
        return preferences.getBoolean(ALARM_WEIGHT, false);
    }

    public void setAlarmWeight(boolean isShow) {
        preferences.edit().putBoolean(ALARM_WEIGHT, isShow).apply();
    }

    public String getUnitDisplay() {
        return preferences.getString(KEY_UNIT, "");
    }

    public void saveUnitDisplay(String unit) {
        preferences.edit().putString(KEY_UNIT, unit).commit();
    }

    public boolean getIsFromTracking() {
        return preferences.getBoolean(KEY_IS_FROM_TRACKING, false);
    }

    public void setIsFromTracking(boolean isFromTracking) {
        preferences.edit().putBoolean(KEY_IS_FROM_TRACKING, isFromTracking).apply();
    }

    public boolean getIsExistMeal() {
        return preferences.getBoolean(KEY_IS_EXIST_MEAL, false);
    }

    public void setIsExistMeal(boolean isExistMeal) {
        preferences.edit().putBoolean(KEY_IS_EXIST_MEAL, isExistMeal).apply();
    }

    public void saveShowedUnreadMessage(String key, boolean isShowed) {
        preferences.edit().putBoolean(key, isShowed).apply();
    }

    public boolean isShowedUnreadMessage(String key) {
        return preferences.getBoolean(key, false);
    }

    public void savePhoneToken(String mPhoneToken) {
        preferences.edit().putString(KEY_PHONE_TOKEN, mPhoneToken).apply();
    }

    public String getPhoneToken() {
        // Defaults to null, not "", so callers must handle a missing token as null.
        return preferences.getString(KEY_PHONE_TOKEN, null);
    }

    public void saveEnvironmentJio(String environment) {
        preferences.edit().putString(KEY_ENVIRONMENT_JIO, environment).apply();
    }

    public String getEnvironmentJio() {
        return preferences.getString(KEY_ENVIRONMENT_JIO, "");
    }

    public boolean isNurse() {
        // Case-insensitive match, so "nurse" also counts. An unset role reads "" and gives false.
        return "NURSE".equalsIgnoreCase(getRoleType());
    }

    /**
     * An empty language falls back to the device default. Otherwise the stored country is paired
     * with it, and a missing country ("") yields a language-only locale.
     */
    public static Locale getCurrentLocale() {
        final String languageCode = UserPreferences.INSTANCE.getLanguage();
        final String countryCode = UserPreferences.INSTANCE.getCountry();
        return StringUtils.isEmpty(languageCode) ? Locale.getDefault() : new Locale(languageCode, countryCode);
    }

    public void saveWebRTCCallSettings(CallSettings callSettings) {
        // Stays "" if Gson throws, so the check below skips the write and any previously stored
        // settings remain.
        String settingJson = "";
        try {
            settingJson = new Gson().toJson(callSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(settingJson)) {
            preferences.edit().putString(KEY_WEBRTC_CALL_SETTINGS, settingJson).apply();
        }
    }

    public CallSettings getWebRTCCallSettings() {
        // Returns null when nothing is stored or when the JSON cannot be parsed into CallSettings.
        final String settingJson = preferences.getString(KEY_WEBRTC_CALL_SETTINGS, "");
        try {
            if (!StringUtils.isEmpty(settingJson)) {
                return new Gson().fromJson(settingJson, CallSettings.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the same key as getLanguageCode.
     */
    public String getLanguage() {
        return preferences.getString(KEY_LANGUAGE_CODE, "");
    }

    public void saveFilterSortedAppt(FilterSortState filterSortState) {
        try {
            // If serialization throws, nothing is written and the earlier saved state stays.
            preferences.edit().putString(KEY_FILTER_SORT_APPT, new Gson().toJson(filterSortState)).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public FilterSortState getFilterSortedAppt() {
        try {
            // With nothing saved, Gson parses the empty default to null. Malformed JSON is logged
            // and also yields null.
            return new Gson().fromJson(preferences.getString(KEY_FILTER_SORT_APPT, ""),
                    new TypeToken<FilterSortState>() {
                    }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
