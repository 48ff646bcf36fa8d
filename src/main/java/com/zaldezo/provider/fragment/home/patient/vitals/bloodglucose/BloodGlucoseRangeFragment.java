/*
 * Draws a blood glucose range chart: a background image with high, in-range and low rows for
 * pre-meal and post-meal columns, plus a marker on the cell where the given reading falls. Labels
 * and the marker are added to the root layout once, after the first layout pass, because their
 * positions and sizes depend on the background image's measured size. Coordinates are written for
 * 582x542 reference artwork and scaled to that measured size. The limits are 130 pre-meal, 180
 * post-meal and 70 low, used either as they are or passed through UnitConverter depending on
 * standardUnits.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;

public class BloodGlucoseRangeFragment extends AbstractHomeFragment implements View.OnClickListener {

  private RelativeLayout rootLayout;
  private ImageView bgRangeImage;
  private ImageView closeImage;

  private BGDataValues values;
  /**
   * Chooses between plain limits and ones passed through UnitConverter, both in the label texts
   * and in the marker comparison.
   */
  private boolean standardUnits = true;
  private String preLimitText, postLimitText;
  private String lowText;
  private String preRangeText, postRangeText;
  /**
   * The four numeric fields below are filled in by placeMarker, so they hold nothing useful before
   * it runs.
   */
  private double lowLimit;
  private double currentValue;
  private double preLimit;
  private double postLimit;

  public static BloodGlucoseRangeFragment newInstance(BGDataValues values) {
    Bundle args = new Bundle();
    BloodGlucoseRangeFragment fragment = new BloodGlucoseRangeFragment();
    fragment.values = values;
    // The bundle is empty; the reading is held only in the field.
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_blood_glucose_range, container, false);
    initViews(v);
    return v;
  }

  private void initViews(View v) {
    DisplayMetrics metrics = new DisplayMetrics();
    // Screen size is read only for the debug log. Placement uses the background image's size
    // instead.
    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    Log.d("jdoe", "width: " + width + " Height: " + height);

    rootLayout = (RelativeLayout) v.findViewById(R.id.rl_root);
    bgRangeImage = (ImageView) v.findViewById(R.id.bg_range);
    closeImage = (ImageView) v.findViewById(R.id.iv_goal_step_dialog_close);

    // Views are added in a global layout listener because before layout bgRangeImage reports a
    // width and height of 0, which would scale every position and size to 0.
    rootLayout.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @SuppressWarnings("deprecation")
          @Override public void onGlobalLayout() {
            // The listener removes itself first so the labels and marker are added once, not again
            // on every later layout pass. Older API levels need the deprecated remove method.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
              rootLayout.getViewTreeObserver()
                  .removeOnGlobalLayoutListener(this);
            } else {
              rootLayout.getViewTreeObserver()
                  .removeGlobalOnLayoutListener(this);
            }

            // The limit texts must be built before the label calls below, which concatenate them.
            updateLimitTexts();

            // Column headers come first, then the high, in-range and low rows. The low row uses
            // the same 70 text in both columns.
            addCenteredText(getString(R.string.frag_blood_glucose_insight_form1_title).toUpperCase(), 265, 45, 211, 92);
            addCenteredText(getString(R.string.frag_blood_glucose_insight_form2_title).toUpperCase(), 475, 45, 211, 92);

            addTopLeftText(getString(R.string.frg_weight_insight_label_high).toUpperCase(), 34, 161, 157, 147);
            addCenteredText(getString(R.string.frag_bg_range_above).toUpperCase() + " " + preLimitText, 265, 165, 208, 147);
            addCenteredText(getString(R.string.frag_bg_range_above).toUpperCase() + " " + postLimitText, 476, 165, 208, 147);

            addTopLeftText(getString(R.string.frag_bmi_range_weight_lable3).toUpperCase(), 34, 316, 157, 147);
            addCenteredText(preRangeText, 269, 322, 208, 147);
            addCenteredText(postRangeText, 483, 322, 208, 147);

            addTopLeftText(getString(R.string.frg_weight_insight_label_low).toUpperCase(), 34, 461, 157, 147);
            addCenteredText(getString(R.string.frag_bg_range_below).toUpperCase() + " " + lowText, 267, 472, 208, 147);
            addCenteredText(getString(R.string.frag_bg_range_below).toUpperCase() + " " + lowText, 473, 472, 208, 147);

            // With no reading the chart shows only its labels.
            if (values != null) {
              placeMarker(values);
            }
          }
        });
    closeImage.setOnClickListener(this);
  }

  /**
   * A value equal to a limit goes to the middle row, e.g. 130 pre-meal or 70 either way. Meal info
   * other than Pre or Post, a null one, or a NaN value, places no marker.
   */
  private void placeMarker(BGDataValues values) {
    // In non-standard mode the reading and all three limits pass through the same conversion, so
    // they are compared on one scale.
    if (!standardUnits) {
      preLimit = UnitConverter.identityUnitD(130);
      postLimit = UnitConverter.identityUnitD(180);
      lowLimit = UnitConverter.identityUnitD(70);
      currentValue = UnitConverter.identityUnitD(values.getValue());
    } else {
      currentValue = values.getValue();
      preLimit = 130D;
      postLimit = 180D;
      lowLimit = 70D;
    }

    // For example, a pre-meal 150 is above 130 and goes to the top cell at (265,165). A post-meal
    // 150 lies within 70 to 180 and goes to the middle cell at (476,315).
    if ("Pre".equalsIgnoreCase(values.getMealInfo())) {
      if (currentValue > preLimit) {
        addMarkerImage(265, 165);
      } else if (currentValue >= lowLimit && currentValue <= preLimit) {
        addMarkerImage(265, 315);
      } else if (currentValue < lowLimit) {
        addMarkerImage(265, 465);
      }
    } else if ("Post".equalsIgnoreCase(values.getMealInfo())) {
      if (currentValue > postLimit) {
        addMarkerImage(476, 165);
      } else if (currentValue >= lowLimit && currentValue <= postLimit) {
        addMarkerImage(476, 315);
      } else if (currentValue < lowLimit) {
        addMarkerImage(476, 465);
      }
    }
  }

  /**
   * Builds the five labels from the same 130, 180 and 70 limits that placeMarker compares against,
   * each with its unit suffix from string resources.
   */
  private void updateLimitTexts() {
    if (!standardUnits) {
      preLimitText = NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.identityUnitD(130)) + " "
          + getString(R.string.any_reading_setting_value_metric_text);
      postLimitText = NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.identityUnitD(180)) + " "
          + getString(R.string.any_reading_setting_value_metric_text);
      preRangeText = NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.identityUnitD(70)) + " - "
          + NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.identityUnitD(130)) + " "
          + getString(R.string.any_reading_setting_value_metric_text);
      postRangeText = NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.identityUnitD(70)) + " - "
          + NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.identityUnitD(180)) + " "
          + getString(R.string.any_reading_setting_value_metric_text);
      lowText = NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.identityUnitD(70)) + " "
          + getString(R.string.any_reading_setting_value_metric_text);
    } else {
      preLimitText = NumberFormatUtils.formatOneDecimalHalfUp(130D) + " "
          + getString(R.string.any_reading_setting_value_standard_text);
      postLimitText = NumberFormatUtils.formatOneDecimalHalfUp(180D) + " "
          + getString(R.string.any_reading_setting_value_standard_text);
      preRangeText = NumberFormatUtils.formatOneDecimalHalfUp(70D) + " - "
          + NumberFormatUtils.formatOneDecimalHalfUp(130D) + " "
          + getString(R.string.any_reading_setting_value_standard_text);
      postRangeText = NumberFormatUtils.formatOneDecimalHalfUp(70D) + " - "
          + NumberFormatUtils.formatOneDecimalHalfUp(180D) + " "
          + getString(R.string.any_reading_setting_value_standard_text);
      lowText = NumberFormatUtils.formatOneDecimalHalfUp(70D) + " "
          + getString(R.string.any_reading_setting_value_standard_text);
    }
  }

  // Positions are given in the 582x542 reference artwork and scaled to the image's actual size.
  private void addCenteredText(String text, int x, int y, int width, int height) {
    // Every product and quotient here is int arithmetic, so each value is truncated before
    // Math.floor sees it. Example with a 291x271 image and x=265, y=45, width=211, height=92: left
    // 132, top 22, w 105, h 46.
    int bgImageWidth = (int) Math.floor(582f);
    int bgImageHeight = (int) Math.floor(542f);

    int currentWidth = bgRangeImage.getWidth();
    int currentHeight = bgRangeImage.getHeight();

    int leftMargin = x;
    leftMargin = (int) Math.floor(currentWidth * leftMargin / bgImageWidth);
    int topMargin = y;
    topMargin = (int) Math.floor(currentHeight * topMargin / bgImageHeight);
    int w = width;
    w = (int) Math.floor(currentWidth * w / bgImageWidth);
    int h = height;
    h = (int) Math.floor(currentHeight * h / bgImageHeight);

    int padding = (int) ListViewUtils.dpToPixels(12, getActivity());

    // x and y name the box's center, so half the scaled size is subtracted and then 12dp of
    // padding is added. In the example the left margin becomes 132 - 52 + padding and the top 22 -
    // 23 + padding.
    leftMargin = leftMargin - (w / 2) + padding;
    topMargin = topMargin - (h / 2) + padding;

    TextView tv = new TextView(getParentActivity());
    tv.setText(text);
    tv.setTextSize(11);
    tv.setTextColor(0xFFFFFFFF);
    tv.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams rep = new RelativeLayout.LayoutParams(w, h);
    rep.setMargins(leftMargin, topMargin, 0, 0);
    tv.setLayoutParams(rep);
    rootLayout.addView(tv);
  }

  /**
   * Scales the same way as addCenteredText, but x and y are the top-left corner, so only the
   * padding is added and the text keeps default gravity.
   */
  private void addTopLeftText(String text, int x, int y, int width, int height) {
    int bgImageWidth = (int) Math.floor(582f);
    int bgImageHeight = (int) Math.floor(542f);

    int currentWidth = bgRangeImage.getWidth();
    int currentHeight = bgRangeImage.getHeight();

    int leftMargin = x;
    leftMargin = (int) Math.floor(currentWidth * leftMargin / bgImageWidth);
    int topMargin = y;
    topMargin = (int) Math.floor(currentHeight * topMargin / bgImageHeight);
    int w = width;
    w = (int) Math.floor(currentWidth * w / bgImageWidth);
    int h = height;
    h = (int) Math.floor(currentHeight * h / bgImageHeight);

    int padding = (int) ListViewUtils.dpToPixels(12, getActivity());

    leftMargin = leftMargin + padding;
    topMargin = topMargin + padding;

    TextView tv = new TextView(getParentActivity());
    tv.setText(text);
    tv.setTextSize(11);
    tv.setTextColor(0xFFFFFFFF);
    RelativeLayout.LayoutParams rep = new RelativeLayout.LayoutParams(w, h);
    rep.setMargins(leftMargin, topMargin, 0, 0);
    tv.setLayoutParams(rep);
    rootLayout.addView(tv);
  }

  /**
   * The marker is a fixed 231x171 reference box, scaled, centered on x and y, and padded the same
   * way as centered text.
   */
  private void addMarkerImage(int x, int y) {
    int bgImageWidth = (int) Math.floor(582f);
    int bgImageHeight = (int) Math.floor(542f);

    int currentWidth = bgRangeImage.getWidth();
    int currentHeight = bgRangeImage.getHeight();

    int leftMargin = x;
    leftMargin = (int) Math.floor(currentWidth * leftMargin / bgImageWidth);
    int topMargin = y;
    topMargin = (int) Math.floor(currentHeight * topMargin / bgImageHeight);
    int w = 231;
    w = (int) Math.floor(currentWidth * w / bgImageWidth);
    int h = 171;
    h = (int) Math.floor(currentHeight * h / bgImageHeight);

    int padding = (int) ListViewUtils.dpToPixels(12, getActivity());

    leftMargin = leftMargin - (w / 2) + padding;
    topMargin = topMargin - (h / 2) + padding;

    // Added after the labels, so the RelativeLayout draws it above them.
    ImageView marker = new ImageView(getParentActivity());
    marker.setBackgroundResource(R.drawable.ic_current_bg);
    marker.setScaleType(ImageView.ScaleType.FIT_XY);
    RelativeLayout.LayoutParams rep = new RelativeLayout.LayoutParams(w, h);
    rep.setMargins(leftMargin, topMargin, 0, 0);
    marker.setLayoutParams(rep);
    rootLayout.addView(marker);
  }

  @Override protected int getLayoutId() {
    return 0;
  }

  @Override protected void onContentViewCreated(View contentView) {

  }

  @Override protected void onKeyBackPress() {
    // Back press follows the close button's path, so both end the screen the same way.
    closeImage.performClick();
  }

  @Override protected String getSimpleClassName() {
    return "Blood glucose Range Screen";
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.iv_goal_step_dialog_close:
        finishFragment(5);
        break;
    }
  }
}
