/*
 * Plain PlaceHolderView binder for HowDoesItWorkItemView on item_medication_selection_shared, and
 * the base of the load-more binder. bindViews hands the title TextView and the divider to the
 * item, bindViewPosition hands over its index, resolveView fills the row through onResolved, and a
 * click on imss_root calls onItemClicked.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class HowDoesItWorkItemView$ViewBinder extends ViewBinder<HowDoesItWorkItemView, View> {
    public HowDoesItWorkItemView$ViewBinder(HowDoesItWorkItemView __Resolver) {
        super(__Resolver, R.layout.item_medication_selection_shared, false);
    }

    @Override
    protected void resolveView(HowDoesItWorkItemView tag) {
        tag.onResolved();
    }

    @Override
    protected void recycleView() {
        HowDoesItWorkItemView tag = getResolver();
    }

    @Override
    protected void bindViewPosition(HowDoesItWorkItemView iView, int i) {
        iView.position = i;
    }

    @Override
    protected void bindViews(HowDoesItWorkItemView tag, View _contentView) {
        tag.titleTextView = (TextView) _contentView.findViewById(R.id.imss_name_tv);
        tag.divider = _contentView.findViewById(R.id.imss_divider);
    }

    @Override
    protected void unbind() {
        HowDoesItWorkItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Cleanup needs both an attached item and a nullable binder; it nulls the item's views, so
        // the getters throw until the next bindViews.
        if (resolver != null && isNullable) {
            resolver.titleTextView = null;
            resolver.divider = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindLongClick(HowDoesItWorkItemView tag, View _contentView) {
    }

    @Override
    protected void bindClick(HowDoesItWorkItemView tag, View _contentView) {
        _contentView.findViewById(R.id.imss_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag.onItemClicked();
            }
        });
    }
}
