/*
 * Binds a PatientProfileItemView to the same row layout for the PlaceHolderView library's
 * expandable views, filling the item's view fields, painting it through onResolved and routing row
 * and action taps to the item. A click on the whole row view also toggles between expanded and
 * collapsed. Unlike the other binders for this item, unbind clears nothing, and the expand,
 * collapse, position and animation hooks are empty.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class PatientProfileItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<PatientProfileItemView, android.view.View> {
    public PatientProfileItemView$ExpandableViewBinder(PatientProfileItemView resolver) {
        super(resolver, R.layout.adapter_patient_profile_item_view, false, false, false);
    }

    @Override
    protected void resolveView(PatientProfileItemView resolver) {
        // Needs the view fields from bindViews, since onResolved reads them unchecked.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        PatientProfileItemView resolver = getResolver();
    }

    @Override
    protected void bindViews(final PatientProfileItemView resolver, android.view.View convertView) {
        // A wrong widget type behind any of these ids throws ClassCastException here.
        resolver.appivAction = (TextView) convertView.findViewById(R.id.appivAction);
        resolver.appivText = (TextView) convertView.findViewById(R.id.appivText);
        resolver.appivIcon = (ImageView) convertView.findViewById(R.id.appivIcon);
    }


    @Override
    protected void bindViewPosition(final PatientProfileItemView resolver, int position) {

    }

    @Override
    protected void bindLongClick(final PatientProfileItemView itemView, final android.view.View convertView) {

    }

    @Override
    protected void bindClick(final PatientProfileItemView itemView, final android.view.View convertView) {
        convertView.findViewById(R.id.appivRoot).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemView.onClick();
            }
        });
        convertView.findViewById(R.id.appivAction).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemView.onActionClick();
            }
        });
    }

    @Override
    protected void bindToggle(final PatientProfileItemView resolver, android.view.View convertView) {
        convertView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the state: an expanded row collapses and a collapsed one
                // expands.
                if(isExpanded())
                    collapse();
                else
                    expand();
            }
        });
    }

    /**
     * Expanding and collapsing change nothing on the item itself.
     */
    @Override
    protected void bindExpand(final PatientProfileItemView resolver) {

    }

    @Override
    protected void bindCollapse(final PatientProfileItemView resolver) {

    }

    @Override
    protected void bindParentPosition(int parentPosition) {

    }

    @Override
    protected void bindChildPosition(int childPosition) {

    }

    /**
     * Left empty, so the item keeps its view references after unbinding.
     */
    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    @Deprecated
    protected void bindAnimation(int expandedHeight, int duration, View container) {
    }
}
