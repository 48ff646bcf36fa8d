/*
 * Serves as a second base for full-graph screens that draws into one graph container instead of a
 * tab host. The tab labels update shared state (selectedTabIndex, graphRange and dataSourceType)
 * and then call onTabChanged, so subclasses load or redraw from those fields. Results can be
 * stored per entry page and tab through cacheData and getCachedData, keyed by selectedPage and
 * selectedTabIndex. The screen requests landscape while attached and portrait when its view is
 * destroyed. It also turns interaction on the subclass's graph view on and off.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.widget.graph.BaseGraphView;
import com.zaldezo.provider.widget.graph.chart.VitalChart.TimeSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *  #1 如何缓存数据
 *      {pageid, {tabId: data}}
 *  #1 如何知道当前在哪一个tab上      {tabid}
 *  #2 如何知道从哪个页面进来的      {pageId}
 * </pre>
 */
public abstract class FullGraphBaseFragmentV2 extends AbstractHomeFragment implements View.OnClickListener {
  protected FrameLayout graphContainer;
  protected ImageView closeButton;
  /**
   * Read from the USER_ID_KEY argument in onCreate.
   */
  protected long userId12;
  // Instance Variables
  // =============================================
  protected TextView weekTextView;
  protected TextView monthTextView;
  protected TextView threeMonthTextView;
  protected TextView yearTextView;
  protected TextView selectedTextView;
  protected View introHeader;
  /**
   * Filled in onCreateView in the order week, month, three months, year, which matches
   * selectedTabIndex 0 to 3.
   */
  protected List<TextView> tabTextViews = new ArrayList<TextView>(4);
  private TextView introTextView1;
  private TextView introTextView2;

  // currentTabType
  protected int selectedTabIndex = 0;// default selected index is 0 status

  /**
   * Kept in step with selectedTabIndex and dataSourceType by the tab listener: 0 goes with "7" and
   * WEEK, 1 with "30" and MONTH, 2 with "90" and 3_MONTH, 3 with "365" and YEAR.
   */
  protected String graphRange = "7"; /* 7 days, 30 days, 90 days, 365 days */

  protected TimeSpan dataSourceType = TimeSpan.DATA_SOURCE_TYPE_WEEK;

  /**
   * Outer key of dataCache. This class never reassigns it, so all cached data goes under page 0
   * unless a subclass sets it.
   */
  protected int selectedPage = 0;// 从哪一个页面进来
  /**
   * Maps page to (tab index to data). Entries are only added in this class, so cached data stays
   * for the life of the fragment instance.
   */
  private Map<Integer, Map<Integer, Object>> dataCache = new LinkedHashMap<>();

  // Fragment Life Cycle Methods
  // ================================================
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setScreenTitle(getTitleText());
    Bundle data = getArguments();
    // Arguments must be present; if the key is missing, getLong returns 0.
    userId12 = data.getLong("USER_ID_KEY");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_full_graph_basev2, container, false);
    graphContainer = (FrameLayout) view.findViewById(R.id.graph_content);
    closeButton = (ImageView) view.findViewById(R.id.iv_fragmentFullGraph_close);
    introHeader = view.findViewById(R.id.introduction_header);
    introTextView1 = (TextView) introHeader.findViewById(R.id.tv_fragmentFull_graph_intro1);
    introTextView2 = (TextView) introHeader.findViewById(R.id.tv_fragmentFull_graph_intro2);
    // Both legend labels route to onClick, which makes them a two-way toggle.
    introTextView1.setOnClickListener(this);
    introTextView2.setOnClickListener(this);
    weekTextView = (TextView) view.findViewById(R.id.tv_fragmentFull_graph_week);
    monthTextView = (TextView) view.findViewById(R.id.tv_fragmentFull_graph_month);
    threeMonthTextView = (TextView) view.findViewById(R.id.tv_fragmentFullgraph_3month);
    yearTextView = (TextView) view.findViewById(R.id.tv_fragmentFull_graph_year);
    tabTextViews.add(weekTextView);
    tabTextViews.add(monthTextView);
    tabTextViews.add(threeMonthTextView);
    tabTextViews.add(yearTextView);
    for (TextView tv : tabTextViews) {
      tv.setOnClickListener(createTabClickListener());
    }
    selectedTextView = weekTextView; // default tab is first tab
    closeButton.setOnClickListener(this);
    // Starts with the first legend entry selected, the same state that onClick sets for intro1.
    introTextView2.setSelected(false);
    introTextView1.setSelected(true);
    setScreenTitle(getTagText());
    return view;
  }

  private View.OnClickListener createTabClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Re-clicking the current label skips the state update, restyling and onTabChanged.
        if (!selectedTextView.equals(v)) {
          setScreenTitle(getTagText());
          int viewId = v.getId();
          // Sets all three range fields together so that onTabChanged sees a matching index, day
          // count and chart span; for example, the month label gives 1, "30" and MONTH.
          switch (viewId) {
            case R.id.tv_fragmentFull_graph_week:
              selectedTabIndex = 0;
              graphRange = "7";
              dataSourceType = TimeSpan.DATA_SOURCE_TYPE_WEEK;
              break;
            case R.id.tv_fragmentFull_graph_month:
              selectedTabIndex = 1;
              graphRange = "30";
              dataSourceType = TimeSpan.DATA_SOURCE_TYPE_MONTH;
              break;
            case R.id.tv_fragmentFullgraph_3month:
              selectedTabIndex = 2;
              graphRange = "90";
              dataSourceType = TimeSpan.DATA_SOURCE_TYPE_3_MONTH;
              break;
            case R.id.tv_fragmentFull_graph_year:
              selectedTabIndex = 3;
              graphRange = "365";
              dataSourceType = TimeSpan.DATA_SOURCE_TYPE_YEAR;
              break;

            default:
              break;
          }
          // The old label is restyled before selectedTextView moves to the clicked view, so each
          // of the two labels gets exactly one style change.
          setTabStyle(selectedTextView, R.color.fancy_blue, R.drawable.line_label_1);
          selectedTextView = (TextView) v;
          setTabStyle(selectedTextView, R.color.dark_blue, R.drawable.line_label_1_pressed);
          // Runs after the state and styling are updated, with the clicked view's id, so the
          // subclass can switch on the id or read the fields.
          onTabChanged(viewId);
        }
      }
    };
  }

  private void setTabStyle(TextView tv, int colorToUse, int resId) {
    // The padding is captured because setBackgroundResource may replace it with the drawable's
    // padding.
    int top = tv.getPaddingTop();
    int bottom = tv.getPaddingBottom();
    int left = tv.getPaddingLeft();
    int right = tv.getPaddingRight();
    tv.setTextColor(getResources().getColor(colorToUse));
    tv.setBackgroundResource(resId);
    tv.setPadding(left, top, right, bottom);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    // getGraphView is generic, so its result is taken as BaseGraphView; if a subclass returns
    // null, the interaction step is skipped.
    BaseGraphView graphView = getGraphView();
    if (graphView != null) {
      graphView.getInteractiveView().setInteractive(true);
    }
  }

  @Override
  public void onDestroyView() {
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    hideProgress();
    BaseGraphView graphView = getGraphView();
    // Interaction is turned off before release, and a null interactive view skips both calls.
    if (graphView != null && graphView.getInteractiveView() != null) {
      graphView.getInteractiveView().setInteractive(false);
      graphView.getInteractiveView().release();
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    BaseGraphView graphView = getGraphView();
    if (graphView != null) {
      // Runs when the fragment itself is destroyed, which comes after onDestroyView has already
      // released the interactive view.
      graphView.update();
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    // One handler serves the close button and both legend labels; selecting one legend label
    // deselects the other.
    switch (v.getId()) {
      case R.id.iv_fragmentFullGraph_close:
        popFragment();
        break;
      case R.id.tv_fragmentFull_graph_intro1:
        introTextView2.setSelected(false);
        introTextView1.setSelected(true);
        break;
      case R.id.tv_fragmentFull_graph_intro2:
        introTextView1.setSelected(false);
        introTextView2.setSelected(true);
        break;
    }
  }

  // Abstract Methods
  // ==========================
  protected abstract <E extends BaseGraphView> E getGraphView();

  protected abstract void onTabChanged(int viewId);

  /**
   * Stores data under the current page and tab, creating the page's inner map on first use; a
   * second call for the same pair replaces the earlier value. Call it after the tab fields are
   * updated, or the data is stored under the previous index.
   */
  protected void cacheData(Object data) {
    Map<Integer, Object> mapTabData = dataCache.get(selectedPage);
    if (mapTabData == null) {
      mapTabData = new LinkedHashMap<>();
      dataCache.put(selectedPage, mapTabData);
    }
    mapTabData.put(selectedTabIndex, data);
  }

  /**
   * Returns null both when nothing is cached and when null was stored, so callers cannot tell
   * these two cases apart.
   */
  protected Object getCachedData() {
    Map<Integer, Object> mapTabData = dataCache.get(selectedPage);
    if (mapTabData != null && mapTabData.get(selectedTabIndex) != null) {
      return mapTabData.get(selectedTabIndex);
    }
    return null;
  }

  private void setScreenTitle(String titleText) {
  }

  protected abstract String getTitleText();
  protected abstract String getTagText();

}
