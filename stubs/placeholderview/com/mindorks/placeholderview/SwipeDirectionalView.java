/*
 * Stand-in for SwipeDirectionalView (com.mindorks.placeholderview, not served): a
 * SwipePlaceHolderView whose cards are bound by the items' X$DirectionalViewBinder classes and swipe
 * in any of four directions.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeDirectionalView extends SwipePlaceHolderView {

    public SwipeDirectionalView(Context context) {
        super(context);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    String binderSuffix() {
        return "$DirectionalViewBinder";
    }

    /** Options of a directional swipe stack; named by the tree only as a binder type argument. */
    public static class SwipeDirectionalOption extends SwipePlaceHolderView.SwipeOption {
    }
}
