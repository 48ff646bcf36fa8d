/*
 * Drives one PIN entry step whose behaviour depends on mode. Modes 0, 1, 3 and 4 take a new PIN
 * and pass it to ConfirmPasscodeFragment. Mode 2 checks the entered PIN with the server and, on
 * success, opens a mode 3 instance to set a replacement. mode also picks the labels and decides
 * whether the toolbar back button and hardware back work, which only happens in modes 2 and 3.
 */
package com.zaldezo.provider.fragment.onboard;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.PasscodeFragment;
import com.ngocbeo1121.iospasscode.IOSPasscodeView;
import com.ngocbeo1121.iospasscode.IOSPasscodeCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetPasscodeFragment extends PasscodeFragment implements View.OnClickListener {

    @BindView(R.id. passcodeView)
    IOSPasscodeView passcodeView;

    /**
     * Set only through newInstance; the values 0 to 4 have meaning in this class.
     */
    int mode;


    public static SetPasscodeFragment newInstance(int mode) {
        SetPasscodeFragment f = new SetPasscodeFragment();
        f.mode = mode;
        return f;
    }

    @Override
    protected String getSimpleClassName() {
        return "Set Security Page";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(mode == 0) {
            // Mode 0 records onboarding state 1 in user preferences as soon as the fragment is
            // created.
            UserPreferences.INSTANCE.saveStateOnBoard(1);
        }
    }

    private void updateBackButton(int mode) {
        // Mode 4, and any other value, leaves the button as the layout has it.
        if(mode == 0 || mode == 1) {
            backButton.setVisibility(View.INVISIBLE);
        }else if(mode == 2 || mode == 3) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
    }

    @Override
    protected boolean isInternalChange() {
        // Always reports false, whatever value was passed to setInternalChange.
        return false;
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);

        // Skipped while the view is not bound; otherwise any partly entered PIN is cleared on each
        // call.
        if(passcodeView != null) {
            passcodeView.reset();
        }
    }

    @Override
    protected void onKeyBackPress() {
        if (mode == 2 || mode == 3) {
            popFragment();
        }
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);

        updateBackButton(mode);
    }

    @Override
    protected void initPasscode() {
        // Only mode 2 asks for the existing PIN; every other mode uses the create-PIN labels.
        if(mode == 2) {
            passcodeView.setEnterPasscodeSmallText(getString(R.string.set_passcode_enter_pin_label_small));
            passcodeView.setEnterPasscodeText(getString(R.string.set_passcode_enter_pin_label));
        }else {
            passcodeView.setEnterPasscodeSmallText(getString(R.string.set_passcode_set_pin_label));
            passcodeView.setEnterPasscodeText(getString(R.string.set_passcode_create_pin_label));
        }
        passcodeView.setCallback(new IOSPasscodeCallback() {
            @Override
            public boolean onPasscodeComplete(IOSPasscodeView passcodeView) {
                // The entered PIN travels to the confirm screen together with the mode, so that
                // screen knows which flow it finishes.
                if(mode == 0 || mode == 1 || mode == 3 || mode == 4) {
                    // Set Passcode Mode
                    ConfirmPasscodeFragment f = ConfirmPasscodeFragment.newInstance(mode, passcodeView.getPasscode());
                    SetPasscodeFragment.this.pushFragmentWithDefaults(f);
                }
                else if(mode == 2) {
                    verifyPasscode();
                }

                return true;
            }

            @Override
            public void onPasscodeStatus(IOSPasscodeView iosPasscodeView, int status, boolean accepted) {

            }

            @Override
            public void onPasscodeChanged(IOSPasscodeView iosPasscodeView) {

            }

            @Override
            public void onPasscodeCleared(IOSPasscodeView iosPasscodeView) {

            }
        });
    }

    private void verifyPasscode() {
        showProgress();
        // Built as an inner class of lifecycleHelper, so the callback is tied to that helper
        // instance.
        RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse, Response response) {
                hideProgress();
                if(resultResponse.isSuccess()) {
                    // Passcode is correct.
                    if (mode == 2) {
                        // Verified in mode 2: a mode 3 screen is pushed to take the new PIN, and
                        // the pop is posted through backButton so that it runs on the main thread
                        // 500 ms later.
                        pushFragmentWithDefaults(newInstance(3));
                        // Removes the previous page once the new one has been pushed.
                        backButton.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       getNavigator().popCurrent();
                                                   }
                                               }
                                , 500);
                    } else {
                        finishFragment(0);

                        ((HomeActivity) getActivity()).processPendingIntent();
                    }

                } else {
                    // Passcode is incorrect
                    passcodeView.clearPasscode();
                    showErrorMessage(resultResponse.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                // A request failure follows the same pattern as a rejected PIN: hide progress,
                // clear the entry, then show the error.
                passcodeView.clearPasscode();
                showRetrofitErrorDialog(error);
            }
        };

        // Sends the entered PIN with the stored token and user id; the callback above handles the
        // reply.
        createApi(callback).verifySecurityPin(passcodeView.getPasscode(), UserPreferences.INSTANCE.getTokenValue(),
                UserPreferences.INSTANCE.getUserId(),
                callback);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only while isHostPaused() returns true; otherwise they are ignored.
        if(!isHostPaused()) return;

        if (v.getId() == R.id.iv_toolbar_back) {
            popFragment();
        }
    }
}
