/*
 * Shows one user's blood-pressure insight screen: the latest reading, a weekly graph,
 * max/min/average systolic and diastolic figures for a chosen span of days, and a paged history
 * list with swipe-to-delete. onCreateView binds the views, and setupUi wires the listeners and
 * calls refreshData. refreshData fires three separate API requests whose callbacks fill the header
 * and graph, the stats block and the history list. historyItems is shared with the list adapter,
 * and two flags decide when scrolling may ask for another page. Deleting a row reloads the latest
 * reading and the stats for whichever tab is checked.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistviewall.SwipeMenu;
import com.baoyz.swipemenulistviewall.SwipeMenuCreator;
import com.baoyz.swipemenulistviewall.SwipeMenuItem;
import com.baoyz.swipemenulistviewall.SwipeMenuListView;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.entity.response.vitals.bp.BloodPressureResponse;
import com.zaldezo.provider.entity.response.vitals.bp.Diastolic;
import com.zaldezo.provider.entity.response.vitals.bp.PressureActivityResponse;
import com.zaldezo.provider.entity.response.vitals.bp.PressureHistoryResponse;
import com.zaldezo.provider.entity.response.vitals.bp.Systolic;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.fullgraph.BloodPressureFullGraphFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.widget.adapter.pressure.PressureHistoryAdapter;
import com.zaldezo.provider.widget.graph.BloodPressureGraphView;
import com.zaldezo.provider.widget.graph.chart.BloodPressureChart;
import com.zaldezo.provider.widget.graph.chart.VitalChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles clicks for the close, add, range and full-graph views; the list, tab and touch listeners
 * are held in fields further down.
 */
public class BloodPressureInsightFragment extends AbstractHomeFragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the same inflated tree is returned when the view is
     * created again.
     */
    private View rootView;
    private boolean isViewBound;

    private TextView titleText;
    private ImageView closeButton, addButton;

    private TextView pressureValue, pressureUnit, pressureDate;
    private RadioGroup insightTabs;
    private TextView graphLink;
    private TextView rangeText;

    private TextView systolicTitle, systolicMax, systolicMin,
            diastolicTitle, diastolicMax, diastolicMin,
            averageSystolicTitle, averageSystolicLabel, averageSystolicValue, averageSystolicUnit,
            averageDiastolicTitle, averageDiastolicLabel, averageDiastolicValue, averageDiastolicUnit;

    private LinearLayout emptyHistoryLayout;
    private BloodPressureGraphView graphView;
    private SwipeMenuCreator menuCreator;
    private PressureHistoryAdapter historyAdapter;
    private SwipeMenuListView historyList;

    /**
     * The same list object is handed to historyAdapter. loadPressureHistory appends pages to it, a
     * confirmed delete removes from it, and refreshData clears it, so notifyDataSetChanged is all
     * the adapter needs afterwards.
     */
    private List<BloodPressureDataValue> historyItems;
    /**
     * isLoadingHistory is true while a history page request is in flight. hasReachedHistoryEnd
     * becomes true once a page returns fewer than 10 rows. scrollListener checks both before
     * asking for more.
     */
    private boolean isLoadingHistory, hasReachedHistoryEnd;

    private long userId;
    private double height;
    /**
     * The reading shown in the header. showLatestValue replaces it, and the range screen receives
     * it.
     */
    private BloodPressureDataValue latestValue;
    private boolean allowUpdate;
    /**
     * Set only by newInstanceForFriend, when the viewed user differs from the signed-in one.
     * Together with allowUpdate, it decides whether the add button and swipe delete are offered.
     */
    private boolean isHaloFriend;
    private TextView historyTitleMiddle, historyTitleRight;
    /**
     * When true, close calls finishFragment and back finishes the parent activity; otherwise both
     * pop this fragment.
     */
    private boolean isStandalone;

    private long pendingUserId = 0;

    /**
     * Fields are assigned directly on the new instance. isHaloFriend stays false here, so setupUi
     * always wires the add button and the swipe menu.
     */
    public static BloodPressureInsightFragment newInstance(long userId, double height,
                                                           BloodPressureDataValue latestValue,
                                                           boolean allowUpdate, boolean isStandalone) {
        BloodPressureInsightFragment fragment = new BloodPressureInsightFragment();

        fragment.userId = userId;
        fragment.height = height;
        fragment.latestValue = latestValue;
        fragment.allowUpdate = allowUpdate;
        fragment.isStandalone = isStandalone;

        return fragment;
    }

    /**
     * isStandalone stays false here. isHaloFriend compares userId with the signed-in id from
     * UserPreferences; for example, viewing 42 while signed in as 7 gives true.
     */
    public static BloodPressureInsightFragment newInstanceForFriend(long userId, double height, BloodPressureDataValue latestValue, boolean allowUpdate) {
        BloodPressureInsightFragment fragment = new BloodPressureInsightFragment();

        fragment.userId = userId;
        fragment.height = height;
        fragment.latestValue = latestValue;
        fragment.allowUpdate = allowUpdate;
        fragment.isHaloFriend = userId != UserPreferences.INSTANCE.getUserId();

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. bindViews and setupUi still run every time, so each
        // call builds a new history list and adapter and sends fresh requests.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_insight_blood_pressure, container, false);
        }
        bindViews(rootView);
        setupUi();
        return rootView;
    }

    private void bindViews(View rootView) {
        isViewBound = true;

        titleText = rootView.findViewById(R.id.tv_fragmentInsight_title);
        closeButton = rootView.findViewById(R.id.iv_fragmentInsight_close);
        addButton = rootView.findViewById(R.id.iv_fragmentInsight_add);

        pressureValue = rootView.findViewById(R.id.tv_fragmentInsightPressure_value);
        pressureUnit = rootView.findViewById(R.id.tv_fragmentInsightPressure_value_unit);
        pressureDate = rootView.findViewById(R.id.tv_fragmentInsightPressure_date);
        insightTabs = rootView.findViewById(R.id.rg_insight);
        graphLink = rootView.findViewById(R.id.tv_fragmentInsightPressure_graph);
        rangeText = rootView.findViewById(R.id.tv_frag_main_tracking_insights_bp_range);
        emptyHistoryLayout = rootView.findViewById(R.id.ll_frag_insight_no_bp_item_history);

        // Runs on the whole root, because the rb_all tab lives in the tab group rather than in the
        // stats or history forms.
        adjustRadioTextSize(rootView);

        View statsFormView = rootView.findViewById(R.id.form_insight_pressure_stats);
        View historyFormView = rootView.findViewById(R.id.form_insight_pressure_history);
        bindStatsViews(statsFormView);
        bindHistoryViews(historyFormView);

        // The graph receives the user id, update permission and friend flag before its first
        // refresh. loadBloodPressure later swaps in a chart data source and refreshes it again.
        graphView = rootView.findViewById(R.id.iv_fragmentInsightPressure_graph);
        graphView.setUserId(userId);
        graphView.setAllowToUpdate(allowUpdate);
        graphView.setHaloFriend(isHaloFriend);
        graphView.refresh();
    }

    /**
     * All four quadrants reuse the same cell layout, so the shared ids are looked up inside each
     * quadrant's container to reach separate views. In the top cells, the left value holds the max
     * and the right value holds the min; the bottom cells hold the averages.
     */
    private void bindStatsViews(View statsFormView) {
        View statsTopLeftView = statsFormView.findViewById(R.id.rl_top_left);
        systolicTitle = statsTopLeftView.findViewById(R.id.tv_form_stats_two_column_title);
        systolicMax = statsTopLeftView.findViewById(R.id.tv_form_stats_two_column_value_left);
        systolicMin = statsTopLeftView.findViewById(R.id.tv_form_stats_two_column_value_right);

        View statsTopRightView = statsFormView.findViewById(R.id.rl_top_right);
        diastolicTitle = statsTopRightView.findViewById(R.id.tv_form_stats_two_column_title);
        diastolicMax = statsTopRightView.findViewById(R.id.tv_form_stats_two_column_value_left);
        diastolicMin = statsTopRightView.findViewById(R.id.tv_form_stats_two_column_value_right);

        View statsBottomLeftView = statsFormView.findViewById(R.id.rl_bottom_left);
        averageSystolicTitle = statsBottomLeftView.findViewById(R.id.tv_form_stats_one_column_title);
        averageSystolicLabel = statsBottomLeftView.findViewById(R.id.tv_form_stats_one_column_index);
        averageSystolicValue = statsBottomLeftView.findViewById(R.id.tv_form_stats_one_column_value);
        averageSystolicUnit = statsBottomLeftView.findViewById(R.id.tv_form_stats_one_column_unit);

        View statsBottomRightView = statsFormView.findViewById(R.id.rl_bottom_right);
        averageDiastolicTitle = statsBottomRightView.findViewById(R.id.tv_form_stats_one_column_title);
        averageDiastolicLabel = statsBottomRightView.findViewById(R.id.tv_form_stats_one_column_index);
        averageDiastolicValue = statsBottomRightView.findViewById(R.id.tv_form_stats_one_column_value);
        averageDiastolicUnit = statsBottomRightView.findViewById(R.id.tv_form_stats_one_column_unit);

        systolicTitle.setText(getString(R.string.frg_pressure_insight_label_systolic));
        diastolicTitle.setText(getString(R.string.frg_pressure_insight_label_diastolic));
        averageSystolicTitle.setText(getString(R.string.frg_pressure_insight_label_average));
        averageDiastolicTitle.setText(getString(R.string.frg_pressure_insight_label_average));
        averageDiastolicLabel.setText(getString(R.string.frg_pressure_insight_label_diastolic));
        averageSystolicLabel.setText(getString(R.string.frg_pressure_insight_label_systolic));
    }

    /**
     * Only the rb_all button is shrunk, and only when the default locale's display language equals
     * the literal; the null check covers a root without that button.
     */
    public void adjustRadioTextSize(View view) {
        RadioButton accept = view.findViewById(R.id.rb_all);
        String language = java.util.Locale.getDefault().getDisplayLanguage();
        if ("Ti\u1ebfng Vi\u1ec7t".equals(language) && accept != null) {
            accept.setTextSize(8.5f);
        }
    }

    private void bindHistoryViews(View historyFormView) {
        historyItems = new ArrayList<>();
        // The adapter wraps historyItems itself rather than a copy of it.
        historyAdapter = new PressureHistoryAdapter(getHomeActivity(), historyItems);

        historyList = historyFormView.findViewById(R.id.lv_history);
        historyTitleMiddle = historyFormView.findViewById(R.id.tv_form_insight_history_title_middle);
        historyTitleRight = historyFormView.findViewById(R.id.tv_form_insight_history_title_right);

        // Builds a single red delete item, 90 dp wide. Its position 0 is the index that
        // menuItemClickListener switches on.
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(R.color.red);
                deleteItem.setWidth((int) ListViewUtils.dpToPixels(90, getActivity()));
                deleteItem.setTitle(R.string.dialog_delete);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        // Hiding the middle column and left-aligning the right title turns the history header into
        // a single label.
        historyTitleMiddle.setVisibility(View.GONE);
        historyTitleRight.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        historyTitleRight.setText(getString(R.string.frg_pressure_insight_label));
    }

    private void setupUi() {
        titleText.setText(getString(R.string.frg_pressure_insight_label));
        // setCompoundDrawables does not size the drawable, so explicit bounds from its minimum
        // width and height are set first.
        Drawable icon = ViewUtils.getDrawable(getContext(), R.drawable.ic_blood_pressure_label_title);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        titleText.setCompoundDrawables(icon, null, null, null);

        closeButton.setOnClickListener(this);

        // Viewing another user without update permission gives neither the add button nor the
        // swipe menu; every other case wires both.
        if (isHaloFriend && !allowUpdate) addButton.setVisibility(View.GONE);
        else {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(this);

            historyList.setMenuCreator(menuCreator);
            historyList.setOnMenuItemClickListener(menuItemClickListener);
        }

        // Shows the reading passed to the factory at once, so the header is filled before
        // loadBloodPressure answers.
        if ( (latestValue != null) && !TextUtils.isEmpty(String.valueOf(latestValue.getSystolic())) ) {
            showLatestValue(latestValue);
        }

        graphLink.setOnClickListener(this);
        rangeText.setOnClickListener(this);

        insightTabs.setOnCheckedChangeListener(checkedChangeListener);

        // Loads the header and graph, the 7-day stats and the first history page.
        refreshData();

        historyList.setAdapter(historyAdapter);
        historyList.setEmptyView(emptyHistoryLayout);
        // The list gets the touch, scroll and item listeners only after its adapter and empty view
        // are set.
        historyList.setOnTouchListener(parentTouchListener);
        historyList.setOnScrollListener(scrollListener);
        historyList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Passing null blanks the value and unit and shows "-" as the date. Otherwise both numbers are
     * rounded with Math.round before formatting; for example, 120.6 and 79.4 become 121 and 79 and
     * are joined with a slash.
     */
    private void showLatestValue(BloodPressureDataValue item) {
        latestValue = item;
        if (latestValue != null) {
            final String systolic = NumberFormatUtils.formatOneDecimalHalfUp(Math.round(item.getSystolic()));
            final String diastolic = NumberFormatUtils.formatOneDecimalHalfUp(Math.round(item.getDiastolic()));
            pressureValue.setText(systolic + "/" + diastolic);
            pressureUnit.setText(isStandardUnits ? getParentActivity().getString(R.string.unit_pressure_standard) : getParentActivity().getString(R.string.unit_pressure_metric));
            pressureDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time, 0, 0, 0);
            ViewUtils.setTextSizeFromRes(pressureDate, R.dimen.text_14);
            pressureDate.setTextColor(getParentActivity().getResources().getColor(R.color.dark_blue));
            // When dateFor is empty, the date view keeps whatever text it had before.
            if ( !TextUtils.isEmpty(item.getDateFor()) ) {
                String formatedDate = TextFormatUtils.formatDate(getParentActivity(), item.getDateFor());
                pressureDate.setText(formatedDate);
            }
        } else {
            pressureValue.setText("");
            pressureUnit.setText("");
            pressureDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ViewUtils.setTextSizeFromRes(pressureDate, R.dimen.text_18);
            pressureDate.setTextColor(getParentActivity().getResources().getColor(R.color.purple));
            pressureDate.setText("-");
        }
    }

    /**
     * Clearing the list and the end flag first lets the empty-cutoff request start the history
     * from its first page. The three loads run independently, and each callback hides the loading
     * indicator on its own.
     */
    private void refreshData() {
        historyItems.clear();
        hasReachedHistoryEnd = false;
        getParentActivity().showLoading();
        loadBloodPressure();
        loadPressureActivity("7");
        loadPressureHistory("");
    }

    // lastDay: number of past days to summarise, "0" for all
    private void loadPressureActivity(String lastDay) {
        // Each callback hides the loading indicator first, whether the request succeeded or
        // failed.
        ApiClient.getInstance().getPressureActivity(
                lastDay, DateUtils.getCurrentDateTime(),
                UserPreferences.INSTANCE.getTokenValue(), userId,
                new Callback<PressureActivityResponse>() {

                    @Override
                    public void success(PressureActivityResponse response, Response httpResponse) {
                        getHomeActivity().hideLoading();
                        // Any value equal to 0 is shown as "-", and a zero average also hides its
                        // unit. Non-zero values go through format_no_decimal, converted with
                        // UnitConverter.identityUnitB when isStandardUnits is false. An
                        // unsuccessful response leaves the previous figures unchanged.
                        if (response.getSuccess()) {
                            Systolic systolic = response.getSystolic();

                            systolicMax.setText((systolic.getMaxValue() != 0) ?
                                    String.format(getString(R.string.format_no_decimal),
                                            isStandardUnits ? systolic.getMaxValue() : UnitConverter.identityUnitB(systolic.getMaxValue())) : "-");
                            systolicMin.setText((systolic.getMinValue() != 0) ?
                                    String.format(getString(R.string.format_no_decimal),
                                            isStandardUnits ? systolic.getMinValue() : UnitConverter.identityUnitB(systolic.getMinValue())) : "-");
                            if (systolic.getAverageValue() != 0) {
                                averageSystolicValue.setText(
                                        String.format(getString(R.string.format_no_decimal),
                                                isStandardUnits ? systolic.getAverageValue() : UnitConverter.identityUnitB(systolic.getAverageValue()))
                                );
                                averageSystolicUnit.setVisibility(View.VISIBLE);
                                averageSystolicUnit.setText(isStandardUnits ? getString(R.string.unit_pressure_standard) : getString(R.string.unit_pressure_metric));
                            } else {
                                averageSystolicValue.setText("-");
                                averageSystolicUnit.setVisibility(View.INVISIBLE);
                            }

                            Diastolic diastolic = response.getDiastolic();
                            diastolicMax.setText((diastolic.getMaxValue() != 0) ? String.format(getString(R.string.format_no_decimal), isStandardUnits ? diastolic.getMaxValue() : UnitConverter.identityUnitB(diastolic.getMaxValue())) : "-");
                            diastolicMin.setText((diastolic.getMinValue() != 0) ? String.format(getString(R.string.format_no_decimal), isStandardUnits ? diastolic.getMinValue() : UnitConverter.identityUnitB(diastolic.getMinValue())) : "-");
                            if (diastolic.getAverageValue() != 0) {
                                averageDiastolicValue.setText(String.format(getString(R.string.format_no_decimal), isStandardUnits ? diastolic.getAverageValue() : UnitConverter.identityUnitB(diastolic.getAverageValue())));
                                averageDiastolicUnit.setVisibility(View.VISIBLE);
                                averageDiastolicUnit.setText(isStandardUnits ? getString(R.string.unit_pressure_standard) : getString(R.string.unit_pressure_metric));
                            } else {
                                averageDiastolicValue.setText("-");
                                averageDiastolicUnit.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getHomeActivity().hideLoading();
                        showRetrofitErrorDialog(error);
                    }
                }
        );
    }

    /**
     * Requests pages of 10 rows. The cutoff is empty for the first page and is the dateFor of the
     * last loaded row after that. For example, 23 stored readings arrive as pages of 10, 10 and 3,
     * and the third page sets hasReachedHistoryEnd.
     */
    private void loadPressureHistory(final String cuttoffDate) {

        isLoadingHistory = true;
        ApiClient.getInstance().getPressureHistory(
                cuttoffDate, 10,
                UserPreferences.INSTANCE.getTokenValue(), userId,
                new Callback<PressureHistoryResponse>() {

                    @Override
                    public void success(PressureHistoryResponse response, Response retrofitResponse) {
                        getHomeActivity().hideLoading();
                        isLoadingHistory = false;
                        if (response.getResult().isSuccess()) {
                            // A null list adds nothing and leaves hasReachedHistoryEnd unchanged,
                            // but the adapter is still notified.
                            boolean hasBloodPressure = response.getBpDataValues() != null;
                            if (hasBloodPressure) {
                                historyItems.addAll(response.getBpDataValues());
                                // a page shorter than the request limit is the last one
                                if (response.getBpDataValues().size() < 10) {
                                    hasReachedHistoryEnd = true;
                                }
                                isLoadingHistory = false;
                            }
                            historyAdapter.notifyDataSetChanged();

                        } else
                            showErrorMessage(response.getResult().getMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgress();
                        isLoadingHistory = false;
                        showRetrofitErrorDialog(error);
                    }
                }
        );
    }

    /**
     * On success, passes the latest reading to the previous fragment when that is a
     * VitalsFragment, redraws the header, and replaces the graph source with a week-span chart
     * built from the returned values. A failed result shows its message instead.
     */
    private void loadBloodPressure() {


        getHomeActivity().showLoading();
        ApiClient.getInstance().getPressureQuick(
                DateUtils.getCurrentDateTime(),
                UserPreferences.INSTANCE.getTokenValue(),
                userId,
                new Callback<BloodPressureResponse>() {

                    @Override
                    public void success(BloodPressureResponse response, Response retrofitResponse) {
                        getParentActivity().hideLoading();
                        ResultResponse result = response.getResult();
                        if (result.isSuccess()) {
                            List<BloodPressureDataValue> bloodPressureDataValues = response.getBpDataValues();
                            // This local shadows the field; showLatestValue below copies it into
                            // the field.
                            BloodPressureDataValue latestValue = response.getLatestBP();
                            BaseFragment baseFragment = getPreviousFragment();
                            if (baseFragment instanceof VitalsFragment) {
                                ((VitalsFragment) baseFragment).showBloodPressure(latestValue);
                            }
                            showLatestValue(latestValue);

                            BloodPressureChart chart = new BloodPressureChart(bloodPressureDataValues, VitalChart.TimeSpan.DATA_SOURCE_TYPE_WEEK, false);

                            graphView.setGraphDataSource(chart);
                            graphView.refresh();
                        } else {
                            showErrorMessage(result.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getParentActivity().hideLoading();
                        showRetrofitErrorDialog(error);
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        // Clicks are acted on only while isHostPaused() returns true; otherwise the method returns
        // without doing anything.
        if (!isHostPaused()) return;

        switch (view.getId()) {
            case R.id.iv_fragmentInsight_close:
                if (isStandalone)
                    finishFragment(6);
                else
                    popFragment();
                break;
            case R.id.iv_fragmentInsight_add:
                // Opens the update screen with null as its second argument.
                pushFragmentWithDefaults(BloodPressureUpdateFragment.newInstance(userId, null));
                break;
            case R.id.tv_frag_main_tracking_insights_bp_range:
                pushFragment(BloodPressureRangeFragment.newInstance(latestValue), true, 5);
                break;
            case R.id.tv_fragmentInsightPressure_graph:
                // The full graph receives height and userId in its arguments under the keys
                // HEIGHT_DATA_KEY and USER_ID_KEY.
                BloodPressureFullGraphFragment fullGraph = new BloodPressureFullGraphFragment();
                Bundle bundle = new Bundle();
                bundle.putDouble("HEIGHT_DATA_KEY", height);
                bundle.putLong("USER_ID_KEY", userId);
                fullGraph.setArguments(bundle);
                pushFragmentWithDefaults(fullGraph);
                break;
        }
    }


    @Override
    protected void onContentViewCreated(View rootView) {
        // NOTE: Not needed
    }

    @Override
    protected void onKeyBackPress() {
        // Back only acts when the fragment is active and enabled; otherwise it is logged and
        // ignored.
        if (isFragmentActive() && isEnabled()) {
            Log.d("onKeyBackPress ", "ok");
            if (isStandalone) finishParentActivity();
            else popFragment();
        } else {
            Log.e("onKeyBackPress ", "ignored");
        }
    }


    /**
     * Asks the parent not to intercept touches, so the list can scroll inside an enclosing
     * scrolling view. Returning false still lets the list handle the event itself.
     */
    View.OnTouchListener parentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    /**
     * These flags and counters are not read or written by any method in this class.
     */
    private boolean isFirstLoad = true;
    private int itemCount = 0;
    private int requestCount = 0;
    /**
     * Starts true, which selects the standard pressure unit strings and the unconverted values.
     */
    private boolean isStandardUnits = true;

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            onRangeSelected(i);
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            Log.d("TAG", "onScrollStateChanged");
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last visible row reaches the second-to-last item. For example, first
            // 5 plus 5 visible gives 10, and a total of 11 gives a threshold of 10, so it
            // triggers.
            boolean shouldTriggerLazyLoading = (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1);
            Log.d("TAG", "onScroll " + shouldTriggerLazyLoading + " " + totalItemCount + " ");
            if (shouldTriggerLazyLoading) {
                if ( !isLoadingHistory ) {
                    if ( !hasReachedHistoryEnd ) {
                        // Needs at least one row, because the next cutoff is taken from the last
                        // row's dateFor.
                        if ( ( historyItems != null ) && ( historyItems.size() > 0 ) ) {
                            loadPressureHistory(historyItems.get(historyItems.size() - 1).getDateFor());
                        }
                    }
                }
            }
        }
    };

    SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

            switch (index) {
                case 0: // Confirm Yes/No
                    // Only rows whose dataProviderID is 0 may be deleted; others show the
                    // dialog_un_delete message.
                    if (historyItems.get(position).getDataProviderID() == 0)
                        confirmDelete(position);
                    else
                        showErrorMessage(getString(R.string.dialog_un_delete));

                    break;
                default:
                    // NOTE: Not being used.
                    break;
            }
            return false;
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // The clicked index is used directly into historyItems, and allowUpdate is passed on
            // to the detail screen.
            pushFragment(BloodPressureDetailFragment.newInstance(userId, historyItems.get(index), allowUpdate), true, 5);
        }
    };

    /**
     * Maps each tab to a day count for loadPressureActivity, from "7" for a week up to "0" for
     * all. An id not listed, such as -1 when no tab is checked, sends no request.
     */
    private void onRangeSelected(int checkedId) {
        switch (checkedId) {
            case R.id.rb_week:
                loadPressureActivity("7");
                break;
            case R.id.rb_month:
                loadPressureActivity("30");
                break;
            case R.id.rb_square:
                loadPressureActivity("90");
                break;
            case R.id.rb_half:
                loadPressureActivity("180");
                break;
            case R.id.rb_year:
                loadPressureActivity("365");
                break;
            case R.id.rb_all:
                loadPressureActivity("0");
                break;
        }
    }

    /**
     * The position p is captured when the dialog opens, and only the positive button sends the
     * row's trackingID.
     */
    private void confirmDelete(final int p) {
        DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    getParentActivity().showLoading();
                    ApiClient.getInstance().deleteItemBloodPressure(
                            UserPreferences.INSTANCE.getTokenValue(),
                            String.valueOf(historyItems.get(p).getTrackingID()), userId,
                            new Callback<ResultResponse>() {

                                @Override
                                public void success(ResultResponse response, Response retrofitResponse) {
                                    getParentActivity().hideLoading();
                                    if (response.isSuccess()) {
                                        // On success, the header and graph reload, row p is
                                        // removed locally, and the stats for the checked tab are
                                        // requested again so they reflect the deletion.
                                        loadBloodPressure();
                                        historyItems.remove(p);
                                        historyAdapter.notifyDataSetChanged();
                                        onRangeSelected(insightTabs.getCheckedRadioButtonId());
                                    } else {
                                        showErrorMessage(response.getMessage());
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    getParentActivity().hideLoading();
                                    // A failed delete shows the generic network message rather
                                    // than the Retrofit error dialog used by the load methods.
                                    showErrorMessage(getString(R.string.error_message_network));
                                }
                            }
                    );
                }
            }
        }).show();
    }

    /**
     * Public way to reload the header, stats and history from the first page, just as setupUi
     * does.
     */
    public void refresh() {
        refreshData();
    }

    /**
     * Always passes 6 to the parent implementation, whatever maxLength is, which is the same value
     * the close button uses.
     */
    @Override
    public void finishFragment(int maxLength) {
        super.finishFragment(6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // graphView is null if this fragment never created its view.
        if ( graphView != null )
            graphView.update();
    }

    @Override
    protected String getSimpleClassName() {
        // Fixed screen name returned to the base class.
        return "BP Insight Screen";
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreateView inflates fragment_insight_blood_pressure itself.
        return 0;
    }
}
