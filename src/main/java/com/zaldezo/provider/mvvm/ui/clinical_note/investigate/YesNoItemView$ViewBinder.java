/*
 * Binds YesNoItemView to item_yesno_clinical_note for a plain PlaceHolderView. Its steps run in
 * order: bindViews fills the radio fields, resolveView calls onResolved, and unbind clears the
 * fields when the binder is nullable. YesNoItemView$LoadMoreViewBinder extends this class.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class YesNoItemView$ViewBinder extends ViewBinder<YesNoItemView, View> {
    public YesNoItemView$ViewBinder(YesNoItemView resolver) {
        super(resolver, R.layout.item_yesno_clinical_note, false);
    }

    @Override
    protected void unbind() {
        YesNoItemView resolver = getResolver();
        boolean nullable = isNullable();
        // Both conditions are needed; with a null resolver or a non-nullable binder the fields and
        // resolver are left untouched.
        if (resolver != null && nullable) {
            resolver.iync_container = null;
            resolver.iync_yes = null;
            resolver.iync_no = null;
            setResolver((YesNoItemView) null);
            setAnimationResolver(null);
        }

    }

    @Override
    protected void bindClick(YesNoItemView resolver, View itemView) {
    }

    @Override
    protected void bindLongClick(YesNoItemView resolver, View itemView) {
    }

    @Override
    protected void bindViewPosition(YesNoItemView resolver, int position) {
    }

    @Override
    protected void bindViews(YesNoItemView resolver, View itemView) {
        // These assignments make the throwing getters in YesNoItemView safe to call in
        // resolveView.
        resolver.iync_container = (RadioGroup)itemView.findViewById(R.id.iync_container);
        resolver.iync_yes = (RadioButton)itemView.findViewById(R.id.iync_yes);
        resolver.iync_no = (RadioButton)itemView.findViewById(R.id.iync_no);
    }

    @Override
    protected void recycleView() {
        YesNoItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(YesNoItemView resolver) {
        resolver.onResolved();
    }
}
