/*
 * Feeds a swipe-menu list with weight history rows showing a date, a time label, the weight with
 * its unit and a BMI. The height given to the constructor and the unit setting read there are
 * fixed for the adapter's life and used for every row. getView reuses row views through a
 * ViewHolder stored in the tag, shows the weight either as stored or converted with lbToKg, and
 * derives the BMI from the stored value and that height.
 */
package com.zaldezo.provider.widget.adapter.weight;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.List;

public class WeightHistoryAdapter extends com.baoyz.swipemenulistviewall.BaseSwipListAdapter {

    private List<WeightDataValue> weights;

    private Context context;

    private boolean useStandardUnits;

    private double height;

    public WeightHistoryAdapter(Context context, List<WeightDataValue> weights, double height) {
        super();
        this.context = context;
        this.weights = weights;
        this.height = height;

        this.useStandardUnits = UnitConverter.isMetric();
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Object getItem(int position) {
        return weights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Swiping is enabled only where the entry's data-provider id is 0.
        return weights.get(position).getDataProviderID() == 0;
    }

    public static class ViewHolder {
        TextView dateText;
        TextView timeText;
        TextView valueText;
        TextView bmiText;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.adapter_item_history_weight, parent, false);
            holder = new ViewHolder();
            holder.dateText = view.findViewById(R.id.adp_item_history_weight_date);
            holder.timeText = view.findViewById(R.id.adp_item_history_weight_time);
            holder.valueText = view.findViewById(R.id.adp_item_history_weight_value);
            holder.bmiText = view.findViewById(R.id.adp_item_history_weight_bmi);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        WeightDataValue weight = weights.get(position);
        // Date and time label are written only when their formatted text is non-empty, and an
        // empty result leaves the text view untouched; each is formatted twice, once for the check
        // and once to set it.
        if (!TextUtils.isEmpty(TextFormatUtils.formatDate(context, weight.getDateFor()))) {
            holder.dateText.setText(TextFormatUtils.formatDate(context, weight.getDateFor()));
        }
        if (!TextUtils.isEmpty(TextFormatUtils.formatDateLabel(context, weight.getDateFor()))) {
            holder.timeText.setText(TextFormatUtils.formatDateLabel(context, weight.getDateFor()));
        }

        String _weight;
        // With useStandardUnits set, the stored value is shown as is with a space before the unit;
        // otherwise it goes through lbToKg and the metric unit string is appended directly after
        // the number.
        if (useStandardUnits) {
            _weight = NumberFormatUtils.formatOneDecimalHalfUp(weight.getValue().doubleValue())
                    + " " + context.getString(R.string.unit_weight_standard);
        } else {
            _weight = NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.lbToKg(weight.getValue().doubleValue()))
                    + context.getString(R.string.unit_weight_metric);
        }

        holder.valueText.setText(_weight);

        // BMI always uses the stored value and the constructor height, whichever unit the weight
        // is displayed in, and is shown to one decimal rounded half up.
        holder.bmiText.setText(
                NumberFormatUtils.formatOneDecimalHalfUp(
                        NumberFormatUtils.calculateBmi(weight.getValue().doubleValue(), height)
                )
        );

        return view;
    }
}
