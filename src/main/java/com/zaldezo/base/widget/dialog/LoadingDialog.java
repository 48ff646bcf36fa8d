/*
 * Loading dialog showing the loading_dialog layout, sized by BaseDialog with the default 7%
 * margins and no dim.
 */
package com.zaldezo.base.widget.dialog;

import android.content.Context;
import android.view.View;

import com.zaldezo.base.R;

/**
 * Loading dialog components
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_dialog;
    }

    @Override
    protected void initContent(View v) {
        setCanceledOnTouchOutside(false);
    }

}
