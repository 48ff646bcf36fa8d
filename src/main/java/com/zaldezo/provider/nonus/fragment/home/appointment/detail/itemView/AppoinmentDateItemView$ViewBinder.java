/*
 * Plain, non-swipe binding of an AppoinmentDateItemView to the appoinment_date_item layout, also
 * used as the base of the load-more binder. bindViews fetches tvDate, bindViewPosition stores the
 * index, and resolveView fills in the date. unbind releases tvDate and detaches the item and the
 * animation resolver, but only when a resolver is attached and the binder is nullable. Click hooks
 * are empty.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class AppoinmentDateItemView$ViewBinder extends ViewBinder<AppoinmentDateItemView, android.view.View> {
    public AppoinmentDateItemView$ViewBinder(AppoinmentDateItemView resolver) {
        super(resolver, R.layout.appoinment_date_item, false);
    }

    protected void resolveView(AppoinmentDateItemView resolver) {
        // Depends on bindViews having set tvDate; with a null view onResolved throws.
        resolver.onResolved();
    }

    protected void recycleView() {
        AppoinmentDateItemView resolver = this.getResolver();
    }

    protected void unbind() {
        AppoinmentDateItemView resolver = this.getResolver();
        boolean nullable = this.isNullable();
        // When either condition fails, nothing is cleared.
        if (resolver != null && nullable) {
            resolver.tvDate = null;
            this.setResolver((AppoinmentDateItemView)null);
            this.setAnimationResolver(null);
        }

    }

    protected void bindViewPosition(AppoinmentDateItemView resolver, int position) {
        resolver.position = position;
    }

    protected void bindViews(AppoinmentDateItemView resolver, android.view.View v) {
        resolver.tvDate = (android.widget.TextView)v.findViewById(R.id.tvDate);
    }

    protected void bindClick(AppoinmentDateItemView resolver, android.view.View v) {
    }

    protected void bindLongClick(AppoinmentDateItemView resolver, android.view.View v) {
    }
}
