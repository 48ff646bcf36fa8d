/*
 * Shows a BMI chart with text labels for the ranges and a marker at the patient's current height
 * and weight. View sizes are known only after layout, so initViews registers a one-shot global
 * layout listener. The listener reads the image size, places labels by scaling 686-unit reference
 * coordinates, and places the marker with the same height and weight axes that BmiRangeView uses.
 * Labels and marker are added as children of the root RelativeLayout, with margins offset by the
 * image's position. newInstance supplies the user id, the record and the height.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.weight;

import android.graphics.Color;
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

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;

/**
 * Fragment showing the BMI range chart with a marker for the current body weight
 */
public class WeightBmiRangeFragment extends AbstractHomeFragment implements
        View.OnClickListener {
    private long userId;
    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private BmiRangeView bmiView;
    private ImageView bmiImage;
    /**
     * Image size in pixels, set in the layout listener. Every axis conversion divides by or scales
     * with it, so it must be set before showCurrentMarker runs.
     */
    float imageWidth;
    float imageHeight;
    private float minHeight;
    private float maxHeight;
    private float minWeight;
    private float maxWeight;
    /**
     * Patient height in inches. A local variable named height in initViews hides this field, which
     * is why the listener reads it through WeightBmiRangeFragment.this.
     */
    private double height;
    private double currentWeight;
    private WeightDataValue weightData;

    public WeightBmiRangeFragment() {
    }

    /**
     * Creates instance of {@link WeightBmiRangeFragment}
     *
     * @param record       current body weight
     * @param heightInches height in inches
     */
    public static WeightBmiRangeFragment newInstance(final long userId, final WeightDataValue record,
                                                     final double heightInches) {
        final WeightBmiRangeFragment fragment = new WeightBmiRangeFragment();
        fragment.userId = userId;
        fragment.weightData = record;
        fragment.height = heightInches;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_bmi_range_weight,
                container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews(final View rootView) {
        minHeight = 55;
        maxHeight = 85;
        minWeight = 55;
        maxWeight = 340;

        final DisplayMetrics outMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int width = outMetrics.widthPixels;
        final int height = outMetrics.heightPixels;
        Log.d("BmiDebug", "width0: " + width + " Height0: " + height);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        closeButton = (ImageView) rootView
                .findViewById(R.id.iv_weight_bmi_range_dialog_close);
        bmiImage = (ImageView) rootView.findViewById(R.id.iv_bmi_weight_range);
        bmiView = (BmiRangeView) rootView.findViewById(R.id.bmi_weight_view);

        closeButton.setOnClickListener(this);
        // The listener removes itself first, so labels and a marker are added only once even
        // though layout can run many times.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int calVersion = Build.VERSION.SDK_INT;
                // removeOnGlobalLayoutListener exists from API 16 on. Older versions only have the
                // older method name.
                if (calVersion > 15) {
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                imageWidth = bmiImage.getWidth();
                imageHeight = bmiImage.getHeight();

                // label positions are given in coordinates of the 686x686 reference image
                addLabel(getString(R.string.frag_bmi_range_weight_lable1), 610, 60);
                addLabel(getString(R.string.frag_bmi_range_weight_lable2), 422, 241);
                addLabel(getString(R.string.frag_bmi_range_weight_lable3), 360, 402);
                addLabel(getString(R.string.frag_bmi_range_weight_lable4), 217, 574);

                // With no record, only the labels appear.
                if (weightData != null) {
                    currentWeight = weightData.getValue();
                    showCurrentMarker(currentWeight, WeightBmiRangeFragment.this.height);
                }
            }
        });
    }

    /**
     * Displays a marker pointing out current body weight's point
     *
     * @param currentWeight current body weight
     * @param heightInches  current height
     */
    private void showCurrentMarker(final double currentWeight, final double heightInches) {
        // The BMI is computed up front so that a clamped marker can slide along the curve for the
        // same BMI and stay inside its band.
        final double bmi = calcBmi(currentWeight, heightInches);

        final double markerMargin = 50;
        double markerXpos = heightToX(heightInches);
        double markerYpos = weightToY(currentWeight);
        // For example, with a 300 px image (10 px per inch), 52 inches maps to x = −30, which is
        // clamped to 50. That x maps back to 60 inches. For 150 lb, the BMI is about 39.0, which
        // puts the marker at about 199.7 lb on the 60-inch line.
        if (markerXpos < markerMargin) {
            markerXpos = markerMargin;
            markerYpos = weightToY(weightForBmi(bmi, xToHeight(markerMargin)));
        } else if (markerXpos > imageWidth - markerMargin) {
            markerXpos = imageWidth - markerMargin;
            markerYpos = weightToY(weightForBmi(bmi, xToHeight(markerXpos)));
        }
        // The vertical clamp only limits y to the image; it does not follow the curve.
        if (markerYpos < markerMargin) {
            markerYpos = markerMargin;
        } else if (markerYpos > imageHeight - markerMargin) {
            markerYpos = imageHeight - markerMargin;
        }
        // This checks the fields rather than the parameters. A zero height would make the BMI
        // infinite, so no marker is added in that case.
        if (this.currentWeight != 0 && this.height != 0) {
            // 50 is also half the 100×100 marker size, so subtracting it turns the computed centre
            // into the marker's top-left corner.
            addMarker((int) Math.round(markerXpos - markerMargin),
                    (int) Math.round(markerYpos - markerMargin));
        }
    }

    private double heightToX(final double inch) {
        // The inverse of xToHeight, using the same pixels-per-inch scale.
        final float pixelsPerInch = imageWidth / Math.abs(maxHeight - minHeight);
        final double x = (inch - minHeight) * pixelsPerInch;
        return x;
    }

    private double weightForBmi(final double bmi, final double heightInch) {
        return (bmi * Math.pow(heightInch, 2)) / 703;
    }

    private double calcBmi(final double weightPound, final double heightInches) {
        // The inverse of weightForBmi, using the same constant 703.
        return weightPound * 703 / Math.pow(heightInches, 2);
    }

    private double weightToY(final double weightLb) {
        final float pixelsPerPound = imageHeight / Math.abs(maxWeight - minWeight);
        // For example, with a 285 px image, each pound is 1 px, so 199.7 lb maps to y = 285 −
        // 144.7 ≈ 140.3.
        final double Y = imageHeight - (weightLb - minWeight) * pixelsPerPound;
        return Y;
    }

    private double xToHeight(final double x) {
        final float pixelsPerInch = imageWidth / Math.abs(maxHeight - minHeight);
        final double inches = minHeight + x / pixelsPerInch;
        return inches;
    }

    private void addMarker(final int markerX, final int markerY) {

        bmiImage.getWidth();
        bmiImage.getHeight();

        // adjust margin by image position and subtract padding
        final int leftMargin = markerX + bmiImage.getLeft() - rootLayout.getPaddingLeft();
        final int topMargin = markerY + bmiImage.getTop() - rootLayout.getPaddingTop();

        // The marker is a 100×100 image stretched to fit. It is positioned only by its left and
        // top margins inside the root layout.
        final ImageView curImage = new ImageView(getParentActivity());
        curImage.setBackgroundResource(R.drawable.ic_current_weight);
        curImage.setScaleType(ImageView.ScaleType.FIT_XY);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.setMargins(leftMargin, topMargin, 0, 0);
        curImage.setLayoutParams(params);

        rootLayout.addView(curImage);
    }

    private void addLabel(final String title, final int x, final int y) {
        // This scales reference coordinates to the actual image size: on a 343 px image, x = 610
        // becomes 305.
        final int leftX = (int) (x * bmiImage.getWidth() / 686f);
        final int topY = (int) (y * bmiImage.getHeight() / 686f);

        // adjust margin by image position and subtract padding, offset center
        final int leftMargin = leftX + bmiImage.getLeft() - 250 - rootLayout.getPaddingLeft();
        final int topMargin = topY + bmiImage.getTop() - 75 - rootLayout.getPaddingTop();

        final TextView label = new TextView(getParentActivity());
        label.setText(title);
        label.setTextSize(13);
        label.setAllCaps(true);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        // The box is 500×150, twice the 250 and 75 subtracted above, so the given point ends up at
        // the label's centre.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(500, 150);
        params.setMargins(leftMargin, topMargin, 0, 0);
        label.setLayoutParams(params);

        rootLayout.addView(label);
    }

    @Override
    public void finishFragment(final int maxLength) {
        // Whatever value is passed in, the base method is always called with 5.
        super.finishFragment(5);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_weight_bmi_range_dialog_close:
                finishFragment(5);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // The view is inflated directly in onCreateView from fragment_bmi_range_weight.
        return 0;
    }

    @Override
    protected void onContentViewCreated(View view) {

    }

    @Override
    protected String getSimpleClassName() {
        return "Bmi Range Weight Screen";
    }
}
