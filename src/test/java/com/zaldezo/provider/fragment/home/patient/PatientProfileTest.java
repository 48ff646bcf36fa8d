/*
 * Tests for a patient's profile screen, run on HomeActivity under Robolectric. Each test gets a
 * new backend in setUp, and open() signs in and reaches the profile through the patients tab. The
 * tests then tap cards, dialogs and menu rows, and check both the screen and the JSON in
 * backend.store(). The home field is set only by open(), so shown() and the private openSection
 * need open() to run first. aroundEachTest() and the static openSection let PatientSectionsTest
 * reuse this class's backend lifecycle and navigation through an instance of it.
 */
package com.zaldezo.provider.fragment.home.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;

import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.fragment.home.patient.billing.BillingHistoryFragment;
import com.zaldezo.provider.fragment.home.patient.info.PatientProfileInfoFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment2;
import com.zaldezo.provider.mvvm.ui.patient.BloodTypeDialog;
import com.zaldezo.provider.mvvm.ui.patient.appointment.AppointmentListFragment;
import com.zaldezo.provider.mvvm.ui.patient.contact.ContactDialogFragment;
import com.zaldezo.provider.mvvm.ui.patient.guardian.GuardianFragment;
import com.zaldezo.provider.mvvm.ui.patient.medicaltestresult.MedicalTestResultListFragment;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileFragment;
import com.zaldezo.provider.mvvm.ui.patient.profile.UpdateLegalNameDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The patient profile hub, opened from a row of the patients tab. */
@RunWith(RobolectricTestRunner.class)
public class PatientProfileTest {
    /**
     * Replaced before every test. Its store() JSON is live: tests change it before opening a
     * screen (a phone number, a guardianID) and read it after a tap to see what the app saved.
     */
    BackendStandIn backend;
    /**
     * Null until open() runs. Every open() call signs in again and replaces it, so later lookups
     * always search the latest home.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Each test starts with a backend of its own, which the store edits of that test then
        // change.
        backend = SignedInStart.startBackend();
    }

    @After
    public void tearDown() {
        // Stops the backend setUp started, so no test's backend outlives its test.
        backend.stop();
    }

    /** For the part's other test classes ({@code @Rule}): this hub's stand-in around each of their tests. */
    ExternalResource aroundEachTest() {
        // JUnit runs before() and after() around each test of the class that holds this as an
        // @Rule. That class gets this hub's setUp and tearDown without extending it, and the hub
        // instance then owns backend and home for that test.
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                setUp();
            }

            @Override
            protected void after() {
                tearDown();
            }
        };
    }

    /** The screen of this type once the home activity shows it; then a user's pause before the next tap. */
    <T extends Fragment> T shown(Class<T> type) {
        // The lambda's result is not kept, so the screen is looked up again once the wait passes.
        // The pause that follows keeps the caller's next tap out of the app's rapid-tap window.
        PatientScreens.waitFor(() -> SignedInStart.visible(home, type) != null);
        T screen = SignedInStart.visible(home, type);
        PatientScreens.pause();
        return screen;
    }

    private JsonObject patient(int index) {
        // Returns the live object from the store's "patients" array, so addProperty on it changes
        // what the app loads next. The tests pair index 0 with Ben Ortiz.
        return backend.store().getAsJsonArray("patients").get(index).getAsJsonObject();
    }

    PatientProfileFragment open(String name) throws Exception {
        // A new home per call, so calling open() a second time reloads the profile from the server
        // rather than reusing screen state.
        home = SignedInStart.home();
        PatientScreens.openProfile(home, name);
        PatientProfileFragment profile = SignedInStart.visible(home, PatientProfileFragment.class);
        assertNotNull("the profile shows", profile);
        // The name view stays empty until the profile data arrives. Waiting on it means later
        // reads, such as the blood type, see loaded fields.
        PatientScreens.waitFor(() -> !text(profile, R.id.fppPatientNameTv).isEmpty());
        PatientScreens.pause();
        return profile;
    }

    private String text(Fragment fragment, int id) {
        // Throws if the view has not been created (requireView) or if the id is not a TextView
        // (the cast).
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Dialogs the profile shows are child fragments, so they are searched for in its child
        // manager. The first fragment of the type, in getFragments() order, is returned.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    @Test
    public void theSummaryShowsThePatientAndASectionMenu() throws Exception {
        PatientProfileFragment profile = open("Ben Ortiz");
        assertEquals("Ben Ortiz", text(profile, R.id.fppPatientNameTv));
        // The patient as loaded has no blood type, so the label shows the "not updated yet"
        // string.
        assertEquals(profile.getString(R.string.not_updated_yet), text(profile, R.id.fppBloodTypeTv));
        RecyclerView menu = profile.requireView().findViewById(R.id.fppMenuList);
        // A lower bound, not an exact count, so an extra menu row does not fail this test.
        assertTrue(menu.getAdapter().getItemCount() >= 7);
    }

    @Test
    public void aPickedBloodTypeIsSavedAndShown() throws Exception {
        PatientProfileFragment profile = open("Ben Ortiz");
        profile.requireView().findViewById(R.id.fpp_cv_blood).performClick();
        // Idling commits the dialog's fragment transaction before child() searches for it.
        SignedInStart.idle();
        BloodTypeDialog dialog = child(profile, BloodTypeDialog.class);
        // The blood types load asynchronously, so the list is empty at first.
        PatientScreens.waitFor(() -> ((RecyclerView) dialog.requireView().findViewById(R.id.placeHolderView)).getAdapter().getItemCount() > 0);
        // The name is read from the store's first blood type, so the test follows whatever data
        // the backend holds.
        String name = backend.store().getAsJsonArray("bloodTypes").get(0).getAsJsonObject().get("name").getAsString();
        PatientScreens.clickRow(dialog.requireView().findViewById(R.id.placeHolderView), name, R.id.root);
        // The save reaching the server and the label updating are checked one after the other,
        // since each can arrive at a different time.
        PatientScreens.waitFor(() -> patient(0).has("bloodTypeCode"));
        PatientScreens.waitFor(() -> text(profile, R.id.fppBloodTypeTv).equals(name));
        // Opening again builds a new home and loads the profile afresh, so a match shows the value
        // came back from the server and not from the old screen.
        assertEquals("reopened, as the server keeps it", name, text(open("Ben Ortiz"), R.id.fppBloodTypeTv));
    }

    @Test
    public void aLegalNameIsSavedAndShown() throws Exception {
        PatientProfileFragment profile = open("Ben Ortiz");
        profile.requireView().findViewById(R.id.fpp_cv_legalName).performClick();
        SignedInStart.idle();
        UpdateLegalNameDialog dialog = child(profile, UpdateLegalNameDialog.class);
        ((EditText) dialog.requireView().findViewById(R.id.duln_edit_note)).setText("Benjamin Ortiz");
        dialog.requireView().findViewById(R.id.duln_btn_ok).performClick();
        // Waits until the server has the field, then checks both the stored value and the
        // profile's label.
        PatientScreens.waitFor(() -> patient(0).has("legalName"));
        assertEquals("Benjamin Ortiz", patient(0).get("legalName").getAsString());
        assertEquals("Benjamin Ortiz", text(profile, R.id.fpp_tv_legalName));
    }

    @Test
    public void theContactDialogDialsThePatientsPhone() throws Exception {
        // Set before open() so the profile loads the number. Together with code "1", the dial
        // string becomes "tel:+15550111": a plus, the country code, then the number.
        patient(0).addProperty("phoneNumber", "5550111");
        patient(0).addProperty("phoneCountryCode", "1");
        // Granted before the tap, so the result checked is the started ACTION_CALL activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PatientProfileFragment profile = open("Ben Ortiz");
        profile.requireView().findViewById(R.id.fpp_cv_contactCall).performClick();
        SignedInStart.idle();
        ContactDialogFragment dialog = child(profile, ContactDialogFragment.class);
        dialog.requireView().findViewById(R.id.dfc_voice_call_outapp).performClick();
        SignedInStart.idle();
        // Robolectric records each activity the app starts; this takes the next one, the dial
        // intent.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550111", call.getDataString());
    }

    @Test
    public void aPhoneWithoutCountryCodeIsDialledAsItIs() throws Exception {
        // No phoneCountryCode is stored here, so the expected URI at the end has no plus or
        // prefix: "tel:5550111".
        patient(0).addProperty("phoneNumber", "5550111");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PatientProfileFragment profile = open("Ben Ortiz");
        profile.requireView().findViewById(R.id.fpp_cv_contactCall).performClick();
        SignedInStart.idle();
        child(profile, ContactDialogFragment.class).requireView().findViewById(R.id.dfc_voice_call_outapp).performClick();
        SignedInStart.idle();
        assertEquals("tel:5550111", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDependentIsContactedThroughTheGuardian() throws Exception {
        // A guardian id on the patient at index 2 (opened below as Dev Patel) makes the profile
        // route contact through the guardian. The direct call card is then GONE.
        patient(2).addProperty("guardianID", 2002);
        PatientProfileFragment profile = open("Dev Patel");
        assertEquals(View.GONE, profile.requireView().findViewById(R.id.fpp_cv_contactCall).getVisibility());
        profile.requireView().findViewById(R.id.fpp_cv_contactGuardian).performClick();
        SignedInStart.idle();
        assertNotNull(SignedInStart.visible(home, GuardianFragment.class));
    }

    /** The profile of the named patient, then the menu row with the given text. */
    static void openSection(PatientProfileTest test, String name, int row) throws Exception {
        // Static so other classes can navigate through a hub instance. It does not wait for the
        // section to appear; callers wait with shown().
        PatientProfileFragment profile = test.open(name);
        // The string resource is turned into the row's text, which clickRow matches as a substring
        // of all texts in a row. The click goes to the row's appivRoot view.
        PatientScreens.clickRow(profile.requireView().findViewById(R.id.fppMenuList), profile.getString(row), R.id.appivRoot);
    }

    /**
     * Like the static form, but for this class's own tests, and it also waits until the given
     * section screen shows.
     */
    private void openSection(int row, Class<? extends Fragment> type) throws Exception {
        PatientProfileFragment profile = open("Ben Ortiz");
        PatientScreens.clickRow(profile.requireView().findViewById(R.id.fppMenuList), profile.getString(row), R.id.appivRoot);
        PatientScreens.waitFor(() -> SignedInStart.visible(home, type) != null);
    }

    @Test
    public void theMenuOpensTheAppointmentsTestResultsVitalsAndBilling() throws Exception {
        // Each call opens the profile again in a new home, so the four sections are reached
        // independently of each other.
        openSection(R.string.patient_appointments, AppointmentListFragment.class);
        openSection(R.string.patient_medical_test_results, MedicalTestResultListFragment.class);
        openSection(R.string.fragment_patient_profile_tracking_title, VitalsFragment.class);
        openSection(R.string.patient_profile_billing_history, BillingHistoryFragment.class);
    }

    /** The appointments row lists the patient's appointments the server keeps; a row opens its appointment. */
    @Test
    public void theAppointmentsRowListsThePatientsAppointments() throws Exception {
        openSection(R.string.patient_appointments, AppointmentListFragment.class);
        RecyclerView list = SignedInStart.visible(home, AppointmentListFragment.class).requireView().findViewById(R.id.fal_phv_appoinment);
        // The backend holds exactly one appointment for this patient.
        PatientScreens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(home.getString(R.string.frag_appointment_list_confirmed), ((TextView) PatientScreens.row(list, 0).findViewById(R.id.pai_tv_status)).getText().toString());
        PatientScreens.clickRow(list, "Follow-up on blood pressure", R.id.pai_container);
        // Used only to wait: it fails through waitFor if the summary screen never shows.
        shown(SmartClinicSummaryFragment2.class);
    }

    @Test
    public void theInfoCardOpensThePatientInfo() throws Exception {
        open("Ben Ortiz").requireView().findViewById(R.id.fpp_cv_patientInfo).performClick();
        PatientScreens.waitFor(() -> SignedInStart.visible(home, PatientProfileInfoFragment.class) != null);
    }
}
