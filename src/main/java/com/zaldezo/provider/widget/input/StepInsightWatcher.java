/*
 * Keeps a step count in an EditText within a range and updates a companion TextView with a
 * singular or plural label to match. afterTextChanged cuts the text at the first decimal mark, or
 * else formats it through NumberFormatUtils.formatOneDecimalFloorAlt. It picks the label from the
 * parse-ready value, then range-checks it, restoring the text saved in beforeTextChanged with an
 * alert when it falls outside. The updating flag makes the watcher skip the callbacks raised by
 * its own rewrite.
 */
package com.zaldezo.provider.widget.input;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;

import java.util.Locale;

public class StepInsightWatcher extends LengthLimitTextWatcher {
    private int min, max;
    private Context context;
    private String format;
    private AlertDialog dialog;
    private boolean updating;
    /**
     * Parse-ready copy of the value, with grouping marks removed and any decimal comma turned into
     * '.'.
     */
    private String value;
    /**
     * Text before the latest edit, written back when the new value is out of range.
     */
    private String lastText = null;
    /**
     * Receives a label string resource on every processed edit.
     */
    private TextView insightView;

    public StepInsightWatcher(Context context, EditText editText, int min, int max, String format, TextView insightView) {
        super(editText);

        this.max = max;
        this.context = context;
        this.format = format;
        this.editText = editText;
        this.min = min;
        this.insightView = insightView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(updating) {
            return;
        }

        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(updating) {
            return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String value = "";

        if(updating) {
            return;
        }

        if(!TextUtils.isEmpty(text)) {
            // Vietnamese uses '.' for grouping and ',' as the decimal separator
            if("Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())) {
                if(text.contains(",")) {
                    if(!text.startsWith(",")) {
                        // The part before the decimal comma is kept as typed: "1.000,5" shows
                        // "1.000" and is checked as 1000.
                        value = text.split(",")[0];
                    }
                } else {
                    if(!text.startsWith(".")) {
                        value = NumberFormatUtils.formatOneDecimalFloorAlt(Double.parseDouble(text.replace(".", "")));
                    }
                }
                this.value = value.replace(".", "").replace(",", ".");
            } else {
                if(text.contains(".")) {
                    if(!text.startsWith(".")) {
                        // Everything from the first point on is dropped: "2.9" becomes "2".
                        value = text.split("\\.")[0];
                    }
                } else {
                    if(!text.startsWith(",")) {
                        value = NumberFormatUtils.formatOneDecimalFloorAlt(Double.parseDouble(text.replace(",", "")));
                    }
                }
                this.value = value.replace(",", "");
            }
        }

        // When the text is empty this field is cleared as well.
        if(TextUtils.isEmpty(text)) {
            this.value = "";
        }
        if(!TextUtils.isEmpty(this.value)) {
            // Only a value of exactly 1 gets the singular label; any other value gets the plural
            // one.
            if (Double.parseDouble(this.value) == 1) {
                insightView.setText(context.getString(R.string.frag_step_insight_label));
            } else {
                insightView.setText(context.getString(R.string.frag_steps_insight_label));
            }
        } else {
            insightView.setText(context.getString(R.string.frag_steps_insight_label));
        }

        // The label above is set from the typed value before this check runs.
        if(!TextUtils.isEmpty(value) && !inRange(min, max, (float) Double.parseDouble(this.value))) {
            // max is passed as an int, so format needs a placeholder that accepts one.
            String alert = String.format(format, max);
            showDialog(alert);
            value = lastText;
        }

        // Suppress callbacks while the text is rewritten
        updating = true;
        // value is null only when an out-of-range edit comes before any text was saved; the typed
        // text then stays.
        if(value != null) {
            s.clear();
            s.append(value);
        }
        updating = false;
    }

    private void showDialog(String message) {
        // Any open alert is dismissed and a new one is built, so each call shows a fresh dialog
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
        // True when c lies between a and b inclusive, whichever bound is larger.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
