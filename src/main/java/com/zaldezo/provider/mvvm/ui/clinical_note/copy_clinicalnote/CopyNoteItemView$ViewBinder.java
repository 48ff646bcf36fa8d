/*
 * Connects a CopyNoteItemView to the item_copy_note layout for PlaceHolderView. The content view
 * is assigned straight into the row's icn_tv_content field, and taps on icn_tv_copy call the row's
 * onCopyClick. Long clicks, positions, recycling and unbinding need no work here.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import android.view.View;

import com.mindorks.placeholderview.ViewBinder;
import com.zaldezo.provider.R;

/**
 * Plain binder for the row: fills the text view, routes the copy tap to onCopyClick, then resolves.
 */
public class CopyNoteItemView$ViewBinder extends ViewBinder<CopyNoteItemView, View> {

    public CopyNoteItemView$ViewBinder(CopyNoteItemView resolver) {
        super(resolver, R.layout.item_copy_note, false);
    }

    @Override
    protected void resolveView(CopyNoteItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViews(CopyNoteItemView resolver, View view) {
        // The field is written directly, so it must stay visible to this class in the same
        // package.
        resolver.icn_tv_content = view.findViewById(R.id.icn_tv_content);
    }

    @Override
    protected void bindClick(final CopyNoteItemView resolver, View view) {
        view.findViewById(R.id.icn_tv_copy).setOnClickListener(v -> resolver.onCopyClick());
    }

    @Override
    protected void bindLongClick(CopyNoteItemView resolver, View view) {
    }

    @Override
    protected void bindViewPosition(CopyNoteItemView resolver, int position) {
    }

    @Override
    protected void recycleView() {
    }

    @Override
    protected void unbind() {
    }
}
