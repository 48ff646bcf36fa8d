/*
 * Feeds a swipe-menu list with daily step history, each row showing a date, the step count,
 * calories and distance. The constructor reads the unit setting once and keeps it for the
 * adapter's life, so getView formats every row with the same unit until a new adapter is made.
 * getView reuses row views through a ViewHolder kept in the tag and fills it from the element at
 * the position, and getSwipEnableByPosition allows swiping only for some entries.
 */
package com.zaldezo.provider.widget.adapter.steps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.List;

public class StepsHistoryAdapter extends com.baoyz.swipemenulistviewall.BaseSwipListAdapter {

    private List<StepDataValue> steps;

    private Context context;

    private boolean useStandardUnits;

    public StepsHistoryAdapter(Context context, List<StepDataValue> steps) {
        super();
        this.context = context;
        this.steps = steps;
        this.useStandardUnits = UnitConverter.isMetric();
        // The returned value is not used here.
        GlobalDataStore.INSTANCE.getGlobalData(3);
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Only entries with data-provider id 0 can be swiped; every other entry stays fixed.
        return steps.get(position).getDataProviderID() == 0;
    }

    public static class ViewHolder {
        TextView dateText;
        TextView valueText;
        TextView caloriesText;
        TextView distanceText;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.adapter_item_steps_history, parent, false);
            holder = new ViewHolder();
            holder.dateText = view.findViewById(R.id.item_history_steps_date);
            holder.valueText = view.findViewById(R.id.item_history_steps_value);
            holder.caloriesText = view.findViewById(R.id.item_history_steps_calories);
            holder.distanceText = view.findViewById(R.id.item_history_steps_distance);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        StepDataValue step = steps.get(position);
        holder.dateText.setText(TextFormatUtils.formatDate(context, step.getDateFor()));
        // The step value is cast to int before formatting, dropping any fraction, so 1234.9 is
        // formatted as 1234.
        holder.valueText.setText(NumberFormatUtils.formatOneDecimalHalfUp((int) step.getValue()));
        // Calories are rounded to the nearest whole number before formatting, so 87.5 becomes 88.
        holder.caloriesText.setText(String.valueOf(
                NumberFormatUtils.formatOneDecimalHalfUp(Math.round(step.getCaloriesBurnt())))
        );

        // When useStandardUnits is set, the stored distance is shown unchanged with the
        // standard-unit label; otherwise it passes through milesToKm and gets the metric label.
        if (useStandardUnits) {
            holder.distanceText.setText(NumberFormatUtils.formatOneDecimalHalfUp(step.getDistance()));
            holder.distanceText.append(
                    " " + context.getString(R.string.frag_steps_insight_distance_stand_unit));
        } else {
            holder.distanceText.setText(
                    NumberFormatUtils.formatOneDecimalHalfUp(
                            UnitConverter.milesToKm(step.getDistance())
                    )
            );
            holder.distanceText.append(
                    " " + context.getString(R.string.frag_steps_insight_distance_metric_unit));
        }

        return view;
    }
}
