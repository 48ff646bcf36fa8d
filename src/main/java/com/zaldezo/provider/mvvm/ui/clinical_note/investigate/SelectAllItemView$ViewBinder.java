/*
 * Binds a SelectAllItemView into a plain PlaceHolderView row with the item_select_all_investigate
 * layout: bindViews finds the isai_check checkbox and stores it on the resolver, resolveView then
 * calls onResolved to sync and wire it, and unbind releases it. Click, long-click and position
 * hooks do nothing, so the checkbox listener is the row's only handler.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class SelectAllItemView$ViewBinder extends ViewBinder<SelectAllItemView, View> {
    public SelectAllItemView$ViewBinder(SelectAllItemView resolver) {
        super(resolver, R.layout.item_select_all_investigate, false);
    }

    @Override
    protected void resolveView(SelectAllItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViewPosition(SelectAllItemView resolver, int i) {
    }

    @Override
    protected void recycleView() {
        SelectAllItemView resolver = getResolver();
    }

    @Override
    protected void bindViews(SelectAllItemView resolver, View view) {
        resolver.isai_check = (AppCompatCheckBox) view.findViewById(R.id.isai_check);
    }

    @Override
    protected void bindClick(SelectAllItemView resolver, View view) {
    }

    @Override
    protected void bindLongClick(SelectAllItemView resolver, View view) {
    }

    @Override
    protected void unbind() {
        SelectAllItemView resolver = getResolver();
        // Only a nullable binder with an attached resolver is cleared here.
        boolean isNullable = isNullable();
        if (resolver != null && isNullable) {
            resolver.isai_check = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
