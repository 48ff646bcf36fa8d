/*
 * Connects an AppointmentItemView to nonus_adapter_appointment_list_item2. bindViews stores seven
 * views on the item: the name, time and status texts, the avatar, two more image views and a line
 * view. bindClick sends taps on naali_container to onItemClicked. bindViewPosition copies the row
 * position into the item's public position field.
 */
package com.zaldezo.provider.mvvm.ui.data.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

/**
 * Plain binder for the item, doing what its @View, @Click, @Resolve annotations mark: it fills the
 * view fields from the layout, routes clicks on naali_container to onItemClicked, then resolves the item.
 */
public class AppointmentItemView$ViewBinder extends ViewBinder<AppointmentItemView, View> {

    public AppointmentItemView$ViewBinder(AppointmentItemView resolver) {
        super(resolver, R.layout.nonus_adapter_appointment_list_item2, false);
    }

    @Override
    protected void resolveView(AppointmentItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViews(AppointmentItemView resolver, View view) {
        resolver.tv_patient_name = (TextView) view.findViewById(R.id.tv_patient_name);
        resolver.tv_appointment_time = (TextView) view.findViewById(R.id.tv_appointment_time);
        resolver.iv_patient_avatar = (ImageView) view.findViewById(R.id.iv_patient_avatar);
        resolver.naali_imv_premium = (ImageView) view.findViewById(R.id.naali_imv_premium);
        resolver.naali_imv_bell = (ImageView) view.findViewById(R.id.naali_imv_bell);
        resolver.tv_appointment_status = (TextView) view.findViewById(R.id.tv_appointment_status);
        // Kept as a plain View with no cast.
        resolver.naali_v_line = view.findViewById(R.id.naali_v_line);
    }

    @Override
    protected void bindClick(final AppointmentItemView resolver, View view) {
        view.findViewById(R.id.naali_container).setOnClickListener(v -> resolver.onItemClicked());
    }

    @Override
    protected void bindLongClick(AppointmentItemView resolver, View view) {
    }

    @Override
    protected void bindViewPosition(AppointmentItemView resolver, int position) {
        // onItemClicked takes no arguments, so any use of the row's position has to go through
        // this field.
        resolver.position = position;
    }

    @Override
    protected void recycleView() {
    }

    @Override
    protected void unbind() {
        // Both conditions must hold; a binder that is not nullable keeps its item after unbind.
        if (getResolver() != null && isNullable()) {
            setResolver(null);
        }
    }
}
