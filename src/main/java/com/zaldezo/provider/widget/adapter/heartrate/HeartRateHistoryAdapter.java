/*
 * Feeds a swipe-menu list with heart-rate history rows, one per element of the list passed in,
 * each showing a date, a time label and the value with its unit. getView inflates a row layout
 * only when no recycled view is given, caches its three text views in a ViewHolder stored as the
 * view's tag, and refills them from the element at the position. The list is kept by reference, so
 * changes made to it by its owner appear on the next redraw. getSwipEnableByPosition lets the base
 * adapter offer the swipe menu only on some rows.
 */
package com.zaldezo.provider.widget.adapter.heartrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.List;

public class HeartRateHistoryAdapter extends com.baoyz.swipemenulistviewall.BaseSwipListAdapter {

    private List<ItemHeartRate> rates;

    private Context context;

    public HeartRateHistoryAdapter(Context context, List<ItemHeartRate> rates) {
        super();
        this.context = context;
        this.rates = rates;
    }

    @Override
    public int getCount() {
        return rates.size();
    }

    @Override
    public Object getItem(int position) {
        return rates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Swipe is allowed only for entries whose data-provider id is 0; any other id keeps the
        // row fixed.
        return rates.get(position).getDataProviderID() == 0;
    }

    public static class ViewHolder {
        TextView dateText;
        TextView valueText;
        TextView timeText;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A null view means no recycled row is available: inflate with the parent for layout
        // params but without attaching, since the list attaches it, and cache the looked-up views
        // in the tag so later reuse skips findViewById.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.adapter_item_heart_rate_history, parent, false);
            holder = new ViewHolder();
            holder.dateText = view.findViewById(R.id.item_history_heart_rate_date);
            holder.valueText = view.findViewById(R.id.item_history_heart_rate_value);
            holder.timeText = view.findViewById(R.id.item_history_heart_rate_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ItemHeartRate hr = rates.get(position);
        holder.dateText.setText(TextFormatUtils.formatDate(context, hr.getDateFor()));
        holder.timeText.setText(TextFormatUtils.formatDateLabel(context, hr.getDateFor()));
        holder.valueText.setText(
                NumberFormatUtils.formatOneDecimalHalfUp(hr.getValue()) +
                " " + context.getString(R.string.frag_heart_rate_unit));
        return view;
    }
}
