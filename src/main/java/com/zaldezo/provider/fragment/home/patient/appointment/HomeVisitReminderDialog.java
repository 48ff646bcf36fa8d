/*
 * Full-screen dialog reminding the provider about a home-visit appointment. newInstance sets the
 * appointment and the check-in flag before the dialog is shown. onCreate inflates the layout,
 * binds views with ButterKnife and fills them from the appointment. The dismiss button just closes
 * the dialog. The details button also opens the smart clinic summary for the appointment when the
 * resumed activity is a HomeActivity2.
 */
package com.zaldezo.provider.fragment.home.patient.appointment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.mvvm.base.HomeActivity2;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment;

public class HomeVisitReminderDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.img_patient)
    ImageView imgPatient;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;

    @BindView(R.id.tv_patient_address)
    TextView tv_patient_address;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.btn_view_details)
    TextView btnOnMyWay;

    /**
     * Required before show: populateViews reads it without a null check.
     */
    Appointment appointment;
    /**
     * false selects the on-my-way message, true the check-in message.
     */
    Boolean checkedIn=false;
    public HomeVisitReminderDialog(@NonNull Context context) {
        super(context);
    }

    public static HomeVisitReminderDialog newInstance(Context context, Appointment appointment,Boolean checkInd) {
        HomeVisitReminderDialog dialog = new HomeVisitReminderDialog(context);
        dialog.appointment = appointment;
        dialog.checkedIn = checkInd;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_visit_on_my_way);
        // Must follow setContentView so the bound views exist, and precede populateViews, which
        // writes to them.
        ButterKnife.bind(this);
        populateViews();
        // Not cancelable, so the back key does not close it; the buttons do.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart, once the window is set up, so the layout's own background shows and the
        // dialog fills the screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void populateViews()
    {
        // A null or empty URL skips the load, leaving the image view as the layout defines it.
        if (!TextUtils.isEmpty(appointment.getPatientImageURL()))
            Glide.with(getContext()).load(appointment.getPatientImageURL()).into(imgPatient);
        if(!checkedIn){
            tvMsg.setText(getContext().getString(R.string.dialog_hv_on_my_way_msg, appointment.getPatientFirstName(), 30));
        }else{
            tvMsg.setText(getContext().getString(R.string.dialog_hv_check_in_msg));
        }


        tvPatientName.setText(appointment.getPatientDisplayName());
        tv_patient_address.setText(appointment.getAddress());
    }

    @Override
    @OnClick({R.id.btn_dismiss, R.id.btn_view_details})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dismiss:
                dismiss();
                break;
            case R.id.btn_view_details:
                // With no resumed activity, or one of another type, nothing is opened, but the
                // dialog is dismissed either way.
                if (ActivityRegistry.findResumed() != null && ActivityRegistry.findResumed() instanceof HomeActivity2)
                    ActivityRegistry.findResumed().getNavigator().showWithAnimation(SmartClinicSummaryFragment.Companion.newInstance(appointment.getAppointmentID(), null));

                dismiss();

                break;

        }

    }
}
