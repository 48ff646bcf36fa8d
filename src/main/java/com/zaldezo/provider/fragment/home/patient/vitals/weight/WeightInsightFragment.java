/*
 * Shows one user's weight insight screen: latest weight, goal progress, range and BMI statistics
 * for a chosen period, a graph, and a paged history list with swipe-to-delete. refreshData starts
 * three requests (period statistics, first history page, goal); the goal reply then triggers the
 * quick-weight request, whose reply fills the latest weight and the graph. The callback classes
 * write straight into package-private fields here (weightList, historyAdapter, goal, isLoading,
 * reachedEnd, the stats views, graphView), so onCreateView must set these up before any request is
 * sent. Radio changes, scrolling, deletes and the goal dialog's result re-run parts of this flow.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.weight;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistviewall.SwipeMenu;
import com.baoyz.swipemenulistviewall.SwipeMenuCreator;
import com.baoyz.swipemenulistviewall.SwipeMenuItem;
import com.baoyz.swipemenulistviewall.SwipeMenuListView;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.entity.response.vitals.weight.Goal;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.fullgraph.WeightFullGraphFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.dialog.SetGoalWeightFragment;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.widget.adapter.weight.WeightHistoryAdapter;
import com.zaldezo.provider.widget.graph.WeightGraphView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WeightInsightFragment extends AbstractHomeFragment implements View.OnClickListener {

    private TextView setGoalButton;
    private TextView goalValueView;
    private TextView goalUnitView;
    private TextView goalStatusView;
    private TextView goalProgressView;
    private TextView goalProgressUnitView;
    private ImageView goalAchievedImage;
    private ImageView closeImage;
    private ImageView addImage;
    private TextView weightValueView;
    private TextView weightUnitView;
    private TextView weightDateView;
    private TextView graphButton;
    private TextView rangeView;
    private RadioGroup insightRadioGroup;
    private TextView statsTitleView;
    private TextView statsOneTitleView;
    private TextView statsOneIndexView;
    private TextView historyMiddleTitleView;
    private TextView historyRightTitleView;
    private long userId;
    private double height;
    /**
     * Together with isHaloFriend, decides whether the add button and swipe-delete are offered.
     */
    private boolean allowToUpdate;
    /**
     * True when the viewed user is not the signed-in user; such a viewer never gets the set-goal
     * button.
     */
    private boolean isHaloFriend;
    TextView statsLeftValueView;
    TextView statsRightValueView;
    TextView statsOneValueView;
    private SwipeMenuListView historyListView;
    private SwipeMenuCreator menuCreator;

    /**
     * Shared with WeightHistoryCallback, which appends pages, and with the adapter built over the
     * same list; list-view positions index into it directly.
     */
    List<WeightDataValue> weightList;
    WeightHistoryAdapter historyAdapter;
    private WeightDataValue latestWeight;
    WeightGraphView graphView;

    /**
     * Starts as an empty Goal from initViews, then is replaced by WeightGoalCallback and again by
     * WeightQuickCallback.
     */
    Goal goal;
    /**
     * Raised by loadWeightHistory and cleared by WeightHistoryCallback; while true the scroll
     * listener sends no request, which prevents duplicate page loads.
     */
    boolean isLoading;
    /**
     * Set when a history page comes back with fewer than 10 entries; the scroll listener then
     * stops requesting pages.
     */
    boolean reachedEnd;

    private long pendingRequestId = 0L;

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Stops an enclosing scrollable parent from taking over touch gestures so the list can
            // scroll and swipe by itself; returning false leaves normal handling to the list.
            v.getParent().requestDisallowInterceptTouchEvent(true);

            return false;
        }
    };

    public static WeightInsightFragment newInstance(long userId, double height, WeightDataValue latest, boolean allowToUpdate) {
        WeightInsightFragment fragment = new WeightInsightFragment();

        fragment.userId = userId;
        fragment.height = height;
        fragment.latestWeight = latest;
        fragment.allowToUpdate = allowToUpdate;
        // Any user id other than the signed-in user's marks the screen as viewing someone else.
        fragment.isHaloFriend = userId != UserPreferences.INSTANCE.getUserId();

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * When true, server values are shown unchanged with the standard unit; when false they pass
     * through lbToKg and use the metric unit.
     */
    boolean isImperialUnit = UnitConverter.isMetric();

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            loadForRadio(checkedId);
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.d("TAG", "onScrollStateChanged");
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last visible row reaches the next-to-last item: with 10 items, first
            // 3 and 6 visible, 3 + 6 = 9 >= 9, so the next page is requested. An empty list also
            // passes (0 >= -1) but the size check below loads nothing.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                if (isLoading || reachedEnd) {
                    return;
                }
                if ((weightList != null) && (weightList.size() > 0)) {
                    WeightDataValue weight = weightList.get(weightList.size() - 1);
                    // The last loaded entry's date is the offset, so the next page continues after
                    // it; the first page uses an empty offset.
                    loadWeightHistory(weight.getDateFor());
                }
            }
        }
    };

    SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            if (index == 0) {
                // Index 0 is the only item the menu creator adds (delete); only entries with
                // dataProviderID 0 may be deleted, and others show an error instead.
                if (weightList.get(position).getDataProviderID() == 0) {
                    confirmDelete(position);
                } else {
                    showErrorMessage(getString(R.string.dialog_un_delete));
                }
            }
            return false;
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            pushFragment(WeightDetailFragment.newInstance(userId, weightList.get(position), height, allowToUpdate), true, 5);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found before listeners are bound because bindListeners starts the requests
        // whose callbacks write into these views.
        final View rootView = inflater.inflate(R.layout.fragment_insight_weight, container, false);

        initViews(rootView);

        bindListeners();

        return rootView;
    }

    private void initViews(View rootView) {
        // Placeholder so openGoalDialog has a goal to pass before the goal request returns.
        goal = new Goal();
        setGoalButton = rootView.findViewById(R.id.tv_set_goal);

        goalValueView = rootView.findViewById(R.id.tv_value_goal);
        goalUnitView = rootView.findViewById(R.id.tv_value_goal_unit);
        goalStatusView = rootView.findViewById(R.id.tv_status_goal_progress);
        goalProgressView = rootView.findViewById(R.id.tv_goal_progress);
        goalAchievedImage = rootView.findViewById(R.id.iv_goal_achieved);

        insightRadioGroup = rootView.findViewById(R.id.rg_insight);
        closeImage = rootView.findViewById(R.id.iv_fragmentInsight_close);
        addImage = rootView.findViewById(R.id.iv_fragmentInsight_add);


        weightValueView = rootView.findViewById(R.id.tv_fragmentInsightWeight_value);
        weightUnitView = rootView.findViewById(R.id.tv_fragmentInsightWeight_value_unit);
        weightDateView = rootView.findViewById(R.id.tv_fragmentInsightWeight_date);
        graphButton = rootView.findViewById(R.id.tv_fragmentInsightWeight_graph);

        rangeView = rootView.findViewById(R.id.tv_frag_main_tracking_insights_weight_range);

        adjustRadioTextSize(rootView);


        final View statsOneView = rootView.findViewById(R.id.form_insight_weight_stats);

        final View historyView = rootView.findViewById(R.id.form_insight_weight_history);

        initStatsViews(statsOneView);

        initHistoryViews(historyView);

        // The graph gets the user context and draws once with no data; WeightQuickCallback later
        // supplies the data source and refreshes it.
        graphView = rootView.findViewById(R.id.iv_frag_insight_steps_graph);
        graphView.setHeight(height);
        graphView.setUserId(userId);
        graphView.setAllowToUpdate(allowToUpdate);
        graphView.setHaloFriend(isHaloFriend);
        graphView.refresh();
    }

    private void initStatsViews(View statsOneView) {
        // Looked up again inside the stats form, replacing the references found from the root;
        // goalProgressUnitView is found only here.
        goalValueView = statsOneView.findViewById(R.id.tv_value_goal);
        goalStatusView = statsOneView.findViewById(R.id.tv_status_goal_progress);
        goalProgressView = statsOneView.findViewById(R.id.tv_goal_progress);
        goalProgressUnitView = statsOneView.findViewById(R.id.tv_goal_progress_unit);

        statsTitleView = statsOneView.findViewById(R.id.tv_form_stats_two_column_title);
        statsLeftValueView = statsOneView.findViewById(R.id.tv_form_stats_two_column_value_left);
        statsRightValueView = statsOneView.findViewById(R.id.tv_form_stats_two_column_value_right);

        statsOneTitleView = statsOneView.findViewById(R.id.tv_form_stats_one_column_title);
        statsOneIndexView = statsOneView.findViewById(R.id.tv_form_stats_one_column_index);
        statsOneValueView = statsOneView.findViewById(R.id.tv_form_stats_one_column_value);

        statsTitleView.setText(getString(R.string.frg_weight_insight_label_range));

        statsOneTitleView.setAllCaps(true);
        statsOneTitleView.setText(getString(R.string.frg_weight_insight_label_bmi));
        statsOneIndexView.setText(getString(R.string.frg_weight_insight_label_average));
    }

    public void adjustRadioTextSize(View rootView) {
        RadioButton allButton = rootView.findViewById(R.id.rb_all);

        // Compares the default locale's display-language name with a fixed string, and on a match
        // shrinks the all-period radio text to 8.5 sp.
        if ("Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())) {
            if (allButton != null) {
                allButton.setTextSize(8.5f);
            }
        }
    }

    private void initHistoryViews(View historyView) {
        weightList = new ArrayList<>();
        // The adapter wraps weightList itself, so code that changes the list only has to call
        // notifyDataSetChanged.
        historyAdapter = new WeightHistoryAdapter(getHomeActivity(), weightList, height);

        historyListView = historyView.findViewById(R.id.lv_history);

        historyMiddleTitleView = historyView.findViewById(R.id.tv_form_insight_history_title_middle);
        historyRightTitleView = historyView.findViewById(R.id.tv_form_insight_history_title_right);

        // Builds one red delete item 90 dp wide; menuItemClickListener recognises it by its index
        // 0.
        menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.red);
                deleteItem.setWidth((int) ListViewUtils.dpToPixels(90.0f, getActivity()));
                deleteItem.setTitle(R.string.dialog_delete);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);

            }
        };

        historyMiddleTitleView.setText(getString(R.string.frg_weight_insight_label));

        historyRightTitleView.setText(getString(R.string.frg_weight_insight_label_bmi));
        historyRightTitleView.setAllCaps(true);
    }

    private void bindListeners() {
        // A latest weight given to newInstance is shown at once if it has a date; otherwise the
        // view waits for WeightQuickCallback.
        if (latestWeight != null && !TextUtils.isEmpty(latestWeight.getDateFor())) {
            showWeight(latestWeight);
        }

        if (isHaloFriend) {
            setGoalButton.setVisibility(View.INVISIBLE);
        } else {
            setGoalButton.setVisibility(View.VISIBLE);
            setGoalButton.setOnClickListener(this);
        }

        // Add and swipe-delete are withheld only when viewing another user without update
        // permission; the swipe menu is not attached then, so no row can be deleted.
        if (isHaloFriend && !allowToUpdate) {
            addImage.setVisibility(View.GONE);
        } else {
            addImage.setVisibility(View.VISIBLE);
            addImage.setOnClickListener(this);
            historyListView.setMenuCreator(menuCreator);
            historyListView.setOnMenuItemClickListener(menuItemClickListener);
        }

        closeImage.setOnClickListener(this);
        graphButton.setOnClickListener(this);
        insightRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        // Requests start here; their replies come later and write into the list, adapter and views
        // already created in initViews.
        refreshData();

        historyListView.setAdapter(historyAdapter);
        historyListView.setOnTouchListener(touchListener);
        historyListView.setOnScrollListener(scrollListener);
        historyListView.setOnItemClickListener(itemClickListener);
        rangeView.setOnClickListener(this);
    }

    /**
     * Remembers the weight for openGoalDialog and the range screen, then draws value and date;
     * null shows a dash in purple with no clock icon.
     */
    void showWeight(WeightDataValue latestWeight) {
        this.latestWeight = latestWeight;
        if (latestWeight != null) {

            //  TIME
            weightDateView.setText(TextFormatUtils.formatDate(getContext(), latestWeight.getDateFor()));

            //  WEIGHT
            if (isImperialUnit) {
                // In the imperial case the stored value is shown as is; otherwise lbToKg converts
                // it first, and both keep one decimal.
                weightValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(latestWeight.getValue()));
                weightUnitView.setText(getString(R.string.unit_weight_standard));
            } else {
                weightValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.lbToKg(latestWeight.getValue())));
                weightUnitView.setText(getString(R.string.unit_weight_metric));
            }


            weightDateView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null, null);
            ViewUtils.setTextSizeFromDimen(weightDateView, R.dimen.text_14);
            weightDateView.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));

            if (!TextUtils.isEmpty(latestWeight.getDateFor())) {
                weightDateView.setText(TextFormatUtils.formatDate(getActivity(), latestWeight.getDateFor()));
            }
        } else {
            weightDateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ViewUtils.setTextSizeFromDimen(weightDateView, R.dimen.text_18);
            weightDateView.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));

            weightDateView.setText("-");
        }
    }

    private void refreshData() {
        // Clears the history so the new first page replaces it; the list view is redrawn when
        // WeightHistoryCallback notifies the adapter.
        weightList.clear();

        showProgress();

        // Sends the same "7" that the rb_week radio sends.
        loadWeightActivity("7");
        loadWeightHistory("");
        loadGoal();
    }

    /**
     * minus is the period string chosen by loadForRadio or refreshData; each reply overwrites the
     * three stats views.
     */
    private void loadWeightActivity(String minus) {
        WeightActivityCallback callback = new WeightActivityCallback(this, lifecycleHelper);
        createApi(callback).getWeightActivity(minus, DateUtils.getCurrentDateTime(), UserPreferences.INSTANCE.getTokenValue(), userId, callback);
    }

    private void loadWeightHistory(String offsetDate) {
        // Raised before the request so scroll events during the call don't send another; the page
        // limit of 10 matches the end test in WeightHistoryCallback.
        isLoading = true;
        WeightHistoryCallback callback = new WeightHistoryCallback(this, lifecycleHelper);

        createApi(callback).getWeightHistory(offsetDate, 10, UserPreferences.INSTANCE.getTokenValue(), userId, callback);
    }

    /**
     * Called after a goal loads and after a delete; the progress shown here is hidden by
     * WeightQuickCallback.
     */
    final void loadWeightQuick() {
        showProgress();

        WeightQuickCallback callback = new WeightQuickCallback(this, lifecycleHelper);

        createApi(callback).getWeightQuick(DateUtils.getCurrentDateTime(), UserPreferences.INSTANCE.getTokenValue(), userId, callback);
    }

    private void loadGoal() {
        WeightGoalCallback callback = new WeightGoalCallback(this, lifecycleHelper);
        createApi(callback).getWeightGoal("w", UserPreferences.INSTANCE.getTokenValue(), userId, callback);
    }

    void showGoal(Goal goal) {
        // A goal with userGoalID 0 counts as no goal: values become dashes, and while the alarm
        // flag is set the user is offered the goal dialog. The flag is cleared before the dialog
        // opens, so the offer appears only once.
        if (goal != null && goal.getUserGoalID() == 0) {
            goalValueView.setText("-");
            goalProgressView.setText("-");

            goalStatusView.setText("-");

            goalUnitView.setVisibility(View.GONE);
            goalProgressUnitView.setVisibility(View.GONE);

            if (UserPreferences.INSTANCE.getAlarmWeight()) {
                UserPreferences.INSTANCE.setAlarmWeight(false);

                DialogUtils.createYesNoResAlert(getContext(), R.string.dialog_success_weight_content, new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            openGoalDialog();
                        }
                    }
                }).show();
            }
        } else {
            // Direction comes from target minus initial: a target above the starting weight means
            // gaining is the goal.
            boolean isGoalWeightIncrease = (goal.getTargetValue() - goal.getInitialValue()) > 0;

            double difValue = goal.getLatestValue() - goal.getTargetValue();

            // difference truncated to one decimal place
            float diff = (int) (10 * difValue) / 10f;
            // Example: initial 200, target 180, latest 180.05 gives difValue 0.05 and diff
            // (int)0.5 / 10 = 0.0, which is <= 0, so the losing goal counts as achieved. The int
            // cast truncates toward zero, so any value within 0.1 on either side of the target
            // counts as reached.
            boolean isAchieved = isGoalWeightIncrease ? diff >= 0 : diff <= 0;

            if (isAchieved) {
                goalStatusView.setText(getString(R.string.frg_weight_insight_label_achieved));

                goalProgressView.setVisibility(View.GONE);
                goalAchievedImage.setVisibility(View.VISIBLE);

                goalUnitView.setVisibility(View.VISIBLE);
                goalProgressUnitView.setVisibility(View.GONE);
            } else {
                goalProgressView.setVisibility(View.VISIBLE);
                goalAchievedImage.setVisibility(View.GONE);

                goalUnitView.setVisibility(View.VISIBLE);
                goalProgressUnitView.setVisibility(View.VISIBLE);
            }

            if (isImperialUnit) {
                goalValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(goal.getTargetValue()));
            } else {
                goalValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.lbToKg(goal.getTargetValue())));
            }

            if (!isAchieved) {
                // Status follows the sign of the untruncated difference: above the target asks to
                // lose, at or below it asks to gain.
                goalStatusView.setText(getString(difValue > 0 ? R.string.frg_weight_insight_label_lose : R.string.frg_weight_insight_label_gain));
            }
            // The remaining distance is shown unsigned, e.g. latest 185.37 and target 180 give
            // 5.37 in the server's unit, converted with lbToKg when not imperial.
            goalProgressView.setText(NumberFormatUtils.formatOneDecimalHalfUp(isImperialUnit ? Math.abs(difValue) : UnitConverter.lbToKg(Math.abs(difValue))));

            goalUnitView.setText(isImperialUnit ? getString(R.string.unit_weight_standard) : getString(R.string.unit_weight_metric));
            goalProgressUnitView.setText(isImperialUnit ? getString(R.string.unit_weight_standard) : getString(R.string.unit_weight_metric));
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Weight Insight Screen";
    }

    @Override
    protected void onContentViewCreated(View rootView) {

    }

    @Override
    protected void onKeyBackPress() {
        // Back acts like the close button only while the fragment is active and enabled.
        if (isFragmentActive() && isEnabled()) {
            Log.d("onKeyBackPress ", "ok");
            notifyTargetCanceled();
        } else {
            Log.e("onKeyBackPress ", "ignored");
        }
    }

    private void openGoalDialog() {
        // Passes the current goal and latest weight (null when none is known); request code 110 is
        // what onActivityResult checks.
        SetGoalWeightFragment goalFragment = SetGoalWeightFragment.newInstance(goal, latestWeight != null ? latestWeight.getValue() : null, this);
        goalFragment.setTargetFragment(this, 110);
        goalFragment.show(getFragmentManager(), SetGoalWeightFragment.class.getSimpleName());
    }

    @Override
    public void onClick(View view) {

        if (!isHostPaused()) {
            return;
        }

        switch (view.getId()) {

            case R.id.iv_fragmentInsight_close:

                notifyTargetCanceled();

                break;


            case R.id.iv_fragmentInsight_add:

                pushFragment(WeightUpdateFragment.newInstance(userId, null), true, 2);

                break;

            case R.id.tv_set_goal:
                openGoalDialog();
                break;


            case R.id.tv_fragmentInsightWeight_graph:

                WeightFullGraphFragment fragment = new WeightFullGraphFragment();

                Bundle args = new Bundle();
                // Height and user id reach the full-graph screen through its argument bundle under
                // these keys.
                args.putDouble("HEIGHT_DATA_KEY", height);
                args.putLong("USER_ID_KEY", userId);

                fragment.setArguments(args);

                pushFragmentWithDefaults(fragment);

                break;

            case R.id.tv_frag_main_tracking_insights_weight_range:
                pushFragment(WeightBmiRangeFragment.newInstance(userId, latestWeight, height), true, 5);
                break;
        }
    }


    /**
     * Maps each period radio to the string sent as minus; unknown ids send nothing.
     */
    private void loadForRadio(int checkedId) {
        switch (checkedId) {
            case R.id.rb_all:
                loadWeightActivity("0");
                break;


            case R.id.rb_half:
                loadWeightActivity("180");
                break;


            case R.id.rb_year:
                loadWeightActivity("365");
                break;


            case R.id.rb_month:
                loadWeightActivity("30");
                break;


            case R.id.rb_square:
                loadWeightActivity("90");
                break;


            case R.id.rb_week:
                loadWeightActivity("7");
                break;
        }
    }

    /**
     * position is captured when the swipe menu is used and is reused both for the delete request
     * and for the local removal after success.
     */
    private void confirmDelete(final int position) {
        DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showProgress();
                    RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {

                        @Override
                        public void onSuccess(ResultResponse resultResponse, Response response) {

                            getParentActivity().hideLoading();

                            if (resultResponse.isSuccess()) {
                                // After the server confirms, the latest weight and graph are
                                // reloaded, the row is removed locally without reloading the whole
                                // history, and the stats are requested again for the period still
                                // checked.
                                loadWeightQuick();

                                weightList.remove(position);
                                historyAdapter.notifyDataSetChanged();
                                loadForRadio(insightRadioGroup.getCheckedRadioButtonId());

                            } else {
                                showErrorMessage(resultResponse.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitError retrofitError) {
                            hideProgress();
                            showRetrofitErrorDialog(retrofitError);
                        }
                    };
                    // The tracking id of the entry at position identifies the record to delete.
                    createApi(callback).deleteItemWeight(UserPreferences.INSTANCE.getTokenValue(),
                            String.valueOf(weightList.get(position).getTrackingID()), userId, callback);
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 110 is the request code set in openGoalDialog; result codes 120 and 130 trigger a full
        // refresh, and any other result only hides the keyboard.
        if (requestCode == 110) {
            hideKeyboard();

            if (resultCode == 120 || resultCode == 130) {
                reload();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void reload() {
        refreshData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a fragment destroyed before its view, and so the graph, was
        // created.
        if (graphView != null) {
            graphView.release();
        }
    }

    @Override
    public void finishFragment(int length) {
        // Ignores the given length and always passes 6 to the base class.
        super.finishFragment(6);
    }

    @Override
    protected void setInternalChange(boolean state) {
        super.setInternalChange(state);

        // When an internal change starts, an open keyboard is closed.
        if (state) {
            if (KeyboardUtils.isKeyboardOpen(getParentActivity())) {
                hideKeyboard();
            }
        }
    }
}
