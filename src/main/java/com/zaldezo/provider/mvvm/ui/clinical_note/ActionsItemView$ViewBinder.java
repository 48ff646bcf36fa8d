/*
 * Binds ActionsItemView to the item_action_clinical_note layout for a plain PlaceHolderView list,
 * and it is also the base of the load-more binder. bindViews stores the five controls in the
 * item's public fields, and bindClick attaches one listener per control that calls the item's
 * handler for that action. resolveView runs onResolved, which sets visibility and labels through
 * those fields, so it works only after bindViews. unbind clears the fields when the base class
 * marks the binder as nullable.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class ActionsItemView$ViewBinder extends ViewBinder<ActionsItemView, View> {

    public ActionsItemView$ViewBinder(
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
        // Throws NullPointerException if any of the five fields is still null when this runs.
        itemView.onResolved();
    }

    @Override
    protected void recycleView() {
        ActionsItemView actionsItemView = getResolver();
    }

    @Override
    protected void unbind() {

        ActionsItemView actionsItemView = getResolver();
        // Skips clearing when no resolver is held or the binder is not nullable; after clearing,
        // getResolver returns null.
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
    protected void bindViews(ActionsItemView actionsItemView, View itemView) {
        // The casts require these ids to be a TextView or ImageView as written; a missing id
        // leaves its field null.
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
    protected void bindClick(ActionsItemView actionsItemView, View itemView) {
        // The controls are looked up again by id, and each listener captures the item, so a tap
        // always reaches this item's handler for that one action.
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
    protected void bindLongClick(ActionsItemView actionsItemView, View itemView) {

    }
}
