/*
 * Binds an AppointmentTimelineItemView to a plain view from the timeline layout, with no swipe or
 * expand behaviour, and serves as the base of the load-more binder. It assigns the item's view
 * fields from layout ids and then calls onResolved to render the status. It also wires the status
 * button to onItemClicked and records the position. unbind clears the view fields and detaches the
 * resolver when one is attached and isNullable() is true.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

@SuppressWarnings("All")

public class AppointmentTimelineItemView$ViewBinder extends ViewBinder<AppointmentTimelineItemView, View> {


    public AppointmentTimelineItemView$ViewBinder(AppointmentTimelineItemView resolver) {
        // Inflates the same layout as the swipe and expandable binders.
        super(resolver, R.layout.appointment_timeline_item, false);
    }

    @Override
    protected void resolveView(final AppointmentTimelineItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        AppointmentTimelineItemView resolver = getResolver();
        if (resolver == null) {
            return;
        }

    }

    @Override
    protected void bindClick(final AppointmentTimelineItemView timelineItem, View view) {
        // findViewById returns null when the layout lacks this id, and the setOnClickListener call
        // would then throw NullPointerException.
        view.findViewById(R.id.orderStatusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timelineItem.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(AppointmentTimelineItemView resolver, View view) {
    }

    @Override
    protected void bindViewPosition(AppointmentTimelineItemView resolver, int position) {
        // The item starts with position -1; this replaces it with the bound position.
        resolver.position = position;
    }

    @Override
    protected void bindViews(AppointmentTimelineItemView resolver, View view) {
        resolver.lineAbove = view.findViewById(R.id.lineAbove);
        resolver.lineUnder = view.findViewById(R.id.lineUnder);
        resolver.ivStatusIcon = (ImageView) view.findViewById(R.id.ivStatusIcon);
        resolver.ivStatusIconBackground = (ImageView) view.findViewById(R.id.ivStatusIconBackground);
        resolver.orderStatus = (TextView) view.findViewById(R.id.orderStatus);
        resolver.orderStatusButton = (TextView) view.findViewById(R.id.orderStatusButton);
        resolver.tvOrderTime = (TextView) view.findViewById(R.id.tvOrderTime);
        // tvStatusDescription is read from the orderDescription id, not from an id matching the
        // field name.
        resolver.tvStatusDescription = (TextView) view.findViewById(R.id.orderDescription);
    }

    @Override
    protected void unbind() {
        AppointmentTimelineItemView resolver = getResolver();
        boolean isViewResolved = isNullable();
        // Both conditions must hold; otherwise the references are kept.
        if ((resolver != null) && (isViewResolved)) {
            resolver.lineAbove = null;
            resolver.lineUnder = null;
            resolver.ivStatusIcon = null;
            resolver.ivStatusIconBackground = null;
            resolver.orderStatus = null;
            resolver.orderStatusButton = null;
            resolver.tvOrderTime = null;
            resolver.tvStatusDescription = null;
            setResolver(null);
            setAnimationResolver(null);
        }

    }
}
