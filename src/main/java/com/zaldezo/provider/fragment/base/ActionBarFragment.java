package com.zaldezo.provider.fragment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;

/**
 * A special type Fragment that provides a standard action bar header.
 */
public abstract class ActionBarFragment extends BaseScreenFragment {

    /**
     * Every header getter below searches headerView, so they return null until onCreateView has
     * built the header.
     */
    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        return inflateView(inflater, container, R.layout.widget_action_bar_top);
    }

    /**
     * @return the text view in the header bar
     */
    public TextView getTitleView() {
        return headerView.findViewById(R.id.tv_toolbar_title);
    }

    /**
     * @return the image view for back button
     */
    public ImageView getBackButton() {
        return headerView.findViewById(R.id.iv_toolbar_back);
    }

    /**
     * @return the image view for first right button
     */
    public ImageView getRightButton1() {
        return headerView.findViewById(R.id.iv_toolbar_right1);
    }

    /**
     * @return the image view for secondary right button
     */
    public ImageView getRightButton2() {
        return headerView.findViewById(R.id.iv_toolbar_right2);
    }

    /**
     * @return the image view for third right button
     */
    public ImageView getRightButton3() {
        return headerView.findViewById(R.id.iv_toolbar_right3);
    }

    /**
     * Final, so subclasses supply only a layout resource through getLayoutId.
     */
    @Override
    protected final View createContent(LayoutInflater inflater, ViewGroup container) {
        return inflateView(inflater, container, getLayoutId());
    }

    protected abstract int getLayoutId();

}
