/*
 * Binds the three invoice text views of a BillingHistoryAdapter row holder and clears them on
 * unbind, which throws if called a second time.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class BillingHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BillingHistoryAdapter.ViewHolder target;

    public BillingHistoryAdapter$ViewHolder_ViewBinding(BillingHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or the view is not a TextView.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_invoice_price, "field 'tvPrice'", TextView.class);
        target.tvInvoiceDescription = Utils.findRequiredViewAsType(source, R.id.tv_invoice_description, "field 'tvInvoiceDescription'", TextView.class);
        target.tvInvoiceDate = Utils.findRequiredViewAsType(source, R.id.tv_invoice_date, "field 'tvInvoiceDate'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BillingHistoryAdapter.ViewHolder binding = target;
        if (binding == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first is what makes a repeat unbind fail.
        target = null;

        binding.tvPrice = null;
        binding.tvInvoiceDescription = null;
        binding.tvInvoiceDate = null;
    }
}
