/*
 * Fits TabletCopyNoteItemView into the placeholder list's ViewBinder contract for the
 * tablet_item_copy_note layout. The item's public view fields are assigned here and then read by
 * onResolved, so the ids used here must exist in that layout. The long-click, position, recycle
 * and unbind hooks are empty, so the item tracks no position and frees nothing when unbound.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.copy_clinicalnote;

import android.view.View;

import com.mindorks.placeholderview.ViewBinder;
import com.zaldezo.provider.R;

/**
 * Plain binder for the row: fills the views, routes the copy tap to onCopyClick, then resolves.
 */
public class TabletCopyNoteItemView$ViewBinder extends ViewBinder<TabletCopyNoteItemView, View> {

    public TabletCopyNoteItemView$ViewBinder(TabletCopyNoteItemView resolver) {
        super(resolver, R.layout.tablet_item_copy_note, false);
    }

    @Override
    protected void resolveView(TabletCopyNoteItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViews(TabletCopyNoteItemView resolver, View view) {
        resolver.itcn_iv_avatar = view.findViewById(R.id.itcn_iv_avatar);
        resolver.itcn_tv_name = view.findViewById(R.id.itcn_tv_name);
        resolver.itcn_tv_date = view.findViewById(R.id.itcn_tv_date);
        resolver.itcn_tv_content = view.findViewById(R.id.itcn_tv_content);
    }

    @Override
    protected void bindClick(final TabletCopyNoteItemView resolver, View view) {
        // Only the copy label gets a listener here, and it does nothing but forward to the item.
        view.findViewById(R.id.itcn_tv_copy).setOnClickListener(v -> resolver.onCopyClick());
    }

    @Override
    protected void bindLongClick(TabletCopyNoteItemView resolver, View view) {
    }

    @Override
    protected void bindViewPosition(TabletCopyNoteItemView resolver, int position) {
    }

    @Override
    protected void recycleView() {
    }

    @Override
    protected void unbind() {
    }
}
