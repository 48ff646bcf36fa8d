package com.zaldezo.provider.mvvm.ui.prescription2;

import static com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest.click;
import static com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;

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

    @Test
    public void aTemplateIsCopiedIntoThePrescriptionAndSavedAsATemplate() throws Exception {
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
        assertEquals("header, medication, copy", 3, group.getAdapter().getItemCount());
        group.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 1000, 3000);
        click(group.getChildAt(group.getChildCount() - 1).findViewById(R.id.icn_tv_copy));

        CopyPrescriptionFragment copy = SignedInStart.visible(activity, CopyPrescriptionFragment.class);
        View c = copy.requireView();
        assertEquals(1, ((RecyclerView) c.findViewById(R.id.fcp_phv_medications)).getAdapter().getItemCount());
        assertEquals("Fever", ((TextView) c.findViewById(R.id.fcp_edt_diagnosis)).getText().toString());
        click(c.findViewById(R.id.fcp_btn_saveTemplate));
        PrescriptionHistoryTest.waitFor(() -> SignedInStart.visible(activity, PrescriptionCongratsFragment.class) != null);
        click(SignedInStart.visible(activity, PrescriptionCongratsFragment.class).requireView().findViewById(R.id.prescriptionCreateDone));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5003L, shadowOf(activity).getResultIntent().getLongExtra(PrescriptionActivity2.dataKey, 0));
    }
}
