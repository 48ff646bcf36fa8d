/*
 * Shows a circular marker and a floating popup over a hellocharts chart when the user touches a
 * point or a column, and fills up to five label rows with the touched vital reading. Call init or
 * initWithSize first: they store the chart computator, the parent layout, the popup size and a
 * main-looper handler, and set the tooltip active. Each show method works out a pixel position and
 * then calls showMarker, which checks the active and interactive flags, re-arms the auto-hide
 * timer and reports whether the selection changed. Only when the selection changed is the popup
 * dismissed, refilled and shown again at the new place. The popup, the marker and the row text
 * views are shared state, created lazily and cleared by hide and release.
 */
package com.zaldezo.provider.widget.graph;

import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.renderer.ColumnChartRenderer;
import lecho.lib.hellocharts.computator.ChartComputator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;

import androidx.core.content.res.ResourcesCompat;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.List;

public final class InteractiveTooltip {

    /**
     * Message code used both to schedule and to cancel the delayed auto-hide; the handler callback
     * ignores messages with any other code.
     */
    private static final int HANDLER_WHAT = 123;
    private Context context;
    private ChartComputator chartComputator;
    private AbstractChartView chartView;
    private RelativeLayout parentLayout;
    /**
     * Popup size in pixels, passed to the popup when it is built and used to centre it
     * horizontally on the touched point.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * Built lazily by showMarker; building it also assigns the row text views, so those stay null
     * until a show call passes the active and interactive checks.
     */
    private InteractivePopup popup;
    private Handler handler;
    /**
     * A value of -1 means nothing is selected; no valid index equals -1, so the next touch always
     * counts as a new selection.
     */
    private int selectedLine = -1;
    private int selectedPoint = -1;
    private ImageView markerImage;
    private RelativeLayout.LayoutParams markerParams;
    private TextView leftText1;
    private TextView leftText2;
    private TextView leftText3;
    private TextView leftText4;
    private TextView leftText5;
    private TextView rightText1;
    private TextView rightText2;
    private TextView rightText3;
    private TextView rightText4;
    private TextView rightText5;
    private boolean active = false;
    /**
     * Changed by setInteractive; release sets it to false.
     */
    private boolean interactive = true;
    /**
     * When true, readings are shown in pounds, mg/dL and miles; otherwise values go through
     * UnitConverter first.
     */
    private boolean imperial = true;

    /**
     * Reads the default popup width and height from dimension resources, then delegates.
     */
    public void init(Context context, RelativeLayout parent, AbstractChartView chartView) {
        initWithSize(context, parent, chartView,
                context.getResources().getDimensionPixelSize(R.dimen.interactive_width),
                context.getResources().getDimensionPixelSize(R.dimen.interactive_height));
    }

    /**
     * The context is stored even when chartView is null, but the early return then leaves active
     * false, so every show call stays a no-op until a later init succeeds.
     */
    public void initWithSize(Context context, RelativeLayout parent, AbstractChartView chartView, int w, int h) {
        this.context = context;
        if (chartView == null) {
            return;
        }
        this.chartView = chartView;
        this.chartComputator = chartView.getChartComputator();
        this.parentLayout = parent;
        this.popupWidth = w;
        this.popupHeight = h;
        // The handler is created only once and is reused across re-inits; its callback returns
        // false after calling hide.
        if (handler == null) {
            handler = new android.os.Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what == HANDLER_WHAT) {
                        hide();
                    }
                    return false;
                }
            });
        }
        this.active = true;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns true only when (line, point) differs from the last selection. Touching the same
     * point again returns false, so the caller skips rebuilding the popup, but the hide timer is
     * still handled. Every call cancels any pending hide first, so the tooltip stays up while the
     * finger moves. ACTION_UP or ACTION_CANCEL re-arms the hide for 2000 ms.
     */
    private boolean showMarker(int line, int point, int x, int y, MotionEvent event) {
        if (!active || !interactive) {
            Log.e("checkShowInteractive", "does not show anything!");
            return false;
        }
        handler.removeMessages(HANDLER_WHAT);
        boolean isNew = false;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.sendEmptyMessageDelayed(HANDLER_WHAT, 2000);
        }
        Log.d("showInteractiveWeight", event.toString());
        Log.d("showInteractiveWeight", "line = " + line + " - pointIndex = " + point);
        // The popup is built before the selection check so that the text view fields exist by the
        // time the caller fills them.
        if (popup == null) {
            popup = createPopup();
        }
        if (selectedLine != line) {
            selectedLine = line;
            selectedPoint = point;
            isNew = true;
        } else if (selectedPoint != point) {
            selectedPoint = point;
            isNew = true;
        }
        if (isNew) {
            // The marker is 20 by 20 pixels, and its margins are offset by 10 so it is centred on
            // (x, y); for x = 150 and y = 80 the margins are left 140 and top 70.
            if (markerImage == null) {
                markerImage = new ImageView(context);
                markerImage.setImageResource(R.drawable.grap_circle);
                markerParams = new RelativeLayout.LayoutParams(20, 20);
                markerParams.topMargin = y - 10;
                markerParams.leftMargin = x - 10;
                // The marker is added to the parent only once; later moves go through
                // updateViewLayout with the same params object.
                parentLayout.addView(markerImage, markerParams);
            } else {
                markerParams.topMargin = y - 10;
                markerParams.leftMargin = x - 10;
                parentLayout.updateViewLayout(markerImage, markerParams);
            }
            markerImage.setVisibility(View.VISIBLE);
        } else {
            Log.e("check show", "not show");
        }
        return isNew;
    }

    /**
     * Takes the record from the values list by point index, while the other point charts read it
     * from the value's tag. BMI is derived from the stored weight and the given height, and the
     * tracking range is appended when it is not blank. The popup is centred on the point on both
     * axes: with a 200 by 100 popup at x = 150, y = 80 it is placed at left 50, top 30.
     */
    public void showWeight(int line, int point, PointValue value, MotionEvent event, List<WeightDataValue> values, double height) {
        int x = (int) chartComputator.computeRawX(value.getX());
        int y = (int) chartComputator.computeRawY(value.getY());
        if (showMarker(line, point, x, y, event)) {
            Log.d("showInteractiveWeight", "show");
            // Dismissed so the refilled popup can be shown again at the new point's coordinates.
            popup.dismiss();
            WeightDataValue dataValue = values.get(point);
            leftText1.setText(R.string.weightLabel);
            rightText1.setText(imperial
                    ? NumberFormatUtils.formatOneDecimalHalfUp(dataValue.getValue()) + " " + "lbs"
                    : NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.lbToKg(dataValue.getValue())) + " " + "kg");

            leftText2.setText(R.string.bmiLabel);
            String bmi = NumberFormatUtils.formatOneDecimalHalfUp(NumberFormatUtils.calculateBmi(dataValue.getValue(), height));
            if (!TextFormatUtils.isBlank(dataValue.getTrackingRange())) {
                bmi += " " + dataValue.getTrackingRange();
            }
            rightText2.setText(bmi);

            leftText3.setText(TextFormatUtils.formatDate(context, dataValue.getDateFor()));
            rightText3.setText(TextFormatUtils.formatDateLabel(context, dataValue.getDateFor()));
            int xCurPos = x - popupWidth / 2;
            int yCurPos = y - popupHeight / 2;
            popup.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, xCurPos, yCurPos);
        }
    }

    /**
     * Takes the record from the PointValue tag; the values list is not read. Any meal info other
     * than "PRE" (case-insensitive), including null, gets the post-meal label.
     */
    public void showBg(int line, int point, PointValue value, MotionEvent event, List<BGDataValues> values) {
        int x = (int) chartComputator.computeRawX(value.getX());
        int y = (int) chartComputator.computeRawY(value.getY());
        if (showMarker(line, point, x, y, event)) {
            Log.d("showInteractiveBG", "show");
            popup.dismiss();
            BGDataValues dataValue = (BGDataValues) value.getTag();
            leftText1.setText(imperial
                    ? NumberFormatUtils.formatOneDecimalHalfUp(dataValue.getValue()) + " " + "mg/dL"
                    : NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.convertBloodGlucose(dataValue.getValue())) + " " + "mg/dL");
            if ("PRE".equalsIgnoreCase(dataValue.getMealInfo())) {
                rightText1.setText(R.string.premealLabel);
            } else {
                rightText1.setText(R.string.postmealLabel);
            }
            leftText2.setText(dataValue.getBgRange());
            // Visibility set on a shared row view stays in effect for later show calls, because
            // the show methods only hide right-hand views and never make them visible again.
            rightText2.setVisibility(View.INVISIBLE);
            leftText3.setText(TextFormatUtils.formatDate(context, dataValue.getDateFor()));
            rightText3.setText(TextFormatUtils.formatDateLabel(context, dataValue.getDateFor()));
            int xCurPos = x - popupWidth / 2;
            // The popup's top edge sits at the point's y, so it hangs below the point instead of
            // being centred on it.
            int yCurPos = y;
            popup.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, xCurPos, yCurPos);
        }
    }

    /**
     * Systolic and diastolic values are rounded to whole numbers with Math.round before they are
     * joined as "sys/dia".
     */
    public void showBloodPressure(int line, int point, PointValue value, MotionEvent event, List<BloodPressureDataValue> values) {
        int x = (int) chartComputator.computeRawX(value.getX());
        int y = (int) chartComputator.computeRawY(value.getY());
        if (showMarker(line, point, x, y, event)) {
            Log.d("showInteractiveBG", "show");
            popup.dismiss();
            BloodPressureDataValue dataValue = (BloodPressureDataValue) value.getTag();
            if (imperial) {
                leftText1.setText((Math.round(dataValue.getSystolic())) + "/" + Math.round(dataValue.getDiastolic()) + " mmHg");
            } else {
                leftText1.setText(Math.round(UnitConverter.convertBloodPressure(dataValue.getSystolic())) + "/" + Math.round(UnitConverter.convertBloodPressure(dataValue.getDiastolic())) + " mmHg/dL");
            }
            rightText1.setVisibility(View.INVISIBLE);
            leftText2.setText(dataValue.getBpRange());
            rightText2.setVisibility(View.INVISIBLE);
            leftText3.setText(TextFormatUtils.formatDate(context, dataValue.getDateFor()));
            rightText3.setText(TextFormatUtils.formatDateLabel(context, dataValue.getDateFor()));
            int xCurPos = x - popupWidth / 2;
            int yCurPos = y;
            popup.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, xCurPos, yCurPos);
        }
    }

    /**
     * Puts the date in row 2 and hides all of row 3 by setting its parent to GONE, so the popup
     * shows only two rows.
     */
    public void showHeartRate(int line, int point, PointValue value, MotionEvent event, List<ItemHeartRate> values) {
        int x = (int) chartComputator.computeRawX(value.getX());
        int y = (int) chartComputator.computeRawY(value.getY());
        if (showMarker(line, point, x, y, event)) {
            Log.d("showInteractiveBG", "show");
            popup.dismiss();
            ItemHeartRate dataValue = (ItemHeartRate) value.getTag();
            leftText1.setText(context.getString(R.string.hr_graph_bmp,
                    Math.round(dataValue.getValue())));
            rightText1.setVisibility(View.INVISIBLE);
            leftText2.setText(TextFormatUtils.formatDate(context, dataValue.getDateFor()));
            rightText2.setText(TextFormatUtils.formatDateLabel(context, dataValue.getDateFor()));
            ((View) leftText3.getParent()).setVisibility(View.GONE);
            int xCurPos = x - popupWidth / 2;
            int yCurPos = y;
            popup.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, xCurPos, yCurPos);
        }
    }

    public void showFoodLog(int line, int point, SubcolumnValue value, MotionEvent event, List<FoodLogDataValues> values) {
        // The column is picked by line index. When column.isEmpty() is true, showMarker is called with
        // the current selection, so nothing becomes new and only the auto-hide timer is reset.
        Column column = ((ColumnChartData) chartView.getChartData()).getColumns().get(line);
        if (column.isEmpty()) {
            showMarker(selectedLine, selectedPoint, 0, 0, event);
            return;
        }
        // The anchor from computePosition is shifted right by space_4 and down by space_13; the
        // marker uses the shifted point.
        PointF pos = computePosition(line, point, column, value);
        int offsetX = context.getResources().getDimensionPixelSize(R.dimen.space_4);
        int offsetY = context.getResources().getDimensionPixelSize(R.dimen.space_13);
        int x = (int) pos.x + offsetX;
        int y = (int) pos.y + offsetY;
        if (showMarker(line, point, x, y, event)) {
            Log.d("showInteractiveFoodLog", "show");
            popup.dismiss();
            // The data record comes from the column's tag, not from the touched subcolumn value.
            FoodLogDataValues dataValue = (FoodLogDataValues) column.getTag();

            DataFoodLogJournalResponse.Macronutrients macronutrients = dataValue.getMacronutrients();
            float fatCalories = macronutrients.getFatCalories();
            float proteinCalories = macronutrients.getProteinCalories();
            float carbCalories = macronutrients.getCarbCalories();
            // The total is the sum of the three macronutrient calorie values. Rows are: total
            // calories, carbs, protein, fat, date.
            float totalCalories = fatCalories + proteinCalories + carbCalories;

            leftText1.setText(R.string.food_log_graph_calories);
            rightText1.setText(context.getString(R.string.food_log_graph_cal, NumberFormatUtils.formatIntegerHalfDown(totalCalories)));

            // Example: fat 90, protein 60 and carbs 150 give a total of 300, so fat is 30 and
            // protein 20, and carbs get the remaining 50. If the total is 0, each division gives
            // NaN, Math.round returns 0, and carbs show 100.
            int fatPercent = percentOf(fatCalories, totalCalories);
            leftText3.setText(R.string.food_log_graph_protein);
            int proteinPercent = percentOf(proteinCalories, totalCalories);
            rightText3.setText(
                    context.getString(R.string.food_log_graph_gam, NumberFormatUtils.formatSmart(macronutrients.getProteinGrams())) + "  " +
                            context.getString(R.string.food_log_graph_percent, proteinPercent));

            leftText4.setText(R.string.food_log_graph_fat);
            rightText4.setText(
                    context.getString(R.string.food_log_graph_gam, NumberFormatUtils.formatSmart(macronutrients.getFatGrams())) + "  " +
                            context.getString(R.string.food_log_graph_percent, fatPercent));
            ((View) leftText4.getParent()).setVisibility(View.VISIBLE);

            leftText2.setText(R.string.food_log_graph_carbs);
            rightText2.setText(
                    context.getString(R.string.food_log_graph_gam, NumberFormatUtils.formatSmart(macronutrients.getCarbGrams())) + "  " +
                            context.getString(R.string.food_log_graph_percent, 100 - fatPercent - proteinPercent));

            leftText5.setText(TextFormatUtils.formatDate(context, dataValue.getDateFor()));
            rightText5.setVisibility(View.INVISIBLE);
            ((View) leftText5.getParent()).setVisibility(View.VISIBLE);

            // Because y already includes +offsetY, the top ends up 2 × space_13 above the computed
            // anchor.
            int left = x - popupWidth / 2;
            int top = y - offsetY * 3;
            popup.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, left, top);
        }
    }

    /**
     * Uses the same column lookup, empty-column case and positioning as showFoodLog, and fills
     * four rows from the column's tag: steps, distance, calories burnt and date.
     */
    public void showSteps(int line, int point, SubcolumnValue value, MotionEvent event, List<StepDataValue> values) {
        Column column = ((ColumnChartData) chartView.getChartData()).getColumns().get(line);
        if (column.isEmpty()) {
            showMarker(selectedLine, selectedPoint, 0, 0, event);
            return;
        }
        PointF pos = computePosition(line, point, column, value);
        int offsetX = context.getResources().getDimensionPixelSize(R.dimen.space_4);
        int offsetY = context.getResources().getDimensionPixelSize(R.dimen.space_13);
        int x = (int) pos.x + offsetX;
        int y = (int) pos.y + offsetY;
        if (showMarker(line, point, x, y, event)) {
            Log.d("showInteractiveFoodLog", "show");
            popup.dismiss();
            StepDataValue dataValue = (StepDataValue) column.getTag();

            leftText1.setText(context.getString(R.string.step_full_graph_steps, NumberFormatUtils.formatIntegerHalfDown(dataValue.getValue())));
            rightText1.setVisibility(View.INVISIBLE);

            // Distance is stored in miles and converted with milesToKm only when imperial is
            // false.
            leftText2.setText(context.getString(imperial ? R.string.step_full_graph_mi_distance : R.string.step_full_graph_km_distance,
                    NumberFormatUtils.formatOneDecimalHalfUp(imperial ? dataValue.getDistance() : UnitConverter.milesToKm(dataValue.getDistance()))));
            rightText2.setVisibility(View.INVISIBLE);

            leftText3.setText(context.getString(R.string.step_full_graph_calories, NumberFormatUtils.formatIntegerHalfDown(dataValue.getCaloriesBurnt())));
            rightText3.setVisibility(View.INVISIBLE);

            leftText4.setText(TextFormatUtils.formatDate(context, dataValue.getDateFor()));
            rightText4.setVisibility(View.INVISIBLE);
            ((View) leftText4.getParent()).setVisibility(View.VISIBLE);

            int left = x - popupWidth / 2;
            int top = y - offsetY * 3;
            popup.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, left, top);
        }
    }

    // Computes the on-screen anchor point of the tooltip for a column value
    private PointF computePosition(int columnIndex, int subcolumnIndex, Column column, SubcolumnValue value) {
        // Builds the bar rectangle for the column: its left edge is the column's raw x, and its
        // width is one subcolumn, (columnWidth − (n − 1) × spacing) / n. For example, width 40
        // with two values and spacing 4 gives 18. The anchor is centred horizontally on that
        // rectangle and placed above the bar for values at or above the base value, or below it
        // otherwise.
        PointF position = new PointF();
        float rawX = 0;
        float rawY = 0;
        int valueSubwidth = 0;
        float valueSubcolumnSpospace = 0;
        // Bar heights are measured from the chart's base value, and its raw y is the baseline.
        float baseValue = ((ColumnChartData) chartView.getChartData()).getBaseValue();
        ColumnChartRenderer chartRenderer = (ColumnChartRenderer) chartView.getChartRenderer();

        RectF rectOld = new RectF();

        float col_width = 0;

        col_width = chartRenderer.getColumnWidth();

        float space = 0;
        if (columnIndex == 0) {
            space = 0;
        } else {
            space = col_width / 2;
        }

        if (columnIndex == 0) {
            rawX = chartComputator.computeRawX(columnIndex);
        } else {
            rawX = chartComputator.computeRawX(columnIndex) + space;
        }
        if (value.getValue() >= baseValue) {
            rawY = chartComputator.computeRawY(value.getValue() + baseValue);
            valueSubcolumnSpospace = chartComputator.computeRawY(baseValue);
        } else {
            rawY = chartComputator.computeRawY(value.getValue() + baseValue);
            valueSubcolumnSpospace = chartComputator.computeRawY(baseValue);
        }


        // Adding space and subtracting it again leaves x equal to chartComputator.computeRawX(columnIndex)
        // for every column.
        float x = rawX - space;
        int subcolumnSpacing = chartRenderer.getSubcolumnSpacing();
        float subcolumnWidth = (col_width - ((column.getValues().size() - 1) * subcolumnSpacing));
        subcolumnWidth = subcolumnWidth / column.getValues().size();
        rectOld.left = x;
        rectOld.right = x + subcolumnWidth;
        // At or above the base, the rectangle runs from the bar top down to the baseline less the
        // spacing; below the base it mirrors this, from just under the baseline down to the bar
        // end.
        if (value.getValue() >= baseValue) {
            rectOld.top = rawY;
            rectOld.bottom = valueSubcolumnSpospace - subcolumnSpacing;
        } else {
            rectOld.bottom = rawY;
            rectOld.top = valueSubcolumnSpospace + subcolumnSpacing;
        }


        int tooltipOffset = chartRenderer.getLabelOffset();
        // valueSubwidth stays 0, so textX is the rectangle centre minus the label offset; left 100
        // with width 18 gives centre 109, and offset 4 gives 105.
        float textX = rectOld.centerX() - valueSubwidth - tooltipOffset;
        float textY = rectOld.centerX();
        int markerMargin = chartRenderer.getLabelMargin();
        chartComputator.getContentRectMinusAllMargins();
        // Example: bar top 60, margin 4 and offset 4 give textY = 60 − 4 − 0 − 8 = 48, above the
        // bar.
        if (value.getValue() >= baseValue) {
            textY = rectOld.top - markerMargin - valueSubwidth - tooltipOffset * 2;
        } else {
            textY = rectOld.bottom + markerMargin;
        }

        position.set(textX, textY);
        return position;
    }

    /**
     * Rounds half up through Math.round, so 1 of 3 gives 33 and 2 of 3 gives 67.
     */
    private int percentOf(float value, float total) {
        return Math.round(value / total * 100);
    }

    /**
     * Casts the context to HomeActivity, so init must receive that activity. The layout is
     * inflated with parentLayout only for layout params and is not attached to it. Rows 4 and 5
     * start hidden; only showFoodLog and showSteps make them visible.
     */
    private InteractivePopup createPopup() {
        InteractivePopup popup = new InteractivePopup(context, popupWidth, popupHeight);
        HomeActivity activity = (HomeActivity) context;
        // Prepare popup
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.interactive_layout, parentLayout, false);
        leftText1 = (TextView) view.findViewById(R.id.tvLeft1);
        leftText2 = (TextView) view.findViewById(R.id.tvLeft2);
        leftText3 = (TextView) view.findViewById(R.id.tvLeft3);
        leftText4 = (TextView) view.findViewById(R.id.tvLeft4);
        leftText5 = (TextView) view.findViewById(R.id.tvLeft5);
        ((View) leftText4.getParent()).setVisibility(View.GONE);
        ((View) leftText5.getParent()).setVisibility(View.GONE);
        rightText1 = (TextView) view.findViewById(R.id.tvRight1);
        rightText2 = (TextView) view.findViewById(R.id.tvRight2);
        rightText3 = (TextView) view.findViewById(R.id.tvRight3);
        rightText4 = (TextView) view.findViewById(R.id.tvRight4);
        rightText5 = (TextView) view.findViewById(R.id.tvRight5);
        popup.setContentView(view);
        // Prepare background
        popup.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.grap_interactive_bg, context.getTheme()));
        return popup;
    }

    /**
     * Passes the current selection back into showMarker, so it never counts as new and only the
     * cancel-and-re-arm timer logic runs; the zero coordinates are never used.
     */
    public void refreshTooltip(MotionEvent event) {
        showMarker(selectedLine, selectedPoint, 0, 0, event);
    }

    /**
     * Cancels the pending auto-hide and clears the selection, so touching the same point again
     * rebuilds the popup. The marker is hidden only when the popup is showing, and any Throwable
     * from hiding is printed and swallowed.
     */
    public void hide() {
        if (handler != null) {
            handler.removeMessages(HANDLER_WHAT);
        }
        selectedLine = -1;
        selectedPoint = -1;
        if (popup != null && popup.isShowing()) {
            try {
                markerImage.setVisibility(View.GONE);
                popup.dismiss();
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Turns off both flags before hiding, so show calls that reach showMarker return false. A
     * later init creates a new handler and sets active again, but interactive stays false until
     * setInteractive(true) is called. Any error from removing the marker is ignored.
     */
    public void release() {
        active = false;
        interactive = false;
        hide();
        popup = null;
        context = null;
        chartView = null;
        chartComputator = null;
        try {
            parentLayout.removeView(markerImage);
        } catch (Throwable ignore) {
        }
        handler = null;
        markerImage = null;
        markerParams = null;
        leftText1 = null;
        leftText2 = null;
        leftText3 = null;
        rightText1 = null;
        rightText2 = null;
    }

    /**
     * Passing false makes showMarker return before it touches the timer or the marker; a popup
     * that is already showing is not hidden here.
     */
    public void setInteractive(boolean value){
        this.interactive = value;
    }
}
