/*
 * Connects a ClinicalItemView to a row of the item_common_clinical_note layout shown inside a
 * swipe placeholder view that also reports swipe direction. bindViews copies the content, date,
 * delete and edit views from the frame into the item's public fields, resolveView then has the
 * item fill them through onResolved, and bindClick sends icon taps to onDelete and onEdit. unbind
 * clears those same fields and drops the resolver and decor. Every swipe, touch, position and
 * long-click hook is empty, so swiping runs no item logic.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class ClinicalItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<ClinicalItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    public ClinicalItemView$DirectionalViewBinder(ClinicalItemView clinicalItem) {
        super(clinicalItem, R.layout.item_common_clinical_note, false);
    }

    @Override
    protected void bindViews(ClinicalItemView clinicalItem, SwipePlaceHolderView.FrameView holder) {
        // The casts require the layout to declare these ids as a TextView and an ImageView.
        // onResolved calls methods on all four fields, so they must be filled here before it runs.
        clinicalItem.iccn_tv_content = (TextView) holder.findViewById(R.id.iccn_tv_content);
        clinicalItem.iccn_tv_date = (TextView) holder.findViewById(R.id.iccn_tv_date);
        clinicalItem.iccn_imv_delete = (ImageView) holder.findViewById(R.id.iccn_imv_delete);
        clinicalItem.iccn_imv_edit = (ImageView) holder.findViewById(R.id.iccn_imv_edit);
    }

    @Override
    protected void resolveView(ClinicalItemView clinicalItem) {
        clinicalItem.onResolved();
    }

    @Override
    protected void bindClick(ClinicalItemView clinicalItem, SwipePlaceHolderView.FrameView holder) {
        // Each listener captures the item passed in, so a tap always acts on the item bound here.
        // onDelete and onEdit do nothing unless the note type has a handler registered for that
        // action.
        holder.findViewById(R.id.iccn_imv_delete).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                clinicalItem.onDelete();
            }
        });
        holder.findViewById(R.id.iccn_imv_edit).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                clinicalItem.onEdit();
            }
        });
    }

    @Override
    protected void unbind() {
        ClinicalItemView resolver = this.getResolver();
        boolean nullable = this.isNullable();
        // The fields are cleared only when the binder is nullable and still holds a resolver. The
        // item then drops its references to this frame's views, and the binder's resolver and
        // animation decor are set to null.
        if (resolver != null && nullable) {
            resolver.iccn_tv_content = null;
            resolver.iccn_tv_date = null;
            resolver.iccn_imv_delete = null;
            resolver.iccn_imv_edit = null;
            this.setResolver((ClinicalItemView) null);
            this.setAnimationResolver((SwipeDecor) null);
        }

    }

    @Override
    protected void recycleView() {
        ClinicalItemView resolver = this.getResolver();
    }

    @Override
    protected void bindLongClick(ClinicalItemView clinicalItem, SwipePlaceHolderView.FrameView holder) {
    }

    /**
     * The swipe state, direction and touch hooks from here on are empty, so swipe gestures change
     * nothing on the item.
     */
    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeHead(ClinicalItemView clinicalItem) {
    }

    @Override
    protected void bindSwipeIn(ClinicalItemView clinicalItem) {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOut(ClinicalItemView clinicalItem) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    @Override
    protected void bindViewPosition(ClinicalItemView clinicalItem, int position) {
    }
}
