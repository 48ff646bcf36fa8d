/*
 * Binds a TabletWhenDoesItWorkItemView to a plain tablet_item_when_does_it_work row: it sets
 * position and checkbox, forwards taps on the row root to onItemClicked, and has the item draw
 * itself in resolveView. The load-more binder extends this class.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class TabletWhenDoesItWorkItemView$ViewBinder extends ViewBinder<TabletWhenDoesItWorkItemView, View> {

    public TabletWhenDoesItWorkItemView$ViewBinder(@NonNull TabletWhenDoesItWorkItemView resolver) {
        super(resolver, R.layout.tablet_item_when_does_it_work, false);
    }


    @Override
    protected void bindViewPosition(@NonNull TabletWhenDoesItWorkItemView resolver, int adapterPos) {
        // Overwritten on every bind, so it holds the latest adapter index.
        resolver.position = adapterPos;
    }

    @Override
    protected void bindViews(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull View view) {
        // Must be set before resolveView, since onResolved reads it.
        resolver.tfpf_cb = (CheckBox) view.findViewById(R.id.tfpf_cb);
    }

    @Override
    protected void bindClick(@NonNull final TabletWhenDoesItWorkItemView resolver, @NonNull View view) {
        view.findViewById(R.id.tiwdiw_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                resolver.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull View view) {
    }

    @Override
    protected void resolveView(@NonNull TabletWhenDoesItWorkItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        // Recycling leaves the item's fields as they are.
        TabletWhenDoesItWorkItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        TabletWhenDoesItWorkItemView resolver = getResolver();
        boolean isNullable = isNullable();

        // Only a nullable binder releases the checkbox and its own references.
        if (resolver != null && isNullable) {
            resolver.tfpf_cb = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

}
