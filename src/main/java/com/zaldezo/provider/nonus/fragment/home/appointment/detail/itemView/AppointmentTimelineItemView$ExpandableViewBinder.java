/*
 * Binds an AppointmentTimelineItemView as an expandable entry, using the same timeline layout as
 * the other binders. It fills the item's view fields and lets onResolved draw the status. Taps on
 * the status button go to onItemClicked, and a tap anywhere on the root view toggles between
 * expanded and collapsed. The expand, collapse and position hooks do nothing. unbind is empty, so
 * this binder never clears the item's view references.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

@SuppressWarnings("All")
public class AppointmentTimelineItemView$ExpandableViewBinder extends ExpandableViewBinder<AppointmentTimelineItemView, View> {


    public AppointmentTimelineItemView$ExpandableViewBinder(AppointmentTimelineItemView resolver) {
        // The three false flags are passed unchanged to the library constructor.
        super(resolver, R.layout.appointment_timeline_item, false, false, false);
    }

    @Override
    protected void recycleView() {
        AppointmentTimelineItemView resolver = getResolver();
        if (resolver == null) {
            return;
        }

    }

    @Override
    protected void resolveView(final AppointmentTimelineItemView resolver) {
        // onResolved throws if any field from bindViews is still null, so binding must have
        // happened first.
        resolver.onResolved();
    }

    @Override
    @Deprecated
    protected void bindAnimation(int from, int to, View view) {
    }

    @Override
    protected void bindChildPosition(int position) {
    }

    @Override
    protected void bindClick(final AppointmentTimelineItemView timelineItem, View view) {
        // Two listeners coexist. This one, on the status button, calls the item's callback; the
        // one from bindToggle sits on the root view.
        view.findViewById(R.id.orderStatusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timelineItem.onItemClicked();
            }
        });
    }

    @Override
    protected void bindCollapse(AppointmentTimelineItemView resolver) {
    }

    @Override
    protected void bindExpand(AppointmentTimelineItemView resolver) {
    }

    @Override
    protected void bindLongClick(AppointmentTimelineItemView resolver, View view) {
    }

    @Override
    protected void bindParentPosition(int position) {
    }

    @Override
    protected void bindToggle(AppointmentTimelineItemView resolver, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isExpanded is read at tap time, so each tap flips the state: an expanded entry
                // collapses and a collapsed one expands.
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindViewPosition(AppointmentTimelineItemView resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindViews(AppointmentTimelineItemView resolver, View view) {
        // Same id-to-field mapping as the other binders; orderDescription fills
        // tvStatusDescription.
        resolver.lineAbove = view.findViewById(R.id.lineAbove);
        resolver.lineUnder = view.findViewById(R.id.lineUnder);
        resolver.ivStatusIcon = (ImageView) view.findViewById(R.id.ivStatusIcon);
        resolver.ivStatusIconBackground = (ImageView) view.findViewById(R.id.ivStatusIconBackground);
        resolver.orderStatus = (TextView) view.findViewById(R.id.orderStatus);
        resolver.orderStatusButton = (TextView) view.findViewById(R.id.orderStatusButton);
        resolver.tvOrderTime = (TextView) view.findViewById(R.id.tvOrderTime);
        resolver.tvStatusDescription = (TextView) view.findViewById(R.id.orderDescription);
    }

    @Override
    @Deprecated
    protected void unbind() {
    }
}
