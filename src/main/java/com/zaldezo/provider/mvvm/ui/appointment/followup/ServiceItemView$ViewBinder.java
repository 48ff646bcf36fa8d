/*
 * Binds a ServiceItemView to a plain list row built from item_home_visit_service, and also serves
 * as the base of the load-more binder. bindViews stores nine looked-up views on the item and
 * bindViewPosition stores its index. resolveView hands both to the item for filling, bindClick
 * forwards taps on the container, and unbind clears the fields.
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
import com.mindorks.placeholderview.ViewBinder;

public class ServiceItemView$ViewBinder extends ViewBinder<ServiceItemView, View> {
    public ServiceItemView$ViewBinder(ServiceItemView resolver) {
        super(resolver, R.layout.item_home_visit_service, false);
    }

    protected void resolveView(ServiceItemView resolver) {
        // The views and the position must already be stored, since onResolved reads both and
        // throws on an unset view.
        resolver.onResolved();
    }

    protected void recycleView() {
        ServiceItemView animationResolver = getResolver();
    }

    protected void unbind() {
        ServiceItemView resolver = getResolver();
        boolean nullable = isNullable();
        // Returns early when nothing is attached or the binder is not nullable. In either case the
        // item's fields are left untouched.
        if (resolver == null || !nullable) {
            return;
        }

        resolver.constraintLayout = null;
        resolver.guidelineStart = null;
        resolver.originalPriceBarrier = null;
        resolver.iconImageView = null;
        resolver.titleTextView = null;
        resolver.originalPriceTextView = null;
        resolver.originalPriceGroup = null;
        resolver.serviceBackground = null;
        resolver.priceTextView = null;
        // The item was cleared through the local copy taken above, so dropping the binder's link
        // only now loses nothing.
        setResolver((ServiceItemView) null);
        setAnimationResolver(null);
    }

    protected void bindViewPosition(ServiceItemView resolver, int position) {
        resolver.position = position;
    }

    protected void bindViews(ServiceItemView resolver, View view) {
        // Each cast must match the view's type in the layout, or the assignment fails with a
        // ClassCastException when the row is bound.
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
        // A tap on the container calls the item's onItemClicked, which invokes its selection
        // listener with its service.
        view.findViewById(R.id.ihvs_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resolver.onItemClicked();
            }
        });
    }
}
