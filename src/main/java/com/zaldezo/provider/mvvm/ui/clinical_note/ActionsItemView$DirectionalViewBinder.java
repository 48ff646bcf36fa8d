/*
 * Connects an ActionsItemView to the item_action_clinical_note layout for a SwipePlaceHolderView
 * card stack that reports swipe direction. bindViews finds the five action controls and stores
 * them in the item's public fields. bindClick sends each control's click to the matching
 * on…Clicked method of the item. resolveView then calls onResolved, which reads those fields, so
 * it works only after bindViews has filled them. unbind clears the same fields, and every swipe,
 * touch and direction hook is empty, so swiping leaves the item as it is.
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

public class ActionsItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<ActionsItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    /**
     * The binder keeps this one item as its resolver. getResolver returns it later, and unbind
     * drops it with setResolver(null).
     */
    public ActionsItemView$DirectionalViewBinder(
            ActionsItemView itemView
    ) {
        super(
                itemView,
                R.layout.item_action_clinical_note,
                false
        );
    }

    @Override
    protected void bindViewPosition(ActionsItemView itemView, int position) {

    }

    @Override
    protected void resolveView(ActionsItemView itemView) {
        // onResolved calls setVisibility on all five view fields without a null check, so it
        // throws NullPointerException if bindViews has not set them or unbind has cleared them.
        itemView.onResolved();
    }

    @Override
    protected void recycleView() {
        ActionsItemView actionsItemView = getResolver();
    }

    @Override
    protected void unbind() {

        ActionsItemView actionsItemView = getResolver();
        // Clears only when a resolver is still held and the base class reports the binder as
        // nullable; otherwise the item keeps its view references. After clearing, onResolved fails
        // until bindViews runs again, but the click listeners hold the item directly, so clicks
        // still reach its handlers.
        if (actionsItemView != null && isNullable()) {
            actionsItemView.iacn_tv_reopen = null;
            actionsItemView.iacn_tv_addNote = null;
            actionsItemView.iacn_tv_resolve = null;
            actionsItemView.iacn_imv_delete = null;
            actionsItemView.iacn_imv_edit = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ActionsItemView actionsItemView, SwipePlaceHolderView.FrameView itemView) {
        // Each cast expects the layout to declare the id with that widget type: a different type
        // throws ClassCastException, and a missing id leaves the field null.
        actionsItemView.iacn_tv_reopen
                = (TextView) itemView.findViewById(R.id.iacn_tv_reopen);
        actionsItemView.iacn_tv_addNote
                = (TextView) itemView.findViewById(R.id.iacn_tv_addNote);
        actionsItemView.iacn_tv_resolve
                = (TextView) itemView.findViewById(R.id.iacn_tv_resolve);
        actionsItemView.iacn_imv_delete
                = (ImageView) itemView.findViewById(R.id.iacn_imv_delete);
        actionsItemView.iacn_imv_edit
                = (ImageView) itemView.findViewById(R.id.iacn_imv_edit);
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView itemView) {

    }

    @Override
    protected void bindClick(ActionsItemView actionsItemView, SwipePlaceHolderView.FrameView itemView) {
        // Listeners are attached through a fresh id lookup on the frame, not through the stored
        // fields. Each one captures actionsItemView, so a tap calls that item's handler even after
        // unbind has nulled the fields.
        itemView.findViewById(R.id.iacn_tv_addNote).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionsItemView.onAddClicked();
                    }
                }
        );

        itemView.findViewById(R.id.iacn_tv_reopen).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionsItemView.onReopenClicked();
                    }
                }
        );

        itemView.findViewById(R.id.iacn_tv_resolve).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionsItemView.onResolveClicked();
                    }
                }
        );

        itemView.findViewById(R.id.iacn_imv_delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionsItemView.onDeleteClicked();
                    }
                }
        );

        itemView.findViewById(R.id.iacn_imv_edit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionsItemView.onEditClicked();
                    }
                }
        );
    }

    @Override
    protected void bindLongClick(ActionsItemView actionsItemView, SwipePlaceHolderView.FrameView itemView) {

    }

    /**
     * The swipe-state, touch and direction hooks below are all empty, so a card moving in, out,
     * back or in any direction changes nothing in the item or its views.
     */
    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float dx, float dy) {

    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeHead(ActionsItemView actionsItemView) {

    }

    @Override
    protected void bindSwipeIn(ActionsItemView actionsItemView) {

    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipeDirection) {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeOut(ActionsItemView actionsItemView) {

    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirection) {

    }

    @Override
    protected void bindSwipingDirection(SwipeDirection currentSwipeDirection) {

    }
}
