package com.zaldezo.provider.fragment.home.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose.BloodGlucoseInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure.BloodPressureInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.heartrate.HeartRateInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.step.StepInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightBmiRangeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightDetailFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightUpdateFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vitals dashboard of a patient (the profile's vitals row) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class VitalsTest {
    private final PatientProfileTest hub = new PatientProfileTest();

    @Before
    public void setUp() throws Exception {
        hub.setUp();
    }

    @After
    public void tearDown() {
        hub.tearDown();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        PatientScreens.waitFor(() -> SignedInStart.visible(hub.home, type) != null);
        return SignedInStart.visible(hub.home, type);
    }

    private VitalsFragment dashboard() throws Exception {
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.fragment_patient_profile_tracking_title);
        return shown(VitalsFragment.class);
    }

    private JsonArray weights() {
        return hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").getAsJsonArray("weight");
    }

    @Test
    public void aWeightReadingIsAddedAndAnEmptyOneRefused() throws Exception {
        dashboard().requireView().findViewById(R.id.iv_fragmentInsightWeight_add).performClick();
        WeightUpdateFragment update = shown(WeightUpdateFragment.class);
        update.requireView().findViewById(R.id.ib_fragmentUpdateWeight_save).performClick();
        SignedInStart.idle();
        assertTrue(PatientScreens.dialogText().contains(update.getString(R.string.error_message_null_weight)));
        assertEquals(2, weights().size());

        ((EditText) update.requireView().findViewById(R.id.edt_fragmentUpdateWeight_value)).setText("80.5");
        update.requireView().findViewById(R.id.ib_fragmentUpdateWeight_save).performClick();
        PatientScreens.waitFor(() -> weights().size() == 3);
    }

    /** Each card of the dashboard opens its insight screen. */
    @Test
    public void theCardsOpenEachInsight() throws Exception {
        Object[][] cards = {
                {R.id.tv_frag_main_tracking_insights_weight, WeightInsightFragment.class},
                {R.id.tv_frag_main_tracking_insights_steps, StepInsightFragment.class},
                {R.id.rl_insight_heart_rate, HeartRateInsightFragment.class},
                {R.id.tv_frag_main_tracking_insights_blood_pressure, BloodPressureInsightFragment.class},
                {R.id.tv_frag_main_tracking_insights_bg, BloodGlucoseInsightFragment.class},
                {R.id.tv_frag_main_tracking_insights_log_food, FoodLogFragment.class}};
        for (Object[] card : cards) {
            hub.tearDown();
            hub.setUp();
            dashboard().requireView().findViewById((Integer) card[0]).performClick();
            shown((Class<? extends Fragment>) card[1]);
        }
    }

    private WeightInsightFragment weightInsight() throws Exception {
        hub.tearDown();
        hub.setUp();
        dashboard().requireView().findViewById(R.id.tv_frag_main_tracking_insights_weight).performClick();
        return shown(WeightInsightFragment.class);
    }

    /** The weight insight opens a reading's detail and the BMI ranges. */
    @Test
    public void theWeightInsightOpensADetailAndTheRanges() throws Exception {
        android.widget.ListView history = weightInsight().requireView().findViewById(R.id.lv_history);
        PatientScreens.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        shown(WeightDetailFragment.class);

        weightInsight().requireView().findViewById(R.id.tv_frag_main_tracking_insights_weight_range).performClick();
        shown(WeightBmiRangeFragment.class);
    }
}
