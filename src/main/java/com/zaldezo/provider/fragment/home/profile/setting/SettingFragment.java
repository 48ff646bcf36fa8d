/*
 * A TermsPolicyFragment that adds nothing; its onCreate only calls the parent.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.os.Bundle;

import com.zaldezo.provider.fragment.base.TermsPolicyFragment;

public class SettingFragment extends TermsPolicyFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
