/*
 * Callback that receives the clicked View together with the BaseScreenFragment it belongs to.
 */
package com.zaldezo.provider.listener;

import android.view.View;

import com.zaldezo.provider.fragment.base.BaseScreenFragment;

public interface OnViewClickListener {
    public void onViewClick(View view, BaseScreenFragment fragment);
}
