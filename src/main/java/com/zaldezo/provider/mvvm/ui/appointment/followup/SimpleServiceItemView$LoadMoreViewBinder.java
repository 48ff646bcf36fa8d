/*
 * Reuses the plain ViewBinder's layout, view lookup, position and click binding, and adds a
 * load-more callback that does nothing.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class SimpleServiceItemView$LoadMoreViewBinder extends SimpleServiceItemView$ViewBinder implements LoadMoreCallbackBinder<SimpleServiceItemView> {
    public SimpleServiceItemView$LoadMoreViewBinder(SimpleServiceItemView resolver) {
    super(resolver);
}

        /**
         * Reaching the end of the list loads nothing for this item.
         */
        @Override public void bindLoadMore(SimpleServiceItemView resolver) {

        }
    }
