/*
 * Status button that shows on-demand availability with a tinted dot, a status label and a bordered
 * background. While busy it swaps the dot for a progress bar. The dot, progress bar and label
 * fields are filled by OnDemandButton_ViewBinding, and backgroundView must also be set. All of
 * these must be ready before setOnDemand, setIsLoading or setIsModifyingState touch them.
 */
package com.zaldezo.provider.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.util.ViewClickHelper;

public class OnDemandButton extends FrameLayout {
    @BindView(R.id.iv_circle_green)
    ImageView dotCircle;
    @BindView(R.id.progressBar_on_demand)
    ProgressBar progressBar;
    @BindView(R.id.tv_online_status)
    TextView statusTextView;

    /**
     * isLoading and isModifyingState never both stay true: turning either one on clears the other.
     */
    boolean onDemand;
    boolean isLoading;
    boolean isModifyingState;

    View backgroundView;


    protected OnDemandButton() {
        super(null);
    }

    public OnDemandButton(Context context) {
        super(context);
    }

    public OnDemandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On uses a green dot, white text and a green border. Off uses gray for all three. The border
     * drawable gets the same width, fill and corner arguments in both cases; only the colour
     * changes.
     */
    void updateAppearance() {
        Drawable icCircle = ContextCompat.getDrawable(getContext(), R.drawable.bg_circle_green);
        int textColor;
        Drawable backDrawable;
        if (onDemand) {
            icCircle = ViewClickHelper.tintDrawable(getContext(), icCircle, R.color.green);
            textColor = ContextCompat.getColor(getContext(), R.color.basic_white);
            backDrawable = ViewUtils.createBorderDrawable(getContext(), R.dimen.space_1,
                    R.color.green, android.R.color.transparent, R.dimen.space_15);
        } else {
            icCircle = ViewClickHelper.tintDrawable(getContext(), icCircle, R.color.gray);
            textColor = ContextCompat.getColor(getContext(), R.color.gray);
            backDrawable = ViewUtils.createBorderDrawable(getContext(), R.dimen.space_1,
                    R.color.gray, android.R.color.transparent, R.dimen.space_15);
        }


        ViewClickHelper.setBackground(backgroundView, backDrawable);
        dotCircle.setImageDrawable(icCircle);
        statusTextView.setTextColor(textColor);
    }

    public void setOnDemand(boolean on) {
        onDemand = on;
        updateAppearance();
    }

    public void setIsLoading(boolean on) {
        isLoading = on;
        // The button is disabled for as long as loading is on.
        setEnabled(!on);
        if (on) {
            isModifyingState = false;
            progressBar.setVisibility(View.VISIBLE);
            dotCircle.setVisibility(View.GONE);
            // Loading hides the label as well as the dot, leaving only the progress bar visible.
            statusTextView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            dotCircle.setVisibility(View.VISIBLE);
            statusTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setIsLoading, this keeps the status label visible and only swaps the dot for the
     * progress bar.
     */
    public void setIsModifyingState(boolean on) {
        isModifyingState = on;
        setEnabled(!on);
        if (on) {
            isLoading = false;
            progressBar.setVisibility(View.VISIBLE);
            dotCircle.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            dotCircle.setVisibility(View.VISIBLE);
        }
    }
}
