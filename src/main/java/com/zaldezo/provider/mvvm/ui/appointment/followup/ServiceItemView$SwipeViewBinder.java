/*
 * Binds a ServiceItemView to a card in the library's swipe stack, inflating
 * item_home_visit_service. Its lookup, position, click and cleanup steps match those of the
 * directional binder. resolveView has the item fill the views after bindViews and bindViewPosition
 * have stored them on it. Within this binder, only unbind empties the item's view fields again.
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
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class ServiceItemView$SwipeViewBinder extends SwipeViewBinder<ServiceItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, com.mindorks.placeholderview.SwipeDecor> {
    public ServiceItemView$SwipeViewBinder(ServiceItemView resolver) {
        super(resolver, R.layout.item_home_visit_service, false);
    }

    protected void resolveView(ServiceItemView resolver) {
        // onResolved throws for the first view field that is still null, so this must follow
        // bindViews.
        resolver.onResolved();
    }

    protected void recycleView() {
        ServiceItemView animationResolver = getResolver();
    }

    protected void bindSwipeInState() {
    }

    protected void bindSwipeOutState() {
    }

    protected void bindSwipeCancelState() {
    }

    protected void unbind() {
        ServiceItemView resolver = getResolver();
        boolean nullable = isNullable();
        // A null resolver means the binder has already been unbound. A binder that is not nullable
        // keeps its references, so the fields stay set.
        if (resolver == null || !nullable) {
            return;
        }

        // Each field set to null here is one that bindViews fills, so the two lists have to change
        // together whenever the layout gains or loses a view.
        resolver.constraintLayout = null;
        resolver.guidelineStart = null;
        resolver.originalPriceBarrier = null;
        resolver.iconImageView = null;
        resolver.titleTextView = null;
        resolver.originalPriceTextView = null;
        resolver.originalPriceGroup = null;
        resolver.serviceBackground = null;
        resolver.priceTextView = null;
        setResolver((ServiceItemView) null);
        setAnimationResolver(null);
    }

    protected void bindViewPosition(ServiceItemView resolver, int position) {
        // Kept on the item because onResolved reads it there. For position 5, it picks
        // circles.get(2).
        resolver.position = position;
    }

    protected void bindViews(ServiceItemView resolver, SwipePlaceHolderView.FrameView view) {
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

    protected void bindLongClick(ServiceItemView resolver, SwipePlaceHolderView.FrameView view) {
    }

    protected void bindClick(final ServiceItemView resolver, SwipePlaceHolderView.FrameView view) {
        // The captured resolver is the one given to bindClick, so taps keep reaching that item's
        // onItemClicked, which sends its service to the selection listener.
        view.findViewById(R.id.ihvs_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resolver.onItemClicked();
            }
        });
    }

    protected void bindSwipeIn(ServiceItemView resolver) {
    }

    protected void bindSwipeOut(ServiceItemView resolver) {
    }

    protected void bindSwipeHead(ServiceItemView resolver) {
    }

    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {
    }
}
