/*
 * Covers the steps before an account is signed in: the first-run choice of unit, country and
 * language, sign-in with its refusals, and the forgot-password mail with the deep link that resets
 * it. Each test begins with OnboardScreens.start and drives the screens through tap, type and
 * alert. It then checks the saved preferences, the activity started next, or the backend store,
 * which some tests alter beforehand to refuse the sign-in.
 */
package com.zaldezo.provider.fragment.onboard;

import static com.zaldezo.provider.fragment.onboard.OnboardScreens.alert;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.pause;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.shown;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.start;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.tap;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.type;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import backend.BackendStandIn;

import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity.ParseDeepLinkActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse;
import com.zaldezo.provider.fragment.home.profile.setting.SelectLanguageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First run, sign-in, forgot and reset password, from the start with no saved user. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * A fresh backend for each test. Tests change its stored doctor or configuration before
     * starting, to steer the sign-in.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Test
    public void firstRunStoresCountryLanguageAndUnitThenShowsWelcome() throws Exception {
        OnboardActivity activity = start(false);
        SelectCountryLanguageUnitFragment choice = shown(activity, SelectCountryLanguageUnitFragment.class);

        // Choosing metric is what makes the saved unit "M" below.
        tap(choice, R.id.tv_unit_metric);
        tap(choice, R.id.country);
        SearchCountryFragment search = shown(activity, SearchCountryFragment.class);
        ListView countries = search.getView().findViewById(R.id.list_view);
        // A click on row 1 with no view. The country in that row is the one the final assertion
        // expects to be VN.
        countries.performItemClick(null, 1, 0);
        // Waiting for the choice screen again ensures the search has popped back before continue
        // is tapped.
        shown(activity, SelectCountryLanguageUnitFragment.class);
        tap(choice, R.id.tv_continue);

        shown(activity, WelcomeFragment.class);
        UserPreferences preferences = UserPreferences.INSTANCE;
        assertEquals("VN", preferences.getCountryCode());
        assertEquals("M", preferences.getUnitDisplay());
        // No language was picked, so the language stays "en".
        assertEquals("en", preferences.getLanguageCode());
        assertFalse(preferences.isFirstUsingApp());
    }

    @Test
    public void aLanguageChosenOnTheFirstRunRestartsOnboardingInIt() throws Exception {
        OnboardActivity activity = start(false);
        tap(shown(activity, SelectCountryLanguageUnitFragment.class), R.id.language);
        SelectLanguageFragment languages = shown(activity, SelectLanguageFragment.class);
        ListView list = languages.getView().findViewById(R.id.list_language);
        int vietnamese = 0;
        while (!"vi".equals(((LanguageListResponse.Language) list.getItemAtPosition(vietnamese)).getLanguageCode())) vietnamese++;
        list.performItemClick(null, vietnamese, 0);
        pause();

        assertEquals("vi", UserPreferences.INSTANCE.getLanguageCode());
        // Choosing a language relaunches OnboardActivity and finishes the current one.
        assertEquals(OnboardActivity.class.getName(), OnboardScreens.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInRefusesAnEmptyFieldAndAWrongPasswordThenOpensHome() throws Exception {
        OnboardActivity activity = start(true);
        tap(shown(activity, WelcomeFragment.class), R.id.tv_sign_in);
        LoginFragment login = shown(activity, LoginFragment.class);

        tap(login, R.id.tv_continues);
        // With both fields empty, the first alert is the empty-email message.
        assertThat(alert(), containsString(activity.getString(R.string.login_email_empty)));
        // The doctor's phone number: the screen takes a number or an e-mail address.
        type(login, R.id.edt_email, "5550100");
        type(login, R.id.edt_password, "wrong");
        tap(login, R.id.tv_continues);
        // The wrong password is refused with the backend's WRONG_PASSWORD text, and the user stays
        // signed out.
        assertThat(alert(), containsString(BackendStandIn.WRONG_PASSWORD));
        assertFalse(UserPreferences.INSTANCE.isLogin());

        type(login, R.id.edt_password, SignedInStart.PASSWORD);
        tap(login, R.id.tv_continues);

        // Home is started only after the backend accepts the password. The user id 1001 is then
        // saved with a non-empty token.
        Intent home = OnboardScreens.nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(UserPreferences.INSTANCE.isLogin());
        assertEquals(1001, UserPreferences.INSTANCE.getUserId());
        assertFalse(UserPreferences.INSTANCE.getTokenValue().isEmpty());
    }

    /**
     * Signs in with the address and password the backend's doctor has. The returned screen lets
     * callers keep typing into it.
     */
    private LoginFragment signInAsTheDoctor(OnboardActivity activity) {
        tap(shown(activity, WelcomeFragment.class), R.id.tv_sign_in);
        LoginFragment login = shown(activity, LoginFragment.class);
        type(login, R.id.edt_email, "ana.reyes@clinic.org");
        type(login, R.id.edt_password, SignedInStart.PASSWORD);
        tap(login, R.id.tv_continues);
        return login;
    }

    @Test
    public void anAccountWithoutTheProviderRoleIsRefused() throws Exception {
        // An empty userRoles array on the stored doctor is what brings the not-a-provider refusal.
        backend.get().store().getAsJsonObject("doctor").add("userRoles", new com.google.gson.JsonArray());
        OnboardActivity activity = start(true);
        signInAsTheDoctor(activity);

        assertThat(alert(), containsString(activity.getString(R.string.msg_not_a_provider)));
        assertFalse(UserPreferences.INSTANCE.isLogin());
        // After the refusal no activity is started, and the user stays signed out.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNurseWhereHomeVisitsAreOffIsToldTheRegionIsNotSupportedAndSignedOut() throws Exception {
        SignedInStart.nurse(backend.get());
        // A nurse account with home visits switched off in the configuration brings the region
        // message instead of home.
        backend.get().store().getAsJsonObject("configuration").addProperty("isHomeVisitEnabled", false);
        OnboardActivity activity = start(true);
        signInAsTheDoctor(activity);

        assertThat(alert(), containsString(activity.getString(R.string.region_not_support)));
        assertFalse(UserPreferences.INSTANCE.isLogin());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsTheMailAndItsLinkResetsThePassword() throws Exception {
        OnboardActivity activity = start(true);
        tap(shown(activity, WelcomeFragment.class), R.id.tv_sign_in);
        tap(shown(activity, LoginFragment.class), R.id.tv_forgot_password);
        ForgotPasswordFragment forgot = shown(activity, ForgotPasswordFragment.class);
        type(forgot, R.id.edt_forgot_password_email, "ana.reyes@clinic.org");
        tap(forgot, R.id.btn_reset_password);
        assertThat(alert(), containsString(activity.getString(R.string.dialog_back_to_login_content)));
        // The store keeps password resets keyed by token. After one request the only key is taken
        // as the token.
        JsonObject resets = backend.get().store().getAsJsonObject("passwordResets");
        assertEquals(1, resets.size());
        String token = resets.keySet().iterator().next();

        // The token travels as the link's t parameter.
        Uri link = Uri.parse("https://provider.example/cpm/pre/?t=" + token);
        ParseDeepLinkActivity trampoline = Robolectric.buildActivity(ParseDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The reset screen appears in the existing onboarding activity, and the trampoline starts
        // no other activity.
        ResetPasswordFragment reset = shown(activity, ResetPasswordFragment.class);
        assertNull("the link starts no other screen", shadowOf(trampoline).getNextStartedActivity());
        type(reset, R.id.edt_NewPassWord, "Fresh#2025");
        type(reset, R.id.edt_NewPassWordConfirm, "Fresh#2025");
        tap(reset, R.id.btnSubmit);
        tap(shown(activity, ResetPasswordSuccessFragment.class), R.id.btnBackToLogIn);

        LoginFragment login = shown(activity, LoginFragment.class);
        // The backend now holds the password exactly as typed.
        assertEquals("Fresh#2025", backend.get().store().getAsJsonObject("doctor").get("password").getAsString());

        // The used link has expired; once its alert is closed, the screen's next alert still shows.
        Robolectric.buildActivity(ParseDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // A second use of the same link shows the expired text.
        assertThat(alert(), containsString("This link has expired."));
        type(login, R.id.edt_email, "ana.reyes@clinic.org");
        type(login, R.id.edt_password, "wrong");
        // After the expired-link alert is closed, a wrong password must still bring its own alert.
        tap(login, R.id.tv_continues);
        assertThat(alert(), containsString(BackendStandIn.WRONG_PASSWORD));
    }
}
