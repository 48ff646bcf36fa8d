package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One copyable text under a previous note (or, with no text, just the copy action): the copy tap
 * hands the text to the callback.
 */
public final class CopyNoteItemView {
    private final String content;
    private final Function1<String, Unit> onCopy;
    public TextView icn_tv_content;

    public CopyNoteItemView(String content, Function1<String, Unit> onCopy) {
        this.content = content;
        this.onCopy = onCopy;
    }

    public final void onResolved() {
        icn_tv_content.setText(content);
        icn_tv_content.setVisibility(content == null ? View.GONE : View.VISIBLE);
    }

    public final void onCopyClick() {
        if (onCopy != null) {
            onCopy.invoke(content);
        }
    }
}
