/*
 * Shows a patient's blood glucose insight screen: the latest reading with a week graph, the
 * pre-meal and post-meal high, low and average figures for a chosen range, and a paged history
 * list with swipe-to-delete. Creating the view binds the widgets and wires the listeners.
 * reloadData then fires four independent requests (stats, first history page, insulin types, quick
 * view), and their callbacks fill the views. The range radio group re-requests only the stats,
 * while scrolling to the end of the list asks for the next page of 10, using the last row's date
 * as the cursor. bgDataList is shared by the adapter, the scroll and click listeners and the
 * delete flow, so rows are addressed by their position in it.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose;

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
import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.entity.model.vital.bg.InsulinType;
import com.zaldezo.provider.entity.response.vitals.bg.BGQuickViewResponse;
import com.zaldezo.provider.entity.response.vitals.bg.GetBGStatsResponse;
import com.zaldezo.provider.entity.response.vitals.bg.GetInsulinTypeResponse;
import com.zaldezo.provider.entity.response.vitals.bg.GetMoreDataOfBGResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.fullgraph.BloodGlucoseFullGraphFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.widget.adapter.glucose.GlucoseHistoryAdapter;
import com.zaldezo.provider.widget.graph.BloodGlucoseGraphView;
import com.zaldezo.provider.widget.graph.chart.BloodGlucoseChart;
import com.zaldezo.provider.widget.graph.chart.VitalChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BloodGlucoseInsightFragment extends AbstractHomeFragment implements View.OnClickListener {

    private ImageView closeButton;
    private ImageView addButton;
    private TextView preMealHighView;
    private TextView preMealLowView;
    private TextView postMealHighView;
    private TextView postMealLowView;
    private TextView averagePreMealView;
    private TextView averagePostMealView;
    private TextView weightGraphButton;
    private TextView preMealUnitView;
    private TextView postMealUnitView;
    private TextView historyTitleMiddleView;
    private TextView historyTitleRightView;
    private RadioGroup rangeRadioGroup;
    private View rootView;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuListView historyListView;
    private LinearLayout emptyHistoryView;
    private GlucoseHistoryAdapter historyAdapter;
    private List<BGDataValues> bgDataList;
    /**
     * Reading shown in the header. It starts as the one passed to the factory, is replaced by the
     * latest reading when the quick view arrives, and is handed to the range screen.
     */
    private BGDataValues selectedBG;
    private boolean viewCreated;
    /**
     * When true, both the close button and the back key report cancellation to the target instead
     * of popping this fragment.
     */
    private boolean isEmbedded;
    private List<InsulinType> insulinTypes;
    private double height;
    private long userId;
    private BloodGlucoseGraphView graphView;
    private TextView titleView;
    private TextView valueView;
    private TextView unitView;
    private TextView dateView;
    private TextView bpRangeView;
    /**
     * Permission to add and delete readings for another user. setupListeners combines it with
     * isOtherUser.
     */
    private boolean allowToUpdate;
    /**
     * True when userId differs from the signed-in user's id. Both factories set it, and bindViews
     * passes it to the graph.
     */
    private boolean isOtherUser;

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.iv_fragmentInsight_close:
                    // Same branch as onKeyBackPress, so the close button and the back key behave
                    // alike.
                    if (isEmbedded) {
                        notifyTargetCanceled();
                    } else {
                        popFragment();
                    }

                    break;
            }
        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops an enclosing scrollable parent from taking over the gesture, so the history
            // list can scroll inside it. Returning false leaves the event for the list's own
            // handling.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onRangeChecked(checkedId);
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.d("TAG", "onScrollStateChanged");
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The list is at its end when the visible window reaches the last item. For example,
            // with first 5, visible 5 and total 10, 5 + 5 >= 10 is true.
            boolean scrolledToBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
            Log.d("TAG", "onScroll " + scrolledToBottom + " " + totalItemCount + " ");

            // loadingMore blocks duplicate requests while a page is in flight, and noMoreData
            // stops paging once a short result has been seen.
            if (scrolledToBottom && !loadingMore && !noMoreData) {
                if (bgDataList != null && bgDataList.size() > 0) {
                    // The last loaded reading's date is the cursor for the next page. The size
                    // check above keeps get(size - 1) from running on an empty list.
                    loadMoreData(bgDataList.get(bgDataList.size() - 1).getDateFor());
                }
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes bgDataList directly. The detail screen gets the same update
            // permission as this one.
            pushFragment(BloodGlucoseDetailFragment.newInstance(userId, bgDataList.get(position), allowToUpdate), true, 5);
        }
    };

    public static BloodGlucoseInsightFragment newInstance(long userId, double height, BGDataValues selectedBG, boolean allowToUpdate) {
        BloodGlucoseInsightFragment fragment = new BloodGlucoseInsightFragment();
        fragment.userId = userId;
        fragment.height = height;
        fragment.selectedBG = selectedBG;
        fragment.allowToUpdate = allowToUpdate;
        // Compares against the signed-in user's id at creation time, so opening your own readings
        // gives false.
        fragment.isOtherUser = userId != UserPreferences.INSTANCE.getUserId();

        return fragment;
    }

    public static BloodGlucoseInsightFragment newInstanceEmbedded(long userId, double height, BGDataValues selectedBG, boolean allowToUpdate, boolean isEmbedded) {
        BloodGlucoseInsightFragment fragment = new BloodGlucoseInsightFragment();
        fragment.userId = userId;
        fragment.height = height;
        fragment.selectedBG = selectedBG;
        fragment.allowToUpdate = allowToUpdate;
        fragment.isOtherUser = userId != UserPreferences.INSTANCE.getUserId();
        // Same as newInstance, plus the embedded flag that changes how close and back finish the
        // screen.
        fragment.isEmbedded = isEmbedded;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused if onCreateView runs again. Binding and initUi
        // still run every time, which recreates the lists and adapter and reloads all data.
        if (rootView == null) {
            View rootView = inflater.inflate(R.layout.fragment_insight_blood_glucose, container, false);
            this.rootView = rootView;
        }

        bindViews(rootView);
        initUi();

        return rootView;
    }

    private void bindViews(View rootView) {
        viewCreated = true;

        titleView = rootView.findViewById(R.id.tv_fragmentInsight_title);
        closeButton = rootView.findViewById(R.id.iv_fragmentInsight_close);
        addButton = rootView.findViewById(R.id.iv_fragmentInsight_add);
        preMealHighView = rootView.findViewById(R.id.tv_pre_meal_value_high);
        preMealLowView = rootView.findViewById(R.id.tv_pre_meal_value_low);
        postMealHighView = rootView.findViewById(R.id.tv_post_meal_value_high);
        postMealLowView = rootView.findViewById(R.id.tv_post_meal_value_low);
        averagePreMealView = rootView.findViewById(R.id.tv_average_pre_meal);
        averagePostMealView = rootView.findViewById(R.id.tv_average_post_meal);
        rangeRadioGroup = rootView.findViewById(R.id.rg_insight);
        adjustLanguageTextSize(rootView);
        preMealUnitView = rootView.findViewById(R.id.tv_pre_meal_value_high_unit);
        weightGraphButton = rootView.findViewById(R.id.tv_fragmentInsightWeight_graph);
        dateView = rootView.findViewById(R.id.tv_frag_glucose_graph_date);
        unitView = rootView.findViewById(R.id.tv_frag_glucose_graph_unit);
        valueView = rootView.findViewById(R.id.tv_frag_glucose_graph_value);
        postMealUnitView = rootView.findViewById(R.id.tv_post_meal_average_value_unit);
        bpRangeView = rootView.findViewById(R.id.tv_frag_main_tracking_insights_bp_range);
        historyListView = rootView.findViewById(R.id.lv_history);

        emptyHistoryView = rootView.findViewById(R.id.ll_frag_insight_no_bg_item_history);
        historyTitleMiddleView = rootView.findViewById(R.id.tv_form_insight_history_title_middle);

        historyTitleRightView = rootView.findViewById(R.id.tv_form_insight_history_title_right);

        historyTitleMiddleView.setText(getString(R.string.frag_blood_glucose_insight_history_label2));

        historyTitleRightView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        historyTitleRightView.setText(getString(R.string.frag_blood_glucose_insight_history_label));

        preMealUnitView.setText(getString(R.string.frag_blood_glucose_graph_stand_unit));
        postMealUnitView.setText(getString(R.string.frag_blood_glucose_graph_stand_unit));

        graphView = rootView.findViewById(R.id.iv_fragmentInsightBloodGlucose_graph);
        // The graph receives the user and the permission flags before its first refresh. Its data
        // source is only set later, by loadQuickView.
        graphView.setUserId(userId);
        graphView.setAllowToUpdate(allowToUpdate);
        graphView.setHaloFriend(isOtherUser);
        graphView.refresh();
    }

    private void initUi() {
        titleView.setText(getString(R.string.frag_blood_glucose_tv_title));

        Drawable drawable = ViewUtils.getDrawable(getContext(), R.drawable.ic_bg);
        // setCompoundDrawables draws with the drawable's current bounds, so these must be set
        // first or the icon has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);

        // Shows the reading passed to the factory straight away, until loadQuickView replaces it
        // with the latest reading.
        if (selectedBG != null && !TextUtils.isEmpty(String.valueOf(selectedBG.getValue()))) {
            bindSelectedBG(selectedBG);
        }

        // Order matters: setupListeners creates bgDataList and the adapter, which the load
        // callbacks started by reloadData append to and notify.
        setupListeners();
        reloadData();
    }

    public void adjustLanguageTextSize(View v) {
        RadioButton all = v.findViewById(R.id.rb_all);
        // Compares the default locale's display language with a fixed string. On a match, the All
        // button text shrinks to 8.5.
        if ("Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())) {
            if (all != null) {
                all.setTextSize((float) 8.5);
            }
        }
    }

    @Override
    protected void onContentViewCreated(View rootView) {
    }

    @Override
    protected void onKeyBackPress() {
        // Back is honoured only while the fragment is active and enabled. Otherwise it is logged
        // and ignored.
        if (isFragmentActive() && isEnabled()) {
            Log.d("onKeyBackPress ", "ok");
            if (isEmbedded) {
                notifyTargetCanceled();
            } else {
                popFragment();
            }
        } else {
            Log.e("onKeyBackPress ", "ignored");
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "BG Insight Screen";
    }

    @Override
    protected int getLayoutId() {
        // The layout is inflated directly in onCreateView instead.
        return 0;
    }

    private void setupListeners() {
        // The adapter keeps this same list instance, so later addAll and remove calls on
        // bgDataList show after notifyDataSetChanged.
        bgDataList = new ArrayList<>();
        insulinTypes = new ArrayList<>();

        historyAdapter = new GlucoseHistoryAdapter(getHomeActivity(), bgDataList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setEmptyView(emptyHistoryView);

        // The menu holds a single item, which is why menuItemClickListener treats index 0 as
        // delete.
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.red);
                deleteItem.setWidth((int) ListViewUtils.dpToPixels(90, getActivity()));
                deleteItem.setTitle(R.string.dialog_delete);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        historyListView.setOnTouchListener(touchListener);
        historyListView.setOnScrollListener(scrollListener);
        historyListView.setOnItemClickListener(itemClickListener);

        weightGraphButton.setOnClickListener(this);
        bpRangeView.setOnClickListener(this);
        closeButton.setOnClickListener(closeClickListener);

        // Another user's readings are read-only unless allowToUpdate is set. In that case the add
        // button is hidden and no swipe menu is installed.
        if (isOtherUser && !allowToUpdate) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(this);

            historyListView.setMenuCreator(menuCreator);
            historyListView.setOnMenuItemClickListener(menuItemClickListener);
        }

        rangeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void bindSelectedBG(BGDataValues bgDataValues) {
        selectedBG = bgDataValues;

        if (selectedBG != null) {

            // The value is rounded to a whole number before formatting, so 123.6 is passed as 124.
            valueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(selectedBG.getValue())));
            // useStandardUnit is never reassigned in this class, so the standard unit string is
            // the one shown.
            unitView.setText(useStandardUnit ? getParentActivity().getString(R.string.frag_blood_glucose_graph_stand_unit) : getParentActivity().getString(R.string.frag_blood_glucose_graph_metric_unit));

            dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time, 0, 0, 0);
            ViewUtils.setTextSizeRes(dateView, R.dimen.text_14);
            dateView.setTextColor(getParentActivity().getResources().getColor(R.color.dark_blue));

            // An empty date leaves the date view's previous text in place.
            if (!TextUtils.isEmpty(selectedBG.getDateFor())) {
                dateView.setText(TextFormatUtils.formatDate(getParentActivity(), selectedBG.getDateFor()));
            }

        } else {

            // A null reading resets the header to a placeholder dash with the purple, larger
            // style.
            valueView.setText("");
            unitView.setText("");

            dateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ViewUtils.setTextSizeRes(dateView, R.dimen.text_18);
            dateView.setTextColor(getParentActivity().getResources().getColor(R.color.purple));
            dateView.setText("-");
        }
    }

    private void reloadData() {
        // Clearing the list and resetting noMoreData lets paging start over from the first page.
        bgDataList.clear();
        noMoreData = false;
        // Stats always reload for 7 days here, whatever range button is currently checked.
        loadBGStats("7");
        // An empty date string asks for the first page.
        loadMoreData("");
        loadInsulinTypes();
        loadQuickView();
    }

    private void onRangeChecked(int itemId) {
        // Converts the checked button into a day count for the stats request. "0" is used for All.
        String noOfDays = "0";

        switch (itemId) {
            case R.id.rb_week:
                noOfDays = "7";
                break;

            case R.id.rb_month:
                noOfDays = "30";
                break;

            case R.id.rb_square:
                noOfDays = "90";
                break;

            case R.id.rb_half:
                noOfDays = "180";
                break;

            case R.id.rb_year:
                noOfDays = "365";
                break;

            case R.id.rb_all:
                noOfDays = "0";
                break;

            // Unknown ids, such as -1 when no button is checked, return without making a request.
            default:
                return;
        }

        loadBGStats(noOfDays);
    }

    /**
     * True from the moment a page request starts until its success or failure callback runs. It
     * guards the scroll listener.
     */
    private boolean loadingMore;

    private long lastRequestId = 0;

    private void loadMoreData(String dateString) {
        loadingMore = true;

        final String key = UserPreferences.INSTANCE.getTokenValue();
        final String deviceId = String.valueOf(UserPreferences.INSTANCE.getUserId());

        // Requests up to 10 readings for userId, starting at the cursor date.
        ApiClient.getInstance().getMoreDataOfBG(dateString, 10, key, userId, new Callback<GetMoreDataOfBGResponse>() {
            @Override
            public void success(GetMoreDataOfBGResponse getMoreDataOfBGResponse, Response response) {
                hideProgress();
                loadingMore = false;

                if (getMoreDataOfBGResponse.getResult().isSuccess()) {
                    if (getMoreDataOfBGResponse.getBgDataValues() != null) {
                        bgDataList.addAll(getMoreDataOfBGResponse.getBgDataValues());
                        // The check is on the whole accumulated list. For example, a first page of
                        // 7 gives 7 < 10, so paging stops.
                        if (bgDataList.size() < 10) {
                            noMoreData = true;
                        }

                        loadingMore = false;
                    }

                    // Notifies even when the response carried no values, so the list and its empty
                    // view stay in step.
                    historyAdapter.notifyDataSetChanged();
                } else {
                    showErrorMessage(getMoreDataOfBGResponse.getResult().getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                loadingMore = false;

                showRetrofitErrorDialog(error);
            }
        });
    }

    /**
     * Set once a load leaves fewer than 10 readings in bgDataList, and cleared only by reloadData.
     */
    private boolean noMoreData;
    private boolean useStandardUnit = true;
    SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            switch (index) {
                case 0:
                    // Only readings with a data provider ID of 0 can be deleted. Any other value
                    // shows a cannot-delete message instead.
                    if (bgDataList.get(position).getDataProviderID() == 0) {
                        confirmDelete(position);
                    } else {
                        showErrorMessage(BloodGlucoseInsightFragment.this.getString(R.string.dialog_un_delete));
                    }
                    break;
            }

            return false;
        }
    };

    /**
     * Asks for confirmation, then deletes the reading at position by its tracking ID. The position
     * is the one captured when the menu was tapped.
     */
    private void confirmDelete(final int position) {
        DialogUtils.ButtonCallback callback = new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(DialogInterface dlg, int which) {
                dlg.dismiss();

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showProgress();

                    final String key = UserPreferences.INSTANCE.getTokenValue();
                    final String cuff = String.valueOf(bgDataList.get(position).getTrackingID());
                    final String deviceId = String.valueOf(UserPreferences.INSTANCE.getUserId());

                    ApiClient.getInstance().deleteBGData(key, cuff, userId, new Callback<ResultResponse>() {
                        @Override
                        public void success(ResultResponse resultResponse, Response response) {
                            hideProgress();

                            if (resultResponse.isSuccess()) {
                                // After a successful delete, the header and graph are refreshed,
                                // the row is removed locally without refetching the history, and
                                // the stats are re-requested for the checked range.
                                loadQuickView();
                                bgDataList.remove(position);
                                historyAdapter.notifyDataSetChanged();
                                onRangeChecked(rangeRadioGroup.getCheckedRadioButtonId());
                            } else {
                                showErrorMessage(resultResponse.getMessage());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            hideProgress();
                            showRetrofitErrorDialog(error);
                        }
                    });
                }
            }
        };

        DialogUtils.createDeleteAlert(getContext(), callback).show();
    }


    /**
     * Requests stats over noOfDays counted back from the current date time. The result arrives
     * through BloodGlucoseStatsCallback, which calls showBGStats.
     */
    private void loadBGStats(final String noOfDays) {
        showProgress();
        final String currentDate = DateUtils.getCurrentDateTime();

        final String key = UserPreferences.INSTANCE.getTokenValue();
        final String deviceId = String.valueOf(UserPreferences.INSTANCE.getUserId());

        // requireNonNull throws immediately if lifecycleHelper is null, so no request is made
        // without it.
        BloodGlucoseStatsCallback callback = new BloodGlucoseStatsCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getBGStats(noOfDays, currentDate, key, userId, callback);
    }

    void showBGStats(GetBGStatsResponse bgStatsResponse) {
        if (bgStatsResponse.getSuccess()) {

            // A zero from the server is treated as no data and shown as a dash. Nonzero values are
            // rounded first, as in the header.
            double maxValuePre = bgStatsResponse.getPreMeal().getMaxValue();
            if (maxValuePre != 0) {
                preMealHighView.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(maxValuePre)));
            } else {
                preMealHighView.setText("-");
            }

            double minValuePre = bgStatsResponse.getPreMeal().getMinValue();
            if (minValuePre != 0) {
                preMealLowView.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(minValuePre)));
            } else {
                preMealLowView.setText("-");
            }
            double averageValuePre = bgStatsResponse.getPreMeal().getAverageValue();
            if (averageValuePre != 0) {
                // Each average's unit label is shown only alongside a real value and hidden when
                // the figure is a dash.
                preMealUnitView.setVisibility(View.VISIBLE);
                averagePreMealView.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(averageValuePre)));
            } else {
                averagePreMealView.setText("-");
                preMealUnitView.setVisibility(View.GONE);
            }

            double maxValueBe = bgStatsResponse.getPostMeal().getMaxValue();
            if (maxValueBe != 0) {
                postMealHighView.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(maxValueBe)));
            } else {
                postMealHighView.setText("-");
            }

            double minValueBe = bgStatsResponse.getPostMeal().getMinValue();
            if (minValueBe != 0) {
                postMealLowView.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(minValueBe)));
            } else {
                postMealLowView.setText("-");
            }

            double averageValueBe = bgStatsResponse.getPostMeal().getAverageValue();
            if (averageValueBe != 0) {
                postMealUnitView.setVisibility(View.VISIBLE);
                averagePostMealView.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(averageValueBe)));
            } else {
                averagePostMealView.setText("-");
                postMealUnitView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fetches the latest reading and the recent readings in one call, updating the header, the
     * graph and the previous screen.
     */
    private void loadQuickView() {
        showProgress();

        final String currentDate = DateUtils.getCurrentDateTime();

        final String key = UserPreferences.INSTANCE.getTokenValue();

        ApiClient.getInstance().getBGQuickView(currentDate, key, userId, new Callback<BGQuickViewResponse>() {
            @Override
            public void success(BGQuickViewResponse bgQuickViewResponse, Response response) {
                hideProgress();

                if (bgQuickViewResponse.getResult().isSuccess()) {

                    List<BGDataValues> dataValuesList = bgQuickViewResponse.getBgDataValues();
                    BGDataValues dataValues = bgQuickViewResponse.getLatestBG();

                    // If the screen below is the vitals list, its blood glucose summary receives
                    // the same latest reading.
                    BaseFragment previousFragment = getPreviousFragment();

                    if (previousFragment instanceof VitalsFragment) {
                        ((VitalsFragment)previousFragment).showBloodGlucose(dataValues);
                    }

                    bindSelectedBG(dataValues);

                    // The graph is always built as a week chart from the quick view values,
                    // independent of the range buttons.
                    BloodGlucoseChart bloodGlucoseChart = new BloodGlucoseChart(dataValuesList, VitalChart.TimeSpan.DATA_SOURCE_TYPE_WEEK, false);
                    graphView.setGraphDataSource(bloodGlucoseChart);
                    graphView.refresh();
                } else {
                    showErrorMessage(bgQuickViewResponse.getResult().getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        });
    }


    private void loadInsulinTypes() {
        final String key = UserPreferences.INSTANCE.getTokenValue();
        // Requested with the token only, without userId.
        ApiClient.getInstance().getInsulinTypes(key, new Callback<GetInsulinTypeResponse>() {
            @Override
            public void success(GetInsulinTypeResponse getInsulinTypeResponse, Response response) {
                hideProgress();

                if (getInsulinTypeResponse.getResult().isSuccess()) {
                    // Replaces the contents of the existing list, which is then stored in
                    // GlobalDataStore under key 10.
                    insulinTypes.clear();
                    insulinTypes.addAll(getInsulinTypeResponse.getInsulinTypes());
                    GlobalDataStore.INSTANCE.addGlobalData(10, insulinTypes);
                } else {
                    showErrorMessage(getInsulinTypeResponse.getResult().getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only while isHostPaused() returns true.
        if (isHostPaused()) {
            switch (v.getId()) {
                case R.id.iv_fragmentInsight_add:
                    // Opens the input screen for userId with a null reading, through
                    // removeFragment.
                    removeFragment(BGInputFragment.newInstance(userId, null));
                    break;

                case R.id.tv_frag_main_tracking_insights_bp_range:
                    pushFragment(BloodGlucoseRangeFragment.newInstance(selectedBG), true, 5);
                    break;
                case R.id.tv_fragmentInsightWeight_graph:
                    BloodGlucoseFullGraphFragment fragment = new BloodGlucoseFullGraphFragment();
                    Bundle args = new Bundle();
                    // The full graph screen reads height and user id from these argument keys.
                    args.putDouble("HEIGHT_DATA_KEY", height);
                    args.putLong("USER_ID_KEY", userId);
                    fragment.setArguments(args);
                    pushFragmentWithDefaults(fragment);
                    break;
            }
        }
    }

    /**
     * Public entry point that reruns the full load: stats, first history page, insulin types and
     * quick view.
     */
    public void refresh() {
        reloadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the view may never have been created before destruction.
        if (graphView != null) {
            graphView.update();
        }
    }

    @Override
    public void finishFragment(int i) {
        // The passed code is ignored, and the superclass always receives 6.
        super.finishFragment(6);
    }
}
