/*
 * Binds AppointmentItem to the patient_appointment_item layout through the base ViewBinder, which
 * hands each hook the item and its inflated view; long clicks, positions and recycling are left
 * empty.
 */
package com.zaldezo.provider.mvvm.ui.patient.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

/**
 * Plain binder for the item, doing what its @View, @Click, @Resolve annotations mark: it fills the
 * view fields from the layout, routes clicks on pai_container to onClick, then resolves the item.
 */
public class AppointmentItem$ViewBinder extends ViewBinder<AppointmentItem, View> {

    public AppointmentItem$ViewBinder(AppointmentItem resolver) {
        super(resolver, R.layout.patient_appointment_item, false);
    }

    @Override
    protected void resolveView(AppointmentItem resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViews(AppointmentItem resolver, View view) {
        // The casts expect these ids to be an ImageView and TextViews in the layout; an id missing
        // from the view leaves its field null.
        resolver.pai_imv_serviceIcon = (ImageView) view.findViewById(R.id.pai_imv_serviceIcon);
        resolver.pai_tv_serviceName = (TextView) view.findViewById(R.id.pai_tv_serviceName);
        resolver.pai_tv_apptTime = (TextView) view.findViewById(R.id.pai_tv_apptTime);
        resolver.pai_tv_status = (TextView) view.findViewById(R.id.pai_tv_status);
    }

    @Override
    protected void bindClick(final AppointmentItem resolver, View view) {
        // Only a tap on pai_container reaches the item; the lambda calls onClick on the resolver
        // captured here.
        view.findViewById(R.id.pai_container).setOnClickListener(v -> resolver.onClick());
    }

    @Override
    protected void bindLongClick(AppointmentItem resolver, View view) {
    }

    @Override
    protected void bindViewPosition(AppointmentItem resolver, int position) {
    }

    @Override
    protected void recycleView() {
    }

    @Override
    protected void unbind() {
        // The resolver is cleared only when the base class reports it nullable; otherwise the item
        // stays attached.
        if (getResolver() != null && isNullable()) {
            setResolver(null);
        }
    }
}
