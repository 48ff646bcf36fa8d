/*
 * Lists appointment payouts in a RecyclerView with the appointment type, price, call length and
 * start time of each. Context and payouts are package-visible fields that must be assigned before
 * the adapter is used, and the optional item click listener is checked for null on every tap.
 * ViewHolder.bind does the formatting: price and duration come from the call info when it exists,
 * and the start time uses a 24-hour or 12-hour pattern chosen from the device setting at each
 * bind.
 */
package com.zaldezo.provider.widget.adapter.money;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.money.AppointmentPayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    Context context;
    ArrayList<AppointmentPayout> payouts;
    AdapterView.OnItemClickListener onItemClickListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_transaction, parent, false);

        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The holder's current layout position is read when tapped, so recycled rows
                    // report the item they show now rather than the one they were created for.
                    onItemClickListener.onItemClick(null, view, holder.getLayoutPosition(), 0);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AppointmentPayout payout = payouts.get(position);
        holder.bind(payout);
    }

    @Override
    public int getItemCount() {
        return payouts.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both patterns are built once per holder with the default locale, so choosing between
         * them at bind time allocates nothing.
         */
        SimpleDateFormat dateFormat24Hour = new SimpleDateFormat("dd MMM, yyyy H:mm");
        SimpleDateFormat dateFormat12Hour = new SimpleDateFormat("dd MMM, yyyy h:mm aa");

        @BindView(R.id.text_appointment_type)
        TextView typeTextView;
        @BindView(R.id.text_price)
        TextView priceTextView;
        @BindView(R.id.text_time)
        TextView timeTextView;
        @BindView(R.id.text_duration)
        TextView durationTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(AppointmentPayout payout) {
            typeTextView.setText(payout.getApptType());
            // Price and duration are set only when call info is present, and cleared otherwise.
            if (payout.getTelApptCallInfo() != null) {
                priceTextView.setText(payout.getTelApptCallInfo().getTotalPriceFormatted());
                int totalCallTimeSeconds = payout.getTelApptCallInfo().getTotalCallTimeSeconds();
                // Partial minutes round up: 125 seconds gives 2 whole minutes with a remainder of
                // 5, so 3 minutes are shown.
                int totalCallTimeMinutes = totalCallTimeSeconds / 60;

                if (totalCallTimeSeconds % 60 > 0) {
                    totalCallTimeMinutes++;
                }

                // Exactly one minute uses the singular string; zero, or two and more, use the
                // plural string with the count, so 0 seconds shows 0 minutes.
                if (totalCallTimeMinutes == 1) {
                    durationTextView.setText(R.string.fragment_transaction_history_appointment_length_minute);
                } else {
                    durationTextView.setText(
                            durationTextView.getContext().getString(
                                    R.string.fragment_transaction_history_appointment_length_minutes,
                                    totalCallTimeMinutes
                            )
                    );
                }
            } else {
                priceTextView.setText("");
                durationTextView.setText("");
            }


            // The 24-hour check runs on every bind, so a changed device setting shows on rows
            // bound afterwards.
            SimpleDateFormat format = DateFormat.is24HourFormat(itemView.getContext()) ?
                    dateFormat24Hour : dateFormat12Hour;
            timeTextView.setText(format.format(payout.getDateStart()));
        }
    }
}
