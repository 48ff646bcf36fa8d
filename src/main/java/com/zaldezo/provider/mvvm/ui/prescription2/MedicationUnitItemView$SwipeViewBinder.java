/*
 * Binds the medication unit row inside a SwipePlaceHolderView without direction tracking. It
 * stores the position, finds the name and divider views, routes root clicks to the item, and lets
 * the item fill the row in resolveView. All swipe callbacks are empty. Unlike the expandable
 * binder, this binder's unbind can release the item's views.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class MedicationUnitItemView$SwipeViewBinder extends SwipeViewBinder<MedicationUnitItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, com.mindorks.placeholderview.SwipeDecor> {

    public MedicationUnitItemView$SwipeViewBinder(MedicationUnitItemView resolver) {
        // Uses the same shared layout as the other binders for this item, so bindViews and
        // bindClick look up the same view ids.
        super(resolver, R.layout.item_medication_selection_shared, false);
    }

    @Override
    protected void bindSwipeIn(MedicationUnitItemView resolver) {
    }

    @Override
    protected void bindSwipeOut(MedicationUnitItemView resolver) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindViewPosition(MedicationUnitItemView resolver, int position) {
        // Stored on the item because onResolved reads it to decide whether this row shows its
        // divider.
        resolver.position = position;
    }

    @Override
    protected void bindSwipeHead(MedicationUnitItemView resolver) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView viewHolder) {
    }

    @Override
    protected void bindViews(MedicationUnitItemView resolver, SwipePlaceHolderView.FrameView holder) {
        resolver.name = (TextView) holder.findViewById(R.id.imss_name_tv);
        resolver.divider = holder.findViewById(R.id.imss_divider);
    }

    @Override
    protected void bindClick(MedicationUnitItemView resolver, SwipePlaceHolderView.FrameView holder) {
        holder.findViewById(R.id.imss_root).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(MedicationUnitItemView resolver, SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void resolveView(MedicationUnitItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        MedicationUnitItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        MedicationUnitItemView resolver = getResolver();
        boolean nullable = isNullable();
        // The name and divider fields are cleared, and the item and animation resolvers detached,
        // only when the binder is marked nullable; otherwise the item keeps its views after
        // unbinding.
        if (resolver != null && nullable) {
            resolver.name = null;
            resolver.divider = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

}
