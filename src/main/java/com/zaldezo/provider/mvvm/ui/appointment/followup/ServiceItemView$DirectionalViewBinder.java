/*
 * Attaches a ServiceItemView to the item_home_visit_service layout when it is shown in the
 * library's swipe-directional card stack. bindViews looks up nine child views by id and stores
 * them in the item's public fields, bindViewPosition records the item's index, and resolveView
 * then has the item fill those views. bindClick sends taps to the item, and unbind clears the same
 * fields again. The item's onResolved reads both the views and the position, so bindViews and
 * bindViewPosition have to run before resolveView.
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
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class ServiceItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<ServiceItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, com.mindorks.placeholderview.SwipeDecor> {
    public ServiceItemView$DirectionalViewBinder(ServiceItemView resolver) {
        // The layout is shared with the other ServiceItemView binders, so every id looked up below
        // must exist in it. findViewById returns null for a missing id, and that null only shows
        // up later, when onResolved throws for the unset field.
        super(resolver, R.layout.item_home_visit_service, false);
    }

    protected void resolveView(ServiceItemView resolver) {
        // All filling of the views is left to the item. If any view field is still null at this
        // point, onResolved throws before anything is bound.
        resolver.onResolved();
    }

    protected void recycleView() {
        ServiceItemView animationResolver = getResolver();
    }

    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    protected void bindSwipeCancelState() {
    }

    protected void bindSwipeInState() {
    }

    protected void bindSwipeOutState() {
    }

    protected void unbind() {
        ServiceItemView resolver = getResolver();
        boolean nullable = isNullable();
        // Returns at once when the resolver is already gone or the binder is not nullable. A
        // repeated call after the resolver was cleared does nothing, and a non-nullable binder
        // keeps its views.
        if (resolver == null || !nullable) {
            return;
        }

        // Clears all nine view references, so the item no longer holds the card's views. position
        // is left as it was. After this, onResolved on the same item throws until bindViews runs
        // again.
        resolver.constraintLayout = null;
        resolver.guidelineStart = null;
        resolver.originalPriceBarrier = null;
        resolver.iconImageView = null;
        resolver.titleTextView = null;
        resolver.originalPriceTextView = null;
        resolver.originalPriceGroup = null;
        resolver.serviceBackground = null;
        resolver.priceTextView = null;
        // The binder's own links are dropped last, because the fields above were cleared through
        // the local reference taken before getResolver would start returning null.
        setResolver((ServiceItemView) null);
        setAnimationResolver(null);
    }

    protected void bindViewPosition(ServiceItemView resolver, int position) {
        // Written straight into the item's field. onResolved takes it modulo 3 to choose a circle,
        // so position 4 selects circles.get(1).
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
        // The listener goes on the ihvs_container child rather than on the card root. It captures
        // the resolver passed in, so a tap still reaches that item's onItemClicked even after
        // unbind has cleared the binder's own link.
        view.findViewById(R.id.ihvs_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resolver.onItemClicked();
            }
        });
    }

    protected void bindSwipeTouch(float f, float f2, float f3, float f4) {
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
