/*
 * Connects EditPricesFragment to its layout. The constructor assigns each bound field from the
 * given root view, and unbind clears them again so the fragment no longer holds its views.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;
import com.zaldezo.provider.widget.NDSpinner;

public class EditPricesFragment_ViewBinding implements Unbinder {

    private EditPricesFragment target;

    public EditPricesFragment_ViewBinding(EditPricesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted name is used only in that error message.
        target.practicesSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_practices, "field 'practicesSpinner'", NDSpinner.class);
        target.practiceTypeTextView = Utils.findRequiredViewAsType(source, R.id.text_practice_type, "field 'practiceTypeTextView'", TextView.class);
        target.currencySymbolTextView = Utils.findRequiredViewAsType(source, R.id.text_currency_symbol, "field 'currencySymbolTextView'", TextView.class);
        target.priceEditText = Utils.findRequiredViewAsType(source, R.id.editText_price, "field 'priceEditText'", EditText.class);
        target.timeBlockTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_time_block_title, "field 'timeBlockTitleTextView'", TextView.class);
        target.blockTimeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_block_time, "field 'blockTimeSpinner'", Spinner.class);
        // The currency view is bound as a TextView, matching the field's declared type.
        target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_currency, "field 'currencySpinner'", TextView.class);
    }

    @Override
    public void unbind() {
        EditPricesFragment target = this.target;
        // A second unbind call fails because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.practicesSpinner = null;
        target.practiceTypeTextView = null;
        target.currencySymbolTextView = null;
        target.priceEditText = null;
        target.timeBlockTitleTextView = null;
        target.blockTimeSpinner = null;
        target.currencySpinner = null;
    }
}
