/*
 * Robolectric tests drive a patient's vitals dashboard, reached from Ben Ortiz's profile, and the
 * insight, add, edit, detail and full-graph screens it leads to. A PatientProfileTest instance
 * serves as the hub: its aroundEachTest rule prepares each test, openSection and shown move
 * through the screens and return the fragment on display, and its backend store keeps readings by
 * vital type under vitals "2001". readings and reading seed or read those arrays; tests click
 * views and then poll with PatientScreens.waitFor until the store, a list or a graph reflects the
 * change. Tests that need a new start call hub.tearDown then hub.setUp, which is why a reading
 * kept across a restart is added back to the store.
 */
package com.zaldezo.provider.fragment.home.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

import com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose.BGInputFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.dialog.DateTimePickerFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose.BloodGlucoseDetailFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure.BloodPressureDetailFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure.BloodPressureUpdateFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.fullgraph.HeartRateFullGraphFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.fullgraph.WeightFullGraphFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.fullgraph.WeightFullGraphTabFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.heartrate.UpdateHeartRateFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.step.UpdateStepFragment;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.widget.graph.BaseGraphView;
import com.zaldezo.provider.widget.graph.chart.VitalChart;
import com.zaldezo.provider.widget.graph.chart.VitalChart.TimeSpan;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The vitals dashboard of a patient (the profile's vitals row) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class VitalsTest {
    /**
     * The hub is used only as a helper, so its setup, navigation and backend serve this class
     * without PatientProfileTest's own tests running here.
     */
    private final PatientProfileTest hub = new PatientProfileTest();

    /**
     * Exposing the hub's rule makes JUnit run the hub's setup and teardown around each test in
     * this class.
     */
    @Rule
    public final ExternalResource started = hub.aroundEachTest();

    /**
     * Opens Ben Ortiz's profile, goes to its tracking section, and returns the vitals fragment
     * shown there.
     */
    private VitalsFragment dashboard() throws Exception {
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.fragment_patient_profile_tracking_title);
        return hub.shown(VitalsFragment.class);
    }

    private JsonArray weights() {
        return readings("weight");
    }

    /**
     * Returns the live array for a vital type, adding an empty one first if the patient has none,
     * so counts start at 0 and later additions by the app or the test show up in the same array.
     */
    private JsonArray readings(String type) {
        JsonObject patient = hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001");
        if (!patient.has(type)) patient.add(type, new JsonArray());
        return patient.getAsJsonArray(type);
    }

    /** A reading of the patient's, as a device would not have entered it, the given days ago. */
    private JsonObject reading(String type, int id, int daysAgo, String... fields) {
        // Every reading gets a tracking id and a data provider id of 0; the fields the caller
        // passes come on top of these.
        JsonObject r = new JsonObject();
        r.addProperty("trackingID", id);
        r.addProperty("dataProviderID", 0);
        // The date is local time minus daysAgo in yyyy-MM-dd HH:mm:ss, so its first ten characters
        // match LocalDate.toString for that day; the weight date assertions rely on this.
        r.addProperty("dateFor", LocalDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // fields come in name, value pairs and every value is parsed as a double, so ("systolic",
        // "130") stores systolic 130.0; an odd number of strings throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) r.addProperty(fields[i], Double.parseDouble(fields[i + 1]));
        readings(type).add(r);
        return r;
    }

    private void type(Fragment screen, int id, String text) {
        ((EditText) screen.requireView().findViewById(id)).setText(text);
    }

    @Test
    public void aWeightReadingIsAddedAndAnEmptyOneRefused() throws Exception {
        // Saving with no value must be refused with the null-weight error, and the store keeps
        // only its 2 seeded weights.
        dashboard().requireView().findViewById(R.id.iv_fragmentInsightWeight_add).performClick();
        WeightUpdateFragment update = hub.shown(WeightUpdateFragment.class);
        update.requireView().findViewById(R.id.ib_fragmentUpdateWeight_save).performClick();
        SignedInStart.idle();
        assertTrue(PatientScreens.dialogText().contains(update.getString(R.string.error_message_null_weight)));
        assertEquals(2, weights().size());

        ((EditText) update.requireView().findViewById(R.id.edt_fragmentUpdateWeight_value)).setText("80.5");
        update.requireView().findViewById(R.id.ib_fragmentUpdateWeight_save).performClick();
        // The save reaches the store asynchronously, so the test polls until a third weight is
        // stored.
        PatientScreens.waitFor(() -> weights().size() == 3);
    }

    /** After save-and-add of a weight on a picked earlier day, the next weight is saved today, as the form's label says. */
    @Test
    public void saveAndAddStartsTheNextWeightToday() throws Exception {
        dashboard().requireView().findViewById(R.id.iv_fragmentInsightWeight_add).performClick();
        WeightUpdateFragment update = hub.shown(WeightUpdateFragment.class);
        // The date label opens a DateTimePickerFragment, which is found by its simple class name
        // used as the tag.
        update.requireView().findViewById(R.id.tv_fragmentUpdateWeight_date).performClick();
        SignedInStart.idle();
        Fragment picker = update.getParentFragmentManager().findFragmentByTag(DateTimePickerFragment.class.getSimpleName());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ((DatePicker) picker.requireView().findViewById(R.id.dp_pick_date)).updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.requireView().findViewById(R.id.ib_pick_ok).performClick();
        type(update, R.id.edt_fragmentUpdateWeight_value, "80.5");
        // Save-and-add both stores the reading and empties the value field. The wait checks both,
        // so "81" is not typed before the form resets.
        update.requireView().findViewById(R.id.ib_fragmentUpdateWeight_save_and_add).performClick();
        EditText value = update.requireView().findViewById(R.id.edt_fragmentUpdateWeight_value);
        PatientScreens.waitFor(() -> weights().size() == 3 && value.getText().length() == 0);
        type(update, R.id.edt_fragmentUpdateWeight_value, "81");
        PatientScreens.pause();
        update.requireView().findViewById(R.id.ib_fragmentUpdateWeight_save).performClick();
        PatientScreens.waitFor(() -> weights().size() == 4);
        // Indexes 2 and 3 are the two new weights after the 2 seeded ones. The first keeps the
        // picked day (yesterday) and the second must fall on today.
        assertEquals(yesterday.toString(), weights().get(2).getAsJsonObject().get("dateFor").getAsString().substring(0, 10));
        assertEquals(LocalDate.now().toString(), weights().get(3).getAsJsonObject().get("dateFor").getAsString().substring(0, 10));
    }

    /** Each card of the dashboard opens its insight screen. */
    @Test
    public void theCardsOpenEachInsight() throws Exception {
        // Each row pairs the id of a dashboard view to click with the fragment class that click
        // must show.
        Object[][] cards = {
                {R.id.tv_frag_main_tracking_insights_weight, WeightInsightFragment.class},
                {R.id.tv_frag_main_tracking_insights_steps, StepInsightFragment.class},
                {R.id.rl_insight_heart_rate, HeartRateInsightFragment.class},
                {R.id.tv_frag_main_tracking_insights_blood_pressure, BloodPressureInsightFragment.class},
                {R.id.tv_frag_main_tracking_insights_bg, BloodGlucoseInsightFragment.class},
                {R.id.tv_frag_main_tracking_insights_log_food, FoodLogFragment.class}};
        for (Object[] card : cards) {
            // Restarting the hub makes each card open from a newly shown dashboard instead of from
            // the insight the previous round left on screen.
            hub.tearDown();
            hub.setUp();
            dashboard().requireView().findViewById((Integer) card[0]).performClick();
            // The cast is unchecked, and a wrong class in the table would only show up here.
            hub.shown((Class<? extends Fragment>) card[1]);
        }
    }

    /**
     * Restarts the hub and opens the weight insight from the dashboard, so each call returns a
     * newly shown insight.
     */
    private WeightInsightFragment weightInsight() throws Exception {
        hub.tearDown();
        hub.setUp();
        dashboard().requireView().findViewById(R.id.tv_frag_main_tracking_insights_weight).performClick();
        return hub.shown(WeightInsightFragment.class);
    }

    /** The weight insight opens a reading's detail, whose delete lands back on the insight without it, and the BMI ranges. */
    @Test
    public void theWeightInsightOpensADetailAndTheRanges() throws Exception {
        android.widget.ListView history = weightInsight().requireView().findViewById(R.id.lv_history);
        // The history list is filled asynchronously; the wait ends once its adapter holds the 2
        // seeded weights.
        PatientScreens.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        // getView builds the row for position 0 so performItemClick has a view to pass to the
        // list's click listener.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        hub.shown(WeightDetailFragment.class).requireView().findViewById(R.id.iv_detailHistory_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        hub.shown(WeightInsightFragment.class);
        // Deleting must remove the reading both from the store and from the insight's list,
        // leaving one of each.
        PatientScreens.waitFor(() -> weights().size() == 1 && history.getAdapter().getCount() == 1);

        // weightInsight restarts the hub, so the BMI range link is clicked on a newly opened
        // insight.
        weightInsight().requireView().findViewById(R.id.tv_frag_main_tracking_insights_weight_range).performClick();
        hub.shown(WeightBmiRangeFragment.class);
    }

    /** Closing the edit of a weight left unchanged closes the screen without asking to save. */
    @Test
    public void closingAnUnchangedWeightEditDoesNotAskToSave() throws Exception {
        android.widget.ListView history = weightInsight().requireView().findViewById(R.id.lv_history);
        PatientScreens.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        hub.shown(WeightDetailFragment.class).requireView().findViewById(R.id.iv_detailHistory_edit).performClick();
        hub.shown(WeightUpdateFragment.class).requireView().findViewById(R.id.iv_fragmentUpdate_close).performClick();
        PatientScreens.waitFor(() -> SignedInStart.visible(hub.home, WeightUpdateFragment.class) == null);
    }

    /** A patient with no weight and no goal: accepting the prompt to set one opens the goal dialog. */
    @Test
    public void theGoalPromptOpensTheGoalDialogForAPatientWithNoWeight() throws Exception {
        while (weights().size() > 0) weights().remove(0);
        // With every weight and the weightGoal removed, the patient has neither a reading nor a
        // goal.
        hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").remove("weightGoal");
        VitalsFragment vitals = dashboard();
        // The weight alarm preference is turned on after the dashboard opens and before the
        // insight opens.
        com.zaldezo.provider.application.UserPreferences.INSTANCE.setAlarmWeight(true);
        vitals.requireView().findViewById(R.id.tv_frag_main_tracking_insights_weight).performClick();
        WeightInsightFragment insight = hub.shown(WeightInsightFragment.class);
        String ask = insight.getString(R.string.dialog_success_weight_content);
        // The prompt is looked up by its message, so any other dialog that is also showing is not
        // clicked by mistake.
        PatientScreens.waitFor(() -> prompt(ask) != null);
        prompt(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the positive button's action finish before the test looks for the goal
        // fragment by its tag.
        PatientScreens.settle();
        assertTrue(insight.getParentFragmentManager().findFragmentByTag("SetGoalWeightFragment") != null);
    }

    /**
     * Returns the first shown AlertDialog that is still showing and whose message equals the given
     * text, or null if there is none. contentEquals compares the message as a CharSequence.
     */
    private static android.app.AlertDialog prompt(String message) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && d.isShowing()
                    && message.contentEquals(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) d).getMessage())) {
                return (android.app.AlertDialog) d;
            }
        }
        return null;
    }

    /** The other readings, each added from its card's add icon and kept by the server. */
    @Test
    public void aReadingOfEachOtherVitalIsAdded() throws Exception {
        // Each row gives the add icon to click, the form class it shows, the store key, the field
        // to check, the input ids to fill in order, and the save button id.
        Object[][] forms = {
                {R.id.iv_fragmentInsightPressure_add, BloodPressureUpdateFragment.class, "bp", "systolic",
                        new int[]{R.id.edt_fragmentUpdatePressure_systolic_value, R.id.edt_fragmentUpdatePressure_diastolic_value}, R.id.ib_fragmentUpdatePressure_save},
                {R.id.iv_fragmentInsightGlucose_add, BGInputFragment.class, "bg", "value",
                        new int[]{R.id.frag_update_bg_unit_value}, R.id.btn_frag_update_bg_save},
                {R.id.iv_frag_insight_add_heart_rate_graph, UpdateHeartRateFragment.class, "heartRate", "value",
                        new int[]{R.id.edt_frag_update_heart_rate_value}, R.id.ib_frag_update_heart_rate_save},
                {R.id.iv_frag_insight_add_steps_graph, UpdateStepFragment.class, "steps", "value",
                        new int[]{R.id.edt_frag_update_steps_value}, R.id.ib_frag_update_steps_save}};
        // Inputs are filled by index, so blood pressure gets systolic 120 and diastolic 80, and
        // each one-field form gets 120; every round then checks for 120 in the named field.
        String[] values = {"120", "80"};
        for (Object[] form : forms) {
            // The restart gives each form a new store, so the check for exactly one reading of
            // that type holds in every round.
            hub.tearDown();
            hub.setUp();
            dashboard().requireView().findViewById((Integer) form[0]).performClick();
            Fragment screen = hub.shown((Class<? extends Fragment>) form[1]);
            int[] inputs = (int[]) form[4];
            for (int i = 0; i < inputs.length; i++) type(screen, inputs[i], values[i]);
            screen.requireView().findViewById((Integer) form[5]).performClick();
            PatientScreens.waitFor(() -> readings((String) form[2]).size() == 1);
            assertEquals(form[2].toString(), 120, readings((String) form[2]).get(0).getAsJsonObject().get((String) form[3]).getAsDouble(), 0.01);
        }
    }

    /** After a glucose value over the limit is refused, the field can still be emptied. */
    @Test
    public void theGlucoseFieldEmptiesAfterARefusedValue() throws Exception {
        dashboard().requireView().findViewById(R.id.iv_fragmentInsightGlucose_add).performClick();
        EditText value = hub.shown(BGInputFragment.class).requireView().findViewById(R.id.frag_update_bg_unit_value);
        // 150 is accepted; 1500 is over the limit and refused, so the field keeps 150. Emptying
        // the field afterwards must still work.
        value.setText("150");
        value.setText("1500");
        assertEquals("150", value.getText().toString());
        value.setText("");
        assertEquals("", value.getText().toString());
    }

    /**
     * Opens the pressure insight, waits until it lists the one reading and its top-left stat shows
     * a whole number, then opens that row's detail. Waiting for the stat lets the insight finish
     * loading before the test leaves it.
     */
    private BloodPressureDetailFragment pressureDetail() throws Exception {
        dashboard().requireView().findViewById(R.id.tv_frag_main_tracking_insights_blood_pressure).performClick();
        android.widget.ListView history = hub.shown(BloodPressureInsightFragment.class).requireView().findViewById(R.id.lv_history);
        PatientScreens.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        android.widget.TextView maximum = hub.shown(BloodPressureInsightFragment.class).requireView().findViewById(R.id.rl_top_left).findViewById(R.id.tv_form_stats_two_column_value_left);
        PatientScreens.waitFor(() -> maximum.getText().toString().matches("\\d+")); // the week's systolic maximum, no decimals
        PatientScreens.pause();
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        return hub.shown(BloodPressureDetailFragment.class);
    }

    /** A blood pressure reading is edited from its detail (the save lands on the insight showing it), then deleted there. */
    @Test
    public void aPressureReadingIsEditedThenDeleted() throws Exception {
        // The wait reads kept itself, so it passes only when the edit changes that same object in
        // the store's bp array.
        JsonObject kept = reading("bp", 300, 1, "systolic", "130", "diastolic", "85");
        pressureDetail().requireView().findViewById(R.id.iv_detailHistory_edit).performClick();
        BloodPressureUpdateFragment edit = hub.shown(BloodPressureUpdateFragment.class);
        type(edit, R.id.edt_fragmentUpdatePressure_systolic_value, "125");
        edit.requireView().findViewById(R.id.ib_fragmentUpdatePressure_save).performClick();
        PatientScreens.waitFor(() -> kept.get("systolic").getAsDouble() == 125);
        android.widget.ListView history = hub.shown(BloodPressureInsightFragment.class).requireView().findViewById(R.id.lv_history);
        // The insight shown after saving must list the reading with the new systolic value.
        PatientScreens.waitFor(() -> history.getAdapter().getCount() == 1 && ((BloodPressureDataValue) history.getAdapter().getItem(0)).getSystolic() == 125);

        // After the restart, kept is added to the bp readings again so its detail can be opened a
        // second time for the delete.
        hub.tearDown();
        hub.setUp();
        readings("bp").add(kept);
        pressureDetail().requireView().findViewById(R.id.iv_detailHistory_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PatientScreens.waitFor(() -> readings("bp").size() == 0);
    }

    /** Clearing a value while editing a reading, then closing, asks whether to save instead of closing or failing. */
    @Test
    public void closingAnEditWithAnEmptiedValueAsksToSave() throws Exception {
        reading("bp", 305, 1, "systolic", "130", "diastolic", "85");
        pressureDetail().requireView().findViewById(R.id.iv_detailHistory_edit).performClick();
        BloodPressureUpdateFragment edit = hub.shown(BloodPressureUpdateFragment.class);
        // Clearing systolic and then closing must raise a dialog, with the edit screen still
        // displayed rather than closed.
        type(edit, R.id.edt_fragmentUpdatePressure_systolic_value, "");
        edit.requireView().findViewById(R.id.iv_fragmentUpdate_close).performClick();
        SignedInStart.idle();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        hub.shown(BloodPressureUpdateFragment.class);
    }

    /** A heart rate typed with a decimal is saved, rounded to a whole beat. */
    @Test
    public void aDecimalHeartRateIsSaved() throws Exception {
        dashboard().requireView().findViewById(R.id.iv_frag_insight_add_heart_rate_graph).performClick();
        UpdateHeartRateFragment add = hub.shown(UpdateHeartRateFragment.class);
        // 72.6 must be stored as 73, a whole beat rounded up from .6.
        type(add, R.id.edt_frag_update_heart_rate_value, "72.6");
        add.requireView().findViewById(R.id.ib_frag_update_heart_rate_save).performClick();
        PatientScreens.waitFor(() -> readings("heartRate").size() == 1);
        assertEquals(73, readings("heartRate").get(0).getAsJsonObject().get("value").getAsDouble(), 0.01);
    }

    /** After save-and-add of a post-meal glucose reading, the next one is pre-meal again, as the form shows. */
    @Test
    public void saveAndAddStartsTheNextGlucoseReadingPreMeal() throws Exception {
        dashboard().requireView().findViewById(R.id.iv_fragmentInsightGlucose_add).performClick();
        BGInputFragment input = hub.shown(BGInputFragment.class);
        type(input, R.id.frag_update_bg_unit_value, "150");
        // The switch marks this reading as post-meal. After save-and-add the form must go back to
        // pre-meal, so the second reading is PRE without the switch being touched.
        input.requireView().findViewById(R.id.frag_update_bg_switch_meal).performClick();
        input.requireView().findViewById(R.id.btn_frag_update_bg_save_and_add).performClick();
        android.widget.TextView value = input.requireView().findViewById(R.id.frag_update_bg_unit_value);
        PatientScreens.waitFor(() -> readings("bg").size() == 1 && value.getText().length() == 0);
        type(input, R.id.frag_update_bg_unit_value, "95");
        PatientScreens.pause();
        input.requireView().findViewById(R.id.btn_frag_update_bg_save).performClick();
        PatientScreens.waitFor(() -> readings("bg").size() == 2);
        assertEquals("POST", readings("bg").get(0).getAsJsonObject().get("mealInfo").getAsString());
        assertEquals("PRE", readings("bg").get(1).getAsJsonObject().get("mealInfo").getAsString());
    }

    /** The glucose insight lists a reading stored without meal information and opens its detail. */
    @Test
    public void theGlucoseInsightOpensAReadingWithoutMealInfo() throws Exception {
        // This reading has a value but no mealInfo property at all.
        reading("bg", 306, 1, "value", "110");
        dashboard().requireView().findViewById(R.id.tv_frag_main_tracking_insights_bg).performClick();
        BloodGlucoseInsightFragment insight = hub.shown(BloodGlucoseInsightFragment.class);
        android.widget.ListView history = insight.requireView().findViewById(R.id.lv_history);
        PatientScreens.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        hub.shown(BloodGlucoseDetailFragment.class);
    }

    /** Two pre-meal glucose readings, both older than the week the dashboard charts: the glucose graph is still drawn. */
    @Test
    public void glucoseReadingsOlderThanTheChartedWeekStillDrawTheGraph() throws Exception {
        // Both readings are 20 and 21 days old, outside the week the dashboard charts, so the
        // graph has no point in its span.
        reading("bg", 307, 20, "value", "110").addProperty("mealInfo", "PRE");
        reading("bg", 308, 21, "value", "120").addProperty("mealInfo", "PRE");
        BaseGraphView<?> graph = dashboard().requireView().findViewById(R.id.iv_fragmentInsightBloodGlucose_graph);
        // A graph data source being set is what counts as the graph having been drawn.
        PatientScreens.waitFor(() -> graph.getGraphDataSource() != null);
    }

    /** The values a graph plots, after checking its time span. */
    private List<Double> plotted(BaseGraphView<?> graph, TimeSpan span) {
        // Checks the chart's span first. A data element that is not an ItemHeartRate is cast to
        // WeightDataValue, so any other type throws ClassCastException.
        VitalChart<?> chart = graph.getGraphDataSource();
        assertEquals(span, chart.getTimeSpan());
        List<Double> values = new ArrayList<>();
        for (Object v : chart.getData()) values.add(v instanceof ItemHeartRate ? ((ItemHeartRate) v).getValue() : ((WeightDataValue) v).getValue());
        return values;
    }

    /** The weight graph of the week, then of the month: each tab plots the server's readings of its span. */
    @Test
    public void theFullWeightGraphSwitchesFromWeekToMonth() throws Exception {
        WeightInsightFragment insight = weightInsight();
        // The readings are added after the insight opens but before the full graph fetches its
        // data. One day old falls in the week, 20 days old only in the month.
        reading("weight", 301, 1, "value", "79.3");
        reading("weight", 302, 20, "value", "84.7");
        insight.requireView().findViewById(R.id.tv_fragmentInsightWeight_graph).performClick();
        WeightFullGraphFragment graph = hub.shown(WeightFullGraphFragment.class);
        PatientScreens.waitFor(() -> tabGraph(graph, 0) != null);
        List<Double> week = plotted(tabGraph(graph, 0), TimeSpan.DATA_SOURCE_TYPE_WEEK);
        // 79.3 is one day old and 84.7 is 20 days old, so the week shows only the first and the
        // month shows both.
        assertTrue(week.contains(79.3) && !week.contains(84.7));

        PatientScreens.pause();
        graph.requireView().findViewById(R.id.tv_fragmentFull_graph_month).performClick();
        PatientScreens.waitFor(() -> tabGraph(graph, 1) != null);
        List<Double> month = plotted(tabGraph(graph, 1), TimeSpan.DATA_SOURCE_TYPE_MONTH);
        assertTrue(month.contains(79.3) && month.contains(84.7));
    }

    /** The shown tab of the graph once its readings have arrived, else null. */
    private BaseGraphView<?> tabGraph(WeightFullGraphFragment graph, int tab) {
        // Each tab fragment is tagged with its label string. The method returns null until that
        // tab is visible and its graph has data, which is what the waits poll on.
        String tag = graph.getString(tab == 0 ? R.string.frg_fullgraph_label_week : R.string.frg_fullgraph_label_month);
        WeightFullGraphTabFragment shown = (WeightFullGraphTabFragment) graph.getChildFragmentManager().findFragmentByTag(tag);
        return shown != null && shown.isVisible() && shown.getWeightGraphView().getGraphDataSource() != null ? shown.getWeightGraphView() : null;
    }

    /** The heart rate graph switches its span in place: the month asks the server for the month's readings. */
    @Test
    public void theFullHeartRateGraphSwitchesFromWeekToMonth() throws Exception {
        dashboard().requireView().findViewById(R.id.rl_insight_heart_rate).performClick();
        HeartRateInsightFragment insight = hub.shown(HeartRateInsightFragment.class);
        reading("heartRate", 303, 1, "value", "72");
        reading("heartRate", 304, 20, "value", "95");
        insight.requireView().findViewById(R.id.tv_frag_insight_heart_rate_graph).performClick();
        HeartRateFullGraphFragment graph = hub.shown(HeartRateFullGraphFragment.class);
        // The graph view is the first child of graph_content, and the same view stays in place
        // when the span changes.
        BaseGraphView<?> view = (BaseGraphView<?>) ((ViewGroup) graph.requireView().findViewById(R.id.graph_content)).getChildAt(0);
        PatientScreens.waitFor(() -> view.getGraphDataSource() != null);
        List<Double> week = plotted(view, TimeSpan.DATA_SOURCE_TYPE_WEEK);
        assertTrue(week.contains(72.0) && !week.contains(95.0));

        graph.requireView().findViewById(R.id.tv_fragmentFull_graph_month).performClick();
        // The view is switched in place, so the test waits for its time span to become month
        // rather than for a new view.
        PatientScreens.waitFor(() -> view.getGraphDataSource().getTimeSpan() == TimeSpan.DATA_SOURCE_TYPE_MONTH);
        assertTrue(plotted(view, TimeSpan.DATA_SOURCE_TYPE_MONTH).contains(95.0));
    }
}
