/*
 * Drives the phone prescription flow end to end. The history fragment's intent opens
 * PrescriptionActivity2, whose form leads to a medication search and to the quantity, route,
 * timing and instruction pickers, then to the prescription list, submission and the confirmation
 * screen. The first test follows the activity's result back into the history and checks that its
 * list grows. The second test adds a medication with no generic name to the backend store before
 * opening the screen and checks that search still narrows correctly. Each screen is found through
 * SignedInStart.visible, and asynchronous answers are awaited with
 * PrescriptionHistoryTest.waitFor.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import static com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest.click;
import static com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.MedicationSearchFragment;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionCongratsFragment;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryFragment;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone prescription form, opened from the patient's history: one medication prescribed and sent. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionFormTest {
    /**
     * A rule gives each test its own backend, so the medication added to the store in the second
     * test stays within that test.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    /**
     * Casts the view to TextView, so it also reads EditText fields. PrescriptionTemplateTest
     * reuses it.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aMedicationSearchedPickedAndDosedIsSentAndItsIdComesBackToTheHistory() throws Exception {
        PrescriptionHistoryFragment history = PrescriptionHistoryTest.history();
        // The intent the history started is kept, because at the end it must be passed back as the
        // request when the result is delivered to the history's activity.
        Intent opened = PrescriptionHistoryTest.createWithForm(history);
        // setup() takes the activity through create, start and resume, and idle() then lets the
        // backend answers reach it.
        PrescriptionActivity2 activity = Robolectric.buildActivity(PrescriptionActivity2.class, opened).setup().get();
        SignedInStart.idle();
        PrescriptionFormFragment form = SignedInStart.visible(activity, PrescriptionFormFragment.class);
        View f = form.requireView();

        click(f.findViewById(R.id.fpf_search_medication_tv));
        MedicationSearchFragment search = SignedInStart.visible(activity, MedicationSearchFragment.class);
        RecyclerView results = search.requireView().findViewById(R.id.fpe_search_results_rv);
        ((EditText) search.requireView().findViewById(R.id.fpe_search_medication_tv)).setText("a");
        SignedInStart.idle();
        // A single letter must leave the results empty, which the assertion message states as the
        // search not running.
        assertEquals("one letter is not searched", 0, results.getAdapter().getItemCount());
        ((EditText) search.requireView().findViewById(R.id.fpe_search_medication_tv)).setText("amox");
        // Results arrive asynchronously, so the test waits until the adapter holds some before
        // asserting that "amox" matched exactly one medication.
        PrescriptionHistoryTest.waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        click(row(results, 0));
        // Picking a result returns to the form, and the test waits until the chosen name is
        // displayed there.
        PrescriptionHistoryTest.waitFor(() -> text(f, R.id.fpf_selected_medication_tv).length() > 0);

        // Each picker lists its options as rows. Tapping the first row's imss_root selects that
        // option and closes the picker.
        click(f.findViewById(R.id.fpf_quantity_tv));
        click(row(SignedInStart.visible(activity, SelectQuantityFragment.class).requireView().findViewById(R.id.fsq_quantity_list_phv), 0).findViewById(R.id.imss_root));
        click(f.findViewById(R.id.fpf_how_it_work_tv));
        click(row(SignedInStart.visible(activity, HowDoesItWorkFragment.class).requireView().findViewById(R.id.fhdiw_select_phv), 0).findViewById(R.id.imss_root));
        click(f.findViewById(R.id.fpf_when_it_work_tv));
        WhenDoesItWorkFragment when = SignedInStart.visible(activity, WhenDoesItWorkFragment.class);
        ((EditText) when.requireView().findViewById(R.id.fwdiw_every_edt)).setText("8");
        click(when.requireView().findViewById(R.id.fwdiw_done_btn));
        click(f.findViewById(R.id.fpf_instruction_tv));
        click(row(SignedInStart.visible(activity, SelectInstructionFragment.class).requireView().findViewById(R.id.fsi_select_phv), 0).findViewById(R.id.imss_root));
        ((EditText) f.findViewById(R.id.fpf_days_edt)).setText("5");
        SignedInStart.idle();
        // The total is shown as a float string. OK must be enabled now that every field is filled.
        assertEquals("15.0", text(f, R.id.fpf_total_medication_edt));
        assertTrue(f.findViewById(R.id.fpf_ok_btn).isEnabled());
        click(f.findViewById(R.id.fpf_ok_btn));

        // After OK the list screen shows the single medication that was just added.
        CopyPrescriptionFragment list = SignedInStart.visible(activity, CopyPrescriptionFragment.class);
        View l = list.requireView();
        assertEquals(1, ((RecyclerView) l.findViewById(R.id.fcp_phv_medications)).getAdapter().getItemCount());
        ((EditText) l.findViewById(R.id.fcp_edt_diagnosis)).setText("Otitis media");
        click(l.findViewById(R.id.fcp_btn_submit));
        // Submission is asynchronous, so the test waits for the confirmation screen before tapping
        // its Done button.
        PrescriptionHistoryTest.waitFor(() -> SignedInStart.visible(activity, PrescriptionCongratsFragment.class) != null);
        click(SignedInStart.visible(activity, PrescriptionCongratsFragment.class).requireView().findViewById(R.id.prescriptionCreateDone));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Done finishes the activity with RESULT_OK and places the id of the created prescription,
        // 5003 from the backend, under dataKey.
        assertEquals(5003L, shadowOf(activity).getResultIntent().getLongExtra(PrescriptionActivity2.dataKey, 0));
        // Robolectric does not route results between activities on its own, so the result is
        // handed to the history's activity by hand. The history then reloads and goes from one row
        // to two.
        shadowOf(history.requireActivity()).receiveResult(opened, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        PrescriptionHistoryTest.waitFor(() -> ((RecyclerView) history.requireView().findViewById(R.id.placeHolderView)).getAdapter().getItemCount() > 1);
        assertEquals(2, ((RecyclerView) history.requireView().findViewById(R.id.placeHolderView)).getAdapter().getItemCount());
    }

    @Test
    public void typingOnNarrowsTheFoundMedicationsAlsoWhenOneHasNoGenericName() throws Exception {
        // A medication with only an id and a name, and no generic name, is added to the pharmacy
        // list before the screen opens.
        JsonObject inhaler = new JsonObject();
        inhaler.addProperty("epMedicationID", 304);
        inhaler.addProperty("name", "Ventolin inhaler");
        backend.get().store().getAsJsonObject("pharmacy").getAsJsonArray("medications").add(inhaler);
        Intent opened = PrescriptionHistoryTest.createWithForm(PrescriptionHistoryTest.history());
        PrescriptionActivity2 activity = Robolectric.buildActivity(PrescriptionActivity2.class, opened).setup().get();
        SignedInStart.idle();
        click(SignedInStart.visible(activity, PrescriptionFormFragment.class).requireView().findViewById(R.id.fpf_search_medication_tv));
        View search = SignedInStart.visible(activity, MedicationSearchFragment.class).requireView();
        RecyclerView results = search.findViewById(R.id.fpe_search_results_rv);
        ((EditText) search.findViewById(R.id.fpe_search_medication_tv)).setText("ven");
        PrescriptionHistoryTest.waitFor(() -> results.getAdapter().getItemCount() > 0);
        // "ven" matches both the inhaler and "Ventolin syrup".
        assertEquals(2, results.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.fpe_search_medication_tv)).setText("ventolin s");
        // Typing more of the name must narrow the list to the syrup without failing on the entry
        // that has no generic name.
        PrescriptionHistoryTest.waitFor(() -> results.getAdapter().getItemCount() < 2);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Ventolin syrup", text(row(results, 0), R.id.itemName));
    }
}
