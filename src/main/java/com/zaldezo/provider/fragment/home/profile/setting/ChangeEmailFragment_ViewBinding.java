/*
 * ButterKnife binding that finds the two EditText fields of ChangeEmailFragment in the given view
 * and assigns them; findRequiredViewAsType fails if an id is missing or the view has another type.
 * unbind clears target before nulling the fields, so a second call throws instead of running
 * twice.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ChangeEmailFragment_ViewBinding implements Unbinder {
    private ChangeEmailFragment target;

    public ChangeEmailFragment_ViewBinding(ChangeEmailFragment target, View source) {
        this.target = target;

        target.edt_CurrentPassWord = Utils.findRequiredViewAsType(source, R.id.edt_CurrentPassWord, "field 'edt_CurrentPassWord'", EditText.class);
        target.edt_NewEmail = Utils.findRequiredViewAsType(source, R.id.edt_NewEmail, "field 'edt_NewEmail'", EditText.class);
    }

    @Override
    public void unbind() {
        ChangeEmailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_CurrentPassWord = null;
        target.edt_NewEmail = null;
    }
}
