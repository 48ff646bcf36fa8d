/*
 * Attaches an InstructionItemView to a swipe card built from the shared medication-selection
 * layout, with the same binding as the directional binder but without its direction hooks.
 * bindViews fills the item's title view and divider, bindViewPosition stores its position, and
 * bindClick forwards taps on the root view to onItemClicked. resolveView calls onResolved, which
 * depends on all three of those fields being set first. The swipe-in, swipe-out, head and state
 * callbacks are empty, so swiping leaves the item unchanged.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class InstructionItemView$SwipeViewBinder extends SwipeViewBinder<InstructionItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public InstructionItemView$SwipeViewBinder(InstructionItemView resolver) {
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

        // The item's views are released only when a resolver is attached and the binder is
        // nullable. Detaching the resolver and the animation resolver afterwards makes any repeat
        // call a no-op.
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
        // Each tap on imss_root calls onItemClicked on the resolver captured here.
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
}
