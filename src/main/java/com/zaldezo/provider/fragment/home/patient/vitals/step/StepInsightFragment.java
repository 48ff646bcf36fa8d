/*
 * Shows one user's step tracking: a header with the latest entry, a chart, period statistics
 * chosen by radio tabs, and a paged history list with swipe-to-delete. onCreateView binds the
 * views, attaches listeners and then calls refreshData, which fires three requests whose results
 * come back through ActivityStatsCallback, MoreStepsCallback and QuickViewCallback. Those
 * callbacks write straight into package-visible fields (steps, historyAdapter, graphView, the
 * statistic views, isLoadingMore, noMoreData), so this class and those callbacks share the list,
 * the adapter and the paging flags. Add and delete controls appear only for the signed-in user's
 * own data or when allowToUpdate is set.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistviewall.SwipeMenu;
import com.baoyz.swipemenulistviewall.SwipeMenuCreator;
import com.baoyz.swipemenulistviewall.SwipeMenuItem;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.fullgraph.StepsFullGraphFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.util.UnitSettings;
import com.zaldezo.provider.widget.adapter.steps.StepsHistoryAdapter;
import com.zaldezo.provider.widget.graph.StepsGraphView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StepInsightFragment extends AbstractHomeFragment implements View.OnClickListener {

  private long userId;
  private double initialValue;
  private boolean allowToUpdate;
  private boolean isOtherUser;
  private boolean returnToCaller;
  private android.widget.TextView titleView;
  private android.widget.ImageView closeButton;
  private android.widget.ImageView addButton;
  /**
   * History entries in display order. The list is created in setupViews, appended to by
   * MoreStepsCallback, cleared by refreshData and shrunk by deleteStep. historyAdapter wraps this
   * same list instance, so it must be changed in place rather than replaced.
   */
  java.util.List<com.zaldezo.provider.entity.model.vital.step.StepDataValue> steps;
  StepsHistoryAdapter historyAdapter;
  StepsGraphView graphView;
  android.widget.TextView stepsValueView;
  android.widget.TextView distanceValueView;
  android.widget.TextView distanceUnitView;
  android.widget.TextView averageStepsView;
  android.widget.TextView highestValueView;
  private com.baoyz.swipemenulistviewall.SwipeMenuListView historyList;

  private android.widget.TextView graphValueView;
  private android.widget.TextView caloriesValueView;
  private android.widget.TextView graphUnitView;
  private android.widget.TextView caloriesUnitView;
  private android.widget.TextView graphDateView;
  /**
   * Paging guards read by scrollListener: isLoadingMore is true while a history request is in
   * flight, and noMoreData is true once a short or empty page has arrived; refreshData resets
   * noMoreData.
   */
  boolean isLoadingMore;
  boolean noMoreData;
  private com.baoyz.swipemenulistviewall.SwipeMenuCreator menuCreator;
  private android.widget.LinearLayout emptyHistoryView;
  private android.widget.RadioGroup filterGroup;
  private android.widget.TextView goalRangeView;
  private com.zaldezo.provider.entity.model.vital.step.StepDataValue stepData;

  /**
   * Stops the list's parent from intercepting the gesture so the history list can scroll inside
   * its container; returning false leaves the event to the list's own handling.
   */
  View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {
      v.getParent().requestDisallowInterceptTouchEvent(true);
      return false;
    }
  };
  android.widget.AbsListView.OnScrollListener scrollListener =
      new AbsListView.OnScrollListener() {
        @Override public void onScrollStateChanged(AbsListView view, int state) {
          Log.d("TAG", "onScrollStateChanged");
        }

        @Override public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
          // True once the last visible row reaches the end of the list, e.g. first 5 + 5 visible
          // >= 10 total. The next page is keyed by the date of the last loaded entry, and nothing
          // is requested while steps is empty, so paging only continues after the first page has
          // arrived.
          boolean isTouchDown = firstVisibleItem + visibleItemCount >= totalItemCount;
          Log.d("TAG", "onScroll " + isTouchDown + " " + totalItemCount + " ");
          if (isTouchDown && !isLoadingMore && !noMoreData) {
            if (steps != null && steps.size() > 0) {
              loadMoreSteps(steps.get(steps.size() - 1).getDateFor());
            }
          }
        }
      };
  android.widget.AdapterView.OnItemClickListener itemClickListener =
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The tapped entry is taken from steps at the row position and opened in
          // StepDetailFragment with this screen's edit permission.
          pushFragment(StepDetailFragment.newInstance(userId, steps.get(position), allowToUpdate),
              true, 5);
        }
      };
  boolean isImperial = UnitSettings.isImperialDisplayUnit();

  android.widget.RadioGroup.OnCheckedChangeListener checkedChangeListener =
      new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
          filterByTab(checkedId);
        }
      };

  /**
   * Sets fields directly, not through a Bundle. isOtherUser compares userId with the signed-in
   * user's id, and together with allowToUpdate it decides whether add and delete are offered. This
   * overload leaves returnToCaller false, so the close button pops the fragment.
   */
  public static com.zaldezo.provider.fragment.home.patient.vitals.step.StepInsightFragment newInstance(
      long userId, double value, StepDataValue data, boolean allowToUpdate) {
    StepInsightFragment fragment = new StepInsightFragment();
    fragment.userId = userId;
    fragment.allowToUpdate = allowToUpdate;
    fragment.initialValue = value;
    fragment.stepData = data;
    fragment.isOtherUser =
        userId != com.zaldezo.provider.application.UserPreferences.INSTANCE.getUserId();

    return fragment;
  }

  /**
   * Same as above, but returnToCaller true makes the close button call notifyTargetCanceled
   * instead of popFragment.
   */
  public static StepInsightFragment newInstance(long userId, double value, StepDataValue data,
      boolean allowToUpdate, boolean returnToCaller) {
    StepInsightFragment fragment = new StepInsightFragment();
    fragment.userId = userId;
    fragment.allowToUpdate = allowToUpdate;
    fragment.initialValue = value;
    fragment.stepData = data;
    fragment.isOtherUser =
        userId != com.zaldezo.provider.application.UserPreferences.INSTANCE.getUserId();
    fragment.returnToCaller = returnToCaller;

    return fragment;
  }

  @Override protected int getLayoutId() {
    return 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Order matters here. bindViews must run first because setupListeners and setupViews use the
    // bound views and the menuCreator it builds, and setupViews creates steps before refreshData
    // clears and fills it.
    View rootView = inflater.inflate(R.layout.fragment_insight_step, container, false);
    bindViews(rootView);
    setupListeners();
    setupViews();
    return rootView;
  }

  @Override protected String getSimpleClassName() {
    return "Step Insight Screen";
  }

  @Override protected void onContentViewCreated(View contentView) {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void bindViews(View rootView) {
    graphView = (com.zaldezo.provider.widget.graph.StepsGraphView) rootView.findViewById(
        R.id.iv_frag_insight_steps_graph);
    // The graph gets the same user and edit permission as the screen; setHaloFriend is true only
    // when viewing another user's data.
    graphView.setUserId(userId);
    graphView.setAllowToUpdate(allowToUpdate);

    if (isOtherUser) {
      graphView.setHaloFriend(true);
    } else {
      graphView.setHaloFriend(false);
    }

    titleView = (TextView) rootView.findViewById(R.id.tv_fragmentInsight_title);
    closeButton = (ImageView) rootView.findViewById(R.id.iv_fragmentInsight_close);
    graphValueView = (android.widget.TextView) rootView.findViewById(R.id.tv_frag_steps_graph_value);
    graphUnitView = (android.widget.TextView) rootView.findViewById(R.id.tv_frag_steps_graph_unit);
    caloriesValueView =
        (android.widget.TextView) rootView.findViewById(R.id.tv_frag_steps_cal_value);
    caloriesUnitView = (android.widget.TextView) rootView.findViewById(R.id.tv_frag_steps_cal_unit);
    graphDateView = (android.widget.TextView) rootView.findViewById(R.id.tv_frag_steps_graph_date);
    addButton = (ImageView) rootView.findViewById(R.id.iv_fragmentInsight_add);
    historyList =
        (com.baoyz.swipemenulistviewall.SwipeMenuListView) rootView.findViewById(R.id.lv_history);

    emptyHistoryView = (LinearLayout) rootView.findViewById(R.id.ll_frag_insight_no_steps_item_history);
    filterGroup = (RadioGroup) rootView.findViewById(R.id.rg_insight);
    goalRangeView = (TextView) rootView.findViewById(R.id.tv_frag_main_tracking_insights_goal_range);

    adjustTabTextSize(rootView);
    // history card view
    stepsValueView = (TextView) rootView.findViewById(R.id.tv_value_steps);
    distanceValueView = (TextView) rootView.findViewById(R.id.tv_distance_travelled);
    distanceUnitView = (TextView) rootView.findViewById(R.id.tv_tv_distance_travelled_unit);
    averageStepsView = (TextView) rootView.findViewById(R.id.tv_value_average_steps);
    highestValueView = (TextView) rootView.findViewById(R.id.tv_steps_insight_highest_value);
    rootView.findViewById(R.id.tv_frag_insight_step_graph).setOnClickListener(this);

    // Builds the single swipe action, a red Delete item 90 dp wide; menuItemClickListener relies
    // on it being at index 0.
    menuCreator = new SwipeMenuCreator() {

      @Override public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        deleteItem.setBackground(R.color.red);
        deleteItem.setWidth((int) (ListViewUtils.dpToPixels(90.0f, getActivity())));
        deleteItem.setTitle(R.string.dialog_delete);
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(0xFFFFFFFF);
        menu.addMenuItem(deleteItem);
      }
    };
  }

  @Override public void finishFragment(int maxLength) {
    // Ignores maxLength and always passes 6 to the base implementation.
    super.finishFragment(6);
  }

  private void setupViews() {
    titleView.setText(this.getString(R.string.frag_steps_insight_label));
    // Bind compound drawable to TextView
    Drawable drawable = ViewUtils.getDrawable(getContext(), R.drawable.ic_steps);
    // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
    // first; without bounds the icon would not be drawn.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    titleView.setCompoundDrawables(drawable, null, null, null);

    // The header is pre-filled from the entry passed to newInstance, so it shows data before the
    // quick-view request returns.
    if (stepData != null && !TextUtils.isEmpty(String.valueOf(stepData.getValue()))) {
      showStepData(stepData);
    }

    steps = new ArrayList<com.zaldezo.provider.entity.model.vital.step.StepDataValue>();
    historyAdapter = new StepsHistoryAdapter(getParentActivity(), steps);
    historyList.setAdapter(historyAdapter);
    // The list shows this view whenever its adapter reports no rows.
    historyList.setEmptyView(emptyHistoryView);
    historyList.setOnTouchListener(touchListener);
    historyList.setOnScrollListener(scrollListener);
    historyList.setOnItemClickListener(itemClickListener);

    refreshData();
  }

  public void adjustTabTextSize(View layout) {
    RadioButton allFilter = (RadioButton) layout.findViewById(R.id.rb_all);
    // Compares the display name of the default locale's language. Only for that language is the
    // All tab text shrunk to 8.5 sp, and a missing button is tolerated.
    String language = Locale.getDefault().getDisplayLanguage();
    if ("Tiếng Việt".equals(language) && allFilter != null) {
      allFilter.setTextSize(8.5f);
    }
  }

  private void refreshData() {
    // steps is emptied and noMoreData reset so paging starts over. The week statistics ("7"), the
    // first history page (with an empty date) and the quick view are then requested without
    // waiting on each other, and each callback hides the progress indicator when it returns.
    steps.clear();
    noMoreData = false;
    showProgress();
    loadActivityStats("7");
    loadMoreSteps("");
    loadQuickView();
  }

  private void setupListeners() {
    closeButton.setOnClickListener(this);
    // Another user's data without update permission gets no add button and no swipe menu; in every
    // other case both are enabled.
    if (isOtherUser && !allowToUpdate) {
      addButton.setVisibility(View.GONE);
    } else {
      addButton.setVisibility(View.VISIBLE);
      addButton.setOnClickListener(this);
      historyList.setMenuCreator(menuCreator);
      historyList.setOnMenuItemClickListener(menuItemClickListener);
    }
    goalRangeView.setOnClickListener(this);
    filterGroup.setOnCheckedChangeListener(checkedChangeListener);
  }

  private void loadQuickView() {
    String timezone = com.zaldezo.base.util.DateUtils.getCurrentDateTime();
    String token = com.zaldezo.provider.application.UserPreferences.INSTANCE.getTokenValue();
    QuickViewCallback callback =
        new QuickViewCallback(this, Objects.requireNonNull(lifecycleHelper));
    createApi(callback).getStepQuickView(timezone, token, userId, callback);
  }

  private long lastLoadTime = 0;

  private void loadActivityStats(String period) {
    ActivityStatsCallback callback =
        new ActivityStatsCallback(this, Objects.requireNonNull(lifecycleHelper));
    createApi(callback).getActivityStats(period, com.zaldezo.base.util.DateUtils.getCurrentDateTime(),
        com.zaldezo.provider.application.UserPreferences.INSTANCE.getTokenValue(), userId, callback);
  }

  private void loadMoreSteps(String date) {
    // Set before the request so scrollListener cannot start a second page load; MoreStepsCallback
    // clears it on every outcome. The page size of 10 must match the short-page check in that
    // callback.
    isLoadingMore = true;
    MoreStepsCallback callback = new MoreStepsCallback(this, Objects.requireNonNull(lifecycleHelper));
    createApi(callback).getMoreDataOfStep(date, 10,
        com.zaldezo.provider.application.UserPreferences.INSTANCE.getTokenValue(), userId, callback);
  }

  private void filterByTab(int checkedId) {
    // Maps each tab to the period string sent to the server, e.g. the month tab sends "30" and the
    // All tab sends "0". Unknown ids, including -1 from a group with nothing checked, request
    // nothing.
    switch (checkedId) {
      case R.id.rb_week:
        loadActivityStats("7");
        break;
      case R.id.rb_month:
        loadActivityStats("30");
        break;
      case R.id.rb_square:
        loadActivityStats("90");
        break;
      case R.id.rb_half:
        loadActivityStats("180");
        break;
      case R.id.rb_year:
        loadActivityStats("365");
        break;
      case R.id.rb_all:
        loadActivityStats("0");
        break;
      default:
        break;
    }
  }

  @Override public void onClick(View v) {
    if (!isHostPaused()) return;
    switch (v.getId()) {
      case R.id.iv_fragmentInsight_add: {
        pushFragment(UpdateStepFragment.newInstance(userId, null), true, 2);
      }
      break;
      case R.id.iv_fragmentInsight_close:
        if (returnToCaller) {
          notifyTargetCanceled();
        } else {
          popFragment();
        }
        break;
      case R.id.tv_frag_insight_step_graph: {
        Bundle args = new Bundle();
        // The full graph screen receives the user id through its arguments under "USER_ID_KEY".
        args.putLong("USER_ID_KEY", userId);
        StepsFullGraphFragment fragment = new StepsFullGraphFragment();
        fragment.setArguments(args);
        pushFragmentWithDefaults(fragment);
      }
      break;
      case R.id.tv_frag_main_tracking_insights_goal_range:
        // stepData is the entry last shown by showStepData, so it may be null before any quick
        // view has loaded.
        pushFragment(GoalRangeStepsFragment.newInstance(stepData), true, 5);
        break;
      default:
        break;
    }
  }

  public void showStepData(StepDataValue stepData) {
    // The entry is stored so the goal-range button later opens with what is on screen.
    this.stepData = stepData;
    if (stepData != null) {
      // The step value is cast to int, so 1234.9 is truncated to 1234 before formatting, while
      // calories are rounded, so 12.6 becomes 13.
      graphValueView.setText(com.zaldezo.base.util.NumberFormatUtils.formatOneDecimalHalfUp(
          (int) stepData.getValue()));
      caloriesValueView.setText(com.zaldezo.base.util.NumberFormatUtils.formatOneDecimalHalfUp(
          Math.round(stepData.getCaloriesBurnt())));

      graphUnitView.setText(getResources().getString(R.string.frag_steps_insight_label));
      caloriesUnitView.setText(getResources().getString(R.string.frag_steps_insight_unit_cal));

      // This branch restores the small dark-blue style with a clock icon, undoing the large purple
      // placeholder style the null branch sets, so the header looks right whichever state came
      // before.
      graphDateView.setCompoundDrawablesWithIntrinsicBounds(
          ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null, null);
      ViewUtils.setTextSizeRes(graphDateView, R.dimen.text_14);
      graphDateView.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));

      String dateToShow = stepData.getDateFor();
      // An empty date leaves the previous date text in place.
      if (!TextUtils.isEmpty(dateToShow)) {
        graphDateView.setText(TextFormatUtils.formatDate(getActivity(), dateToShow));
      }
    } else {
      graphValueView.setText("");
      caloriesValueView.setText("");

      graphUnitView.setText("");
      caloriesUnitView.setText("");

      graphDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      ViewUtils.setTextSizeRes(graphDateView, R.dimen.text_24);
      graphDateView.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));
      graphDateView.setText("-");
    }
  }

  public void refresh() {
    refreshData();
  }

  com.baoyz.swipemenulistviewall.SwipeMenuListView.OnMenuItemClickListener menuItemClickListener =
      new com.baoyz.swipemenulistviewall.SwipeMenuListView.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
          // Index 0 is the only item menuCreator adds. Only entries whose data provider id is 0
          // may be deleted; any other entry shows a message instead.
          if (index == 0) {
            if (steps.get(position).getDataProviderID() == 0) {
              deleteStep(position);
            } else {
              showErrorMessage(getString(R.string.dialog_un_delete));
            }
          }
          return false;
        }
      };

  /**
   * Asks for confirmation, then deletes the entry at position on the server by its tracking id. On
   * success the quick view is reloaded here and on a VitalsFragment below, and the entry is
   * removed from the local list instead of reloading history. Statistics are then reloaded for the
   * checked tab. position is captured when the dialog opens, so it must still point at the same
   * entry when the response arrives; paging only appends, which keeps it valid.
   */
  private void deleteStep(final int position) {
    DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
      @Override public void onButtonClick(DialogInterface dialog, int button) {
        dialog.dismiss();
        if (button == DialogInterface.BUTTON_POSITIVE) {
          getParentActivity().showLoading();
          RequestManager.RequestCallback<ResultResponse> callback =
              Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
                @Override
                public void onSuccess(ResultResponse response, Response httpResponse) {
                  getParentActivity().hideLoading();
                  if (response.isSuccess()) {
                    loadQuickView();

                    BaseFragment fragment = getPreviousFragment();
                    if (fragment instanceof VitalsFragment) {
                      ((VitalsFragment) fragment).loadStepQuickView();
                    }
                    steps.remove(position);
                    historyAdapter.notifyDataSetChanged();
                    filterByTab(filterGroup.getCheckedRadioButtonId());
                  } else {
                    showErrorMessage(response.getMessage());
                  }
                }

                @Override public void onFailure2(RetrofitError error) {
                  getParentActivity().hideLoading();
                  showRetrofitErrorDialog(error);
                }
              };
          createApi(callback).deleteStepData(
              com.zaldezo.provider.application.UserPreferences.INSTANCE.getTokenValue(),
              steps.get(position).getTrackingID(), userId, callback);
        }
      }
    }).show();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // graphView is only bound in onCreateView, so it is null if the view was never created.
    if(graphView!=null){
      graphView.release();
    }
  }
}
