/*
 * Resumes a signed-in sign-up at saved state 4 and passes the degree, medical school and
 * graduation year screens, reaching the specialties. It checks the saved onboarding state as each
 * screen is reached, and at the end checks the degree, school and year the backend store holds for
 * the doctor.
 */
package com.zaldezo.provider.fragment.onboard;

import static com.zaldezo.provider.fragment.onboard.OnboardScreens.pause;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.shown;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;


import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.application.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile steps after the PIN: degree, medical school, graduation year, then on to the specialties. */
@RunWith(RobolectricTestRunner.class)
public class ProfileStepsTest {
    /**
     * A fresh backend for each test, whose store holds the doctor record checked at the end.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Test
    public void degreeSchoolAndGraduationYearAreSavedThenTheSpecialtiesFollow() throws Exception {
        SignedInStart.signIn();
        // State 4 is what SignUpJobsTest expects after the PIN is confirmed, so the splash screen
        // resumes at the degree list.
        UserPreferences.INSTANCE.saveStateOnBoard(4);
        OnboardActivity activity = (OnboardActivity) SignedInStart.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        QualifyingDegreeFragment degree = shown(activity, QualifyingDegreeFragment.class);
        ((ListView) degree.getView().findViewById(R.id.list_degree)).setItemChecked(1, true);
        tap(degree, R.id.tv_continues);

        MedicalSchoolFragment school = shown(activity, MedicalSchoolFragment.class);
        assertEquals(2, UserPreferences.INSTANCE.getStateOnBoard());
        ((Spinner) school.getView().findViewById(R.id.sp_medical_school_country)).setSelection(1);
        pause();
        tap(school, R.id.tv_continues);
        ((Spinner) school.getView().findViewById(R.id.sp_medical_school)).setSelection(1);
        pause();
        tap(school, R.id.tv_continues);

        GraduationYearFragment year = shown(activity, GraduationYearFragment.class);
        assertEquals(3, UserPreferences.INSTANCE.getStateOnBoard());
        tap(year, R.id.tv_continues);
        // After the year, the degree screen shows again, and continuing from it reaches the
        // specialties.
        tap(shown(activity, QualifyingDegreeFragment.class), R.id.tv_continues);

        shown(activity, SelectSpecialitiesFragment.class);
        // The state has moved from 3 at the year screen to 5 at the specialties.
        assertEquals(5, UserPreferences.INSTANCE.getStateOnBoard());
        JsonObject doctor = backend.get().store().getAsJsonObject("doctor");
        assertEquals("DO", doctor.get("medDegree").getAsString());
        assertEquals(12, doctor.getAsJsonObject("medSchool").get("medSchoolID").getAsInt());
        assertTrue(doctor.has("graduationYear"));
    }
}
