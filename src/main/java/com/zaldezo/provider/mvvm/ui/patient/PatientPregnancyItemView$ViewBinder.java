/*
 * Binds a PatientPregnancyItemView to the widget_pregnancy_slot layout in a plain placeholder
 * list, and serves as the base of the load-more binder. It hands the item its delivery date text
 * view, has the item render the date, stores the row position and sends taps on the layout root to
 * the item's onClick. A nullable binder clears the text view and its resolvers on unbind.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class PatientPregnancyItemView$ViewBinder extends ViewBinder<PatientPregnancyItemView, View> {
    public PatientPregnancyItemView$ViewBinder(PatientPregnancyItemView resolver) {
        super(resolver, R.layout.widget_pregnancy_slot, false);
    }

    @Override
    protected void resolveView(PatientPregnancyItemView patientPregnancyItemView) {
        // onResolved assumes bindViews has already set deliveryDate.
        patientPregnancyItemView.onResolved();
    }

    @Override
    protected void recycleView() {
        getResolver();
    }

    @Override
    protected void bindViews(PatientPregnancyItemView patientPregnancyItemView, View view) {
        TextView textView = (TextView) view.findViewById(R.id.tvDeliveryDate);
        patientPregnancyItemView.setDeliveryDate(textView);
    }

    @Override
    protected void bindViewPosition(PatientPregnancyItemView patientPregnancyItemView, int i) {
        patientPregnancyItemView.position = i;
    }

    @Override
    protected void bindClick(final PatientPregnancyItemView patientPregnancyItemView, View view) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                patientPregnancyItemView.onClick();
            }
        };
        view.findViewById(R.id.root).setOnClickListener(listener);
    }

    @Override
    protected void bindLongClick(PatientPregnancyItemView resolver, View clicker) {
    }

    @Override
    protected void unbind() {
        PatientPregnancyItemView resolver = getResolver();
        boolean nullable = isNullable();
        if (resolver != null) {
            // Binders that are not nullable keep their references after unbind.
            if (nullable) {
                resolver.deliveryDate = (TextView) null;
                setResolver(null);
                setAnimationResolver(null);
            }
        }
    }
}
