/*
 * Connects an AppointmentDetailFragment to its inflated layout. The constructor looks up each view
 * by id and stores it in the fragment's matching field. For six clickable views it also installs a
 * listener that forwards the click to the fragment's single onClick method. Those six views are
 * kept in this object's own fields so that unbind can later detach their listeners. The
 * constructor needs the already inflated layout, and unbind may run only once, after which the
 * fragment's bound fields are null.
 */
package com.zaldezo.provider.fragment.home.patient.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.scroll.CustomScrollView;
import com.zaldezo.provider.R;

public class AppointmentDetailFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; a null value here marks the bindings as already
     * cleared.
     */
    private AppointmentDetailFragment target;

    /**
     * Each of the six View fields below keeps a clickable view only so unbind can remove its
     * listener. tv_view_profile has no fragment field, so tvViewProfileView is the only reference
     * to that view held here.
     */
    private View btnVideoCallView;

    private View btnCellularCallView;

    private View btnAudioCallView;

    private View tvViewProfileView;

    private View tvChargeView;

    private View imgBackView;

    /**
     * source is the root of the inflated layout. Every lookup is required, so a missing id or a
     * view of another class throws IllegalStateException carrying the quoted description, and
     * binding stops at that view.
     */
    public AppointmentDetailFragment_ViewBinding(final AppointmentDetailFragment target, View source) {
        this.target = target;

        // view is reused for each clickable lookup: found once, cast into the fragment field,
        // saved for unbind, then given its listener.
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", CustomScrollView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAppointmentReason = Utils.findRequiredViewAsType(source, R.id.tv_appointment_reason, "field 'tvAppointmentReason'", TextView.class);
        target.tvAppointmentType = Utils.findRequiredViewAsType(source, R.id.tv_appointment_type, "field 'tvAppointmentType'", TextView.class);
        target.tvAppointmentTime = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time, "field 'tvAppointmentTime'", TextView.class);
        target.ivAppointmentCheckIn = Utils.findRequiredViewAsType(source, R.id.iv_appointment_check_in, "field 'ivAppointmentCheckIn'", ImageView.class);
        target.tvStateCheckedIn = Utils.findRequiredViewAsType(source, R.id.tv_state_checkedin, "field 'tvStateCheckedIn'", TextView.class);
        // The view is first fetched untyped because the same instance serves both the typed field
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.btn_video_call, "field 'btnVideoCall' and method 'onClick'");
        target.btnVideoCall = Utils.castView(view, R.id.btn_video_call, "field 'btnVideoCall'", TextView.class);
        btnVideoCallView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick runs; the same
        // target.onClick receives clicks from all six views, with the clicked view passed through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cellular_call, "field 'btnCellularCall' and method 'onClick'");
        target.btnCellularCall = Utils.castView(view, R.id.btn_cellular_call, "field 'btnCellularCall'", TextView.class);
        btnCellularCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_audio_call, "field 'btnAudioCall' and method 'onClick'");
        target.btnAudioCall = Utils.castView(view, R.id.btn_audio_call, "field 'btnAudioCall'", TextView.class);
        btnAudioCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        // These four layout fields are plain Views, so no cast or type check is applied to them.
        target.layoutCheckIn = Utils.findRequiredView(source, R.id.layout_checkin, "field 'layoutCheckIn'");
        target.layoutStatus = Utils.findRequiredView(source, R.id.layout_status, "field 'layoutStatus'");
        target.layoutCompleted = Utils.findRequiredView(source, R.id.layout_completed, "field 'layoutCompleted'");
        target.layoutCallFunction = Utils.findRequiredView(source, R.id.layout_call_function, "field 'layoutCallFunction'");
        target.tvAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_appointment_status, "field 'tvAppointmentStatus'", TextView.class);
        target.tvInitialBlockMin = Utils.findRequiredViewAsType(source, R.id.initial_block_min, "field 'tvInitialBlockMin'", TextView.class);
        target.tvInitialBlockMinValue = Utils.findRequiredViewAsType(source, R.id.initial_block_min_value, "field 'tvInitialBlockMinValue'", TextView.class);
        target.tvCallExtendPrice = Utils.findRequiredViewAsType(source, R.id.call_extend_price, "field 'tvCallExtendPrice'", TextView.class);
        target.tvCallExtendTotalPrice = Utils.findRequiredViewAsType(source, R.id.call_extend_total_price, "field 'tvCallExtendTotalPrice'", TextView.class);
        target.tvCallEndTime = Utils.findRequiredViewAsType(source, R.id.call_end_time, "field 'tvCallEndTime'", TextView.class);
        target.tvCallEndDuration = Utils.findRequiredViewAsType(source, R.id.call_end_duration, "field 'tvCallEndDuration'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        // tv_charge is bound both as the tvCharge field and as a click source.
        view = Utils.findRequiredView(source, R.id.tv_charge, "field 'tvCharge' and method 'onClick'");
        target.tvCharge = Utils.castView(view, R.id.tv_charge, "field 'tvCharge'", TextView.class);
        tvChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_invoice_amount, "field 'tvInvoiceAmount'", TextView.class);
        target.billInfo = Utils.findRequiredViewAsType(source, R.id.bill_info, "field 'billInfo'", LinearLayout.class);
        // tv_view_profile is bound only for its click; no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.tv_view_profile, "method 'onClick'");
        tvViewProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and clearing this.target before the field nulling makes a second
        // unbind call hit the throw instead of running again.
        AppointmentDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields releases its references to the torn-down views, so later
        // use of them in the fragment sees null.
        target.mToolbar = null;
        target.mScrollview = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvAppointmentReason = null;
        target.tvAppointmentType = null;
        target.tvAppointmentTime = null;
        target.ivAppointmentCheckIn = null;
        target.tvStateCheckedIn = null;
        target.btnVideoCall = null;
        target.btnCellularCall = null;
        target.btnAudioCall = null;
        target.layoutCheckIn = null;
        target.layoutStatus = null;
        target.layoutCompleted = null;
        target.layoutCallFunction = null;
        target.tvAppointmentStatus = null;
        target.tvInitialBlockMin = null;
        target.tvInitialBlockMinValue = null;
        target.tvCallExtendPrice = null;
        target.tvCallExtendTotalPrice = null;
        target.tvCallEndTime = null;
        target.tvCallEndDuration = null;
        target.tvTotalPrice = null;
        target.imgBack = null;
        target.tvCharge = null;
        target.tvInvoiceAmount = null;
        target.billInfo = null;

        // Listeners are removed before the saved references are dropped, because each anonymous
        // handler captures the fragment and would otherwise stay attached to its view.
        btnVideoCallView.setOnClickListener(null);
        btnVideoCallView = null;
        btnCellularCallView.setOnClickListener(null);
        btnCellularCallView = null;
        btnAudioCallView.setOnClickListener(null);
        btnAudioCallView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        tvChargeView.setOnClickListener(null);
        tvChargeView = null;
        tvViewProfileView.setOnClickListener(null);
        tvViewProfileView = null;
    }
}
