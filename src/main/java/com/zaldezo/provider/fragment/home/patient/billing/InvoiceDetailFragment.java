/*
 * Fills a read-only screen from an invoice model the caller already holds; nothing is fetched
 * here. The factory keeps the patient name and invoice in plain fields of this instance rather
 * than in an arguments bundle, and onContentViewCreated reads them once to fill four text views,
 * so the invoice must be non-null by the time the view is built.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaldezo.base.util.CurrencyFormatter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.InvoiceListResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;

/**
 * One invoice of the billing history: patient, date, description and total, as the list row
 * shows them.
 */
public class InvoiceDetailFragment extends ActionBarFragment {
    private String patientName;
    private InvoiceListResponse.InvoiceModel invoice;

    public static InvoiceDetailFragment newInstance(long patientId, String patientName,
                                                    InvoiceListResponse.InvoiceModel invoice) {
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        fragment.patientName = patientName;
        fragment.invoice = invoice;
        return fragment;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // A null or empty description is shown as "---" so the row is never blank, and the total
        // is formatted together with the invoice's own currency code.
        getTitleView().setText(R.string.patient_profile_billing_history);
        ((TextView) contentView.findViewById(R.id.tv_patient_name)).setText(patientName);
        ((TextView) contentView.findViewById(R.id.tv_invoice_date)).setText(invoice.getDateCreated());
        ((TextView) contentView.findViewById(R.id.tv_invoice_description)).setText(
                TextUtils.isEmpty(invoice.getDescription()) ? "---" : invoice.getDescription());
        ((TextView) contentView.findViewById(R.id.tv_invoice_price)).setText(
                CurrencyFormatter.formatCurrency(invoice.getCurrencyCode(), invoice.getTotalAmount()));
    }

    @Override
    protected String getSimpleClassName() {
        return "Invoice Detail Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoice_detail;
    }
}
