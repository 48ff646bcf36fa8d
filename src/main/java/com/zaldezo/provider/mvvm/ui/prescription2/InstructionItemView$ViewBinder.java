/*
 * Binds an InstructionItemView to a plain list row inflated from the shared medication-selection
 * layout, with no swipe or expand behaviour. The row's title text view and divider are copied into
 * the item's public fields, and its position is stored. Taps on the root view go to onItemClicked,
 * and resolveView calls onResolved to draw the row. The load-more binder extends this class and
 * inherits all of this behaviour.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class InstructionItemView$ViewBinder extends ViewBinder<InstructionItemView, android.view.View> {

    public InstructionItemView$ViewBinder(InstructionItemView resolver) {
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

        // Clearing happens only for an attached resolver on a nullable binder. After it, the item
        // no longer holds the row's views, and this binder no longer holds the item.
        if (resolver != null && isNullable) {
            resolver.titleTextView = null;
            resolver.divider = null;
            this.setResolver(null);
            this.setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(final InstructionItemView resolver, android.view.View holder) {
        resolver.titleTextView = holder.findViewById(R.id.imss_name_tv);
        resolver.divider = holder.findViewById(R.id.imss_divider);
    }

    @Override
    protected void bindClick(final InstructionItemView resolver, android.view.View holder) {
        holder.findViewById(R.id.imss_root).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                resolver.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(InstructionItemView resolver, android.view.View holder) {
    }
}
