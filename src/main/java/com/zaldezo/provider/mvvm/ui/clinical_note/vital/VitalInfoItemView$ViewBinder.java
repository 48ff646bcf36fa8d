/*
 * Plain, non-swiping binder for a VitalInfoItemView row built from itemview_vital_info, and the
 * base of the load-more binder. bindViews fills the item's two TextView fields, resolveView asks
 * the item to write its text into them, and unbind clears them when isNullable is true.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class VitalInfoItemView$ViewBinder extends ViewBinder<VitalInfoItemView, View> {

    @Override
    protected void bindViewPosition(VitalInfoItemView resolver, int currentPos) {
    }

    @Override
    protected void unbind() {
        VitalInfoItemView resolver = getResolver();
        boolean nullable = this.isNullable();
        if (resolver != null && nullable) {
            resolver.ivvi_tv_title = null;
            resolver.ivvi_tv_value = null;
            this.setResolver(null);
            this.setAnimationResolver(null);
        }

    }

    @Override
    protected void recycleView() {
        VitalInfoItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(VitalInfoItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindLongClick(VitalInfoItemView resolver, View currentView) {
    }

    @Override
    protected void bindClick(VitalInfoItemView resolver, View currentView) {
    }

    /**
     * Both ids must exist in the layout. If one is missing, its field stays null and onResolved
     * then throws.
     */
    @Override
    protected void bindViews(VitalInfoItemView resolver, View currentView) {
        resolver.ivvi_tv_title = (TextView)currentView.findViewById(R.id.ivvi_tv_title);
        resolver.ivvi_tv_value = (TextView)currentView.findViewById(R.id.ivvi_tv_value);
    }

    public VitalInfoItemView$ViewBinder(VitalInfoItemView resolver) {
        super(resolver, R.layout.itemview_vital_info, false);
    }
}
