/*
 * Provides the shared full-graph screen used by the blood glucose and blood pressure variants.
 * onCreateView inflates one layout and sets up a FragmentTabHost with four tabs tagged with the
 * week, month, three-month and year labels. Every tab gets the same content class from
 * getFragmentClass plus this fragment's arguments, and GraphTabFragment later reads its tag to
 * choose a range. Separate text views act as the visible tab bar: a click switches the tab host by
 * index and swaps the highlighted style. The screen requests landscape when attached and portrait
 * when its view is destroyed.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class FullGraphBaseFragment extends AbstractHomeFragment implements View.OnClickListener {
  // Instance Variables
  // =============================================
  protected FragmentTabHost tabHost;
  protected TextView weekTextView;
  protected TextView monthTextView;
  protected TextView threeMonthTextView;
  protected TextView yearTextView;
  protected ImageView closeButton;
  protected TextView selectedTextView;
  protected View introHeader;
  protected TextView introTextView1;
  protected TextView introTextView2;
  /**
   * Filled in tab-index order (week, month, three months, year) during onCreateView, matching the
   * order of addTab.
   */
  protected List<TextView> tabTextViews = new ArrayList<TextView>(4);

  // Fragment Life Cycle Methods
  // ================================================
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_full_graph_base, container, false);
    closeButton = (ImageView) view.findViewById(R.id.iv_fragmentFullGraph_close);
    introHeader = view.findViewById(R.id.introduction_header);
    introTextView1 = (TextView) introHeader.findViewById(R.id.tv_fragmentFull_graph_intro1);
    introTextView2 = (TextView) introHeader.findViewById(R.id.tv_fragmentFull_graph_intro2);
    tabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
    ViewUtils.prepareTabHost(tabHost);
    // setup must come before addTab; tab fragments are placed in the tabcontent container under
    // the child fragment manager, so they are nested under this fragment.
    tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
    // The same Bundle goes to all four tabs; GraphTabFragment.onCreate reads USER_ID_KEY and
    // HEIGHT_DATA_KEY from it, so this fragment needs arguments.
    Bundle args = getArguments();
    Class<? extends GraphTabFragment> tabContentFragClass = getFragmentClass();
    // Each tab's tag is its label string, and GraphTabFragment compares its own tag with these
    // same strings to pick a range, so a label change here changes which range a tab loads. The
    // addTab order gives the indexes 0 to 3 used by the click listener.
    tabHost.addTab(tabHost.newTabSpec(getString(R.string.frg_fullgraph_label_week)).setIndicator(getString(R.string.frg_fullgraph_label_week), null), tabContentFragClass, args);
    tabHost.addTab(tabHost.newTabSpec(getString(R.string.frg_fullgraph_label_month)).setIndicator(getString(R.string.frg_fullgraph_label_month), null), tabContentFragClass, args);
    tabHost.addTab(tabHost.newTabSpec(getString(R.string.frg_fullgraph_label_3month)).setIndicator(getString(R.string.frg_fullgraph_label_3month), null), tabContentFragClass, args);
    tabHost.addTab(tabHost.newTabSpec(getString(R.string.frg_fullgraph_label_year)).setIndicator(getString(R.string.frg_fullgraph_label_year), null), tabContentFragClass, args);
    weekTextView = (TextView) view.findViewById(R.id.tv_fragmentFull_graph_week);
    monthTextView = (TextView) view.findViewById(R.id.tv_fragmentFull_graph_month);
    threeMonthTextView = (TextView) view.findViewById(R.id.tv_fragmentFullgraph_3month);
    yearTextView = (TextView) view.findViewById(R.id.tv_fragmentFull_graph_year);
    tabTextViews.add(weekTextView);
    tabTextViews.add(monthTextView);
    tabTextViews.add(threeMonthTextView);
    tabTextViews.add(yearTextView);
    // Every label gets its own listener instance, all with the same behaviour.
    for (TextView tv : tabTextViews) {
      tv.setOnClickListener(createTabClickListener());
    }
    // Matches the tab host's initial tab 0; the week label's starting look comes from the layout,
    // since setTabStyle is not called here.
    selectedTextView = weekTextView; // default tab is first tab
    bindCloseListener();
    return view;
  }

  private void bindCloseListener() {
    closeButton.setOnClickListener(this);
  }

  private View.OnClickListener createTabClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A click on the label that is already selected does nothing, so there is no restyle and
        // no tab switch.
        if (!selectedTextView.equals(v)) {
          // Maps the label id to a tab index, e.g. the three-month label to 2; only these four
          // labels are given this listener.
          switch (v.getId()) {
            case R.id.tv_fragmentFull_graph_week:
              tabHost.setCurrentTab(0);
              break;
            case R.id.tv_fragmentFull_graph_month:
              tabHost.setCurrentTab(1);
              break;
            case R.id.tv_fragmentFullgraph_3month:
              tabHost.setCurrentTab(2);
              break;
            case R.id.tv_fragmentFull_graph_year:
              tabHost.setCurrentTab(3);
              break;

            default:
              break;
          }
          // Resets the old label to the normal style before selectedTextView is reassigned, then
          // gives the new label the pressed style.
          setTabStyle(selectedTextView, R.color.fancy_blue, R.drawable.line_label_1);
          selectedTextView = (TextView) v;
          setTabStyle(selectedTextView, R.color.dark_blue, R.drawable.line_label_1_pressed);
        }
      }
    };
  }

  private void setTabStyle(TextView tv, int colorToUse, int resId) {
    // setBackgroundResource can replace the view's padding with the drawable's own padding, so the
    // padding is saved first and restored afterwards.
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
    // Landscape is requested on attach, before the view is built; onDestroyView switches back to
    // portrait.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  @Override
  public void onDestroyView() {
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    hideProgress();
    super.onDestroyView();
  }

  @Override
  protected int getLayoutId() {
    // onCreateView inflates fragment_full_graph_base itself and does not call super, so this id is
    // not used for inflation.
    return 0;
  }

  @Override
  protected void onContentViewCreated(View view) {
  }

  @Override
  public void onClick(View v) {
    // Only the close button is registered with this listener; a click on it pops this screen.
    if (v.getId() == R.id.iv_fragmentFullGraph_close) {
      popFragment();
    }
  }

  // Abstract Methods
  // ===================================
  protected abstract Class<? extends GraphTabFragment> getFragmentClass();

}
