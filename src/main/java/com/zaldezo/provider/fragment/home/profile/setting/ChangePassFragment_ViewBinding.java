/*
 * ButterKnife binding that finds the current, new and confirm password EditText views of
 * ChangePassFragment in the given view and assigns them to its fields; findRequiredViewAsType
 * fails on a missing id or on a view of another type.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ChangePassFragment_ViewBinding implements Unbinder {
    private ChangePassFragment target;

    public ChangePassFragment_ViewBinding(ChangePassFragment target, View source) {
        this.target = target;

        target.edt_CurrentPassWord = Utils.findRequiredViewAsType(source, R.id.edt_CurrentPassWord, "field 'edt_CurrentPassWord'", EditText.class);
        target.edt_NewPassWord = Utils.findRequiredViewAsType(source, R.id.edt_NewPassWord, "field 'edt_NewPassWord'", EditText.class);
        target.edt_NewPassWordConfirm = Utils.findRequiredViewAsType(source, R.id.edt_NewPassWordConfirm, "field 'edt_NewPassWordConfirm'", EditText.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields are nulled, so a second unbind finds null and throws
        // instead of clearing twice.
        ChangePassFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_CurrentPassWord = null;
        target.edt_NewPassWord = null;
        target.edt_NewPassWordConfirm = null;
    }
}
