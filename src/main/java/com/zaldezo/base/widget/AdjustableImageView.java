/*
 * Image view that sizes its free side from the drawable's aspect ratio when adjust-view-bounds is
 * on and exactly one side is fixed. setAdjustViewBounds records the flag locally as well as in the
 * base class, so onMeasure can read it. If any ancestor reports that it delays child pressed
 * state, the computed size is used unbounded. Otherwise it is capped by the size the parent
 * offers. With no drawable, the flag off, or both or neither side fixed, measuring falls back to
 * the standard ImageView.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class AdjustableImageView extends AppCompatImageView {
    /**
     * Starts false and is set only through setAdjustViewBounds.
     */
    boolean adjustViewBounds;

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (adjustViewBounds) {
            int dWidth = drawable.getIntrinsicWidth();
            int dHeight = drawable.getIntrinsicHeight();

            // Get image dimensions and scale it to fit to the ImageView
            // component

            int rHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            int rWidth = View.MeasureSpec.getSize(widthMeasureSpec);

            int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);

            if (mHeightMode == MeasureSpec.EXACTLY && mWidthMode != MeasureSpec.EXACTLY) {
                // Width follows the exact height at the drawable's ratio. A 200x100 drawable in an
                // exact 300 px height gives 300 * 200 / 100 = 600 px wide. Multiplying before
                // dividing means integer truncation happens only once, at the end.
                int resultWidth = rHeight * dWidth / dHeight;
                // Under a delaying ancestor the width stays 600 even if the parent offered less;
                // otherwise it is cut to the offered width.
                if (hasDelayingAncestor()){
                    setMeasuredDimension(resultWidth, rHeight);
                } else {
                    setMeasuredDimension(Math.min(resultWidth, rWidth), Math.min(rHeight, rHeight));
                }
            } else if (mWidthMode == MeasureSpec.EXACTLY && mHeightMode != MeasureSpec.EXACTLY) {
                // Height follows the exact width. A 200x100 drawable in an exact 400 px width
                // gives 400 * 100 / 200 = 200 px high, capped by the offered height unless an
                // ancestor delays.
                int resultHeight = rWidth * dHeight / dWidth;
                if (hasDelayingAncestor()){
                    setMeasuredDimension(rWidth, resultHeight);
                } else {
                    setMeasuredDimension(Math.min(rWidth, rWidth), Math.min(resultHeight, rHeight));
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Walks up through ViewGroup parents and returns true at the first one whose
     * shouldDelayChildPressedState is true. The walk ends at the first parent that is not a
     * ViewGroup.
     */
    private boolean hasDelayingAncestor(){
        ViewParent parent = getParent();
        while (parent != null && parent instanceof ViewGroup){
            if (((ViewGroup) parent).shouldDelayChildPressedState()) return true;
            parent = parent.getParent();
        }
        return false;
    }
}
