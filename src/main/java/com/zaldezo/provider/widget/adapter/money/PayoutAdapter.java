/*
 * Shows payouts in a RecyclerView, each row giving a paid or due date, the covered period and the
 * amount in its currency. The context, payouts list and click listener are package-visible fields
 * set by no constructor here, so context and payouts must be assigned before the adapter is
 * attached, or inflation and getItemCount fail. onCreateViewHolder builds a ButterKnife-bound
 * ViewHolder and wires its click, while onBindViewHolder hands the payout at the position to
 * ViewHolder.bind, which does all formatting.
 */
package com.zaldezo.provider.widget.adapter.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.util.CurrencyFormatter;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.money.Payout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PayoutAdapter extends RecyclerView.Adapter<PayoutAdapter.ViewHolder> {

    Context context;
    ArrayList<Payout> payouts;
    AdapterView.OnItemClickListener onItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_payout, parent, false);

        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read from the holder at click time, not captured at
                    // creation, so a reused row reports the item it currently shows; the
                    // AdapterView argument is null and the id is 0.
                    onItemClickListener.onItemClick(null, v, holder.getLayoutPosition(), 0);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Payout payout = payouts.get(position);
        holder.bind(payout);
    }

    @Override
    public int getItemCount() {
        return payouts.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_paid_date)
        TextView paidDateTextView;
        @BindView(R.id.text_range)
        TextView rangeTextView;
        @BindView(R.id.text_paid_amount)
        TextView paidAmountTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Payout payout) {
            Context context = itemView.getContext();
            SimpleDateFormat simpleDateFormat = DateUtils.getLocalizedDateFormat(itemView.getContext());
            // A missing payout date becomes an empty string, so the paid or due message still
            // renders, just with no date in it.
            String date = payout.getPayoutDate() != null ? simpleDateFormat.format(payout.getPayoutDate()) : "";

            // Paid payouts show in blue with the paid-date text; any other payout is gray with the
            // due text.
            if (payout.isPaid()) {

                paidDateTextView.setTextColor(ContextCompat.getColor(context, R.color.fancy_blue));
                paidDateTextView.setText(context.getString(R.string.fragment_account_balance_payout_paid_date, date));
            } else {
                paidDateTextView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                paidDateTextView.setText(context.getString(R.string.fragment_account_balance_payout_due, date));
            }

            // The range pattern follows the locale's day/month order, dd/MM/yy or MM/dd/yy,
            // formats with the configuration locale, and is built anew on each bind.
            SimpleDateFormat format = new SimpleDateFormat(
                    DateUtils.isDayFirstLocale(itemView.getContext()) ? "dd/MM/yy" : "MM/dd/yy",
                    itemView.getContext().getResources().getConfiguration().locale
            );
            String range = String.format("%s - %s",
                    format.format(payout.getPeriodStart()),
                    format.format(payout.getPeriodEnd()));
            rangeTextView.setText(range);


            paidAmountTextView.setText(CurrencyFormatter.formatCurrency(payout.getCurrencyCode(), payout.getAmount()));
        }
    }
}
