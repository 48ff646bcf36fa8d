/*
 * Binds a PatientProfileItemView to the adapter_patient_profile_item_view row for the
 * PlaceHolderView library's plain list views, and is also the base of the load-more binder.
 * bindViews fills the item's three view fields, resolveView paints them through onResolved, and
 * bindClick forwards row and action taps to the item.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class PatientProfileItemView$ViewBinder extends ViewBinder<PatientProfileItemView, android.view.View> {

    public PatientProfileItemView$ViewBinder(PatientProfileItemView resolver) {
        super(resolver, R.layout.adapter_patient_profile_item_view, false);
    }

    @Override
    protected void resolveView(PatientProfileItemView resolver) {
        // Depends on bindViews having set the view fields, which onResolved reads unchecked.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        PatientProfileItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        PatientProfileItemView resolver = getResolver();
        boolean isNullable = isNullable();

        // Clearing happens only for a nullable binder with a resolver; otherwise the item keeps
        // its views.
        if (resolver != null && isNullable) {
            resolver.appivAction = null;
            resolver.appivText = null;
            resolver.appivIcon = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(final PatientProfileItemView resolver, android.view.View convertView) {
        // A view of another type under one of these ids throws ClassCastException.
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
        // The root listener sends ClickEvents and the action listener sends ActionClickEvents.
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

}
