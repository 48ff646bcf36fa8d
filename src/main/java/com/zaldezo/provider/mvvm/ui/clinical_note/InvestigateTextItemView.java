/*
 * Holds a single string, which onResolved writes unchanged into iit_tv_content once a binder has
 * set that TextView. The class has no click handling and no styling; position is written by the
 * binders but never read here.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.widget.TextView;

public final class InvestigateTextItemView {

    private final String data;
    public int position;

    public TextView iit_tv_content;

    public InvestigateTextItemView(String data) {
        this.data = data;
    }

    public final String getData() {
        return data;
    }

    public final TextView getIit_tv_content() {
        return iit_tv_content;
    }

    public final void setIit_tv_content(TextView iit_tv_content) {
        this.iit_tv_content = iit_tv_content;
    }

    public final void onResolved() {
        // TextView shows null as empty text, so null data leaves the row blank instead of
        // throwing.
        iit_tv_content.setText(data);
    }
}
