/*
 * Validates a decimal number typed into an EditText against min and max, formatting it through
 * NumberFormatUtils.formatOneDecimalFloor and writing it back after each edit. beforeTextChanged
 * saves the pre-edit text. afterTextChanged derives a parse-ready value, restores the saved text
 * with an alert when that value is out of range, and calls the ActionListener, if set, after every
 * rewrite. It passes no callbacks on to LengthLimitTextWatcher, and it treats an empty field as 0
 * for the range check.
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

public class RangeActionWatcher extends LengthLimitTextWatcher {
    private int min, max;
    private Context context;
    private String format;
    private AlertDialog dialog;
    private EditText editText4;
    private boolean updating;
    /**
     * value is the parse-ready number the range check reads; previous is the text before the
     * latest edit.
     */
    private String value, previous = null;
    private ActionListener listener;

    public RangeActionWatcher(Context context, EditText editText, int min, int max, String format) {
        super(editText);

        this.max = max;
        this.context = context;
        this.format = format;
        this.editText4 = editText;
        this.min = min;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(updating) {
            return;
        }

        // This saved text is what an out-of-range edit is reverted to.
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
        if(!TextUtils.isEmpty(text)) {
            // Vietnamese uses '.' for grouping and ',' as the decimal separator
            if("Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())) {
                if(text.contains(",")) {
                    if (!text.startsWith(",")) {
                        String[] strings = text.split(",");
                        if (strings.length > 1) {
                            value = NumberFormatUtils.formatOneDecimalFloor(Double.parseDouble((strings[0] + "," + strings[1]).replace(".", "").replace(",", ".")));
                        } else if(strings.length == 1) {
                            value = strings[0] + ",";
                        }
                    }
                } else {
                    if (!text.startsWith(".")) {
                        value = NumberFormatUtils.formatOneDecimalFloor(Double.parseDouble(text.replace(".", "")));
                    }
                }
                this.value = value.replace(".", "").replace(",", ".");
            } else {
                if(text.contains(".")) {
                    if (!text.startsWith(".")) {
                        String[] strings = text.split("\\.");
                        if (strings.length > 1) {
                            // Grouping commas are stripped and only the first two parts kept:
                            // "1,234.56.7" parses as 1234.56.
                            value = NumberFormatUtils.formatOneDecimalFloor(Double.parseDouble((strings[0] + "." + strings[1]).replace(",", "")));
                        } else if(strings.length == 1) {
                            // A trailing point, as in "12.", gives one part because split drops
                            // trailing empty strings; it is kept so decimals can still be typed.
                            value = strings[0] + ".";
                        }
                    }
                } else {
                    if (!text.startsWith(",")) {
                        value = NumberFormatUtils.formatOneDecimalFloor(Double.parseDouble(text.replace(",", "")));
                    }
                }
                this.value = value.replace(",", "");
            }
        } else {
            // An empty field is checked as 0. With min 1 and max 10, deleting the only digit of
            // "5" fails the check, shows the alert and puts "5" back. With min 0, the field may be
            // emptied.
            this.value = "0";
            value = "";
        }

        if(!TextUtils.isEmpty(this.value) && !inRange(min, max, Float.parseFloat(this.value.replace(",", "")))) {
            // max is passed as an int.
            String alert = String.format(format, max);
            showDialog(alert);
            value = previous;
        }

        // Suppress callbacks while the text is rewritten
        updating = true;
        if(value != null) {
            s.clear();
            s.append(value);
            // The listener runs while updating is set, so any text it writes to this field is not
            // validated here.
            if(listener != null) {
                listener.onValueChanged();
            }
        }
        updating = false;
    }

    private void showDialog(String message) {
        // Any open alert is dismissed and a fresh one is built, so each call shows a new dialog
        // with the current message.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (dialog == null) {
            dialog = DialogUtils.createDismissMessageAlert(context, message, null);
        }
        if (!dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private boolean inRange(int a, int b, float c) {
        // When b is greater than a, c must lie within a..b inclusive; otherwise only c >= b is
        // needed, so with a 10 and b 5 both 7 and 50 pass while 3 fails.
        return b > a ? c >= a && c <= b : c >= b;
    }

    public interface ActionListener {
        void onValueChanged();
    }
}
