/*
 * Tests for the sections reached from a patient's profile: info (insurance, allergies,
 * conditions), billing, test results, health plans and vitals. The backend lifecycle and
 * navigation come from a PatientProfileTest instance run as a rule. Helpers seed records into
 * hub.backend.store(), open screens through hub.open or PatientProfileTest.openSection, and check
 * the screen or the stored JSON after taps. The plans row starts HealthPlanActivity as its own
 * intent, so planScreen() builds that activity and the local shown(activity, type) searches within
 * it. The delivery-date tests go from a call on the page's JavaScript bridge, to the due-date
 * screen, to a dialog calendar.
 */
package com.zaldezo.provider.fragment.home.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.fragment.home.patient.billing.BillingHistoryFragment;
import com.zaldezo.provider.fragment.home.patient.clinical.PdfViewerActivity;
import com.zaldezo.provider.fragment.home.patient.billing.InvoiceDetailFragment;
import com.zaldezo.provider.fragment.home.patient.info.AllergiesListFragment;
import com.zaldezo.provider.fragment.home.patient.info.AllergyInfoFragment;
import com.zaldezo.provider.fragment.home.patient.info.ConditionInfoFragment;
import com.zaldezo.provider.fragment.home.patient.info.ConditionNotesListFragment;
import com.zaldezo.provider.fragment.home.patient.info.PatientProfileInfoFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightInsightFragment;
import com.zaldezo.provider.mvvm.model.patient.SelectPregnancyDeliveryFragmentDialog;
import com.zaldezo.provider.mvvm.ui.patient.healthplan.HealthPlanActivity;
import com.zaldezo.provider.mvvm.ui.patient.healthplan.HealthPlanDetailFragment;
import com.zaldezo.provider.mvvm.ui.patient.healthplan.PlanListFragment;
import com.zaldezo.provider.mvvm.ui.patient.healthplan.PregnancyEddFragment;
import com.zaldezo.provider.mvvm.ui.patient.healthplan.webbridge.HealthPlanJsBridge;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zaldezo.provider.mvvm.ui.patient.medicaltestresult.ConclusionInputFragment;
import com.zaldezo.provider.mvvm.ui.patient.medicaltestresult.MedicalTestResultDetailFragment;
import com.zaldezo.provider.mvvm.ui.patient.medicaltestresult.MedicalTestResultListFragment;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The sections of a patient's profile: info, billing, test results, plans, vitals. */
@RunWith(RobolectricTestRunner.class)
public class PatientSectionsTest {
    /**
     * Used only for its helpers and state (backend, home); its own tests are not run by this
     * class.
     */
    private final PatientProfileTest hub = new PatientProfileTest();

    /**
     * Runs the hub's setUp and tearDown around each test, so hub.backend exists before any test
     * seeds its store.
     */
    @Rule
    public final ExternalResource started = hub.aroundEachTest();

    private JsonArray records(String key) {
        // Creates the array under the key if the store lacks it. Seeding and checks after a save
        // can then use it either way.
        if (!hub.backend.store().has(key)) hub.backend.store().add(key, new JsonArray());
        return hub.backend.store().getAsJsonArray(key);
    }

    @Test
    public void insuranceCardsShowInThePatientInfo() throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("insuranceID", 1);
        card.addProperty("memberID", "M-77");
        card.addProperty("providerName", "Harbor Health");
        // A card with no Medicare fields; the test passes once exactly one card view shows.
        insuranceCardsShowing(card);
    }

    /** Gives Ben Ortiz the one insurance card, opens his info and waits for the card; returns the cards' layout. */
    private ViewGroup insuranceCardsShowing(JsonObject card) throws Exception {
        JsonArray cards = new JsonArray();
        cards.add(card);
        // Replaces patient 0's insurances before the profile opens, so the info screen loads only
        // this card.
        hub.backend.store().getAsJsonArray("patients").get(0).getAsJsonObject().add("insurances", cards);
        hub.open("Ben Ortiz").requireView().findViewById(R.id.fpp_cv_patientInfo).performClick();
        ViewGroup shown = hub.shown(PatientProfileInfoFragment.class).requireView().findViewById(R.id.rl_patient_insurance_cards);
        // One stored card should produce one child view in the cards layout.
        PatientScreens.waitFor(() -> shown.getChildCount() == 1);
        return shown;
    }

    @Test
    public void aMedicareCardShowsItsPartBEntitlement() throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("insuranceID", 2);
        card.addProperty("medicareID", 1);
        // With medicareID and partB set to 1, the card's entitlement text is expected to read
        // "Medicare Part B".
        card.addProperty("partB", 1);
        card.addProperty("effectiveDate", "2020-01-01 00:00:00");
        ViewGroup shown = insuranceCardsShowing(card);
        assertEquals("Medicare Part B", ((TextView) shown.findViewById(R.id.tv_medicare_is_entitled_to)).getText().toString());
    }

    private AllergyInfoFragment openAllergies(boolean add) throws Exception {
        hub.open("Ben Ortiz").requireView().findViewById(R.id.fpp_cv_patientInfo).performClick();
        hub.shown(PatientProfileInfoFragment.class).requireView().findViewById(R.id.ll_allergies_and_reactions).performClick();
        AllergiesListFragment list = hub.shown(AllergiesListFragment.class);
        RecyclerView rows = list.requireView().findViewById(R.id.list_allergies);
        // add=true taps the add button and opens an empty form. Otherwise the single seeded row is
        // tapped to open it for editing.
        if (add) list.requireView().findViewById(R.id.btn_add_allergy).performClick();
        else {
            // Waits for the adapter and its one row, since the list is filled after the server
            // answers.
            PatientScreens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
            // clickId 0 makes clickRow tap the row itself rather than a view inside it.
            PatientScreens.clickRow(rows, "Penicillin", 0);
        }
        return hub.shown(AllergyInfoFragment.class);
    }

    private void seedAllergy() {
        JsonObject allergy = new JsonObject();
        allergy.addProperty("allergyID", 1);
        allergy.addProperty("patientID", 2001);
        allergy.addProperty("allergy", "Penicillin");
        allergy.addProperty("reaction", "Rash");
        // Adds one allergy record to the store, which openAllergies(false) expects as the only
        // row.
        records("allergies").add(allergy);
    }

    @Test
    public void anAllergyIsAdded() throws Exception {
        AllergyInfoFragment add = openAllergies(true);
        ((EditText) add.requireView().findViewById(R.id.edt_Allergy)).setText("Penicillin");
        ((EditText) add.requireView().findViewById(R.id.edt_Reaction)).setText("Rash");
        add.requireView().findViewById(R.id.iv_accept).performClick();
        // The backend writes the new record into this array, so its size reaching 1 marks the
        // save.
        PatientScreens.waitFor(() -> records("allergies").size() == 1);
        assertEquals("Rash", records("allergies").get(0).getAsJsonObject().get("reaction").getAsString());
    }

    @Test
    public void anAllergyIsEdited() throws Exception {
        seedAllergy();
        AllergyInfoFragment edit = openAllergies(false);
        ((EditText) edit.requireView().findViewById(R.id.edt_Reaction)).setText("Hives");
        edit.requireView().findViewById(R.id.iv_accept).performClick();
        // The edit changes the existing record 0 in place; no second record is added.
        PatientScreens.waitFor(() -> records("allergies").get(0).getAsJsonObject().get("reaction").getAsString().equals("Hives"));
    }

    @Test
    public void anAllergyIsDeletedOnceConfirmed() throws Exception {
        seedAllergy();
        openAllergies(false).requireView().findViewById(R.id.iv_delete).performClick();
        // Idling lets the confirmation AlertDialog show before the latest dialog is read.
        SignedInStart.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The record is removed only after the positive button of the confirmation.
        PatientScreens.waitFor(() -> records("allergies").size() == 0);
    }

    @Test
    public void anAllergyRowSwipedOpenIsDeletedFromItsButton() throws Exception {
        seedAllergy();
        hub.open("Ben Ortiz").requireView().findViewById(R.id.fpp_cv_patientInfo).performClick();
        hub.shown(PatientProfileInfoFragment.class).requireView().findViewById(R.id.ll_allergies_and_reactions).performClick();
        RecyclerView rows = hub.shown(AllergiesListFragment.class).requireView().findViewById(R.id.list_allergies);
        PatientScreens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The row's item view is the SwipeLayout itself.
        SwipeLayout row = (SwipeLayout) PatientScreens.row(rows, 0);
        // A finger drawn leftwards across the row uncovers its delete button.
        long now = SystemClock.uptimeMillis();
        // Worked numbers: down at x=900, moves at x=800, 600, 400, 200 at times +200, +400, +600,
        // +800 ms, and up at x=200 at +900 ms. That is a 700-pixel leftward drag at a fixed y of
        // 20.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 20, 0));
        for (int x = 800; x >= 200; x -= 200) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 - x, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, 200, 20, 0));
        // Checks the drag opened the row before tapping its button, which exists only in the
        // opened row.
        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        // Keeps the delete tap out of the rapid-tap window after the swipe.
        PatientScreens.pause();
        row.findViewById(R.id.btn_delete).performClick();
        SignedInStart.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PatientScreens.waitFor(() -> records("allergies").size() == 0);
    }

    @Test
    public void aConditionIsAdded() throws Exception {
        hub.open("Ben Ortiz").requireView().findViewById(R.id.fpp_cv_patientInfo).performClick();
        hub.shown(PatientProfileInfoFragment.class).requireView().findViewById(R.id.ll_conditions).performClick();
        hub.shown(ConditionNotesListFragment.class).requireView().findViewById(R.id.btn_add_condition).performClick();
        ConditionInfoFragment add = hub.shown(ConditionInfoFragment.class);
        ((EditText) add.requireView().findViewById(R.id.edt_Condition)).setText("Asthma");
        ((EditText) add.requireView().findViewById(R.id.edt_Note)).setText("Since childhood");
        add.requireView().findViewById(R.id.iv_accept).performClick();
        PatientScreens.waitFor(() -> records("conditions").size() == 1);
        // The Note field is stored under the record's "notes" key.
        assertEquals("Since childhood", records("conditions").get(0).getAsJsonObject().get("notes").getAsString());
    }

    @Test
    public void billingHistoryLoadsInvoicesInPagesOfTenAndOpensOne() throws Exception {
        // Twelve invoices, more than one page of ten.
        for (int i = 0; i < 12; i++) {
            JsonObject invoice = new JsonObject();
            invoice.addProperty("patientID", "2001");
            invoice.addProperty("currencyCode", "USD");
            // The day digit cycles 1 to 9 (i=0 gives 1, i=8 gives 9, i=9 gives 1 again), so the
            // two-character day stays valid for all twelve.
            invoice.addProperty("dateCreated", "2026-12-0" + (1 + i % 9) + " 10:00:00");
            invoice.addProperty("description", "Visit " + i);
            invoice.addProperty("totalAmount", 40 + i);
            records("invoices").add(invoice);
        }
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.patient_profile_billing_history);
        RecyclerView list = hub.shown(BillingHistoryFragment.class).requireView().findViewById(R.id.lvClinicalNote);
        // The first page must hold at least ten before scrolling.
        PatientScreens.waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // Up to three scrolls of 5000 pixels, each asking for the next page, stopping once all 12
        // rows are in.
        for (int i = 0; i < 3 && list.getAdapter().getItemCount() < 12; i++) {
            list.scrollBy(0, 5000);
            SignedInStart.idle();
        }
        // Twelve rows means the second page, with its two invoices, was appended.
        assertEquals(12, list.getAdapter().getItemCount());
        // "Visit 11" is on the second page. As a substring it matches no other row's description.
        PatientScreens.clickRow(list, "Visit 11", 0);
        hub.shown(InvoiceDetailFragment.class);
    }

    @Test
    public void aTestResultOpensAndIsMarkedSeen() throws Exception {
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.patient_medical_test_results);
        RecyclerView list = hub.shown(MedicalTestResultListFragment.class).requireView().findViewById(R.id.fmtrl_recycler_view);
        // The backend holds two test results for this patient.
        PatientScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        PatientScreens.clickRow(list, "Lipid panel", R.id.aimtr_root);
        hub.shown(MedicalTestResultDetailFragment.class);
        // Opening the detail should mark the first stored result as seen on the server.
        PatientScreens.waitFor(() -> records("medicalTests").get(0).getAsJsonObject().get("seen").getAsBoolean());
    }

    /** The detail's PDF preview opens the viewer; the conclusion entered is published. */
    @Test
    public void aTestResultShowsItsPdfAndPublishesAConclusion() throws Exception {
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.patient_medical_test_results);
        RecyclerView list = hub.shown(MedicalTestResultListFragment.class).requireView().findViewById(R.id.fmtrl_recycler_view);
        PatientScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        PatientScreens.clickRow(list, "Lipid panel", R.id.aimtr_root);
        MedicalTestResultDetailFragment detail = hub.shown(MedicalTestResultDetailFragment.class);
        // The preview's click listener is set only once the detail has loaded; clicking earlier
        // would do nothing.
        PatientScreens.waitFor(() -> detail.requireView().findViewById(R.id.fmtrd_pdf_preview_iv).hasOnClickListeners());
        detail.requireView().findViewById(R.id.fmtrd_pdf_preview_iv).performClick();
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // The viewer is given the file's URL in the KEY_FILE_URL extra.
        assertEquals("http://files.clinic-app.example/lipid-panel.pdf", pdf.getStringExtra("KEY_FILE_URL"));

        // The empty-conclusion button shows only while the result has no conclusion.
        assertEquals("a result with no conclusion offers one", View.VISIBLE, detail.requireView().findViewById(R.id.fmtrd_conclusion_empty_btn).getVisibility());
        detail.requireView().findViewById(R.id.fmtrd_conclusion_empty_btn).performClick();
        ConclusionInputFragment input = hub.shown(ConclusionInputFragment.class);
        ((EditText) input.requireView().findViewById(R.id.fci_conclusion_edt)).setText("LDL slightly high; recheck in 3 months.");
        input.requireView().findViewById(R.id.fci_save_btn).performClick();
        // The saved conclusion is stored as an object whose "content" holds the entered text.
        PatientScreens.waitFor(() -> records("medicalTests").get(0).getAsJsonObject().has("conclusion"));
        assertEquals("LDL slightly high; recheck in 3 months.",
                records("medicalTests").get(0).getAsJsonObject().getAsJsonObject("conclusion").get("content").getAsString());
    }

    @Test
    public void plansOpenTheHealthPlanScreen() throws Exception {
        // The plans row starts a separate activity instead of a screen inside home.
        PatientProfileTest.openSection(hub, "Carla Diaz", R.string.patient_plans);
        Intent plan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HealthPlanActivity.class.getName(), plan.getComponent().getClassName());
    }

    /** Two plans: the list, then a plan's page loaded with its member data. */
    @Test
    public void aPlanOfTheListOpensItsPageWithTheMembersData() throws Exception {
        // A deep copy of the first subscription keeps all its fields. Only the id, member id,
        // title and page URL are then changed, so the second plan differs only where the test
        // checks.
        JsonObject second = records("subscriptions").get(0).getAsJsonObject().deepCopy();
        second.addProperty("subscriptionID", 7002);
        second.addProperty("memberID", "PREM-2002");
        second.addProperty("title", "Premium care");
        second.addProperty("pageURL", "http://plans.clinic-app.example/premium");
        records("subscriptions").add(second);
        HealthPlanActivity plans = planScreen();
        LinearLayout rows = shown(plans, PlanListFragment.class).requireView().findViewById(R.id.plansContainer);
        assertEquals(2, rows.getChildCount());
        // The second row is the added "Premium care" plan.
        rows.getChildAt(1).performClick();
        WebView page = shown(plans, HealthPlanDetailFragment.class).requireView().findViewById(R.id.webView);
        PatientScreens.waitFor(() -> "http://plans.clinic-app.example/premium".equals(shadowOf(page).getLastLoadedUrl()));
        // Robolectric does not finish page loads, so onPageFinished is called by hand. The app
        // should then load a javascript: URL that passes the plan data, including the member id.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:loadHealthPlanData({"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("PREM-2002"));
    }

    /** The plan page's "update EDD" with no date yet: a delivery date is picked and added for the patient. */
    @Test
    public void thePlanPageAddsAnExpectedDeliveryDate() throws Exception {
        // Pregnancy id 0 and date 0 mean no date is stored yet, so the screen takes the add path
        // and shows the add title.
        String picked = pickDeliveryDate(0, 0, R.string.premium_maternity_add_edd);
        PatientScreens.waitFor(() -> records("pregnancies").size() == 1);
        JsonObject pregnancy = records("pregnancies").get(0).getAsJsonObject();
        // The pregnancy is stored for the user id that the bridge call passed.
        assertEquals(2002, pregnancy.get("eUserID").getAsLong());
        // Only the yyyy-MM-dd part of the stored value is compared with the picked day.
        assertEquals(picked, pregnancy.get("expectedDeliveryDate").getAsString().substring(0, 10));
    }

    /** With a stored date the page's pregnancy is edited, not added. */
    @Test
    public void thePlanPageEditsTheStoredDeliveryDate() throws Exception {
        JsonObject stored = new JsonObject();
        stored.addProperty("eUserPregnancyID", 5);
        stored.addProperty("eUserID", 2002);
        stored.addProperty("expectedDeliveryDate", "2027-09-01");
        records("pregnancies").add(stored);
        // Passes the stored record's id 5 and a current date 290 days ahead (86_400_000 ms per
        // day), so the screen takes the edit path.
        String picked = pickDeliveryDate(5, System.currentTimeMillis() + 290L * 86_400_000L, R.string.premium_maternity_edit_edd);
        PatientScreens.waitFor(() -> stored.get("expectedDeliveryDate").getAsString().startsWith(picked));
        // Still one record: the stored pregnancy was changed, not a new one added.
        assertEquals(1, records("pregnancies").size());
    }

    /** The plan page calls "update EDD"; the due-date screen shows the title, a day 270 days on (within the 280 the picker allows) is picked and saved. */
    private String pickDeliveryDate(long pregnancyId, long eddMillis, int title) throws Exception {
        HealthPlanActivity plans = planScreen();
        WebView page = shown(plans, HealthPlanDetailFragment.class).requireView().findViewById(R.id.webView);
        ((HealthPlanJsBridge) shadowOf(page).getJavascriptInterface("HealthPlanJsBridge")).onUpdateEDDClicked(pregnancyId, 2002, eddMillis);
        PregnancyEddFragment edd = shown(plans, PregnancyEddFragment.class);
        assertEquals(edd.getString(title), ((TextView) edd.requireView().findViewById(R.id.faee_tv_eddTitle)).getText().toString());
        edd.requireView().findViewById(R.id.faee_lnl_selectEdd).performClick();
        // Idling attaches the date dialog, which pickDay finds by its "DeliveryDate" tag.
        SignedInStart.idle();
        Calendar day = Calendar.getInstance();
        // 270 days from today, inside the picker's 280-day range.
        day.add(Calendar.DATE, 270);
        pickDay(edd, CalendarDay.from(day));
        edd.requireView().findViewById(R.id.faee_tv_save).performClick();
        // Same yyyy-MM-dd pattern the callers compare against, in the default time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Carla Diaz's plans row starts HealthPlanActivity; the screen it starts, created. */
    private HealthPlanActivity planScreen() throws Exception {
        PatientProfileTest.openSection(hub, "Carla Diaz", R.string.patient_plans);
        Intent plan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the activity from the intent the app started. setup() takes it through create,
        // start and resume.
        HealthPlanActivity plans = Robolectric.buildActivity(HealthPlanActivity.class, plan).setup().get();
        SignedInStart.idle();
        return plans;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        PatientScreens.waitFor(() -> SignedInStart.visible(activity, type) != null);
        // Looked up again because the wait's lambda result is not kept.
        return SignedInStart.visible(activity, type);
    }

    /** A tap on the day in the delivery date dialog's calendar. */
    private static void pickDay(Fragment screen, CalendarDay day) {
        // The dialog is a child of the due-date screen, found by the tag it was shown with. The
        // cast fails if another type holds the tag.
        SelectPregnancyDeliveryFragmentDialog dialog = (SelectPregnancyDeliveryFragmentDialog) screen.getChildFragmentManager().findFragmentByTag("DeliveryDate");
        MaterialCalendarView calendar = dialog.requireView().findViewById(R.id.calendarView);
        // Moves the calendar to the day's month. The measure and layout that follow create the day
        // cells, which do not exist before layout.
        calendar.setCurrentDate(day, false);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 1600);
        SignedInStart.idle();
        ViewPager months = null;
        // Finds the ViewPager holding the month pages; if there are several, the last one wins.
        for (int i = 0; i < calendar.getChildCount(); i++) if (calendar.getChildAt(i) instanceof ViewPager) months = (ViewPager) calendar.getChildAt(i);
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        // Keeps only the page whose left edge, less padding, equals the pager's scroll, which is
        // the month on screen. Neighbouring pages hold the same day numbers for other months.
        for (int i = 0; i < months.getChildCount(); i++) if (months.getChildAt(i).getLeft() - months.getPaddingLeft() == months.getScrollX()) views.push(months.getChildAt(i));
        // Depth-first search through a stack, starting from the visible page.
        while (!views.isEmpty()) {
            View v = views.pop();
            // A day cell matches on its number, and it must also be enabled and visible. Cells
            // outside the month or outside the allowed range fail these checks.
            if (v instanceof CheckedTextView && ((CheckedTextView) v).getText().toString().equals(String.valueOf(day.getDay())) && v.isEnabled() && v.getVisibility() == View.VISIBLE) {
                v.performClick();
                SignedInStart.idle();
                return;
            }
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.push(((ViewGroup) v).getChildAt(i));
        }
        // Reached when no enabled, visible cell on the current month page shows the day.
        throw new AssertionError("no day " + day + " to tap");
    }

    /** For a patient with no weight goal: the dashboard's weight card, then the weight insight showing no goal. */
    @Test
    public void theVitalsDashboardShowsTheLatestWeight() throws Exception {
        // Removes the weight goal from the vitals stored under key "2001" before the dashboard
        // loads.
        hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").remove("weightGoal");
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.fragment_patient_profile_tracking_title);
        VitalsFragment vitals = hub.shown(VitalsFragment.class);
        // Waits for the weight card to show the latest stored weight, which starts with 81.9.
        PatientScreens.waitFor(() -> ((TextView) vitals.requireView().findViewById(R.id.tv_frag_weight_graph_value)).getText().toString().startsWith("81.9"));
        assertTrue(vitals.requireView().findViewById(R.id.frag_tracking_weight).isShown());
        vitals.requireView().findViewById(R.id.tv_frag_main_tracking_insights_weight).performClick();
        TextView goal = hub.shown(WeightInsightFragment.class).requireView().findViewById(R.id.tv_value_goal);
        // With no goal stored, the insight's goal value shows "-".
        PatientScreens.waitFor(() -> goal.getText().toString().equals("-"));
    }
}
