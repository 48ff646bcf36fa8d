/*
 * Serves as the base for each tab's content under FullGraphBaseFragment. onCreate reads the shared
 * arguments and picks its time range from the fragment tag the tab host assigned. Subclasses then
 * use graphRange and dataSourceType for their requests and charts. It turns graph interaction on
 * once the view exists, turns it off and releases it when the view goes, and calls update on the
 * graph when the fragment is destroyed.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.widget.graph.BaseGraphView;
import com.zaldezo.provider.widget.graph.chart.VitalChart.TimeSpan;

public abstract class GraphTabFragment extends BaseScreenFragment {
  // Instance Variables
  // ================================
  protected double height;
  /**
   * Read from USER_ID_KEY; the subclasses send it with requests and pass it to the graph view.
   */
  protected long userId11;
  protected String graphRange; /* 7 days, 30 days, 90 days, 365 days */
  protected TimeSpan dataSourceType;
  private String tag;


  // Fragment Life Cycle Methods
  // ==================================================
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The tag is the tab label set by FullGraphBaseFragment; this fragment must be added with a
    // tag, because the comparisons below call equals on it.
    tag = getTag();
    Bundle data = getArguments();
    // getArguments must be non-null here, so the tab host has to pass the parent's arguments.
    height = data.getDouble("HEIGHT_DATA_KEY");
    userId11 = data.getLong("USER_ID_KEY");
    // Defaults to the week range; any tag other than the month, three-month or year label,
    // including the week label, keeps these values. A tag equal to the three-month label, for
    // example, gives "90" and 3_MONTH.
    graphRange = "7";
    dataSourceType = TimeSpan.DATA_SOURCE_TYPE_WEEK;
    if (tag.equals(getString(R.string.frg_fullgraph_label_month))) {
      graphRange = "30";
      dataSourceType = TimeSpan.DATA_SOURCE_TYPE_MONTH;
    } else if (tag.equals(getString(R.string.frg_fullgraph_label_3month))) {
      graphRange = "90";
      dataSourceType = TimeSpan.DATA_SOURCE_TYPE_3_MONTH;
    } else if (tag.equals(getString(R.string.frg_fullgraph_label_year))) {
      graphRange = "365";
      dataSourceType = TimeSpan.DATA_SOURCE_TYPE_YEAR;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d("FragmentTab", getTag() + " Content");
    // Returns null; the subclasses override this and return their own graph view.
    return null;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    BaseGraphView graphView = getGraphView();
    // Interaction is turned on only after the subclass's view exists; a null graph view skips this
    // step.
    if (graphView != null) {
      graphView.getInteractiveView().setInteractive(true);
    }
  }

  @Override
  public void onDestroyView() {
    BaseGraphView graphView = getGraphView();
    // Interaction is switched off and the interactive view released when the view goes; a null
    // interactive view skips both calls.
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
      // Runs when the fragment itself is destroyed, after onDestroyView has already released the
      // interactive view.
      graphView.update();
    }
    super.onDestroy();
  }

  // Abstract Methods
  // ========================================
  public abstract <E extends BaseGraphView> E getGraphView();

}
