/*
 * Binds ActionsItemView to the item_action_clinical_note layout for an expandable list. It fills
 * the same five view fields and wires the same click routing as the plain binder, and adds a click
 * on the whole row that flips between expanded and collapsed. resolveView calls onResolved once
 * the fields are set. unbind is empty here, so the item keeps its view references, and the
 * position, expand, collapse and animation hooks do nothing.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class ActionsItemView$ExpandableViewBinder extends ExpandableViewBinder<ActionsItemView, View> {

    public ActionsItemView$ExpandableViewBinder(
            ActionsItemView itemView
    ) {
        super(
                itemView,
                R.layout.item_action_clinical_note,
                false,
                false,
                false
        );
    }

    @Override
    protected void bindViewPosition(ActionsItemView itemView, int position) {

    }

    @Override
    protected void bindParentPosition(int position) {

    }

    @Override
    protected void bindChildPosition(int position) {

    }

    @Override
    protected void resolveView(ActionsItemView itemView) {
        // Needs bindViews to have stored all five fields first, since onResolved calls
        // setVisibility on each of them without a null check.
        itemView.onResolved();
    }

    @Override
    protected void recycleView() {
        ActionsItemView actionsItemView = getResolver();
    }

    /**
     * Nothing is cleared here, so the five fields keep pointing at this row's views and the
     * resolver stays set.
     */
    @Deprecated
    @Override
    protected void unbind() {
    }

    @Override
    protected void bindViews(ActionsItemView actionsItemView, View itemView) {
        // A different widget type at one of these ids throws ClassCastException, and a missing id
        // leaves the field null.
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
        // Each listener captures actionsItemView and calls the handler for its own action. The
        // controls are found again by id rather than read from the fields just stored.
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

    @Override
    protected void bindToggle(ActionsItemView actionsItemView, View itemView) {
        // The listener sits on the row's root view. Because the five controls have their own click
        // listeners, standard Android touch handling gives a tap on a control to that control's
        // handler and not to this toggle.
        itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isExpanded is read at tap time, so each tap flips the current state: a
                        // collapsed row expands, and an expanded one collapses.
                        if (isExpanded()) {
                            collapse();
                        } else {
                            expand();
                        }
                    }
                }
        );
    }

    @Deprecated
    @Override
    protected void bindAnimation(int fromValue, int toValue, View child) {

    }

    /**
     * Expanding and collapsing change nothing in the item itself.
     */
    @Override
    protected void bindExpand(ActionsItemView actionsItemView) {

    }

    @Override
    protected void bindCollapse(ActionsItemView actionsItemView) {

    }
}
