/*
 * Binds ActionsItemView to the item_action_clinical_note layout for a SwipePlaceHolderView card
 * stack that does not report direction. bindViews stores the five controls in the item's public
 * fields, and bindClick sends each control's click to the item's matching handler. resolveView
 * calls onResolved, which needs those fields set. unbind nulls the fields and drops the resolver
 * when the base class allows it. Every swipe hook is empty, so swiping in, out, cancelling or
 * reaching the head leaves the item untouched.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class ActionsItemView$SwipeViewBinder extends SwipeViewBinder<ActionsItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public ActionsItemView$SwipeViewBinder(
            ActionsItemView itemView
    ) {
        // Keeps this one item as the resolver that getResolver returns in unbind and that
        // setResolver(null) later drops.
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
        // onResolved dereferences all five fields, so this step depends on bindViews having run
        // and unbind not having cleared them.
        itemView.onResolved();
    }

    @Override
    protected void recycleView() {
        ActionsItemView actionsItemView = getResolver();
    }

    @Override
    protected void unbind() {

        ActionsItemView actionsItemView = getResolver();
        // Both conditions must hold: a resolver is present and the base class marks the binder as
        // nullable. Otherwise the fields and resolvers are left as they are.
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
        // Each cast expects the layout id to hold that widget type; a mismatch throws
        // ClassCastException, and an absent id leaves the field null.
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
        // Each listener holds actionsItemView itself, so clicks keep reaching the item's handlers
        // even after unbind has cleared the view fields.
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

    @Override
    protected void bindSwipeInState() {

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
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeOut(ActionsItemView actionsItemView) {

    }
}
