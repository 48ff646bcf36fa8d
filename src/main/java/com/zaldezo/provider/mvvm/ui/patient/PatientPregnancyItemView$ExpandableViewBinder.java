/*
 * Binds a PatientPregnancyItemView to the widget_pregnancy_slot layout as an expandable row. As in
 * the other binders, bindViews gives the item its delivery date text view, resolveView lets the
 * item fill it, the position is stored, and taps on the root call the item's onClick. Tapping the
 * toggle view flips the row between expanded and collapsed, while the expand and collapse hooks
 * themselves do nothing.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class PatientPregnancyItemView$ExpandableViewBinder extends ExpandableViewBinder<PatientPregnancyItemView, View> {
    public PatientPregnancyItemView$ExpandableViewBinder(PatientPregnancyItemView resolver) {
        super(resolver, R.layout.widget_pregnancy_slot, false, false, false);
    }

    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    protected void resolveView(PatientPregnancyItemView patientPregnancyItemView) {
        patientPregnancyItemView.onResolved();
    }

    @Override
    protected void recycleView() {
        getResolver();
    }

    @Override
    protected void bindViews(PatientPregnancyItemView patientPregnancyItemView, View view) {
        TextView textView = (TextView) view.findViewById(R.id.tvDeliveryDate);
        // Has to run before resolveView, which dereferences this text view.
        patientPregnancyItemView.setDeliveryDate(textView);
    }

    @Override
    protected void bindParentPosition(int i) {
    }

    @Override
    protected void bindChildPosition(int i) {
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
    protected void bindCollapse(PatientPregnancyItemView patientPregnancyItemView) {
    }

    @Override
    protected void bindExpand(PatientPregnancyItemView patientPregnancyItemView) {
    }

    @Override
    protected void bindToggle(PatientPregnancyItemView resolver, final View animationResolver) {
        animationResolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // Reads the current state on every tap, so successive taps alternate between
                // expand and collapse.
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    @Deprecated
    protected void bindAnimation(int startRadius, int finalRadius, View animationResolver) {
    }

    @Override
    protected void bindLongClick(PatientPregnancyItemView resolver, View clicker) {
    }
}
