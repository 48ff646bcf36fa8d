/*
 * Keeps an EditText to a whole number within a range. afterTextChanged drops everything from the
 * first decimal mark on, formats the integer part through NumberFormatUtils.formatIntegerHalfUp
 * and writes the result back. When the value lies outside the range, an alert built from format
 * and the formatted max appears, and the text saved in beforeTextChanged is restored. An optional
 * LabelChangeListener, given through the second constructor, hears each rewrite, and the updating
 * flag keeps the watcher's own rewrite from being processed again.
 */
package com.zaldezo.provider.widget.input;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;

import java.util.Locale;

public class RangeLabelWatcher extends LengthLimitTextWatcher {
    private int min, max;
    private Context context;
    private String format;
    private AlertDialog dialog;
    private boolean updating;
    /**
     * value is the parse-ready number the range check reads; previous is the pre-edit text used to
     * revert.
     */
    private String value, previous = null;
    private LabelChangeListener listener;

    public RangeLabelWatcher(Context context, EditText editText, int min, int max, String format) {
        super(editText);

        this.max = max;
        this.context = context;
        this.format = format;
        this.editText = editText;
        this.min = min;
    }

    /**
     * Same as the first constructor, but also stores a listener that is told after each rewrite.
     */
    public RangeLabelWatcher(Context context, EditText editText, int min, int max, String format, LabelChangeListener listener) {
        super(editText);

        this.max = max;
        this.context = context;
        this.format = format;
        this.editText = editText;
        this.min = min;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(updating) {
            return;
        }

        previous = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(updating) {
            return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(updating) {
            return;
        }

        String text = s.toString();
        String value = "";
        // Text that starts with a separator also leaves this empty, so such a field is cleared
        // without a range check.
        this.value = "";
        if(!TextUtils.isEmpty(text)) {
            // Vietnamese uses '.' for grouping and ',' as the decimal separator
            if("Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())) {
                if(text.contains(",")) {
                    if(!text.startsWith(",")) {
                        // Digits after the decimal comma are discarded: "1.234,56" keeps "1.234",
                        // which becomes 1234 before formatting.
                        value = NumberFormatUtils.formatIntegerHalfUp(Double.parseDouble(text.split(",")[0].replace(".", "")));
                    }
                } else {
                    if(!text.startsWith(".")) {
                        value = NumberFormatUtils.formatIntegerHalfUp(Double.parseDouble(text.replace(".", "")));
                    }
                }
                this.value = value.replace(".", "").replace(",", ".");
            } else {
                if(text.contains(".")) {
                    if(!text.startsWith(".")) {
                        // The split happens before the commas are stripped: "1,234.5" keeps
                        // "1,234", which parses as 1234.
                        value = NumberFormatUtils.formatIntegerHalfUp(Double.parseDouble(text.split("\\.")[0].replace(",", "")));
                    }
                } else {
                    if(!text.startsWith(",")) {
                        value = NumberFormatUtils.formatIntegerHalfUp(Double.parseDouble(text.replace(",", "")));
                    }
                }
                this.value = value.replace(",", "");
            }
        }

        // The field, not the local value, is tested, and while the text is empty it holds
        // nothing.
        if(!TextUtils.isEmpty(this.value) && !inRange(min, max, Float.parseFloat(this.value.replace(",", "")))) {
            // max goes through the same integer formatting as the field, so format needs a
            // placeholder that accepts a String.
            String alert = String.format(format, NumberFormatUtils.formatIntegerHalfUp(max));
            showDialog(alert);
            value = previous;
        }

        // Suppress callbacks while the text is rewritten
        updating = true;
        if(value != null) {
            s.clear();
            s.append(value);
            // The listener runs while updating is set, so text it writes to this field is not
            // checked here.
            if(listener != null) {
                listener.onValueChanged();
            }
        }
        updating = false;
    }

    private void showDialog(String message) {
        // One dialog is built lazily and reused; later alerts only replace its message.
        if (dialog == null) {
            dialog = DialogUtils.createDismissMessageAlert(context, message, null);
        } else {
            dialog.setMessage(message);
        }
        if (!dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private boolean inRange(int a, int b, float c) {
        // When b is greater than a, c must lie within a..b inclusive; otherwise only c >= b is
        // required, so with a 10 and b 5, 50 passes and 3 fails.
        return b > a ? c >= a && c <= b : c >= b;
    }

    public interface LabelChangeListener {
        void onValueChanged();
    }
}
