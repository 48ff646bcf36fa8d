/*
 * Picks and shows the first onboarding screen. First use or an empty stored country leads to
 * country and language selection. Otherwise a FORGOT_PASSWORD extra leads to the forgot-password
 * screen, with Welcome passed to restoreFragment first, and anything else leads to Welcome. The
 * saved onboarding step then overrides that choice, and the chosen fragment is locked, handed the
 * navigator and shown.
 */
package com.zaldezo.provider.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.onboard.ForgotPasswordFragment;
import com.zaldezo.provider.fragment.onboard.GraduationYearFragment;
import com.zaldezo.provider.fragment.onboard.MedicalSchoolFragment;
import com.zaldezo.provider.fragment.onboard.PhysicianVerificationFragment;
import com.zaldezo.provider.fragment.onboard.QualifyingDegreeFragment;
import com.zaldezo.provider.fragment.onboard.SelectCountryLanguageUnitFragment;
import com.zaldezo.provider.fragment.onboard.SelectSpecialitiesFragment;
import com.zaldezo.provider.fragment.onboard.SelectSpokenLanguagesFragment;
import com.zaldezo.provider.fragment.onboard.SetPasscodeFragment;
import com.zaldezo.provider.fragment.onboard.WelcomeFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.base.FragmentNavigator;
import com.zaldezo.provider.mvvm.base.HomeActivity2;
import com.zaldezo.provider.nonus.fragment.home.profile.main.NonUSProfileBetaFragment;

public class OnboardActivity extends HomeActivity2 {

    private FragmentNavigator cachedNavigator;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board);

        startVoiceInput();
    }

    private void startVoiceInput() {
        fragmentManager = getSupportFragmentManager();
        // Read once and reused for the restored Welcome screen, for the first fragment and for
        // showing it.
        cachedNavigator = getNavigator();
        BaseFragment firstFragment;
        String countryFirst = UserPreferences.INSTANCE.getCountry();

        // Either condition restarts at country selection, so a user past first use but without a
        // stored country returns there.
        if (UserPreferences.INSTANCE.isFirstUsingApp() || TextUtils.isEmpty(countryFirst)) {
            UserPreferences.INSTANCE.setIsFirstUsingApp();
            firstFragment = SelectCountryLanguageUnitFragment.newInstance();

        } else {

            if (getIntent().getBooleanExtra("FORGOT_PASSWORD", false)) {
                cachedNavigator.restoreFragment(WelcomeFragment.newInstance());
                firstFragment = ForgotPasswordFragment.newInstance(26);
            } else {
                firstFragment = WelcomeFragment.newInstance();
            }

        }
        // resume onboarding at the step saved in the preferences
        switch (UserPreferences.INSTANCE.getStateOnBoard()) {
            // Steps not listed, such as 0 or 8, keep the choice made above; listed steps replace
            // it, including country selection on first use.
            case 2:
                firstFragment = new MedicalSchoolFragment();
                break;
            case 3:
                firstFragment = GraduationYearFragment.newInstance();
                break;
            case 4:
                firstFragment = QualifyingDegreeFragment.newInstance(2);
                break;
            case 9:
                firstFragment = PhysicianVerificationFragment.newInstance(1);
                break;
            case 5:
                firstFragment = SelectSpecialitiesFragment.newInstance(2);
                break;
            case 6:
                firstFragment = SelectSpokenLanguagesFragment.newInstance(2, null);
                break;
            case 7:
                firstFragment = NonUSProfileBetaFragment.newInstanceWithMode(UserPreferences.INSTANCE.getUserId(),
                        2);
                break;
            case 1:
                firstFragment = SetPasscodeFragment.newInstance(0);
                break;
        }
        // Locked and given cachedNavigator before being shown, so it is set up when it first appears.
        firstFragment.setLocked(true);
        firstFragment.setFragmentBackStack(cachedNavigator);
        cachedNavigator.showFragment(firstFragment, true, 0);


    }

}
