/*
 * Binds SimpleServiceItemView to the item_simple_service layout for an expandable placeholder
 * list. It fills the icon and title fields, records the position, and sends inner-container clicks
 * to onItemClicked. A tap on the item's root view toggles the item between expanded and collapsed.
 * unbind and the expand, collapse, parent and child position hooks do nothing, so the resolver
 * keeps its view references after unbinding.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class SimpleServiceItemView$ExpandableViewBinder extends ExpandableViewBinder<SimpleServiceItemView, View> {
    public SimpleServiceItemView$ExpandableViewBinder(SimpleServiceItemView resolver) {
            super(resolver, R.layout.item_simple_service, false, false, false);

        }
        @Override protected void resolveView(SimpleServiceItemView resolver) {
            // Needs bindViews to have filled the icon and title fields first, because onResolved
            // reads them.
            resolver.onResolved();
        }

        @Override protected void recycleView() {
            SimpleServiceItemView resolver = getResolver();

        }

    @Override @Deprecated protected void bindAnimation(int startPosition, int endPosition, View view) {

    }
    /**
     * No cleanup happens here: the resolver's view fields and the binder's resolver stay set.
     */
    @Override protected void unbind() {

    }

    @Override protected void bindViewPosition(SimpleServiceItemView resolver, int position) {
            // Stored for onItemClicked, which passes it to the selection callback.
            resolver.position = position;
        }

        @Override protected void bindViews(SimpleServiceItemView resolver, View view) {
            resolver.iss_service_icon_iv = (AppCompatImageView) view.findViewById(R.id.iss_service_icon_iv);
            resolver.iss_title_tv = (AppCompatTextView) view.findViewById(R.id.iss_title_tv);

        }

        @Override protected void bindClick(SimpleServiceItemView resolver, View view) {
            // The inner container handles selection, while the root view has its own toggle
            // listener.
            view.findViewById(R.id.iss_container).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    resolver.onItemClicked();
                }
            });
        }

        @Override protected void bindToggle(SimpleServiceItemView resolver, View view) {
            // Each tap on the root flips the state: an expanded item collapses and a collapsed one
            // expands.
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(isExpanded()) {
                        collapse();
                        }
                        else {
                        expand();
                        }
                }
            });
        }

        @Override protected void bindLongClick(SimpleServiceItemView resolver, View view) {

        }

        /**
         * Expanding and collapsing leave the item's views unchanged.
         */
        @Override protected void bindExpand(SimpleServiceItemView resolver) {

        }

        @Override protected void bindCollapse(SimpleServiceItemView resolver) {

        }

        @Override protected void bindParentPosition(int position) {

        }

        @Override protected void bindChildPosition(int position) {

        }
    }
