/*
 * Binds a ServiceItemView into the library's expandable list using the item_home_visit_service
 * layout, with the same view lookup, position and click wiring as the other ServiceItemView
 * binders. It adds bindToggle, which lets a tap on the root view switch the binder between
 * expanded and collapsed. resolveView then lets the item fill the views that were looked up.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.zaldezo.provider.R;

public class ServiceItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<ServiceItemView, View> {
    public ServiceItemView$ExpandableViewBinder(ServiceItemView resolver) {
        // The three flags are passed to the library as they stand. The layout is shared with the
        // other binders, so the ids looked up below must stay present in it.
        super(resolver, R.layout.item_home_visit_service, false, false, false);
    }

    protected void resolveView(ServiceItemView resolver) {
        resolver.onResolved();
    }

    protected void recycleView() {
        ServiceItemView animationResolver = getResolver();
    }

    protected void bindParentPosition(int position) {
    }

    protected void bindChildPosition(int position) {
    }

    @Deprecated
    protected void bindAnimation(int height, int value, View expandView) {
    }

    protected void bindCollapse(ServiceItemView resolver) {
    }

    protected void bindExpand(ServiceItemView resolver) {
    }

    @Deprecated
    protected void unbind() {
    }

    protected void bindViewPosition(ServiceItemView resolver, int position) {
        resolver.position = position;
    }

    protected void bindViews(ServiceItemView resolver, View view) {
        // These are the same nine lookups as in the other binders. A missing id leaves its field
        // null and makes onResolved throw later.
        resolver.constraintLayout = (ConstraintLayout) view.findViewById(R.id.ihvs_constraint_layout);
        resolver.guidelineStart = (Guideline) view.findViewById(R.id.ihvs_start_guideline);
        resolver.originalPriceBarrier = (Barrier) view.findViewById(R.id.ihvs_price_barrier);
        resolver.iconImageView = (AppCompatImageView) view.findViewById(R.id.ihvs_service_icon_iv);
        resolver.titleTextView = (AppCompatTextView) view.findViewById(R.id.ihvs_title_tv);
        resolver.originalPriceTextView = (AppCompatTextView) view.findViewById(R.id.ihvs_original_price_tv);
        resolver.originalPriceGroup = (Group) view.findViewById(R.id.ihvs_original_price_group);
        resolver.serviceBackground = (AppCompatImageView) view.findViewById(R.id.ihvs_service_bg);
        resolver.priceTextView = (AppCompatTextView) view.findViewById(R.id.ihvs_price_tv);
    }

    protected void bindLongClick(ServiceItemView resolver, View view) {
    }

    protected void bindClick(final ServiceItemView resolver, View view) {
        view.findViewById(R.id.ihvs_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resolver.onItemClicked();
            }
        });
    }

    protected void bindToggle(ServiceItemView resolver, View view) {
        // This listener sits on the root view, while bindClick's listener sits on the
        // ihvs_container child, so which one a tap triggers depends on where it lands inside the
        // item.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The qualified this reaches the enclosing binder, not the anonymous listener, so
                // the expanded state is read from and changed on the binder. Each tap flips it,
                // from expanded to collapsed or back.
                if (ServiceItemView$ExpandableViewBinder.this.isExpanded()) {
                    ServiceItemView$ExpandableViewBinder.this.collapse();
                } else {
                    ServiceItemView$ExpandableViewBinder.this.expand();
                }
            }
        });
    }
}
