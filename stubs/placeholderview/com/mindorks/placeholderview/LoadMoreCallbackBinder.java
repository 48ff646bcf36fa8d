/*
 * Stand-in for PlaceHolderView's LoadMoreCallbackBinder (com.mindorks.placeholderview, not served).
 * Implemented by the X$LoadMoreViewBinder classes; InfinitePlaceHolderView calls bindLoadMore when
 * its last item comes into view.
 */
package com.mindorks.placeholderview;

public interface LoadMoreCallbackBinder<T> {

    void bindLoadMore(T resolver);
}
