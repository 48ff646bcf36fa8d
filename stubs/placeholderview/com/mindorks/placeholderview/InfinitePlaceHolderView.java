/*
 * Stand-in for InfinitePlaceHolderView (com.mindorks.placeholderview, not served): a
 * PlaceHolderView whose items prefer their X$LoadMoreViewBinder; when the last item is bound, its
 * binder's bindLoadMore is called so that the item can ask for the next page.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

public class InfinitePlaceHolderView extends PlaceHolderView {

    public InfinitePlaceHolderView(Context context) {
        super(context);
    }

    public InfinitePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfinitePlaceHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    String[] binderSuffixes() {
        return new String[]{"$LoadMoreViewBinder", "$ViewBinder", "$ExpandableViewBinder"};
    }

    @Override
    @SuppressWarnings("unchecked")
    void onItemBound(int position) {
        if (position == binders.size() - 1 && binders.get(position) instanceof LoadMoreCallbackBinder) {
            ViewBinder<Object, ?> binder = binders.get(position);
            ((LoadMoreCallbackBinder<Object>) binder).bindLoadMore(binder.getResolver());
        }
    }
}
