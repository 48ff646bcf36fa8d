/*
 * Binds HomeVisitReminderDialog's views. The constructor finds each required view in source,
 * assigns the dialog's fields and sends clicks on both buttons to the dialog's onClick through
 * debouncing listeners. unbind clears those fields and listeners and may run only once.
 */
package com.zaldezo.provider.fragment.home.patient.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class HomeVisitReminderDialog_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private HomeVisitReminderDialog target;
    /**
     * Both button views are kept so unbind can remove their listeners.
     */
    private View btnViewDetailsView;
    private View btnDismissView;


    public HomeVisitReminderDialog_ViewBinding(final HomeVisitReminderDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.imgPatient = Utils.findRequiredViewAsType(source, R.id.img_patient, "field 'imgPatient'", ImageView.class);
        target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
        target.tv_patient_address = Utils.findRequiredViewAsType(source, R.id.tv_patient_address, "field 'tv_patient_address'", TextView.class);

        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        // The details button is both a field and a click target, so it is found once, then cast.
        View viewDetails = Utils.findRequiredView(source, R.id.btn_view_details, "field 'btnOnMyWay' and method 'onClick'");
        target.btnOnMyWay = Utils.castView(viewDetails, R.id.btn_view_details, "field 'btnOnMyWay'", TextView.class);
        btnViewDetailsView = viewDetails;
        viewDetails.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The dismiss button has no field, only a listener.
        final View btnDismiss = Utils.findRequiredView(source,R.id.btn_dismiss,"method 'onClick'");
        btnDismissView = btnDismiss;

        btnDismiss.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {

        HomeVisitReminderDialog binding = target;
        if (binding == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        binding.imgPatient = null;
        binding.tvPatientName = null;
        binding.tv_patient_address = null;

        binding.tvMsg = null;
        binding.btnOnMyWay = null;

        btnViewDetailsView.setOnClickListener(null);
        btnViewDetailsView = null;
        btnDismissView.setOnClickListener(null);
        btnDismissView = null;


    }

}
