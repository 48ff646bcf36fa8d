/*
 * RecyclerView adapter that shows one row per invoice: the total in the invoice's currency, the
 * description and the creation date. It keeps the list reference given to its constructor, so the
 * host changes that list and notifies the adapter. Dates arrive in the server pattern, are parsed
 * as UTC and shown in the short slash pattern. A row click reports the row's position to the
 * listener.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.util.CurrencyFormatter;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.InvoiceListResponse;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.util.DateFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BillingHistoryAdapter extends HolderCacheAdapter<RecyclerView.ViewHolder> {

    private ActionFragment host;
    private List<InvoiceListResponse.InvoiceModel> invoices;
    /**
     * Built from the shared patterns but with the device's default locale; kept per adapter and
     * reused on every bind.
     */
    final DateFormat displayFormat = new SimpleDateFormat(DateFormats.shortSlashDate.toPattern(), Locale.getDefault());
    /**
     * Its time zone is set to UTC on each bind, just before parsing.
     */
    final DateFormat serverFormat = new SimpleDateFormat(DateUtils.serverFormat.toPattern(), Locale.getDefault());

    public BillingHistoryAdapter(ActionFragment hostFragment, List<InvoiceListResponse.InvoiceModel> invoices) {
        this.host = hostFragment;
        this.invoices = invoices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = host.getLayoutInflater().inflate(R.layout.adapter_list_billing_history, parent, false);;
        ViewHolder holder = new ViewHolder(itemView, parent);
        // Hands the adapter's current listener to each holder as it is created.
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType) {
        // The second parameter is used as the list index, so it is the row position.
        InvoiceListResponse.InvoiceModel invoiceModel = invoices.get(viewType);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tvPrice.setText(CurrencyFormatter.formatCurrency(invoiceModel.getCurrencyCode(), invoiceModel.getTotalAmount()));
        // A null or empty description shows "---".
        if (TextUtils.isEmpty(invoiceModel.getDescription())) {
            holder.tvInvoiceDescription.setText("---");
        } else {
            holder.tvInvoiceDescription.setText(invoiceModel.getDescription());
        }

        bindInvoiceDate(invoiceModel, holder.tvInvoiceDate);
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    private void bindInvoiceDate(InvoiceListResponse.InvoiceModel invoiceModel, TextView tvInvoiceDate) {
        try {
            // Parsing as UTC turns the server text into an instant, and its epoch millis go to
            // formatMillis with displayFormat.
            TimeZone gmtTime = TimeZone.getTimeZone("UTC");
            serverFormat.setTimeZone(gmtTime);
            Date date = serverFormat.parse(invoiceModel.getDateCreated());
            tvInvoiceDate.setText(StringUtils.formatMillis(host.getContext(), date.getTime(), (SimpleDateFormat) displayFormat));
        } catch (Throwable throwable) {
            // Any failure, including a null or unparsable dateCreated, is logged and the date
            // view shows "---".
            throwable.printStackTrace();
            tvInvoiceDate.setText("---");
        }
    }

    /**
     * Row holder with three bound text views; a click anywhere on the row reports
     * getAdapterPosition with false as the last argument.
     */
    class ViewHolder extends BindableViewHolder {

        public View itemView;
        ViewGroup parent;

        @BindView(R.id.tv_invoice_price)
        TextView tvPrice;
        @BindView(R.id.tv_invoice_description)
        TextView tvInvoiceDescription;
        @BindView(R.id.tv_invoice_date)
        TextView tvInvoiceDate;

        public ViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            this.itemView = itemView;
            this.parent = parent;
            // Binds the fields before any onBindViewHolder sets text on them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, row clicks do nothing.
                    if (listener != null) {
                        listener.onItemClick(ViewHolder.this, itemView, getAdapterPosition(), false);
                    }
                }
            });
        }
    }
}
