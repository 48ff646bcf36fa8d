/*
 * Opens appointments through the appointments calendar of HomeActivity and drives the summary
 * screen's dialogs, checking each step against the JSON the backend rule stores. Most tests first
 * write the home visit's status straight into the store, so that the screen opens at the chosen
 * point of its flow. The same status button then leads to a confirm dialog, a payment choice or a
 * follow-up choice, depending on that status. Dialogs are looked up by tag in the host's child
 * fragment manager once the looper has settled. The clinic test instead opens the other summary
 * fragment and its list of steps.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.mvvm.ui.appointment.AppointmentScreens;
import com.zaldezo.provider.mvvm.ui.appointment.MomoPayFragment;
import com.zaldezo.provider.mvvm.ui.appointment.TestCodeFragment;
import com.zaldezo.provider.mvvm.ui.appointment.followup.RequestFollowUpFragment;
import com.zaldezo.provider.mvvm.ui.appointment.followup.ServiceSelectionFragment;
import com.zaldezo.provider.mvvm.viewmodel.appointment.AppointmentViewModel2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home visit of the stand-in (3002, tomorrow) opened from the calendar: the status button,
 * its confirm and the reload; payment by cash or MoMo; completion and its follow-up options.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentSummaryTest {

    /**
     * The id of the home visit in the backend store; it lies 1500 minutes ahead, which is the
     * offset openHomeVisit passes to open.
     */
    private static final long HOME_VISIT = 3002;

    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();
    /**
     * Set when an appointment is opened and used afterwards to find screens and the clipboard.
     */
    private HomeActivity home;

    /**
     * A linear search by appointmentID. openHomeVisit writes the status through the returned
     * object before the app loads, so the tests depend on that edit reaching what the backend
     * serves.
     */
    private JsonObject stored(long id) {
        for (JsonElement e : backend.get().store().getAsJsonArray("appointments")) {
            if (e.getAsJsonObject().get("appointmentID").getAsLong() == id) return e.getAsJsonObject();
        }
        // Fails loudly instead of returning null, so a wrong id cannot surface later as a
        // NullPointerException.
        throw new AssertionError("no appointment " + id);
    }

    /** Signs in and opens the home visit, its status first set on the stand-in. */
    private SmartClinicSummaryFragment openHomeVisit(String status) throws Exception {
        // The status is written before home() so that the first load of the appointment already
        // sees it.
        stored(HOME_VISIT).addProperty("status", status);
        home = SignedInStart.home();
        AppointmentScreens.settle();
        // open taps the day only when it differs from today, then taps the row that shows this
        // patient.
        AppointmentScreens.open(home, 1500, "Carla Diaz");
        // visible gives null when the screen is not shown, which the assertion turns into a
        // readable failure.
        SmartClinicSummaryFragment summary = SignedInStart.visible(home, SmartClinicSummaryFragment.class);
        assertNotNull("the home visit opens its summary", summary);
        return summary;
    }

    private static <T extends Fragment> T shown(Fragment host, String tag) {
        // A DialogFragment's show is committed on the main looper, so the looper must settle
        // before the tag lookup can find it.
        AppointmentScreens.settle();
        Fragment f = host.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is shown", f);
        // The unchecked cast means a fragment of the wrong type fails with ClassCastException at
        // the caller's assignment.
        @SuppressWarnings("unchecked") T t = (T) f;
        return t;
    }

    /** Taps the status button and confirms the dialog it opens. */
    private void nextStatus(SmartClinicSummaryFragment summary) {
        summary.getView().findViewById(R.id.fhs_wrap_status).performClick();
        DialogFragment confirm = shown(summary, "Confirm Status");
        confirm.getView().findViewById(R.id.dcc_btn_ok).performClick();
        // Settling lets the status post and the reload of the detail finish before the caller
        // reads the store or the screen.
        AppointmentScreens.settle();
    }

    /** Taps the status button, picks cash and confirms the amount typed in the cash dialog. */
    private void collectCash(SmartClinicSummaryFragment summary, String amount) {
        summary.getView().findViewById(R.id.fhs_wrap_status).performClick();
        // For a STARTED visit the status button opens the payment choice instead of a confirm
        // dialog.
        DialogFragment payment = shown(summary, "Select Payment");
        payment.getView().findViewById(R.id.dfscm_pay_cash).performClick();
        DialogFragment cash = shown(summary, "Dialog Cash Collect Appt");
        ((EditText) cash.getView().findViewById(R.id.dcc_edit_amout)).setText(amount);
        cash.getView().findViewById(R.id.dcc_btn_ok).performClick();
        AppointmentScreens.settle();
    }

    private String statusOnScreen(SmartClinicSummaryFragment summary) {
        // Only the text the screen shows is read; tests compare it for a change, not for its
        // wording.
        return ((TextView) summary.getView().findViewById(R.id.ladh_appt_status_tv)).getText().toString();
    }

    @Test
    public void statusesAdvanceCashIsCollectedAndCompletionOffersTheFollowUpOptions() throws Exception {
        SmartClinicSummaryFragment summary = openHomeVisit("CONFIRMED");
        // Captured before the tap, so that the reload shows up as different text afterwards.
        String confirmed = statusOnScreen(summary);
        nextStatus(summary);
        // Each confirmed tap moves the status one step: CONFIRMED, then ON_MY_WAY, then STARTED.
        assertEquals("ON_MY_WAY", stored(HOME_VISIT).get("status").getAsString());
        assertTrue("the detail reloads", !confirmed.equals(statusOnScreen(summary)));
        nextStatus(summary);
        assertEquals("STARTED", stored(HOME_VISIT).get("status").getAsString());

        collectCash(summary, "60");
        assertEquals("CASH_COLLECTED", stored(HOME_VISIT).get("status").getAsString());
        // The third history entry is expected to be the cash collection, after the two status
        // moves made above.
        JsonObject collected = stored(HOME_VISIT).getAsJsonArray("history").get(2).getAsJsonObject();
        // The typed "60" must reach the backend as the number 60.0; the delta allows for double
        // comparison.
        assertEquals(60.0, collected.getAsJsonObject("additionalData").get("amount").getAsDouble(), 0.001);

        nextStatus(summary);
        assertEquals("COMPLETED", stored(HOME_VISIT).get("status").getAsString());
        // Completing the visit must open the follow-up options dialog, which shown asserts.
        shown(summary, "FollowUpApptOptions");
    }

    @Test
    public void aClearedCashAmountIsCollectedAsZero() throws Exception {
        SmartClinicSummaryFragment summary = openHomeVisit("STARTED");
        // The amount field is cleared to the empty text.
        collectCash(summary, "");
        JsonArray history = stored(HOME_VISIT).getAsJsonArray("history");
        // The last history entry is read, since this test does not depend on how long the history
        // was before.
        JsonObject collected = history.get(history.size() - 1).getAsJsonObject();
        assertEquals("CASH_COLLECTED", stored(HOME_VISIT).get("status").getAsString());
        assertEquals(0.0, collected.getAsJsonObject("additionalData").get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void momoShowsTheQrCodeAndStopsPollingWhenClosed() throws Exception {
        SmartClinicSummaryFragment summary = openHomeVisit("STARTED");
        summary.getView().findViewById(R.id.fhs_wrap_status).performClick();
        DialogFragment payment = shown(summary, "Select Payment");
        payment.getView().findViewById(R.id.dfscm_cv_payMomo).performClick();
        AppointmentScreens.settle();

        MomoPayFragment momo = SignedInStart.visible(home, MomoPayFragment.class);
        assertNotNull("MoMo opens the QR screen", momo);
        // The QR view must hold a bitmap drawable once the MoMo screen opens.
        assertTrue(((ImageView) momo.getView().findViewById(R.id.fmp_imv_qaCode)).getDrawable() instanceof BitmapDrawable);
        // ViewModelProvider returns the instance already kept for this owner and class, so this is
        // the view model the screen is using.
        AppointmentViewModel2 polling = new ViewModelProvider(momo).get(AppointmentViewModel2.class);
        // An interval disposable that is not yet disposed means the polling is running.
        assertTrue(!AppointmentViewModel2.getIntervalDisposable(polling).isDisposed());
        momo.getView().findViewById(R.id.lt_imv_back).performClick();
        AppointmentScreens.settle();
        // The check follows the settle, because closing the screen is handled on the looper.
        assertTrue("closing the screen stops the polling", AppointmentViewModel2.getIntervalDisposable(polling).isDisposed());
    }

    @Test
    public void afterCompletionTheMedicalTestCodeIsGeneratedAndCopied() throws Exception {
        // Starting from CASH_COLLECTED, a single confirmed tap completes the visit.
        SmartClinicSummaryFragment summary = openHomeVisit("CASH_COLLECTED");
        nextStatus(summary);
        DialogFragment options = shown(summary, "FollowUpApptOptions");
        assertEquals("a note can be added to the completed visit", View.VISIBLE, options.getView().findViewById(R.id.btnAddClinicalNote).getVisibility());
        options.getView().findViewById(R.id.btnGetMedicalCode).performClick();
        AppointmentScreens.settle();

        TestCodeFragment testCode = SignedInStart.visible(home, TestCodeFragment.class);
        assertNotNull("the medical code screen opens", testCode);
        String code = ((TextView) testCode.getView().findViewById(R.id.ftc_tv_code)).getText().toString();
        // The code on screen must equal the medicalTestCode the backend stored for the visit.
        assertEquals(stored(HOME_VISIT).get("medicalTestCode").getAsString(), code);
        testCode.getView().findViewById(R.id.ftc_tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping copy must place the code as the first item of the primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aClinicStepIsStartedFromTheClinicSummary() throws Exception {
        // No status is written here, so the clinic appointment 3001 opens as stored.
        home = SignedInStart.home();
        AppointmentScreens.settle();
        // The offset of 90 minutes usually falls on today, in which case open skips the day tap
        // and goes straight to the row.
        AppointmentScreens.open(home, 90, "Ben Ortiz");
        SmartClinicSummaryFragment2 summary = SignedInStart.visible(home, SmartClinicSummaryFragment2.class);
        assertNotNull("the clinic appointment opens the clinic summary", summary);
        // The steps fragment is found among the summary's children; if it is absent it stays null
        // and the next line throws.
        AppointmentSmartClinicFragment steps = null;
        for (Fragment f : summary.getChildFragmentManager().getFragments()) {
            if (f instanceof AppointmentSmartClinicFragment) steps = (AppointmentSmartClinicFragment) f;
        }
        RecyclerView list = steps.getView().findViewById(R.id.fasd_phv_process);
        AppointmentScreens.settle();
        // The backend's clinic appointment holds four steps.
        assertEquals(4, list.getAdapter().getItemCount());
        // The row at position 0 must already be laid out, or findViewHolderForAdapterPosition
        // returns null.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icps_tv_action).performClick();
        DialogFragment confirm = shown(summary, "Confirm Status");
        confirm.getView().findViewById(R.id.dcc_btn_ok).performClick();
        AppointmentScreens.settle();
        // Confirming the first step's action moves that step to IN_PROGRESS in the store.
        assertEquals("IN_PROGRESS", stored(3001).getAsJsonArray("steps").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** The completed home visit's next step is the follow-up: kind, service, days, request; or skip with a reason. */
    private RequestFollowUpFragment startFollowUp() throws Exception {
        // For a COMPLETED visit the status button opens a choice of follow-up kind, which reuses
        // the "Select Payment" tag.
        SmartClinicSummaryFragment summary = openHomeVisit("COMPLETED");
        summary.getView().findViewById(R.id.fhs_wrap_status).performClick();
        DialogFragment kind = shown(summary, "Select Payment");
        // The telemedicine card sets the follow-up type, which is later stored as TELEMED.
        kind.getView().findViewById(R.id.dft_cv_telemed).performClick();
        AppointmentScreens.settle();
        RequestFollowUpFragment request = SignedInStart.visible(home, RequestFollowUpFragment.class);
        assertNotNull("the follow-up request opens", request);
        return request;
    }

    @Test
    public void aFollowUpIsRequestedWithTheChosenService() throws Exception {
        RequestFollowUpFragment request = startFollowUp();
        request.getView().findViewById(R.id.rfu_service).performClick();
        AppointmentScreens.settle();
        ServiceSelectionFragment services = SignedInStart.visible(home, ServiceSelectionFragment.class);
        assertNotNull("the service list opens", services);
        RecyclerView list = services.getView().findViewById(R.id.fhvs_placeholder_view);
        // The first service in the list is picked; its country id is expected to be stored as
        // 5002.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iss_container).performClick();
        AppointmentScreens.settle();

        // The request screen is looked up again because the service list was shown in its place,
        // and the earlier reference may no longer be the visible one.
        request = SignedInStart.visible(home, RequestFollowUpFragment.class);
        assertEquals("Video consultation", ((TextView) request.getView().findViewById(R.id.rfu_service)).getText().toString());
        ((EditText) request.getView().findViewById(R.id.rfu_days)).setText("14");
        request.getView().findViewById(R.id.rfu_request).performClick();
        AppointmentScreens.settle();
        // The first stored follow-up is the one this request created.
        JsonObject followUp = backend.get().store().getAsJsonArray("followUps").get(0).getAsJsonObject();
        assertEquals("14", followUp.get("days").getAsString());
        assertEquals("5002", followUp.get("serviceCountryID").getAsString());
        assertEquals("TELEMED", followUp.get("apptType").getAsString());
        // Requesting the follow-up also moves the visit to FOLLOW_UP_REQUESTED.
        assertEquals("FOLLOW_UP_REQUESTED", stored(HOME_VISIT).get("status").getAsString());
        // The success dialog is hosted by the request fragment, not by the summary.
        shown(request, "FollowUpSuccess");
    }

    @Test
    public void aFollowUpIsSkippedWithAReason() throws Exception {
        RequestFollowUpFragment request = startFollowUp();
        request.getView().findViewById(R.id.rfu_skip).performClick();
        // The skip dialog is a child of the request fragment, so it is looked up there.
        DialogFragment skip = shown(request, "SkipFollowUp");
        ((EditText) skip.getView().findViewById(R.id.fdsfuaNote)).setText("Recovered fully");
        skip.getView().findViewById(R.id.btnPositive).performClick();
        AppointmentScreens.settle();
        // The typed reason is stored unchanged as the first skipped follow-up.
        assertEquals("Recovered fully", backend.get().store().getAsJsonArray("skippedFollowUps").get(0).getAsJsonObject().get("reason").getAsString());
    }
}
