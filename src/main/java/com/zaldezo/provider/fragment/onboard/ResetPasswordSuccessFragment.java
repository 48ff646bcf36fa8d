/*
 * Shows the password reset success screen, inflated directly in onCreateView. Its only action, the
 * back-to-login button, clears the navigator's back stack to the root and then opens the login
 * screen.
 */
package com.zaldezo.provider.fragment.onboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;

public class ResetPasswordSuccessFragment extends BaseScreenFragment implements View.OnClickListener {

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void onContentViewCreated(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_pass_success, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        findViewSafely(R.id.btnBackToLogIn).setOnClickListener(this);
    }

    @Override
    protected String getSimpleClassName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBackToLogIn:
                // Clearing first removes the reset screens, so pressing back from the login screen
                // cannot return to them.
                getNavigator().clearBackStackToRoot(0);
                pushFragmentWithDefaults(LoginFragment.newInstance());
                break;
        }
    }
}
