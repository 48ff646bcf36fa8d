/*
 * Shows the onboarding welcome screen, which offers sign-in, an invitation code, account creation
 * and a country, language and unit selector. Creating the fragment starts a configuration fetch
 * behind a progress indicator. When the fetch ends, a failure is reported as an error, and a
 * result with isOpenDoctorEnable set makes the no-invitation option visible. The content view
 * comes from the base class's content hooks, which inflate the layout and bind the views. Every
 * bound view routes its clicks to one onClick switch, which logs an event and then pushes or adds
 * the next screen.
 */
package com.zaldezo.provider.fragment.onboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.util.config.ProviderDataLoader;

public class WelcomeFragment extends BaseScreenFragment implements View.OnClickListener {
    private View ivLlImage;
    private TextView signInView;
    private RelativeLayout invitationView, noInvitationView;

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch starts here, before any view is inflated, but its callback writes to
        // noInvitationView, which only bindViews assigns.
        fetchConfiguration();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createContent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The view is not attached to parent; parent only supplies layout parameters, and the
        // caller attaches the returned view.
        return inflater.inflate(R.layout.fragment_welcome, parent, false);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        bindViews(contentView);
    }

    private void bindViews(View parent) {
        ivLlImage = parent.findViewById(R.id.ll_image);
        signInView = parent.findViewById(R.id.tv_sign_in);
        invitationView = parent.findViewById(R.id.rl_have_invitation);
        noInvitationView = parent.findViewById(R.id.rl_have_no_invitation);
        signInView.setOnClickListener(this);
        invitationView.setOnClickListener(this);
        noInvitationView.setOnClickListener(this);
        // The selector button is looked up inside ll_image, not the whole content view, so it must
        // be a descendant of that view.
        ivLlImage.findViewById(R.id.btn_select_country_language_unit)
                .setOnClickListener(this);
    }

    private void fetchConfiguration() {
        showProgress();
        ProviderDataLoader.fetchConfigurationSettings().continueWith(new Continuation<ConfigurationSettings, Object>() {
            @Override
            public Object then(Task<ConfigurationSettings> task) throws Exception {
                // Progress is hidden before the active check, so the indicator is cleared even
                // when the fragment has already gone.
                hideProgress();
                // Once the fragment is no longer active, the result is dropped and no UI is
                // touched.
                if (isFragmentActive()) {
                    // This branch reports task.getError() as an error response. The other branch reads
                    // its result from task.getResult().
                    if (task.isFaulted()) {
                        task.getError().printStackTrace();
                        WelcomeFragment.this.getParentActivity().showError(new ErrorResponse(task.getError()), null);
                    } else {
                        ConfigurationSettings configurationSettings = task.getResult();
                        // A null result, or a false flag, leaves the no-invitation view with the
                        // visibility the layout gave it.
                        if (configurationSettings != null) {
                            if (configurationSettings.isOpenDoctorEnable) {
                                noInvitationView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                onKeyBackPress();
                break;

            case R.id.tv_sign_in:
                logEvent("Tap_To_Login");
                pushFragmentWithDefaults(LoginFragment.newInstance());
                break;

            case R.id.rl_have_invitation:
                logEvent("Tap_To_Enter_Invitation_Code");
                pushFragmentWithDefaults(InvitationCodeFragment.newInstance(1));
                break;

            case R.id.rl_have_no_invitation:
                logEvent("Tap_To_Create_Account");
                pushFragmentWithDefaults(CreateAccountFragment.newInstance(2, null, "PHYSICIAN"));
                break;

            case R.id.btn_select_country_language_unit:
                logEvent("Tap_To_Change_Language");
                // The selector is added for a result with request code 5.
                addFragmentForResult(SelectCountryLanguageUnitFragment.newInstance(), 5);
                // Pop this screen shortly after the selector has been added.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The pop runs 200 ms after the tap, on the tapped view's message queue,
                        // so the selector is already in place when this screen is removed.
                        popFragment();
                    }
                }, 200);
                break;
        }
    }


    @Override
    protected String getSimpleClassName() {
        return "WelCome Page";
    }
}
