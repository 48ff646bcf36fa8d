/*
 * Lists blood glucose readings in a swipe-menu list, one row per reading with a date, a time
 * label, the value with its unit and a meal tag. The swipe list base class asks
 * getSwipEnableByPosition whether each row may be swiped. Rows reuse recycled views through a
 * holder kept in the view's tag. useStandardUnits picks between the rounded raw value with the
 * standard unit string and the identityUnitD result with the metric unit string.
 */
package com.zaldezo.provider.widget.adapter.glucose;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistviewall.BaseSwipListAdapter;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.List;

public class GlucoseHistoryAdapter extends BaseSwipListAdapter {

    private Context context;
    private List<BGDataValues> items;
    /**
     * Starts true and is read once per row in getView.
     */
    private boolean useStandardUnits = true;

    public GlucoseHistoryAdapter(Context context, List<BGDataValues> bloodGlucoseList) {
        this.context = context;
        items = bloodGlucoseList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // True only for entries that have no data provider.
    @Override
    public boolean getSwipEnableByPosition(int position) {
        return items.get(position).getDataProviderID() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GlucoseHolder holder;
        if (convertView == null) {
            convertView =
                    ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.adapter_item_blood_glucose_history, parent, false);
            holder = new GlucoseHolder();
            holder.dateText =
                    (TextView) convertView.findViewById(R.id.adp_item_history_blood_glucose_date);
            holder.timeText =
                    (TextView) convertView.findViewById(R.id.adp_item_history_blood_glucose_time);
            holder.valueText =
                    (TextView) convertView.findViewById(R.id.adp_item_history_blood_glucose_value);
            holder.bmiText =
                    (TextView) convertView.findViewById(R.id.adp_item_history_blood_glucose_bmi);
            convertView.setTag(holder);
        } else {
            holder = (GlucoseHolder) convertView.getTag();
        }
        BGDataValues result = items.get(position);

        // The same getDateFor value feeds both texts, one through formatDate and the other through
        // formatDateLabel.
        holder.dateText.setText(TextFormatUtils.formatDate(context, result.getDateFor()));
        holder.timeText.setText(TextFormatUtils.formatDateLabel(context, result.getDateFor()));
        double value = result.getValue();
        if (useStandardUnits) {
            // Math.round makes the reading a whole number before the one-decimal formatter sees
            // it, so 123.6 becomes 124 and any fraction is lost.
            holder.valueText.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(value)) + " "
                    + context.getString(R.string.frag_blood_glucose_graph_stand_unit));
        } else {
            holder.valueText.setText(
                    NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.identityUnitD(value)) + " "
                            + context.getString(R.string.frag_blood_glucose_graph_metric_unit));
        }
        // Values other than PRE or POST, null included, clear the label's text.
        String mealInfo = result.getMealInfo();

        // Calling equalsIgnoreCase on the literal avoids a null check and accepts any letter case,
        // such as "pre".
        if ("PRE".equalsIgnoreCase(mealInfo)) {
            holder.bmiText.setText(context.getString(R.string.frag_blood_glucose_insight_form1_title));
            // Each tag sets its own colour, so a recycled row that switches between PRE and POST
            // never keeps the other tag's colour.
            holder.bmiText.setTextColor(Color.parseColor("#5FD4C2"));
        } else if ("POST".equalsIgnoreCase(mealInfo)) {
            holder.bmiText.setText(context.getString(R.string.frag_blood_glucose_insight_form2_title));
            holder.bmiText.setTextColor(Color.parseColor("#9784DB"));
        } else {
            holder.bmiText.setText("");
        }

        return convertView;
    }

    /**
     * getView can still reach the private fields because the holder is nested in the adapter.
     */
    public static class GlucoseHolder {
        private TextView dateText;
        private TextView timeText;
        private TextView valueText;
        private TextView bmiText;
    }
}
