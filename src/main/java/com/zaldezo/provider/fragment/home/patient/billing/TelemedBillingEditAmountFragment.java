/*
 * The original total and currency code travel in an arguments bundle and are read again on every
 * view creation and when leaving. onContentViewCreated binds the three view fields with
 * ButterKnife, shows the formatted original and pre-fills the edit box with the plain value.
 * Leaving by the back key runs onKeyBackPress, which first passes any accepted amount to the
 * previous fragment, then hides the keyboard and pops this screen. applyChangedAmount runs before
 * popFragment, while the billing screen is still the previous fragment.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldezo.base.util.CurrencyFormatter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;

/**
 * Edits the total of a telemedicine charge. Going back hands a changed, valid amount to the
 * TelemedBillingFragment below, which shows it beside the original total.
 */
public class TelemedBillingEditAmountFragment extends ActionBarFragment {
    private static final String ARG_CURRENCY_CODE = "currencyCode";
    private static final String ARG_AMOUNT = "amount";

    TextView tvOriginalAmount;
    EditText edtChangedAmount;
    TextView tvCurrencyCode;

    public static TelemedBillingEditAmountFragment newInstance(String currencyCode, double amount) {
        Bundle args = new Bundle();
        args.putString(ARG_CURRENCY_CODE, currencyCode);
        args.putDouble(ARG_AMOUNT, amount);
        TelemedBillingEditAmountFragment fragment = new TelemedBillingEditAmountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // The three view fields are filled by this bind call, so it must come before any of them
        // is used.
        ButterKnife.bind(this, contentView);
        getTitleView().setText(getString(R.string.frag_telemed_billing_title).toUpperCase());
        String currencyCode = requireArguments().getString(ARG_CURRENCY_CODE);
        double amount = requireArguments().getDouble(ARG_AMOUNT);
        tvOriginalAmount.setText(CurrencyFormatter.formatCurrency(currencyCode, amount));
        tvCurrencyCode.setText(currencyCode);
        // The edit box starts with the bare amount for this currency, which applyChangedAmount
        // later parses back after removing commas.
        edtChangedAmount.setText(CurrencyFormatter.formatCurrencyValue(currencyCode, amount));
    }

    void onClick(View view) {
        if (view.getId() == R.id.iv_toolbar_back) {
            onKeyBackPress();
        }
    }

    @Override
    protected void onKeyBackPress() {
        applyChangedAmount();
        hideKeyboard();
        popFragment();
    }

    /**
     * A blank or unparsable entry, or the original amount, leaves the charge as it was.
     */
    private void applyChangedAmount() {
        BaseFragment previous = getPreviousFragment();
        // Any other screen below this one receives nothing, and the entry is dropped.
        if (!(previous instanceof TelemedBillingFragment)) {
            return;
        }
        double changed;
        try {
            // Commas are stripped so a grouped entry such as "1,250.50" parses as 1250.5; a blank
            // entry throws NumberFormatException and ends here.
            changed = Double.parseDouble(edtChangedAmount.getText().toString().replace(",", "").trim());
        } catch (NumberFormatException e) {
            return;
        }
        // Negative values are ignored, and an entry equal to the original (80.0 typed over an
        // original of 80.0) changes nothing, because the comparison is exact.
        if (changed >= 0 && changed != requireArguments().getDouble(ARG_AMOUNT)) {
            TelemedBillingFragment billing = (TelemedBillingFragment) previous;
            // The new total is stored on the billing screen before it is asked to show the changed
            // total.
            billing.setTotalAmount(changed);
            billing.showChangedTotal();
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Telemed Billing Edit Amount Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_telemed_billing_edit_amount;
    }
}
