package com.zaldezo.provider.mvvm.ui.prescription2;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.g;
import com.mindorks.placeholderview.h;
import com.mindorks.placeholderview.i;
import com.mindorks.placeholderview.j;
import com.mindorks.placeholderview.l;

/**
 * Binds an InstructionItemView into item_medication_selection_shared. Every swipe callback is
 * empty, so only resolving, clicks and unbinding do anything.
 */
public class InstructionItemView$DirectionalViewBinder extends j<InstructionItemView, l.a_2, i.a_2, g> {

    public InstructionItemView$DirectionalViewBinder(InstructionItemView resolver) {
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

        // View references are dropped only when the binder is nullable and still holds a resolver.
        // Otherwise the resolver keeps its views after unbind.
        if (resolver != null && isNullable) {
            resolver.titleTextView = null;
            resolver.divider = null;
            this.setResolver(null);
            this.setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(final InstructionItemView resolver, l.a_2 holder) {
        // Both ids must exist in item_medication_selection_shared. A missing name view leaves
        // titleTextView null, and onResolved then throws.
        resolver.titleTextView = holder.findViewById(R.id.imss_name_tv);
        resolver.divider = holder.findViewById(R.id.imss_divider);
    }

    @Override
    protected void bindClick(final InstructionItemView resolver, l.a_2 holder) {
        // The whole row root is the click target. Each click reports this resolver's instruction
        // through onItemSelected.
        holder.findViewById(R.id.imss_root).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                resolver.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(InstructionItemView resolver, l.a_2 holder) {
    }

    @Override
    protected void bindSwipeView(l.a_2 holder) {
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
    protected void bindSwipeInDirectional(h swipeDirection) {
    }

    @Override
    protected void bindSwipeOutDirectional(h swipeDirection) {
    }

    @Override
    protected void bindSwipeTouch(float distanceRatio, float xPosition, float yPosition, float initTouchXPostion) {
    }

    @Override
    protected void bindSwipingDirection(h swipeDirection) {
    }
}
