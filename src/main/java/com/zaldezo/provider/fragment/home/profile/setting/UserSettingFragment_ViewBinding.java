/*
 * Binds UserSettingFragment's views with ButterKnife. The constructor finds each required view in
 * source and stores it in the target's field. For clickable views it also attaches a
 * DebouncingOnClickListener that forwards to target.onClick, and keeps the view here so unbind can
 * detach it. unbind clears the target's fields and those listeners, and may run only once.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.ToggleButtonJio;
import com.zaldezo.provider.R;

/**
 * The binding holds its target until unbind, the only place it is released.
 */
public class UserSettingFragment_ViewBinding implements Unbinder {
    private UserSettingFragment target;
    /**
     * One field per view with a click listener, kept only so unbind can remove that listener;
     * views bound without listeners need no field here.
     */
    private View viewTvStandard;
    private View viewTvMetric;
    private View viewLlChangePhone;
    private View viewLanguageView;
    private View viewTvPreviewProfile;
    private View viewTvEditProfile;
    private View viewTvChangeEmail;
    private View viewTvChangePassword;
    private View viewTvChangePin;
    private View viewTvLogout;
    private View viewBtnReferral;

    /**
     * Each lookup throws if the view id is absent from source or the view has the wrong type; the
     * quoted description names the field or method in that error.
     */
    public UserSettingFragment_ViewBinding(final UserSettingFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.tv_standard, "field 'tvStandard' and method 'onClick'");
        target.tvStandard = Utils.castView(view, R.id.tv_standard, "field 'tvStandard'", TextView.class);
        this.viewTvStandard = view;
        // All eleven click listeners call the same target.onClick with the clicked view, so that
        // method tells them apart by view id; the debouncing listener suppresses rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_metric, "field 'tvMetric' and method 'onClick'");
        target.tvMetric = Utils.castView(view2, R.id.tv_metric, "field 'tvMetric'", TextView.class);
        this.viewTvMetric = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These seven views are stored on the target with no listener: the language text, four
        // toggles, and the phone number and version texts.
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
        target.tgNewAppointment = Utils.findRequiredViewAsType(source, R.id.tg_new_appointment, "field 'tgNewAppointment'", ToggleButtonJio.class);
        target.tgCancelAppointment = Utils.findRequiredViewAsType(source, R.id.tg_cancel_appointment, "field 'tgCancelAppointment'", ToggleButtonJio.class);
        target.tgPatientMessage = Utils.findRequiredViewAsType(source, R.id.tg_patient_message, "field 'tgPatientMessage'", ToggleButtonJio.class);
        target.tgFingerprint = Utils.findRequiredViewAsType(source, R.id.tg_fingerprint, "field 'tgFingerprint'", ToggleButtonJio.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        // The change-phone row is both a target field and a click source, like the two unit texts
        // above.
        View view3 = Utils.findRequiredView(source, R.id.ll_change_phone, "field 'llChangePhone' and method 'onClick'");
        target.llChangePhone = Utils.castView(view3, R.id.ll_change_phone, "field 'llChangePhone'", LinearLayout.class);
        this.viewLlChangePhone = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Two image views bound as fields only.
        target.imgPhoneNotVeryfy = Utils.findRequiredViewAsType(source, R.id.phone_not_verify, "field 'imgPhoneNotVeryfy'", ImageView.class);
        target.imgChangePhoneArrow = Utils.findRequiredViewAsType(source, R.id.change_phone_arrow, "field 'imgChangePhoneArrow'", ImageView.class);
        // From here on, views are looked up only to attach a click listener; the target gets no
        // field for them.
        View view4 = Utils.findRequiredView(source, R.id.language_view, "method 'onClick'");
        this.viewLanguageView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.tv_preview_profile, "method 'onClick'");
        this.viewTvPreviewProfile = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.tv_edit_profile, "method 'onClick'");
        this.viewTvEditProfile = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.tv_change_email, "method 'onClick'");
        this.viewTvChangeEmail = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.tv_change_password, "method 'onClick'");
        this.viewTvChangePassword = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.tv_change_pin, "method 'onClick'");
        this.viewTvChangePin = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        this.viewTvLogout = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.btn_referral, "method 'onClick'");
        this.viewBtnReferral = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first means a second call finds null and
        // throws.
        UserSettingFragment userSettingFragment = this.target;
        if (userSettingFragment != null) {
            this.target = null;
            // Only the twelve view fields set by the constructor are cleared; the target's other
            // state is untouched.
            userSettingFragment.tvStandard = null;
            userSettingFragment.tvMetric = null;
            userSettingFragment.tvLanguage = null;
            userSettingFragment.tgNewAppointment = null;
            userSettingFragment.tgCancelAppointment = null;
            userSettingFragment.tgPatientMessage = null;
            userSettingFragment.tgFingerprint = null;
            userSettingFragment.tvPhoneNumber = null;
            userSettingFragment.tvVersion = null;
            userSettingFragment.llChangePhone = null;
            userSettingFragment.imgPhoneNotVeryfy = null;
            userSettingFragment.imgChangePhoneArrow = null;
            // Each click source drops its listener, which holds a reference to the target, and is
            // then released.
            this.viewTvStandard.setOnClickListener(null);
            this.viewTvStandard = null;
            this.viewTvMetric.setOnClickListener(null);
            this.viewTvMetric = null;
            this.viewLlChangePhone.setOnClickListener(null);
            this.viewLlChangePhone = null;
            this.viewLanguageView.setOnClickListener(null);
            this.viewLanguageView = null;
            this.viewTvPreviewProfile.setOnClickListener(null);
            this.viewTvPreviewProfile = null;
            this.viewTvEditProfile.setOnClickListener(null);
            this.viewTvEditProfile = null;
            this.viewTvChangeEmail.setOnClickListener(null);
            this.viewTvChangeEmail = null;
            this.viewTvChangePassword.setOnClickListener(null);
            this.viewTvChangePassword = null;
            this.viewTvChangePin.setOnClickListener(null);
            this.viewTvChangePin = null;
            this.viewTvLogout.setOnClickListener(null);
            this.viewTvLogout = null;
            this.viewBtnReferral.setOnClickListener(null);
            this.viewBtnReferral = null;
            return;
        }
        // Reached when unbind is called again after the bindings were cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
