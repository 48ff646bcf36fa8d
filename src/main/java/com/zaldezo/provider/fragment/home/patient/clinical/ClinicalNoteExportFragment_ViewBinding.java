/*
 * Binds ClinicalNoteExportFragment's fields to the views of its layout and sends taps on the send
 * button, the check image and the view holding it to the fragment's single onClick. Each tappable
 * view is kept in a member so unbind can remove its listener after the fragment's fields are
 * nulled, and unbind can run only once per binding.
 */
package com.zaldezo.provider.fragment.home.patient.clinical;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ClinicalNoteExportFragment_ViewBinding implements Unbinder {
    private ClinicalNoteExportFragment target;

    private View btnSendNoteView;
    private View iuvMySelfView;
    private View myselfViewRef;

    /**
     * Each lookup throws if its id is missing under source or the view has another type, so the
     * layout must hold all seven views.
     */
    public ClinicalNoteExportFragment_ViewBinding(final ClinicalNoteExportFragment target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.btn_send_note, "field 'btnSendNote' and method 'onClick'");
        target.btnSendNote = view;
        btnSendNoteView = view;
        // The debouncing listener forwards to the shared onClick, which switches on the view id;
        // iv_myself and myself_view both reach the same toggle branch there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDoctorEmail = Utils.findRequiredViewAsType(source, R.id.tv_doctor_email, "field 'tvDoctorEmail'", TextView.class);
        target.layoutEmailList = Utils.findRequiredViewAsType(source, R.id.layout_email_list, "field 'layoutEmailList'", LinearLayout.class);
        // Binding runs from onCreateView before any email row exists, so this lookup finds the
        // fragment's input field rather than the edt_email view inside a row.
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_myself, "field 'iuvMySelf' and method 'onClick'");
        target.iuvMySelf = Utils.castView(view, R.id.iv_myself, "field 'iuvMySelf'", ImageView.class);
        iuvMySelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.myself_view, "field 'myselfView' and method 'onClick'");
        target.myselfView = view;
        myselfViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The member is nulled first, so a second unbind call throws instead of repeating the
        // cleanup.
        ClinicalNoteExportFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.btnSendNote = null;
        target.tvDoctorEmail = null;
        target.layoutEmailList = null;
        target.edtEmail = null;
        target.iuvMySelf = null;
        target.myselfView = null;

        btnSendNoteView.setOnClickListener(null);
        btnSendNoteView = null;
        iuvMySelfView.setOnClickListener(null);
        iuvMySelfView = null;
        myselfViewRef.setOnClickListener(null);
        myselfViewRef = null;
    }
}
