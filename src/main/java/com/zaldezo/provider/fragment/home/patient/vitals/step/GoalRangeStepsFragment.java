/*
 * Draws a step-goal chart and overlays labels and a progress indicator scaled to the chart image's
 * measured size. newInstance stores the step count, and onCreateView inflates the layout and binds
 * views. A one-shot global layout listener then waits until the chart image has real dimensions,
 * because every overlay position is a point on a 630 by 670 reference grid scaled to the image's
 * actual width and height. After the six labels, the listener adds either a 10,000 badge (above
 * 10,000 steps) or a marker at a height derived from the count (1 to 10,000). The close button and
 * the back key both finish the fragment.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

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
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;

public class GoalRangeStepsFragment extends AbstractHomeFragment implements View.OnClickListener {
    private ImageView goalImage;
    private ImageView closeButton;
    private RelativeLayout rootLayout;
    private int steps;

    public static GoalRangeStepsFragment newInstance(StepDataValue data) {
        GoalRangeStepsFragment fragment = new GoalRangeStepsFragment();
        // A null entry yields 0 steps, which later draws neither badge nor marker; otherwise the
        // value is cast to int, dropping any fraction.
        fragment.steps = data == null ? 0 : (int) data.getValue();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goal_range_steps, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected String getSimpleClassName() {
        return "Goal Range Step Screen";
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }

    private void bindViews(View view) {
        // The display metrics are only read for the log line below; overlay placement uses the
        // chart image's own size instead.
        DisplayMetrics metrics = new DisplayMetrics();
        getParentWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Log.d("devuser", "width0: " + width + " Height0: " + height);


        goalImage = (ImageView) view.findViewById(R.id.goal_step);
        closeButton = (ImageView) view.findViewById(R.id.iv_goal_step_dialog_close);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        closeButton.setOnClickListener(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call so the overlays are added once;
                // without this, each later layout pass, including those caused by addView below,
                // would add another set. The newer method name exists only from API 16, hence the
                // version check.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                addTitleLabel(getString(R.string.frag_goal_range_steps_title1), 380, 12);
                addTitleLabel(getString(R.string.frag_goal_range_steps_value1), 380, 48);

                addTitleLabel(getString(R.string.frag_goal_range_steps_title2), 165, 169);
                addTitleLabel(getString(R.string.frag_goal_range_steps_value2), 165, 203);

                addTitleLabel(getString(R.string.frag_goal_range_steps_title3), 228, 328);
                addTitleLabel(getString(R.string.frag_goal_range_steps_value3), 225, 362);


                if (steps > 10000) {
                    addTenThousandBadge(441, 28);
                } else if (steps > 0) {
                    // stepsToPixelY already returns pixels, so the marker's y is not rescaled
                    // again.
                    int i = stepsToPixelY(steps);
                    addCurrentStepsMarker(0, i);
                }

            }
        });
    }

    private void addTitleLabel(String text, int x, int y) {
        // Maps the reference-grid point to the image's real size, e.g. x 380 on an image 1260 px
        // wide gives 760.
        int x1 = (int) (goalImage.getWidth() * x / 630f);
        int y1 = (int) (goalImage.getHeight() * y / 670f);

        // Subtracting 250 and 75, half of the 500 by 150 label box, centres the text on the point;
        // root padding is removed because RelativeLayout margins are measured inside the padding
        // while getLeft and getTop include it.
        x1 += goalImage.getLeft() - 250 - rootLayout.getPaddingLeft();
        y1 += goalImage.getTop() - 75 - rootLayout.getPaddingTop();

        TextView textView = new TextView(getParentActivity());
        textView.setText(text);

        textView.setTextSize(13);
        textView.setAllCaps(true);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(500, 150);
        layoutParams.setMargins(x1, y1, 0, 0);
        textView.setLayoutParams(layoutParams);
        rootLayout.addView(textView);
    }

    private void addTenThousandBadge(int x, int y) {
        int x1 = (int) (goalImage.getWidth() * x / 630f);
        int y1 = (int) (goalImage.getHeight() * y / 670f);

        x1 += goalImage.getLeft() - 29 - rootLayout.getPaddingLeft();
        y1 += goalImage.getTop() - 92 - rootLayout.getPaddingTop();

        ImageView imgBadge = new ImageView(getParentActivity());
        imgBadge.setBackgroundResource(R.drawable.ic_steps_10000);
        imgBadge.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(83, 91);
        layoutParams.setMargins(x1, y1, 0, 0);
        imgBadge.setLayoutParams(layoutParams);
        rootLayout.addView(imgBadge);
    }

    private void addCurrentStepsMarker(int x, int y) {
        int x1 = (int) (goalImage.getWidth() * x / 630f);
        // y arrives in pixels from stepsToPixelY, unlike x, which is still a grid value; callers
        // pass x as 0, so the full-width marker starts at the image's left edge.
        int y1 = y;

        x1 += goalImage.getLeft() - rootLayout.getPaddingLeft();
        y1 += goalImage.getTop() - rootLayout.getPaddingTop();

        ImageView image = new ImageView(getParentActivity());
        image.setBackgroundResource(R.drawable.ic_current_steps);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x1, y1, 0, 0);
        image.setLayoutParams(layoutParams);
        rootLayout.addView(image);
    }

    /**
     * Piecewise-linear mapping with three bands: 0 to 5000 steps spans grid y 670 to 340, 5000 to
     * 7500 spans 340 to 184, and 7500 to 10000 spans 184 to 26, with larger counts higher on
     * screen. With an image 670 px tall, 6250 steps gives (7500 - 6250) / 2500 = 0.5, so y = 0.5 *
     * (340 - 184) + 184 = 262. Counts outside 0 to 10000 return 0.
     */
    private int stepsToPixelY(int step) {
        int y = 0;
        if (step >= 0 && step <= 5000) {//use the range [ scaleHeight(670) ~ scaleHeight(340)]
            y = (int) (((5000 - step) / 5000f) * (scaleHeight(670) - scaleHeight(340)) + scaleHeight(340));
        } else if (5000 < step && step <= 7500) { //the range: [ scaleHeight(340) ~ scaleHeight(184) ]
            y = (int) (((7500 - step) / 2500f) * (scaleHeight(340) - scaleHeight(184)) + scaleHeight(184));
        } else if (7500 < step && step <= 10000) { //the range: [ scaleHeight(184) ~ scaleHeight(26) ]
            y = (int) (((10000 - step) / 2500f) * (scaleHeight(184) - scaleHeight(26)) + scaleHeight(26));
        }
        return y;
    }

    /**
     * Converts a reference-grid y into pixels for the current image height, e.g. 340 on a 1340 px
     * image gives 680.
     */
    private int scaleHeight(int height) {
        return (int) (goalImage.getHeight() * height / 670f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_goal_step_dialog_close) {
            finishFragment(5);
        }
    }

    @Override
    protected void onKeyBackPress() {
        // Back presses reuse the close button's click path so both exits behave the same.
        closeButton.performClick();
    }
}
