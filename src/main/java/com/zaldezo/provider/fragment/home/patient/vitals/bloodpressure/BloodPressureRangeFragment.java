/*
 * Draws a blood pressure range chart: an image with five text labels and a 90-pixel marker at the
 * reading, with diastolic along the x axis and systolic along the y axis. onCreateView binds the
 * views, which registers a layout listener, and then sets the axis ranges; the listener runs only
 * after layout, so the ranges are already set when it uses them. On that first layout pass, the
 * listener removes itself, records the image size, places the labels, and places the marker from
 * clamped, scaled offsets.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;

public class BloodPressureRangeFragment extends AbstractHomeFragment implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private ImageView bmiRangeImage, closeButton;
    private BloodPressureDataValue dataValue;
    /**
     * Image size captured in the layout listener; the position methods scale by these values, so
     * they are zero until layout has run.
     */
    float imageWidth, imageHeight;
    float systolicMin, systolicMax, diastolicMin, diastolicMax;
    float systolicOffset, diastolicOffset;

    public static BloodPressureRangeFragment newInstance(BloodPressureDataValue dataValue) {

        Bundle args = new Bundle();
        BloodPressureRangeFragment fragment = new BloodPressureRangeFragment();
        fragment.dataValue = dataValue;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bp_range, container, false);
        bindViews(view);
        initRanges();
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        bmiRangeImage = (ImageView) view.findViewById(R.id.bp_bmi_range);
        closeButton = (ImageView) view.findViewById(R.id.iv_goal_step_dialog_close);
        closeButton.setOnClickListener(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeightInPx = displaymetrics.heightPixels;
        int screenWidthInPx = displaymetrics.widthPixels;


        // Sizes and positions are 0 before layout, so placement waits for this callback. The
        // listener removes itself first so that later relayouts do not add duplicate labels and
        // markers.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 onward; older platforms need the
                // earlier method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                imageWidth = bmiRangeImage.getWidth();
                imageHeight = bmiRangeImage.getHeight();

                // Label coordinates are in a 1040 by 1004 reference space that addLabel scales to
                // the image. For example, (68, 668) on a 520 by 502 image lands at (34, 334).
                addLabel(getString(R.string.frag_blood_pressure_range_label1), 68, 668);
                addLabel(getString(R.string.frag_blood_pressure_range_label2), 80, 464);
                addLabel(getString(R.string.frag_blood_pressure_range_label3), 85, 328);
                addLabel(getString(R.string.frag_blood_pressure_range_label4), 104, 186);
                addLabel(getString(R.string.frag_blood_pressure_range_label5), 108, 38);

                if (dataValue != null) {
                    float sytolic = (float) dataValue.getSystolic();
                    float diastolic = (float) dataValue.getDiastolic();
                    diastolicOffset = computeHorizontalPosition(diastolic, diastolicMin, diastolicMax);
                    systolicOffset = computeVerticalPosition(sytolic, systolicMin, systolicMax);
                    // Subtracting 45 centres the 90-pixel marker on the point. Example: diastolic
                    // 80 on a 600-pixel-wide image gives (40/80)*600 = 300, so the left edge is
                    // 255; systolic 110 on a 700-pixel-tall image gives (1-70/140)*700 = 350, so
                    // the top edge is 305.
                    addMarker(Math.round(diastolicOffset - 45), Math.round(systolicOffset - 45));
                }
            }
        });

    }
    private void initRanges(){
        systolicMin = 40;
        systolicMax = 180;
        diastolicMin = 40;
        diastolicMax = 120;
    }

    /**
     * x and y are relative to the image. Adding the image's left and top edges and subtracting the
     * root padding turns them into margins inside the root layout.
     */
    private void addMarker(int x, int y) {

        int imageWith = bmiRangeImage.getWidth();
        int imageHeight = bmiRangeImage.getHeight();

        int pixelsX = x+ bmiRangeImage.getLeft() - rootLayout.getPaddingLeft();
        int pixelsY =  y + bmiRangeImage.getTop() - rootLayout.getPaddingTop();

        ImageView iw = new ImageView(getParentActivity());
        iw.setBackgroundResource(R.drawable.ic_current_weight);
        iw.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(90, 90);
        lp.setMargins(pixelsX,pixelsY,0,0);
        iw.setLayoutParams(lp);

        rootLayout.addView(iw);

    }

    private void addLabel(String text, int pixelsX, int pixelsY) {
        // The int multiplication happens before the float division, so the result is truncated
        // once, when it is cast back to int.
        pixelsX = (int) (pixelsX * bmiRangeImage.getWidth() / 1040.0f);
        pixelsY = (int) (pixelsY * bmiRangeImage.getHeight() / 1004.0f);

        int pixelsRealX = pixelsX + bmiRangeImage.getLeft() - rootLayout.getPaddingLeft();
        int pixelsRealY = pixelsY + bmiRangeImage.getTop() - rootLayout.getPaddingTop();

        TextView textView = new TextView(getParentActivity());
        textView.setText(text);
        textView.setTextSize(14);
        textView.setAllCaps(true);
        textView.setTextColor(Color.WHITE);
        // The fixed 1000 by 150 pixel box gives the text room to be placed by its top-left margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1000, 150);
        lp.setMargins(pixelsRealX, pixelsRealY, 0, 0);
        textView.setLayoutParams(lp);

        rootLayout.addView(textView);

    }

    /**
     * Values outside the range are clamped first. For example, diastolic 130 with a range of 40 to
     * 120 becomes 120 and maps to the full image width, and any value below 40 maps to 0.
     */
    private float computeHorizontalPosition(float value, float valueMin, float valueMax) {
        value = Math.min(Math.max(value, valueMin), valueMax);
        return ((value - valueMin) / (valueMax - valueMin)) * imageWidth;
    }

    /**
     * The fraction is inverted so that higher systolic values sit nearer the top: 180 maps to 0
     * and 40 maps to imageHeight.
     */
    private float computeVerticalPosition(float value, float valueMin, float valueMax) {
        value = Math.min(Math.max(value, valueMin), valueMax);
        return (1 - ((value - valueMin) / (valueMax - valueMin))) * imageHeight;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_goal_step_dialog_close:
                finishFragment(5);
                break;
        }
    }

    /**
     * Popping this fragment uses the same finishFragment(5) call as the close button.
     */
    @Override
    public void popFragment() {
        finishFragment(5);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return null;
    }

    @Override
    protected void onContentViewCreated(View view) {

    }

}
