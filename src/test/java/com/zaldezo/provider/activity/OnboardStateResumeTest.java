/*
 * For each stored onboarding state number, saves the number, builds a new OnboardActivity and
 * checks the class of the fragment its navigator shows first. Before every test the signed-in
 * setup also marks the app as used and stores a United States country record. Every build in the
 * test therefore sees the same stored user and country, and the stored state number is the only
 * thing that changes.
 */
package com.zaldezo.provider.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.onboard.GraduationYearFragment;
import com.zaldezo.provider.fragment.onboard.MedicalSchoolFragment;
import com.zaldezo.provider.fragment.onboard.OnboardScreens;
import com.zaldezo.provider.fragment.onboard.PhysicianVerificationFragment;
import com.zaldezo.provider.fragment.onboard.QualifyingDegreeFragment;
import com.zaldezo.provider.fragment.onboard.SelectSpecialitiesFragment;
import com.zaldezo.provider.fragment.onboard.SelectSpokenLanguagesFragment;
import com.zaldezo.provider.fragment.onboard.SetPasscodeFragment;
import com.zaldezo.provider.fragment.onboard.WelcomeFragment;
import com.zaldezo.provider.nonus.fragment.home.profile.main.NonUSProfileBetaFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The onboarding step each stored state resumes at, as OnboardActivity reads it on the next start. */
@RunWith(RobolectricTestRunner.class)
public class OnboardStateResumeTest {
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Before
    public void signIn() throws Exception {
        SignedInStart.signIn();
        // Marks the app as already used before any state is saved.
        UserPreferences.INSTANCE.setIsFirstUsingApp();
        // Stored as a JSON string holding the country's ID, code and name.
        UserPreferences.INSTANCE.setCountry("{\"countryID\":1,\"countryCode\":\"US\",\"countryName\":\"United States\"}");
    }

    /**
     * The state is saved before the build, so the activity reads it while it is being created. The
     * current fragment is returned so a caller can look into its view, and the assertion message
     * names the state that failed.
     */
    private Fragment resumesAt(int state, Class<?> screen) {
        UserPreferences.INSTANCE.saveStateOnBoard(state);
        OnboardActivity activity = Robolectric.buildActivity(OnboardActivity.class).setup().get();
        OnboardScreens.pause();
        assertEquals("state " + state, screen, activity.getNavigator().getCurrentFragment().getClass());
        return activity.getNavigator().getCurrentFragment();
    }

    @Test
    public void eachStoredStepIsResumedAtItsScreen() throws Exception {
        resumesAt(1, SetPasscodeFragment.class);
        resumesAt(2, MedicalSchoolFragment.class);
        resumesAt(3, GraduationYearFragment.class);
        resumesAt(4, QualifyingDegreeFragment.class);
        resumesAt(5, SelectSpecialitiesFragment.class);
        // Keeps the languages list of state 6's screen so its load can be waited on.
        ListView languages = resumesAt(6, SelectSpokenLanguagesFragment.class).getView().findViewById(R.id.list_languages);
        SignedInStart.await(() -> languages.getCount() == backend.get().store().getAsJsonArray("languages").size(), 5000);
        resumesAt(7, NonUSProfileBetaFragment.class);
        // States 9 and 8 are checked out of numeric order; each call saves its own state first, so
        // each check rests on the value it has just stored.
        resumesAt(9, PhysicianVerificationFragment.class);
        resumesAt(8, WelcomeFragment.class);
    }
}
