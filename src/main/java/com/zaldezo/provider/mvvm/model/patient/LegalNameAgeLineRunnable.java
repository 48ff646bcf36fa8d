package com.zaldezo.provider.mvvm.model.patient;

import android.widget.TextView;

import kotlin.text.StringsKt;

/**
 * Run this only after the TextView is laid out, because getLineCount reports 0 before layout. All
 * four fields must be set first.
 */
final class LegalNameAgeLineRunnable implements Runnable {
    String prefix;
    String suffix;
    TextView textView;
    PatientProfileSummary summary;

    @Override
    public final void run() {
        // When the text wraps, drop the separator and put the suffix on its own line.
        if (textView.getLineCount() > 1) {
            String it = StringsKt.replace(this.prefix, PatientProfileSummary.getSeparator(summary), "", false) + "\n" + this.suffix;
            textView.setText((CharSequence)it);
        }
    }
}
