/*
 * Reuses the plain row binding for TabletWhenDoesItWorkItemView and adds a load-more hook that
 * does nothing.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import androidx.annotation.NonNull;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class TabletWhenDoesItWorkItemView$LoadMoreViewBinder extends TabletWhenDoesItWorkItemView$ViewBinder implements LoadMoreCallbackBinder<TabletWhenDoesItWorkItemView> {

    public TabletWhenDoesItWorkItemView$LoadMoreViewBinder(@NonNull TabletWhenDoesItWorkItemView resolver) {
        super(resolver);
    }


    /**
     * Empty, so a load-more event triggers no loading.
     */
    @Override
    public void bindLoadMore(@NonNull TabletWhenDoesItWorkItemView resolver) {
    }

}
