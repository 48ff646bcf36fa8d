/*
 * Binds a CommonTextItemView to a plain placeholder list row. bindViews gives the item its
 * TextView, resolveView renders the item's data into it, bindViewPosition records the index, and
 * bindClick forwards taps on icst_container to the item. unbind clears the view reference and
 * detaches the resolver when the binder allows it. The load-more binder extends this class, so
 * changes here apply to it as well.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class CommonTextItemView$ViewBinder extends ViewBinder<com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView, View> {

    public CommonTextItemView$ViewBinder(CommonTextItemView commonTextItemView) {
        super(commonTextItemView, R.layout.itemview_clinical_search_text, false);
    }

    @Override
    protected void resolveView(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        // The item sets its own text and color; icst_tv_searchResult must be non-null by this
        // point.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // When isNullable() is false, or the resolver is already gone, this method leaves
        // everything untouched.
        if (resolver != null && isNullable) {
            
            resolver.icst_tv_searchResult = null;
            
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(CommonTextItemView resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindViews(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, View viewProvider) {
        // The generic findViewById infers TextView from the field type, so no cast appears here.
        resolver.icst_tv_searchResult = viewProvider.findViewById(R.id.icst_tv_searchResult);
    }

    @Override
    protected void bindClick(final com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, View viewProvider) {
        // The item's onClick passes its data to the stored callback; with no callback, the tap is
        // ignored.
        viewProvider.findViewById(R.id.icst_container).setOnClickListener(new View.OnClickListener() {
                
            @Override
            public void onClick(View v) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, View viewProvider) {
        
    }
}
