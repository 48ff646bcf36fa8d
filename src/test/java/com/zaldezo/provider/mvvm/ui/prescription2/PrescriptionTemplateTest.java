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

import backend.BackendStandIn;

import com.google.gson.JsonArray;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionCongratsFragment;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryFragment;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Prescribing from a template on the phone: the doctor's templates, one copied into a prescription, saved as a new template. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTemplateTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = SignedInStart.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The doctor's template copied into a new prescription for patient 2001, from the history's Create. */
    private static PrescriptionActivity2 copyTemplate() throws Exception {
        PrescriptionHistoryFragment history = PrescriptionHistoryTest.history();
        Intent opened = PrescriptionHistoryTest.createWith(history, R.id.dpm_template_tv);
        PrescriptionActivity2 activity = Robolectric.buildActivity(PrescriptionActivity2.class, opened).setup().get();
        SignedInStart.idle();
        PrescriptionTemplateFragment templates = SignedInStart.visible(activity, PrescriptionTemplateFragment.class);
        RecyclerView list = templates.requireView().findViewById(R.id.fpt_template_list_phv);
        PrescriptionHistoryTest.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());

        click(row(list, 0).findViewById(R.id.iec_cv_groupTitle));
        RecyclerView group = row(list, 0).findViewById(R.id.iec_phv_expandGroup);
        if (group.getVisibility() != View.VISIBLE) {
            click(row(list, 0).findViewById(R.id.iec_cv_groupTitle));
            group = row(list, 0).findViewById(R.id.iec_phv_expandGroup);
        }
        assertEquals("header, two medications, copy", 4, group.getAdapter().getItemCount());
        group.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 1000, 3000);
        click(group.getChildAt(group.getChildCount() - 1).findViewById(R.id.icn_tv_copy));
        return activity;
    }

    @Test
    public void aTemplateIsCopiedIntoThePrescriptionAndSavedAsATemplate() throws Exception {
        PrescriptionActivity2 activity = copyTemplate();
        CopyPrescriptionFragment copy = SignedInStart.visible(activity, CopyPrescriptionFragment.class);
        View c = copy.requireView();
        assertEquals(2, ((RecyclerView) c.findViewById(R.id.fcp_phv_medications)).getAdapter().getItemCount());
        assertEquals("Fever", ((TextView) c.findViewById(R.id.fcp_edt_diagnosis)).getText().toString());
        click(c.findViewById(R.id.fcp_btn_saveTemplate));
        PrescriptionHistoryTest.waitFor(() -> SignedInStart.visible(activity, PrescriptionCongratsFragment.class) != null);
        click(SignedInStart.visible(activity, PrescriptionCongratsFragment.class).requireView().findViewById(R.id.prescriptionCreateDone));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5003L, shadowOf(activity).getResultIntent().getLongExtra(PrescriptionActivity2.dataKey, 0));
    }

    @Test
    public void aListedMedicationEditedAndAnotherDeletedAreSentAsTheListShowsThem() throws Exception {
        PrescriptionActivity2 activity = copyTemplate();
        View c = SignedInStart.visible(activity, CopyPrescriptionFragment.class).requireView();
        RecyclerView medications = c.findViewById(R.id.fcp_phv_medications);
        click(row(medications, 1).findViewById(R.id.ipm_imv_delete));
        assertEquals(1, medications.getAdapter().getItemCount());

        click(row(medications, 0).findViewById(R.id.ipm_imv_edit));
        View f = SignedInStart.visible(activity, PrescriptionFormFragment.class).requireView();
        PrescriptionHistoryTest.waitFor(() -> "3".equals(PrescriptionFormTest.text(f, R.id.fpf_days_edt)));
        ((EditText) f.findViewById(R.id.fpf_days_edt)).setText("5");
        SignedInStart.idle();
        assertEquals("the two times of day, 2 tablets, 5 days", "20.0", PrescriptionFormTest.text(f, R.id.fpf_total_medication_edt));
        click(f.findViewById(R.id.fpf_ok_btn));

        assertEquals(1, medications.getAdapter().getItemCount());
        click(c.findViewById(R.id.fcp_btn_submit));
        PrescriptionHistoryTest.waitFor(() -> SignedInStart.visible(activity, PrescriptionCongratsFragment.class) != null);
        JsonArray stored = backend.store().getAsJsonObject("pharmacy").getAsJsonArray("prescriptions");
        JsonArray sent = stored.get(stored.size() - 1).getAsJsonObject().getAsJsonArray("prescriptionMedications");
        assertEquals(1, sent.size());
        assertEquals("Panadol 500 mg", sent.get(0).getAsJsonObject().get("medicationName").getAsString());
        assertEquals(5, sent.get(0).getAsJsonObject().get("interval").getAsInt());
        assertEquals(20, sent.get(0).getAsJsonObject().getAsJsonObject("frequency").get("totalMedication").getAsInt());
    }
}
