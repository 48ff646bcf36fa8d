/*
 * Drives the tablet prescription screen end to end under a 1280x800 landscape configuration. The
 * test starts PrescriptionActivity2 with FORM arguments and picks a medication through
 * MedicationSearchFragment. It then fills the quantity, how-it-works, when-it-works and days
 * fields, adds the medication, enters a diagnosis, submits and confirms the congrats screen.
 * Finally it checks the activity's result. The Backend rule answers the requests, setUp signs in
 * before each test, and the click, row and waitFor helpers come from PrescriptionHistoryTest.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import static com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest.click;
import static com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.mvvm.model.prescription2.PrescribingMethod;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.MedicationSearchFragment;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionCongratsFragment;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionActivity2;
import com.zaldezo.provider.mvvm.utils.BundleArgs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tablet prescription form (landscape tablet): a medication added to its list and the prescription sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TabletPrescriptionFormTest {
    /**
     * Provides the backend each test talks to.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Before
    public void setUp() throws Exception {
        // Runs before each test and so ahead of building the activity, which reads the signed-in
        // state.
        SignedInStart.signIn();
    }

    /** Picks the first row of the drop-down list the last tap opened. */
    private static void pickFirstOfPopup() {
        // The most recent popup window's content must be a ListView, so call this right after the
        // tap that opened the popup. With no popup, or a popup of another kind, the lookup or the
        // cast throws.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Fires the list's item-click listener for position 0; the null view and the 0 id are
        // passed straight to that listener.
        list.performItemClick(null, 0, 0);
        // Lets the selection's effects on the form run before the next step.
        SignedInStart.idle();
    }

    @Test
    public void aMedicationAddedToTheListIsSentWithTheDiagnosis() throws Exception {
        // The prescription screen as the method picker's FORM choice starts it (Navigator.startPrescriptionActivity).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrescriptionActivity2.class)
                .putExtras(BundleArgs.INSTANCE.createPrescriptionArgs(PrescribingMethod.FORM, 2001L, "Benjamin Ortiz"));
        // setup() runs create, start and resume, so the form fragment is attached when idle
        // returns.
        PrescriptionActivity2 activity = Robolectric.buildActivity(PrescriptionActivity2.class, intent).setup().get();
        SignedInStart.idle();
        PrescriptionFormFragment form = SignedInStart.visible(activity, PrescriptionFormFragment.class);
        View f = form.requireView();

        click(f.findViewById(R.id.tfpf_search_medication_tv));
        MedicationSearchFragment search = SignedInStart.visible(activity, MedicationSearchFragment.class);
        RecyclerView results = search.requireView().findViewById(R.id.fpe_search_results_rv);
        ((EditText) search.requireView().findViewById(R.id.fpe_search_medication_tv)).setText("amox");
        // Search results arrive asynchronously after the text changes; this polls until the
        // adapter has at least one row.
        PrescriptionHistoryTest.waitFor(() -> results.getAdapter().getItemCount() > 0);
        click(row(results, 0));
        // Waits until the form shows the picked medication, proving the search handed its choice
        // back.
        PrescriptionHistoryTest.waitFor(() -> ((TextView) f.findViewById(R.id.tfpf_selected_medication_tv)).getText().length() > 0);

        click(f.findViewById(R.id.tfpf_quantity_tv));
        pickFirstOfPopup();
        click(f.findViewById(R.id.tfpf_how_it_work_tv));
        pickFirstOfPopup();
        click(f.findViewById(R.id.tfpf_when_it_work_tv));
        // The frequency dialog is a child DialogFragment found by its tag; its root view is
        // reached through the done button because the fields live in the dialog's window, not the
        // fragment's view.
        View when = ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("When It Work Dialog")).getDialog().findViewById(R.id.twdiw_done_btn).getRootView();
        ((EditText) when.findViewById(R.id.twdiw_every_edt)).setText("8");
        click(when.findViewById(R.id.twdiw_done_btn));
        ((EditText) f.findViewById(R.id.tfpf_days_edt)).setText("5");
        // Idles the main looper so the form has reacted to the entries before the total is read.
        SignedInStart.idle();
        // The total is read as text with one fraction digit.
        assertEquals("15.0", ((TextView) f.findViewById(R.id.tfpf_total_medication_edt)).getText().toString());
        click(f.findViewById(R.id.tfpf_tv_addMedication));

        RecyclerView medications = f.findViewById(R.id.tfml_phv_medicationList);
        // Exactly one row after a single add.
        assertEquals(1, medications.getAdapter().getItemCount());
        ((EditText) f.findViewById(R.id.tfpf_edt_diagnosis)).setText("Otitis media");
        SignedInStart.idle();
        click(f.findViewById(R.id.tfpf_ok_btnSubmit));
        // Submission goes through the backend asynchronously; the congrats fragment shows once it
        // has answered.
        PrescriptionHistoryTest.waitFor(() -> SignedInStart.visible(activity, PrescriptionCongratsFragment.class) != null);
        click(SignedInStart.visible(activity, PrescriptionCongratsFragment.class).requireView().findViewById(R.id.prescriptionCreateDone));

        // Tapping done on the congrats screen finishes the activity with a result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The long under dataKey must be 5003; the 0 default would fail this if the extra were
        // missing.
        assertEquals(5003L, shadowOf(activity).getResultIntent().getLongExtra(PrescriptionActivity2.dataKey, 0));
    }
}
