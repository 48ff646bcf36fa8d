/*
 * Validates a decimal number typed into an EditText against an inclusive range, on top of
 * LengthLimitTextWatcher, which receives each callback first. beforeTextChanged saves the text as
 * it stood before each edit. afterTextChanged keeps at most the first two separator-delimited
 * parts, formats the number through NumberFormatUtils.formatOneDecimalFloor and writes it back.
 * When the value falls outside min..max, it shows a reusable alert and writes the saved text back
 * instead. The updating flag stays set during the rewrite, so the watcher's own clear and append
 * skip all of this logic.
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

public class DecimalRangeWatcher extends LengthLimitTextWatcher {
    /**
     * Inclusive bounds; inRange accepts them in either order.
     */
    private int min, max;
    private Context context;
    private String format;
    private AlertDialog dialog;
    private EditText editText2;
    private boolean updating;
    /**
     * Parse-ready copy of the formatted text, with grouping marks removed and the decimal mark
     * turned into '.', so Double.parseDouble can read it in either locale branch.
     */
    private String value;
    /**
     * Text before the latest user edit, restored when the new value is out of range; null until
     * the first beforeTextChanged.
     */
    private String previous = null;
    private boolean reversed;

    public DecimalRangeWatcher(Context context, EditText editText, int min, int max, String format) {
        super(editText);

        this.max = max;
        this.context = context;
        this.format = format;
        this.editText2 = editText;
        this.min = min;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(updating) {
            return;
        }

        super.beforeTextChanged(s, start, count, after);
        previous = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(updating) {
            return;
        }

        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(updating) {
            return;
        }

        super.afterTextChanged(s);
        String text = s.toString();
        String value = "";
        if(!TextUtils.isEmpty(text)) {
            // Vietnamese uses '.' for grouping and ',' as the decimal separator
            if("Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())) {
                if(text.contains(",")) {
                    // A leading decimal mark leaves value empty, so the field is cleared below
                    // without a range check.
                    if(!text.startsWith(",")) {
                        String[] strings = text.split(",");
                        if(strings.length > 1) {
                            // Only the first two parts are kept: "1.234,5,6" splits into "1.234",
                            // "5" and "6" and is rebuilt as "1234.5" before parsing.
                            value = NumberFormatUtils.formatOneDecimalFloor(Double.parseDouble((strings[0] + "," + strings[1]).replace(".", "").replace(",", ".")));
                        } else if(strings.length == 1) {
                            // A trailing decimal mark, as in "12,", gives one part because split
                            // drops trailing empty strings; the mark is kept so the user can go on
                            // typing decimals.
                            value = strings[0] + ",";
                        }
                    }
                } else {
                    if(!text.startsWith(".")) {
                        value = NumberFormatUtils.formatOneDecimalFloor(Double.parseDouble(text.replace(".", "")));
                    }
                }
                this.value = value.replace(".", "").replace(",", ".");
            } else {
                if(text.contains(".")) {
                    if(!text.startsWith(".")) {
                        String[] strings = text.split("\\.");
                        if(strings.length > 1) {
                            value = NumberFormatUtils.formatOneDecimalFloor(Double.parseDouble((strings[0] + "." + strings[1]).replace(",", "")));
                        } else if(strings.length == 1) {
                            value = strings[0] + ".";
                        }
                    }
                } else {
                    if(!text.startsWith(",")) {
                        value = NumberFormatUtils.formatOneDecimalFloor(Double.parseDouble(text.replace(",", "")));
                    }
                }
                this.value = value.replace(",", "");
            }
        }

        // With min 0 and max 100, typing a third zero into "100" parses 1000, which fails the
        // check, shows the alert and restores "100".
        if(!TextUtils.isEmpty(value) && !inRange(min, max, (float) Double.parseDouble(this.value))) {
            // max is passed as an int, so format needs a placeholder that accepts one.
            String alert = String.format(format, max);
            showDialog(alert);
            value = previous;
        }

        // Suppress callbacks while the text is rewritten
        updating = true;
        // value is null only when an out-of-range edit comes before any earlier text was saved;
        // the typed text is then left as it is.
        if(value != null) {
            s.clear();
            s.append(value);
        }
        updating = false;
    }

    /**
     * True when c lies between a and b inclusive, whichever of the two is larger.
     */
    private boolean inRange(int a, int b, float c) {
        return reversed
                ? (b > a
                        ? (c >= a && c <= b)
                        : (c >= b && c <= a))
                : (b > a
                        ? (c >= a && c <= b)
                        : (c >= b && c <= a));
    }

    private void showDialog(String message) {
        // One dialog is built lazily and reused; later alerts only swap its message.
        if (dialog == null) {
            dialog = DialogUtils.createDismissMessageAlert(context, message, null);
        } else {
            dialog.setMessage(message);
        }
        if (!dialog.isShowing()) {
            // Taps outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
