/*
 * Connects an InstructionItemView to a directional swipe card built from the shared
 * medication-selection layout. bindViews copies the card's title text view and divider into the
 * item, bindViewPosition stores the card's position, bindClick sends taps on the root view to the
 * item's onItemClicked, and resolveView hands drawing to the item's onResolved. onResolved reads
 * the title view, the divider and the position, so those bind steps have to run before it. Every
 * swipe, direction and touch callback is empty, so swiping has no item-specific effect.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class InstructionItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<InstructionItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    public InstructionItemView$DirectionalViewBinder(InstructionItemView resolver) {
        // The layout id goes to the superclass, so this card is inflated from the same layout that
        // every other binder for this item uses.
        super(resolver, R.layout.item_medication_selection_shared, false);
    }

    @Override
    protected void resolveView(InstructionItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        InstructionItemView resolver = getResolver();
    }

    @Override
    protected void bindViewPosition(InstructionItemView resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void unbind() {
        InstructionItemView resolver = getResolver();
        boolean isNullable = isNullable();

        // Clearing runs only when a resolver is still attached and isNullable reports true. It
        // drops the item's view references and detaches both the resolver and the animation
        // resolver from this binder, so a second call finds a null resolver and does nothing.
        if (resolver != null && isNullable) {
            resolver.titleTextView = null;
            resolver.divider = null;
            this.setResolver(null);
            this.setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(final InstructionItemView resolver, SwipePlaceHolderView.FrameView holder) {
        resolver.titleTextView = holder.findViewById(R.id.imss_name_tv);
        resolver.divider = holder.findViewById(R.id.imss_divider);
    }

    @Override
    protected void bindClick(final InstructionItemView resolver, SwipePlaceHolderView.FrameView holder) {
        // The anonymous listener keeps the resolver passed in here and forwards each tap on
        // imss_root to its onItemClicked, which passes the item's instruction to its selection
        // callback.
        holder.findViewById(R.id.imss_root).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                resolver.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(InstructionItemView resolver, SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void bindSwipeIn(final InstructionItemView resolver) {
    }

    @Override
    protected void bindSwipeOut(final InstructionItemView resolver) {
    }

    @Override
    protected void bindSwipeHead(final InstructionItemView resolver) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipeDirection) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirection) {
    }

    @Override
    protected void bindSwipeTouch(float distanceRatio, float xPosition, float yPosition, float initTouchXPostion) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipeDirection) {
    }
}
