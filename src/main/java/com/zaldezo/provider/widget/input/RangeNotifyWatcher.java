/*
 * Validates a decimal number in an EditText against a range, formatting it through
 * NumberFormatUtils.formatTwoDecimalsFloor after each edit. beforeTextChanged saves the pre-edit
 * text. afterTextChanged builds a parse-ready copy of the value and restores the saved text with
 * an alert when that copy is out of range; otherwise it writes the formatted value back. Either
 * way, it then tells the optional ChangeListener. The updating flag is set during the rewrite, so
 * the watcher ignores the callbacks its own clear and append raise.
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

public class RangeNotifyWatcher extends LengthLimitTextWatcher {
    private int min, max;
    private Context context;
    private String format;
    private AlertDialog dialog;
    private EditText editText3;
    private boolean updating;
    /**
     * value is the parse-ready number the range check reads; previous is the text an out-of-range
     * edit is reverted to.
     */
    private String value, previous = null;
    private ChangeListener listener;

    public RangeNotifyWatcher(Context context, EditText editText, int min, int max, String format) {
        super(editText);

        this.max = max;
        this.context = context;
        this.format = format;
        this.editText3 = editText;
        this.min = min;
    }

    /**
     * Same as the first constructor, but also stores a listener that is called after each rewrite.
     */
    public RangeNotifyWatcher(Context context, EditText editText, int min, int max, String format, ChangeListener listener) {
        super(editText);

        this.max = max;
        this.context = context;
        this.format = format;
        this.editText3 = editText;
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
        // Cleared each pass, so empty text or text starting with a separator skips the range check
        // and leaves the field empty.
        this.value = "";
        if(!TextUtils.isEmpty(text)) {
            // Vietnamese uses '.' for grouping and ',' as the decimal separator
            if("Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())) {
                if(text.contains(",")) {
                    if(!text.startsWith(",")) {
                        String[] strings = text.split(",");
                        if(strings.length > 1) {
                            // Only the first two parts are used: "12,345,6" keeps "12" and "345"
                            // and parses as 12.345.
                            value = NumberFormatUtils.formatTwoDecimalsFloor(Double.parseDouble((strings[0] + "," + strings[1]).replace(".", "").replace(",", ".")));
                        } else if(strings.length == 1) {
                            // A trailing comma, as in "12,", gives one part because split drops
                            // trailing empty strings; it is kept so decimals can still be typed.
                            value = strings[0] + ",";
                        }
                    }
                } else {
                    if(!text.startsWith(".")) {
                        value = NumberFormatUtils.formatTwoDecimalsFloor(Double.parseDouble(text.replace(".", "")));
                    }
                }
                this.value = value.replace(".", "").replace(",", ".");
            } else {
                if(text.contains(".")) {
                    if(!text.startsWith(".")) {
                        String[] strings = text.split("\\.");
                        if(strings.length > 1) {
                            // Grouping commas are removed after rejoining, so "1,234.56" parses as
                            // 1234.56.
                            value = NumberFormatUtils.formatTwoDecimalsFloor(Double.parseDouble((strings[0] + "." + strings[1]).replace(",", "")));
                        } else if(strings.length == 1) {
                            value = strings[0] + ".";
                        }
                    }
                } else {
                    if(!text.startsWith(",")) {
                        value = NumberFormatUtils.formatTwoDecimalsFloor(Double.parseDouble(text.replace(",", "")));
                    }
                }
                // Strips grouping commas so Float.parseFloat below can read the value.
                this.value = value.replace(",", "");
            }
        }

        // The comparison is done in float. With min 0 and max 50, typing "0" after "5" gives 50
        // and passes, while another "0" gives 500, shows the alert and restores "50".
        if(!TextUtils.isEmpty(this.value) && !inRange(min, max, Float.parseFloat(this.value.replace(",", "")))) {
            // max is formatted as an integer string, so format needs a placeholder that accepts a
            // String.
            String alert = String.format(format, NumberFormatUtils.formatIntegerHalfUp(max));
            showDialog(alert);
            value = previous;
        }

        // Suppress callbacks while the text is rewritten
        updating = true;
        if(value != null) {
            s.clear();
            s.append(value);
            // The listener is called even when the text was reverted, and runs while updating is
            // set.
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
        // required.
        return b > a ? c >= a && c <= b : c >= b;
    }

    public interface ChangeListener {
        void onValueChanged();
    }
}
