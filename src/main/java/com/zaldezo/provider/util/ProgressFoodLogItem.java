/*
 * Compound view that inflates a row of green, violet and blue bars whose relative widths callers
 * set by weight. setVisibility(boolean) maps false to INVISIBLE, so the row keeps its space.
 */
package com.zaldezo.provider.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldezo.provider.R;

public class ProgressFoodLogItem extends RelativeLayout {


    private static final String TAG = ProgressFoodLogItem.class.getSimpleName();
    private Context context;
    private RelativeLayout contentView;
    private View greenView, violetView, blueView;

    /**
     * Only the constructor that takes attributes exists, which is the one layout inflation uses.
     */
    public ProgressFoodLogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the layout's root params are dropped and the MATCH_PARENT
        // width and WRAP_CONTENT height given to addView apply instead.
        contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.foodlog_journal_progress_item, null);

        greenView = contentView.findViewById(R.id.green_view);

        violetView = contentView.findViewById(R.id.violet_view);

        blueView = contentView.findViewById(R.id.blue_view);

        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The three views must sit in a LinearLayout, or these casts throw. Weights are relative: 1,
     * 1, 2 gives blue half the row. The params are edited in place and a layout pass is
     * requested so the change shows.
     */
    public void setWeights(float green, float violet, float blue) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) greenView.getLayoutParams();
        layoutParams.weight = green;
        layoutParams = (LinearLayout.LayoutParams) violetView.getLayoutParams();
        layoutParams.weight = violet;
        layoutParams = (LinearLayout.LayoutParams) blueView.getLayoutParams();
        layoutParams.weight = blue;
        blueView.requestLayout();
    }

    public void setVisibility(boolean isVisible) {
        if (isVisible) {
            // Overloads View.setVisibility(int); unlike GONE, INVISIBLE still takes up layout
            // space.
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

}
