/*
 * Shows a patient's vitals dashboard with one card each for weight, steps, heart rate, blood
 * pressure, blood glucose and food log, and makes visible only the cards in the patient's tracking
 * selection. Loading starts in loadTrackings, which takes the selection from the global cache for
 * the signed-in user or fetches it. Each selected id passes through setupTrackingType to a setup
 * method that binds the card's views and starts its quick-view request. The callback classes write
 * results back into the fragment's reading fields and graphs, and the click listeners read those
 * fields when tapped. Weight needs three chained requests: height, then goal, then quick view.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.CustomSwipeRefreshLayout;
import com.zaldezo.base.widget.scroll.CustomScrollViewHeader;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.TrackingData;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.entity.response.vitals.weight.Goal;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose.BGInputFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose.BloodGlucoseInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose.BloodGlucoseRangeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure.BloodPressureInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure.BloodPressureRangeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure.BloodPressureUpdateFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodGoalRangeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogFragment;
import com.zaldezo.provider.fragment.home.profile.setting.UserSettingFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.heartrate.HeartRateInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.heartrate.UpdateHeartRateFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.step.GoalRangeStepsFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.step.StepInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.step.UpdateStepFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightBmiRangeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightInsightFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightUpdateFragment;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.util.foodlog.FoodLogUtils;
import com.zaldezo.provider.widget.graph.BloodGlucoseGraphView;
import com.zaldezo.provider.widget.graph.BloodPressureGraphView;
import com.zaldezo.provider.widget.graph.FoodLogGraphView;
import com.zaldezo.provider.widget.graph.HRGraphView;
import com.zaldezo.provider.widget.graph.StepsGraphView;
import com.zaldezo.provider.widget.graph.WeightGraphView;
import com.zaldezo.provider.widget.graph.chart.StepChartData;
import com.zaldezo.provider.widget.graph.chart.VitalChart;
import com.zaldezo.provider.widget.graph.chart.WeightChartData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The fragment is its own click listener for the card labels and add icons, and it answers the
 * refresh layout's scroll-up check.
 */
public class VitalsFragment extends AbstractHomeFragment
        implements View.OnClickListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    /**
     * Id of the patient whose vitals are shown; every request and pushed screen uses it, and
     * comparing it with the signed-in user's id decides whether the cached selection is used.
     */
    long userId;
    /**
     * Height passed to the insight screens; setupWeight and setupFoodLog seed it from preferences,
     * and HeightCallback replaces it with the server value.
     */
    double height;
    boolean allowToUpdate = true;
    /**
     * Graph views are looked up only when their card is set up, so each stays null for cards
     * outside the selection; onDestroy checks for that.
     */
    WeightGraphView weightGraph;
    StepsGraphView stepsGraph;
    BloodGlucoseGraphView bgGraph;
    BloodPressureGraphView bpGraph;
    FoodLogGraphView foodGraph;
    HRGraphView hrGraph;
    private ImageView weightAddIcon;
    private ImageView bgAddIcon;
    private ImageView bpAddIcon;

    private ImageView stepsAddIcon;
    private ImageView foodAddIcon;
    private ImageView hrAddIcon;
    /**
     * Read only to set the toolbar title in initViews.
     */
    private PatientProfileSummary profileSummary;

    /**
     * Package-visible so that TrackingSettingCallback can stop its spinner.
     */
    CustomSwipeRefreshLayout refreshLayout;
    private TextView titleView;
    private CustomScrollViewHeader scrollHeader;
    private Toolbar toolbar;
    private boolean loading;

    private View weightView;
    private View bgView;
    private View bpView;
    private View stepsView;
    private View hrView;
    private View foodView;

    private TextView weightValue;
    private TextView weightUnit;
    private TextView weightDate;
    private TextView weightInsight;
    private TextView weightBmiRange;
    private TextView bgValue;
    private TextView bgUnit;
    private TextView bgDate;
    private TextView bgInsight;
    private TextView bgRange;
    private TextView bpValue;
    private TextView bpUnit;
    private TextView bpDate;
    private TextView bpInsight;
    private TextView bpBmiRange;
    private TextView stepsValue;
    private TextView stepsUnit;
    private TextView stepsDate;
    private TextView stepsCalValue;
    private TextView stepsCalUnit;
    private TextView stepsInsight;
    private TextView stepsGoalRange;
    private TextView hrValue;
    private TextView hrUnit;
    private TextView hrDate;
    private LinearLayout hrInsight;
    private TextView foodValue;
    private TextView foodUnit;
    private TextView foodDate;
    private TextView foodInsight;
    private TextView foodGoalRange;

    /**
     * The readings below are written by the callbacks and read by onClick and the click listeners
     * at tap time, so a tap uses the last stored value.
     */
    List<TrackingData> trackingList;
    WeightDataValue weight;
    BloodPressureDataValue bloodPressure;
    BGDataValues bloodGlucose;
    StepDataValue stepData;
    FoodLogDataValues foodLog;
    ItemHeartRate heartRate;
    /**
     * Unlike most readings, it is not seeded in initViews, so it stays null until GoalCallback
     * succeeds.
     */
    Goal goal;


    /**
     * Keeps the profile for the title and takes the patient id from its basic profile; the summary
     * and its basic profile must be non-null here.
     */
    public static VitalsFragment newInstance(PatientProfileSummary profileSummary) {
        VitalsFragment fragment = new VitalsFragment();
        fragment.profileSummary = profileSummary;
        fragment.userId = profileSummary.getBasicProfile().getUserID();
        return fragment;
    }

    @Override
    protected String getSimpleClassName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // onCreateView inflates fragment_vital_list itself rather than using a layout id.
        return 0;
    }

    @Override
    protected void onContentViewCreated(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before loadAll, because loadTrackings hides the card views found
        // there and the callbacks write into them.
        View rootView = inflater.inflate(R.layout.fragment_vital_list, container, false);
        initViews(rootView);
        loadAll();
        return rootView;
    }

    private void initViews(View view) {
        // All views come from the inflated fragment_vital_list layout; the per-card child views
        // are looked up only when a card is set up.
        refreshLayout = view.findViewById(R.id.srl_fragmentTracking);
        scrollHeader = view.findViewById(R.id.csv_fragmentTracking);
        toolbar = view.findViewById(R.id.toolbar_tracking);
        titleView = view.findViewById(R.id.tv_title);

        // Most readings start as empty objects rather than null, which changes what
        // displayWhenReady sees; goal, foodLog and the graphs are left null.
        stepData = new StepDataValue();
        heartRate = new ItemHeartRate();
        weight = new WeightDataValue();
        bloodPressure = new BloodPressureDataValue();
        bloodGlucose = new BGDataValues();
        // The list must exist before TrackingSettingCallback clears and refills it.
        trackingList = new ArrayList<>();

        weightView = view.findViewById(R.id.frag_tracking_weight);
        bgView = view.findViewById(R.id.frag_tracking_blood_glucose);
        bpView = view.findViewById(R.id.frag_tracking_blood_pressure);
        stepsView = view.findViewById(R.id.frag_tracking_steps);
        foodView = view.findViewById(R.id.frag_tracking_food_log);
        hrView = view.findViewById(R.id.frag_tracking_heart_rate);

        // The settings gear is the only view wired here; card views get their listeners in their
        // setup methods.
        view.findViewById(R.id.iv_fragmentTracking_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        // The title is left unset when there is no profile or no basic profile.
        if (profileSummary != null && profileSummary.getBasicProfile() != null) {
            titleView.setText(profileSummary.getBasicProfile().getDisplayName());
        }
        toolbar.setVisibility(View.VISIBLE);
        scrollHeader.setToolbar(toolbar);
        scrollHeader.initToolbarListener();

        // The spinner's start position is placed at the top offset and its end position 150 pixels
        // below it.
        int startPosition = ViewUtils.getTopOffset(getContext());
        refreshLayout.setProgressViewOffset(false, startPosition, startPosition + 150);
        // Registers this fragment's canChildScrollUp as the layout's scroll-up check.
        refreshLayout.setCanChildScrollUpCallback(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; only the fetch path of loadTrackings shows
                // its own progress.
                refreshLayout.setRefreshing(false);
                loadAll();
            }
        });

    }

    /**
     * The gear opens the user settings, where the display units of the readings are chosen.
     */
    private void openSettings() {
        pushFragmentWithDefaults(UserSettingFragment.newInstance());
    }

    /**
     * Serves as the entry point for both the first load and pull-to-refresh.
     */
    private void loadAll() {
        loading = true;
        loadTrackings();
    }

    /**
     * Whether the selection is cached or fetched, every selected card is set up through
     * setupTrackingType, which starts that card's requests.
     */
    private void loadTrackings() {
        // All six cards are hidden first, so after a reload only the currently selected ones
        // become visible again.
        stepsView.setVisibility(View.GONE);
        weightView.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        foodView.setVisibility(View.GONE);
        bpView.setVisibility(View.GONE);
        hrView.setVisibility(View.GONE);

        String token = UserPreferences.INSTANCE.getTokenValue();

        // The signed-in user's own selections are cached locally; other patients' are fetched.
        // Slot 8 holds the user settings; the user's own selection is kept in slot 14 by
        // TrackingSettingCallback, and fetched while that slot is empty.
        if(UserPreferences.INSTANCE.getUserId()==userId && GlobalDataStore.INSTANCE.getGlobalData(14)!=null) {
            // This path shows no progress.
            trackingList = (List<TrackingData>) GlobalDataStore.INSTANCE.getGlobalData(14);
            // Runs the same per-id setup as TrackingSettingCallback, at once and from the cache.
            if (trackingList != null && trackingList.size() > 0) {
                for (TrackingData data : trackingList) {
                    int id = Integer.parseInt(data.getTrackingDataTypeID());
                    setupTrackingType(id);
                }
            }
        }
        else {
            // The callbacks hide this progress as their results arrive.
            showProgress();
            // requireNonNull throws NullPointerException here if lifecycleHelper is null, before
            // any request is made.
            TrackingSettingCallback callback = new TrackingSettingCallback(this, Objects.requireNonNull(lifecycleHelper));
            // The request carries the session token and the patient id; TrackingSettingCallback
            // takes over from here.
            createApi(callback).getUserTrackingSelection(token, userId, callback);
        }
    }

    // Shows the card that belongs to the given tracking data type id.
    void setupTrackingType(int id){
        // Ids without a case are ignored; a repeated id runs its setup again, which issues a
        // second request for that card.
        switch (id) {
            case 2:
                setupWeight();
                break;
            case 1:
                setupSteps();
                break;
            case 5:
                setupHeartRate();
                break;
            case 3:
                setupBloodPressure();
                break;
            case 4:
                setupBloodGlucose();
                break;
            case 9:
                setupFoodLog();
                break;

        }
    }

    /**
     * Binds the steps card and starts its quick view; StepCallback fills the value, calories and
     * date views found here and sets the graph's source.
     */
    private void setupSteps() {
        stepsView.setVisibility(View.VISIBLE);
        // The graph is given the patient id and refreshed before its data arrives; StepCallback
        // sets the source later.
        stepsGraph = stepsView.findViewById(R.id.iv_frag_insight_steps_graph);
        stepsGraph.setUserId(userId);
        stepsGraph.refresh();
        stepsValue = stepsView.findViewById(R.id.tv_frag_steps_graph_value);
        stepsUnit = stepsView.findViewById(R.id.tv_frag_steps_graph_unit);
        stepsDate = stepsView.findViewById(R.id.tv_frag_steps_graph_date);
        stepsInsight = stepsView.findViewById(R.id.tv_frag_main_tracking_insights_steps);
        stepsGoalRange = stepsView.findViewById(R.id.tv_frag_main_tracking_insights_goal_range);
        stepsAddIcon = stepsView.findViewById(R.id.iv_frag_insight_add_steps_graph);
        stepsCalValue = stepsView.findViewById(R.id.tv_frag_steps_cal_value);
        stepsCalUnit = stepsView.findViewById(R.id.tv_frag_steps_cal_unit);

        stepsInsight.setOnClickListener(this);

        stepsGoalRange.setOnClickListener(this);

        bloodPressure = new BloodPressureDataValue();
        bpGraph = bpView.findViewById(R.id.iv_fragmentInsightPressure_graph);
        bpGraph.setUserId(userId);
        bpGraph.refresh();

        stepsAddIcon.setVisibility(View.VISIBLE);
        stepsAddIcon.setOnClickListener(this);
        // The request is sent only after every view of the card is bound, since showSteps writes
        // into them.
        loadStepQuickView();
    }

    public void loadStepQuickView() {
        // The current date-time is sent, and StepCallback takes both the latest entry and the
        // chart values from the response.
        String date = DateUtils.getCurrentDateTime();
        String token = UserPreferences.INSTANCE.getTokenValue();
        StepCallback callback = new StepCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getStepQuickView(date, token, userId, callback);
    }

    /**
     * Binds the heart rate card and starts its quick view; HeartRateCallback writes the value
     * views and the graph.
     */
    private void setupHeartRate() {
        hrView.setVisibility(View.VISIBLE);
        hrGraph = hrView.findViewById(R.id.iv_frag_insight_heart_rate_graph);
        hrGraph.setUserId(userId);
        hrGraph.refresh();
        hrValue = hrView.findViewById(R.id.tv_frag_heart_rate_graph_value);
        hrUnit = hrView.findViewById(R.id.tv_frag_heart_rate_graph_unit);
        hrDate = hrView.findViewById(R.id.tv_frag_heart_rate_graph_date);
        hrInsight = hrView.findViewById(R.id.rl_insight_heart_rate);
        hrAddIcon = hrView.findViewById(R.id.iv_frag_insight_add_heart_rate_graph);
        hrAddIcon.setVisibility(View.VISIBLE);
        hrAddIcon.setOnClickListener(this);
        // Taps on the insight row go to onClick, while HeartRateCallback wires the graph itself
        // only when there is data.
        hrInsight.setOnClickListener(this);
        loadHeartRateQuickView();
    }

    public void loadHeartRateQuickView() {
        String date = DateUtils.getCurrentDateTime();
        String token = UserPreferences.INSTANCE.getTokenValue();
        HeartRateCallback callback = new HeartRateCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getHeartRateQuickView(date, token, userId, callback);
    }

    /**
     * Binds the blood pressure card; bpInsight gets its listener later, from showBloodPressure.
     */
    private void setupBloodPressure() {
        bpView.setVisibility(View.VISIBLE);
        bpGraph = bpView.findViewById(R.id.iv_fragmentInsightPressure_graph);
        bpGraph.setUserId(userId);
        bpGraph.refresh();
        bpValue = bpView.findViewById(R.id.tv_frag_pressure_graph_value);
        bpUnit = bpView.findViewById(R.id.tv_frag_pressure_graph_unit);
        bpDate = bpView.findViewById(R.id.tv_frag_pressure_graph_date);
        bpInsight = bpView.findViewById(R.id.tv_frag_main_tracking_insights_blood_pressure);
        bpAddIcon = bpView.findViewById(R.id.iv_fragmentInsightPressure_add);
        bpBmiRange = bpView.findViewById(R.id.tv_frag_main_tracking_insights_bp_bmi_range);

        bpBmiRange.setOnClickListener(this);

        bpAddIcon.setVisibility(View.VISIBLE);
        bpAddIcon.setOnClickListener(this);
        // The views are bound first because BloodPressureCallback writes into bpValue, bpUnit,
        // bpDate and bpInsight through showBloodPressure.
        loadBloodPressureQuickView();
    }

    private void loadBloodPressureQuickView() {
        BloodPressureCallback callback = new BloodPressureCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getPressureQuick(DateUtils.getCurrentDateTime(),
                UserPreferences.INSTANCE.getTokenValue(), userId, callback);
    }

    /**
     * Binds the blood glucose card; bgInsight gets its listener from showBloodGlucose once a
     * response arrives.
     */
    private void setupBloodGlucose() {
        bgView.setVisibility(View.VISIBLE);
        bgGraph = bgView.findViewById(R.id.iv_fragmentInsightBloodGlucose_graph);
        bgGraph.setUserId(userId);
        bgGraph.refresh();
        bgValue = bgView.findViewById(R.id.tv_frag_glucose_graph_value);
        bgUnit = bgView.findViewById(R.id.tv_frag_glucose_graph_unit);
        bgDate = bgView.findViewById(R.id.tv_frag_glucose_graph_date);
        bgInsight = bgView.findViewById(R.id.tv_frag_main_tracking_insights_bg);
        bgRange = bgView.findViewById(R.id.tv_frag_main_tracking_insights_bg_range);
        bgAddIcon = bgView.findViewById(R.id.iv_fragmentInsightGlucose_add);
        bgRange.setOnClickListener(this);
        bgAddIcon.setVisibility(View.VISIBLE);
        bgAddIcon.setOnClickListener(this);
        loadBloodGlucoseQuickView();
    }

    private void loadBloodGlucoseQuickView() {
        String date = DateUtils.getCurrentDateTime();
        String token = UserPreferences.INSTANCE.getTokenValue();
        BloodGlucoseCallback callback = new BloodGlucoseCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getBGQuickView(date, token, userId, callback);
    }

    /**
     * Hides progress once goal, weight, blood pressure, blood glucose and steps are all non-null.
     * Since initViews seeds the other four with empty objects, the check passes once GoalCallback
     * has stored a goal, unless a callback has since stored a null reading. The weight, blood
     * pressure and blood glucose callbacks call it.
     */
    final void displayWhenReady() {
        if (goal != null && weight != null && bloodPressure != null && bloodGlucose != null && stepData!=null) {
            hideProgress();
        }
    }

    public void showBloodPressure(BloodPressureDataValue bp) {
        // A null reading leaves the bloodPressure field unchanged and shows a purple dash in
        // larger text in place of the date.
        if (bp != null) {
            this.bloodPressure = bp;
            // Both values are rounded to the nearest whole number before formatting, so 119.6 and
            // 79.4 display as 120/79.
            String systolic = NumberFormatUtils.formatNumber(Math.round(bp.getSystolic()));
            String diastolic = NumberFormatUtils.formatNumber(Math.round(bp.getDiastolic()));
            bpValue.setText(systolic + "/" + diastolic);
            bpUnit.setText(getString(R.string.unit_pressure_standard));
            // A clock icon precedes the date only when a reading exists; the null branch removes
            // it.
            bpDate.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null, null);
            String dateText = TextFormatUtils.formatDate(getActivity(), bp.getDateFor());
            bpDate.setText(dateText);
            ViewUtils.setTextSizeDimen(bpDate, R.dimen.text_14);
            bpDate.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));
        } else {
            bpValue.setText("");
            bpUnit.setText("");
            bpDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ViewUtils.setTextSizeDimen(bpDate, R.dimen.text_24);
            bpDate.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));
            bpDate.setText("-");
        }
        // The insight label is made clickable in both branches, so it opens even without a
        // reading.
        bpInsight.setOnClickListener(this);
    }

    public void showBloodGlucose(BGDataValues bg) {
        // Unlike in showBloodPressure, the field is overwritten even with null.
        bloodGlucose = bg;
        if (bg != null) {
            bgValue.setText(NumberFormatUtils.formatNumber(Math.round(bg.getValue())));
            bgUnit.setText(getString(R.string.frag_blood_glucose_graph_stand_unit));
            bgDate.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null, null);
            ViewUtils.setTextSizeDimen(bgDate, R.dimen.text_14);
            bgDate.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));
            String dateText = TextFormatUtils.formatDate(getActivity(), bg.getDateFor());
            bgDate.setText(dateText);
        } else {
            bgValue.setText("");
            bgUnit.setText("");
            bgDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ViewUtils.setTextSizeDimen(bgDate, R.dimen.text_24);
            bgDate.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));
            bgDate.setText("-");
        }
        bgInsight.setOnClickListener(this);
    }

    /**
     * Writes the steps and calories views; the insight label's listener is set in setupSteps, not
     * here.
     */
    public void showSteps(StepDataValue stepDataValue) {
        stepData = stepDataValue;
        if (stepDataValue != null) {
            // The step count is truncated by the int cast while calories are rounded, so 1234.9
            // steps show as 1234 and 55.5 calories as 56.
            stepsValue.setText(NumberFormatUtils.formatNumber((int) stepDataValue.getValue()));
            stepsCalValue.setText(NumberFormatUtils.formatNumber(Math.round(stepDataValue.getCaloriesBurnt())));
            stepsUnit.setText(getResources().getString(R.string.frag_steps_insight_label));
            stepsCalUnit.setText(getResources().getString(R.string.frag_steps_insight_unit_cal));
            stepsDate.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null, null);
            ViewUtils.setTextSizeDimen(stepsDate, R.dimen.text_14);
            stepsDate.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));
            String dateText = TextFormatUtils.formatDate(getActivity(), stepDataValue.getDateFor());
            stepsDate.setText(dateText);
        } else {
            stepsValue.setText("");
            stepsCalValue.setText("");
            stepsUnit.setText("");
            stepsCalUnit.setText("");
            stepsDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ViewUtils.setTextSizeDimen(stepsDate, R.dimen.text_24);
            stepsDate.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));
            stepsDate.setText("-");
        }
    }

    /**
     * Shows the latest entry and rebuilds the chart without touching the graph's click listener,
     * which StepCallback does set.
     */
    public void showStepQuickView(StepDataValue stepItem, List<StepDataValue> stepList) {
        showSteps(stepItem);
        if (stepList != null) {
            StepChartData stepChartData = new StepChartData(stepList);
            stepsGraph.setGraphDataSource(stepChartData);

        } else {
            stepsGraph.setGraphDataSource(null);
        }
        stepsGraph.refresh();
    }

    public void showHeartRate(ItemHeartRate item) {
        heartRate = item;
        if (item != null) {
            hrValue.setText(NumberFormatUtils.formatNumber(item.getValue()));
            hrUnit.setText(getResources().getString(R.string.frag_heart_rate_unit));
            hrDate.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null, null);
            ViewUtils.setTextSizeDimen(hrDate, R.dimen.text_14);
            hrDate.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));
            String dateText = TextFormatUtils.formatDate(getActivity(), item.getDateFor());
            hrDate.setText(dateText);
        } else {
            hrValue.setText("");
            hrUnit.setText("");
            hrDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ViewUtils.setTextSizeDimen(hrDate, R.dimen.text_24);
            hrDate.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));
            hrDate.setText("-");
        }
    }

    /**
     * foodLog is stored before display; FoodLogCallback then checks the same object for
     * macronutrients before charting.
     */
    public void showFoodLog(FoodLogDataValues log) {
        foodLog = log;
        if (log != null) {
            // Total calories are truncated to an int before formatCalories, so 1999.8 is formatted
            // from 1999.
            foodValue.setText(NumberFormatUtils.formatCalories((int) log.getMacronutrients().getTotalCalories()));
            foodUnit.setText(getResources().getString(R.string.frag_steps_insight_unit_cal));
            foodDate.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null, null);
            ViewUtils.setTextSizeDimen(foodDate, R.dimen.text_14);
            foodDate.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));
            String dateText = TextFormatUtils.formatDate(getActivity(), foodLog.getDateFor());
            foodDate.setText(dateText);
        } else {
            foodValue.setText("");
            foodUnit.setText("");
            foodDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ViewUtils.setTextSizeDimen(foodDate, R.dimen.text_24);
            foodDate.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));
            foodDate.setText("-");
        }
    }

    public void showWeight(final WeightDataValue value) {
        weight = value;
        if (value != null) {
            weightValue.setText(NumberFormatUtils.formatNumber(value.getValue()));
            weightUnit.setText(getString(R.string.unit_weight_standard));
            weightDate.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null, null);
            ViewUtils.setTextSizeDimen(weightDate, R.dimen.text_14);
            weightDate.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));
            String dateText = TextFormatUtils.formatDate(getActivity(), value.getDateFor());
            weightDate.setText(dateText);

        } else {
            weightValue.setText("");
            weightUnit.setText("");
            weightDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ViewUtils.setTextSizeDimen(weightDate, R.dimen.text_24);
            weightDate.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));
            weightDate.setText("-");
        }
        // Set in both branches, so the label opens the insight screen even without a reading.
        weightInsight.setOnClickListener(this);
    }

    public void showWeightQuickView(WeightDataValue weightItem, List<WeightDataValue> weightList) {
        showWeight(weightItem);
        // Goal weight is 0 without a goal; otherwise it is the target or, when the target is null,
        // the initial value. That value is written back as the target, so a goal with a null
        // target and an initial value of 80 leaves this call with a target of 80.
        double goalWeight = 0;
        if(goal!=null)
            goalWeight = goal.getTargetValue() != null ? goal.getTargetValue() : goal.getInitialValue();
        if(goal!=null)
            goal.setTargetValue(goalWeight);
        WeightChartData weightChartData = new WeightChartData(weightList,
                VitalChart.TimeSpan.DATA_SOURCE_TYPE_WEEK,
                false,
                goalWeight);
        weightGraph.setGraphDataSource(weightChartData);
        weightGraph.refresh();

    }

    private void setupWeight() {
        // A non-empty stored height replaces the current one, an empty or null one keeps it, and a
        // non-numeric one throws NumberFormatException; HeightCallback later overwrites it with
        // the server value.
        if (!TextUtils.isEmpty(UserPreferences.INSTANCE.getHeight())) {
            height = Double.parseDouble(UserPreferences.INSTANCE.getHeight());
        }

        weightView.setVisibility(View.VISIBLE);
        weightGraph = weightView.findViewById(R.id.iv_frag_insight_weight_graph);
        weightGraph.setUserId(userId);
        weightGraph.refresh();
        weightValue = weightView.findViewById(R.id.tv_frag_weight_graph_value);
        weightUnit = weightView.findViewById(R.id.tv_frag_weight_graph_unit);
        weightDate = weightView.findViewById(R.id.tv_frag_weight_graph_date);
        weightInsight = weightView.findViewById(R.id.tv_frag_main_tracking_insights_weight);
        weightAddIcon = weightView.findViewById(R.id.iv_fragmentInsightWeight_add);
        weightBmiRange = weightView.findViewById(R.id.tv_frag_main_tracking_insights_weight_bmi_range);

        weightBmiRange.setOnClickListener(this);

        weightAddIcon.setVisibility(View.VISIBLE);
        weightAddIcon.setOnClickListener(this);
        // Only the first link of the chain starts here; HeightCallback and GoalCallback start the
        // next ones on success.
        loadHeight();
    }

    // Height, then the weight goal, then the weight quick view are loaded in sequence.
    private void loadHeight() {
        HeightCallback callback = new HeightCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getHeight(UserPreferences.INSTANCE.getTokenValue(), userId, callback);
    }

    /**
     * HeightCallback calls this after storing the height, and GoalCallback then calls
     * loadWeightQuickView.
     */
    final void loadWeightGoal() {
        GoalCallback callback = new GoalCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getWeightGoal("w", UserPreferences.INSTANCE.getTokenValue(), userId, callback);

    }

    /**
     * Last request of the chain; WeightCallback reads the goal stored by GoalCallback, so calling
     * this before a goal is set charts against a goal weight of 0.
     */
    public void loadWeightQuickView() {
        String date = DateUtils.getCurrentDateTime();
        WeightCallback callback = new WeightCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getWeightQuick(date, UserPreferences.INSTANCE.getTokenValue(), userId, callback);
    }

    private void setupFoodLog() {
        // Same height seeding as setupWeight, though no height request follows on this path.
        if (!TextUtils.isEmpty(UserPreferences.INSTANCE.getHeight())) {
            height = Double.parseDouble(UserPreferences.INSTANCE.getHeight());
        }

        foodView.setVisibility(View.VISIBLE);
        foodGraph = foodView.findViewById(R.id.tracking_food_log_graph);
        foodGraph.setUserId(userId);
        // Updating is enabled on the food graph regardless of allowToUpdate.
        foodGraph.setAllowToUpdate(true);
        foodGraph.refresh();
        foodValue = foodView.findViewById(R.id.tv_frag_food_log_graph_value);
        foodUnit = foodView.findViewById(R.id.tv_frag_food_log_graph_unit);
        foodDate = foodView.findViewById(R.id.tv_frag_food_log_graph_date);
        foodInsight = foodView.findViewById(R.id.tv_frag_main_tracking_insights_log_food);
        foodGoalRange = foodView.findViewById(R.id.tv_frag_main_tracking_goal_range_log_food);

        foodGoalRange.setOnClickListener(this);
        foodInsight.setOnClickListener(this);
        foodAddIcon = foodView.findViewById(R.id.iv_fragment_food_log_add);

        foodAddIcon.setVisibility(View.VISIBLE);
        foodAddIcon.setOnClickListener(this);
        loadFoodLogQuickView();
    }

    private void loadFoodLogQuickView() {
        String token = UserPreferences.INSTANCE.getTokenValue();
        FoodLogCallback callback = new FoodLogCallback(this, Objects.requireNonNull(lifecycleHelper));
        // The date argument is an empty string here, while the other quick views send the current
        // date-time.
        createApi(callback).getQuickViewFoodLog("", token, userId, callback);
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
    }

    /**
     * Routes taps by view id. Insight labels push their insight screen with the current reading,
     * range labels push their range screen, add icons push their update or input screen with the
     * patient id and null, and the food add icon opens the add-food popup. Ids without a case do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (isHostPaused()) {
            switch (v.getId()) {
                case R.id.tv_frag_main_tracking_insights_steps:
                    // Insight screens get the current reading field, which may still be the empty
                    // object seeded in initViews.
                    pushFragmentWithDefaults(StepInsightFragment.newInstance(userId, height, stepData, allowToUpdate, true));
                    break;
                case R.id.tv_frag_main_tracking_insights_goal_range:
                    pushFragment(GoalRangeStepsFragment.newInstance(stepData), true, 5);
                    break;
                case R.id.tv_frag_main_tracking_insights_bp_bmi_range:
                    pushFragment(BloodPressureRangeFragment.newInstance(bloodPressure), true, 5);
                    break;
                case R.id.tv_frag_main_tracking_insights_weight:
                    pushFragmentWithDefaults(WeightInsightFragment.newInstance(userId, height, weight, allowToUpdate));
                    break;
                case R.id.tv_frag_main_tracking_insights_weight_bmi_range:
                    pushFragment(WeightBmiRangeFragment.newInstance(userId, weight, height), true, 5);
                    break;
                case R.id.rl_insight_heart_rate:
                    pushFragmentWithDefaults(HeartRateInsightFragment.newInstance(userId, height, heartRate, allowToUpdate, true));
                    break;
                case R.id.iv_frag_insight_add_steps_graph:
                    pushFragment(UpdateStepFragment.newInstance(userId, null), true, 2);
                    break;
                case R.id.iv_fragmentInsightWeight_add:
                    pushFragment(WeightUpdateFragment.newInstance(userId, null), true, 2);
                    break;
                case R.id.iv_frag_insight_add_heart_rate_graph:
                    pushFragment(UpdateHeartRateFragment.newInstance(userId, null), true, 2);
                    break;
                case R.id.tv_frag_main_tracking_insights_blood_pressure:
                    pushFragmentWithDefaults(BloodPressureInsightFragment.newInstance(userId, height, bloodPressure, allowToUpdate, true));
                    break;
                case R.id.tv_frag_main_tracking_insights_bg_range:
                    pushFragment(BloodGlucoseRangeFragment.newInstance(bloodGlucose), true, 5);
                    break;
                case R.id.tv_frag_main_tracking_insights_log_food:
                    pushFragment(FoodLogFragment.newInstance(userId, allowToUpdate), true, 2);
                    break;
                case R.id.tv_frag_main_tracking_goal_range_log_food:
                    pushFragment(FoodGoalRangeFragment.newInstance(userId, allowToUpdate,false), true, 5);
                    break;
                case R.id.iv_fragmentInsightPressure_add:
                    pushFragment(BloodPressureUpdateFragment.newInstance(userId, null), true, 2);
                    break;
                case R.id.tv_frag_main_tracking_insights_bg:
                    pushFragmentWithDefaults(BloodGlucoseInsightFragment.newInstanceEmbedded(userId, height, bloodGlucose, allowToUpdate, true));
                    break;
                case R.id.iv_fragmentInsightGlucose_add:
                    pushFragment(BGInputFragment.newInstance(userId, null), true, 2);
                    break;
                case R.id.iv_fragment_food_log_add:
                    FoodLogUtils.showAddFoodPopup(getActivity(), VitalsFragment.this, true, allowToUpdate, userId,false);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each graph is released only if it was looked up; bpGraph can also be set by setupSteps.
        super.onDestroy();
        if (weightGraph != null)
            weightGraph.release();
        if (stepsGraph != null)
            stepsGraph.release();
        if (bgGraph != null)
            bgGraph.release();
        if (bpGraph != null)
            bpGraph.release();
        if (foodGraph != null)
            foodGraph.release();
        if (hrGraph != null)
            hrGraph.release();
    }

    @Override
    protected boolean shouldInterceptTouch(MotionEvent ev) {
        // Motion events go to the scroll header while the fragment is active so it can track the
        // gesture, and the base class still decides interception.
        if (scrollHeader != null && isFragmentActive()) {
            scrollHeader.handleMotionEvent(ev);
        }
        return super.shouldInterceptTouch(ev);
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollHeader != null) {
            // Direction -1 asks whether the header can still scroll upward, that is, whether it is
            // not at its top; before the views exist the answer is false.
            return ViewCompat.canScrollVertically(scrollHeader, -1);
        }
        return false;
    }
}
