/*
 * Drives the last onboarding screens under Robolectric against a per-test backend, and after each
 * step checks both the screen that follows and the JSON the backend stored. The saved onboard step
 * is set to 5 before the start, and the test expects it to read 6 after specialties and 8 after
 * the phone is verified. The SMS code is read from the backend's store instead of being written
 * into the test, so the test follows whatever code the backend produced. The flow ends on the
 * invite success screen, whose continue button must start HomeActivity.
 */
package com.zaldezo.provider.fragment.verification;

import static com.zaldezo.provider.fragment.onboard.OnboardScreens.shown;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.tap;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;


import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.onboard.OnboardScreens;
import com.zaldezo.provider.fragment.onboard.SelectSpecialitiesFragment;
import com.zaldezo.provider.fragment.onboard.SelectSpokenLanguagesFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The last onboarding steps: specialties, spoken languages, then the phone number verified by the code sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationTest {
    /**
     * The rule gives each test its own backend, whose store() holds the JSON that the app's
     * requests wrote.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Test
    public void specialtiesAndSpokenLanguagesThenThePhoneVerifiedByTheSmsCodeFinishOnboarding() throws Exception {
        // Signing in and saving step 5 come before the start so that the splash finds them. The
        // cast expects the splash to hand over to OnboardActivity and throws ClassCastException if
        // it lands elsewhere.
        SignedInStart.signIn();
        UserPreferences.INSTANCE.saveStateOnBoard(5);
        OnboardActivity activity = (OnboardActivity) SignedInStart.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        SelectSpecialitiesFragment specialties = shown(activity, SelectSpecialitiesFragment.class);
        StickyListHeadersListView specialtyList = specialties.getView().findViewById(R.id.list_specialities);
        // Clicking the view the adapter builds for row 0 selects the first specialty, which is
        // expected to be stored as the single id 1.
        specialtyList.getAdapter().getView(0, null, specialtyList).performClick();
        tap(specialties, R.id.btn_continue);
        // toString gives the array's compact JSON, so the comparison checks both content and order
        // exactly.
        assertEquals("[1]", backend.get().store().getAsJsonObject("doctor").get("specialtyIDs").toString());

        SelectSpokenLanguagesFragment languages = shown(activity, SelectSpokenLanguagesFragment.class);
        // Leaving specialties moves the saved step from 5 to 6.
        assertEquals(6, UserPreferences.INSTANCE.getStateOnBoard());
        ListView list = languages.getView().findViewById(R.id.list_languages);
        // A single click leads to three stored codes, so languages that were already selected are
        // sent along with the clicked one.
        list.getAdapter().getView(2, null, list).performClick();
        tap(languages, R.id.btn_continue);
        assertEquals("[\"en\",\"es\",\"vi\"]", backend.get().store().getAsJsonObject("doctor").get("spokenLanguageCodes").toString());

        PhoneVerifyFragment phone = shown(activity, PhoneVerifyFragment.class);
        ((Spinner) phone.getView().findViewById(R.id.sp_phone_country)).setSelection(0);
        OnboardScreens.pause();
        EditText number = phone.getView().findViewById(R.id.edt_frag_setting_phone_phone);
        // Appending one character at a time reaches any text watcher key by key, as typing would,
        // instead of through a single setText.
        for (char key : "4155550123".toCharArray()) number.append(String.valueOf(key));
        tap(phone, R.id.btn_send2);
        VerificationCodeFragment code = shown(activity, VerificationCodeFragment.class);
        // The code is whatever the backend recorded under phoneVerification when the send was
        // made.
        JsonObject sms = backend.get().store().getAsJsonObject("phoneVerification");
        // No submit tap follows, so the code screen is expected to act on the typed code by
        // itself.
        type(code, R.id.edt_temp, sms.get("code").getAsString());

        InviteSuccessFragment success = shown(activity, InviteSuccessFragment.class);
        // The number is stored as the ten typed digits, with no country prefix added.
        assertEquals("4155550123", backend.get().store().getAsJsonObject("doctor").get("mobilePhone").getAsString());
        assertEquals(8, UserPreferences.INSTANCE.getStateOnBoard());
        tap(success, R.id.btn_invite_continue);
        // nextStarted gives the intent the activity launched next, and the test compares its
        // target class.
        assertEquals(HomeActivity.class.getName(), OnboardScreens.nextStarted(activity).getComponent().getClassName());
    }
}
