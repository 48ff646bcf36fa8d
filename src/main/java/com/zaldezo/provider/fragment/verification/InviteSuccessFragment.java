package com.zaldezo.provider.fragment.verification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.base.host.FragmentRegistry;
import com.zaldezo.provider.fragment.base.core.TaskUtils;
import com.zaldezo.provider.fragment.home.profile.setting.ChangePhoneFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.util.config.ProviderDataLoader;

import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shown after a phone number is verified. Mode 1 saves onboarding state 8 and, on Continue, loads
 * initial data and opens HomeActivity; any other mode pops back past the verification screens.
 */
public class InviteSuccessFragment extends BaseScreenFragment implements View.OnClickListener{


    /**
     * Defaults to -1, so an instance that was not given mode 1 takes the pop-back path.
     */
    private int mode = -1;
    public static InviteSuccessFragment newInstance(int mode) {
        Bundle args = new Bundle();
        InviteSuccessFragment fragment = new InviteSuccessFragment();
        fragment.setArguments(args);
        fragment.mode = mode;
        return fragment;
    }
    /**
     * Returns null because onCreateView is overridden and inflates the layout directly, bypassing
     * the header/content/footer assembly.
     */
    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }

    @Override
    protected String getSimpleClassName() {
        return "Verify Phone Success Screen";
    }

    @Override
    protected void onKeyBackPress() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive_invite_success, container, false);
        // Runs every time the view is created, not only once.
        if (mode == 1)
            UserPreferences.INSTANCE.saveStateOnBoard(8);
        setContinueListener(view);
        fetchDoctorProfile();
        return view;
    }

    private void setContinueListener(final View view) {
        view.findViewById(R.id.btn_invite_continue).setOnClickListener(this);
    }

    /**
     * Caches the profile in global slot 7 on success; a failure only shows an error and does not
     * disable Continue.
     */
    private void fetchDoctorProfile() {
        showProgress();
        RequestManager.RequestCallback<ProviderProfileResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ProviderProfileResponse>() {
            @Override
            public void onSuccess(ProviderProfileResponse providerProfileResponse, Response response) {
                hideProgress();
                if (providerProfileResponse.isSuccess()) {
                    // 7: cached provider profile
                    GlobalDataStore.INSTANCE.addGlobalData(7, providerProfileResponse);
                } else {
                    showErrorMessage(providerProfileResponse.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };
        createApi(callback).getDoctorProfile(UserPreferences.INSTANCE.getTokenValue(), getUserId(), callback);
    }

    @Override
    public void onClick(View v) {
        if (!isHostPaused()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_invite_continue:
                if (mode == 1) {
                    ProviderDataLoader.loadInitialData(getAppContext()).continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(final Task<Void> task) throws Exception {
                            hideProgress();
                            if (TaskUtils.isFailedOrCancelled(task)) {
                                showError(new ErrorResponse(task.getError()));
                            } else {
                                // The parent activity is finished after HomeActivity starts, so
                                // Back does not return to this flow.
                                Intent intent = new Intent(getAppContext(), HomeActivity.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.putExtra("ON_RESUME", false);
                                intent.putExtra("TO_PROFILE", true);
                                getParentActivity().startActivity(intent);
                                finishParentActivity();
                            }
                            return null;
                        }
                    });
                } else {
                    // Removes the code screen and then the number-entry screen beneath it, each
                    // only if it is still on the navigator's stack and of the expected type,
                    // before popping this screen and delivering the result.
                    BaseFragment previous = getPreviousFragment();
                    if (getNavigator().c().contains(previous)
                            && previous instanceof VerificationCodeFragment) {
                        getNavigator().h();
                    }
                    BaseFragment prevPrevious = previous.getPreviousFragment();
                    if (getNavigator().c().contains(prevPrevious)
                            && (prevPrevious instanceof PhoneVerifyFragment
                            || prevPrevious instanceof ChangePhoneFragment)) {
                        getNavigator().h();
                    }
                    popFragment();
                    FragmentRegistry.deliverResult(1, 1, null, true);
                }
            default:
                break;
        }
    }
}
