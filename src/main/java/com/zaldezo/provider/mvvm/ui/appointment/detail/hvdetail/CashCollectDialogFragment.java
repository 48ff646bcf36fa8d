/*
 * A full-screen dialog that collects a cash amount and a note and reports them through a
 * CashCollectListener. Factory.create sets partialAllowed, which decides whether the dialog is
 * cancelable, along with the currency and the starting amount. onViewCreated shows the currency
 * symbol, attaches a TextWatcher and writes the starting amount into the field. The watcher keeps
 * the field formatted and stores its parsed value in amount, which the OK button passes to
 * onConfirm together with the note text. Views are looked up through a per-fragment id cache that
 * onDestroyView empties.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.hvdetail;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.MarketingDialogFragment;
import com.zaldezo.provider.mvvm.utils.KeyboardHelper;

import java.text.ParseException;
import java.util.Currency;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CashCollectDialogFragment extends MarketingDialogFragment {
    public static final Factory factory = new Factory(null);
    /**
     * onCreateDialog passes this to setCancelable, and onViewCreated sets up dismissal on outside
     * taps only when the dialog is cancelable.
     */
    private boolean partialAllowed;
    /**
     * A lazily created map from id to View, used by findCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;
    private CashCollectListener listener;

    /**
     * The value the watcher last parsed from the amount field, or 0.0 when the field is empty.
     * This value, not the field text, is what onConfirm receives.
     */
    private double amount;
    private String currencyCode;
    /**
     * The starting amount, 0.0 when create receives null. It is shown formatted in the field and
     * copied into amount when the watcher is attached.
     */
    private double initialAmount;

    public final void setPartialAllowed(boolean partialAllowed) {
        this.partialAllowed = partialAllowed;
    }

    public final CashCollectListener getListener() {
        return listener;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final double getAmount() {
        return amount;
    }

    public final void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public final void setInitialAmount(double initialAmount) {
        this.initialAmount = initialAmount;
    }

    public static final class Factory {
        private Factory() {

        }

        /**
         * Takes a marker argument that it never uses, only to reach the private constructor; the
         * shared factory field passes null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The listener is not set here, so setListener must be called before OK or Cancel can
         * report anything. A null initialAmount becomes 0.0.
         */
        public final CashCollectDialogFragment create(boolean partialAllowed, String currencyCode, Double initialAmount) {
            CashCollectDialogFragment cashCollectDialogFragment = new CashCollectDialogFragment();
            cashCollectDialogFragment.setPartialAllowed(partialAllowed);
            cashCollectDialogFragment.setCurrencyCode(currencyCode);
            cashCollectDialogFragment.setInitialAmount(initialAmount != null ? initialAmount.doubleValue() : 0.0d);
            return cashCollectDialogFragment;
        }
    }

    /**
     * Cancel dismisses the dialog and then calls onCancel. OK calls onConfirm without dismissing,
     * which leaves dismissal to the listener.
     */
    public interface CashCollectListener {
        void onCancel();

        void onConfirm(double amount, String note);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run in onCreate, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentFullScreenTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        // When partialAllowed is false, back presses and outside touches cannot dismiss the
        // dialog.
        setCancelable(partialAllowed);

        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must be called before the window receives content, which happens
            // later when the fragment sets its view on the dialog.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            // A transparent window background lets the layout's own background show through.
            window2.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            // Keeps the soft keyboard hidden when the dialog opens; tapping the money area shows
            // it later.
            window3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT in both directions, so the window fills the screen. It is set
                // in onStart because the dialog window exists by then.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_cash_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        EditText editText = (EditText) findCachedView(R.id.dcc_edit_amout);
        Intrinsics.checkNotNullExpressionValue(editText, "dcc_edit_amout");
        // The hint "0" appears when the field is empty, which is also when the watcher sets amount
        // to zero.
        editText.setHint("0");
        ((TextView) findCachedView(R.id.dcc_tv_currencySymbol)).setText(getCurrencySymbol(currencyCode));

        EditText editText2 = (EditText) findCachedView(R.id.dcc_edit_amout);
        Intrinsics.checkNotNullExpressionValue(editText2, "dcc_edit_amout");
        // The watcher is attached before the starting text is set, so that setText passes through
        // it. The starting amount is then parsed into amount, reformatted, and the cursor is
        // placed at the end.
        setupAmountWatcher(editText2);
        ((EditText) findCachedView(R.id.dcc_edit_amout)).setText(NumberFormatUtils.formatTwoDecimalsCeiling(initialAmount));
        ((AppCompatButton) findCachedView(R.id.dcc_btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismisses first and then notifies; without a listener nothing is reported.
                CashCollectDialogFragment.this.dismiss();
                CashCollectListener listener = CashCollectDialogFragment.this.getListener();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        ((AppCompatButton) findCachedView(R.id.dcc_btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CashCollectListener listener = CashCollectDialogFragment.this.getListener();
                if (listener != null) {
                    // Uses the value the watcher last parsed, so text that the parser rejected is
                    // never part of it.
                    double amount = CashCollectDialogFragment.this.getAmount();
                    EditText editText = (EditText) CashCollectDialogFragment.this.findCachedView(R.id.dcc_edit_note);
                    Intrinsics.checkNotNullExpressionValue(editText, "dcc_edit_note");
                    listener.onConfirm(amount, editText.getText().toString());
                }

            }
        });
        ((LinearLayout) findCachedView(R.id.dcc_lnl_money)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText editText = (EditText) CashCollectDialogFragment.this.findCachedView(R.id.dcc_edit_amout);
                Intrinsics.checkNotNullExpressionValue(editText, "dcc_edit_amout");
                if (!Boolean.valueOf(editText.isFocused()).booleanValue()) {
                    ((EditText) CashCollectDialogFragment.this.findCachedView(R.id.dcc_edit_amout)).requestFocus();
                }
                EditText editText2 = (EditText) CashCollectDialogFragment.this.findCachedView(R.id.dcc_edit_amout);
                Intrinsics.checkNotNullExpressionValue(editText2, "dcc_edit_amout");
                // Focuses the amount field first if needed, then hands it to KeyboardHelper.
                KeyboardHelper.showKeyboard(editText2);
            }
        });
        // Tapping outside the content closes the dialog only when isCancelable() returns true at view
        // creation.
        if (isCancelable()) {
            ((ConstraintLayout) findCachedView(R.id.dcc_container_dialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CashCollectDialogFragment.this.dismiss();
                }
            });
        }
    }

    /**
     * Returns "" for a null or empty code. Otherwise Currency.getInstance needs a valid ISO 4217
     * code and throws IllegalArgumentException for an unknown one. getSymbol uses the default
     * locale, so "USD" may appear as "$" or "US$".
     */
    public final String getCurrencySymbol(String currencyCode) {
        String symbol = "";
        if (!TextUtils.isEmpty(currencyCode)) {
            Currency currency = Currency.getInstance(currencyCode);
            Intrinsics.checkNotNullExpressionValue(currency, "Currency.getInstance(currencyCode)");
            symbol = currency.getSymbol();
            Intrinsics.checkNotNullExpressionValue(symbol, "symbol");
        }
        return symbol;
    }


    private final void setupAmountWatcher(final EditText editText) {
        // Resets amount to the starting value before any text is set, so amount has a value even
        // if the field's text never parses.
        amount = initialAmount;
        editText.addTextChangedListener(new TextWatcher() {
            // changeStart and changeCount record where the last edit inserted text and how many
            // characters it inserted, for use by removeChangedText.
            private int changeCount;
            private int changeStart;
            // Set just before the watcher rewrites the field itself, so the nested callback caused
            // by that rewrite returns at once instead of parsing and reformatting again.
            private boolean suppressChange;

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
                changeStart = start;
                changeCount = count;
            }

            public void afterTextChanged(Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "s");
                // Clearing the field skips parsing and resets amount to zero, matching the hint.
                if (editable.length() > 0) {
                    try {
                        // This branch is the nested pass caused by the setText below, so it clears
                        // the flag and stops. The return also skips setSelection, which the outer
                        // pass performs afterwards.
                        if (suppressChange) {
                            suppressChange = false;
                            return;
                        }
                        // Parses the text as typed, before reformatting. If parsing throws, the
                        // flag stays unset and amount keeps its previous value.
                        double parsedAmount = NumberFormatUtils.parseLocalizedDouble(editable.toString());
                        suppressChange = true;
                        // Replacing the text re-enters afterTextChanged, and amount is stored only
                        // after that nested pass has returned.
                        editText.setText(NumberFormatUtils.formatLocalizedWithSeparator(editable.toString()));
                        CashCollectDialogFragment.this.setAmount(parsedAmount);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // Deletes the characters inserted by the last edit; for example, a
                        // 3-character paste at position 4 removes the range 4 to 7. Changing the
                        // Editable here triggers the watcher again, which then parses the
                        // shortened text.
                        removeChangedText(editable);
                    }
                    // Moves the cursor to the end after reformatting or deletion, since the text
                    // length may have changed.
                    editText.setSelection(editText.getText().length());
                } else {
                    CashCollectDialogFragment.this.setAmount(0.0d);
                }
            }

            public final void removeChangedText(Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "s");
                editable.delete(changeStart, changeStart + changeCount);
            }

        });
    }

    public final void setListener(CashCollectListener cashCollectListener) {
        // Rejects null. Each click reads the current listener, so it may be set or replaced after
        // the view exists.
        Intrinsics.checkNotNullParameter(cashCollectListener, "onClickListener");
        listener = cashCollectListener;
    }

    @Override
    public View findCachedView(int id) {
        // Returns null while the fragment has no view, without caching anything. A cached null
        // counts as a miss, so an id that is not found is looked up again on each call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed keeps a recreated view from receiving
        // views from the old hierarchy.
        clearViewCache();
    }
}
