/*
 * Second step of setting a security PIN: the user re-enters the PIN captured earlier, and a match
 * sends it to the server. initPasscode sets the labels and the callback on the bound
 * IOSPasscodeView. When entry completes, the input is compared with the stored pin, and submitPin
 * runs only on a match. After the server accepts, the stored flow value picks where navigation
 * goes next.
 */
package com.zaldezo.provider.fragment.onboard;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.PasscodeFragment;
import com.ngocbeo1121.iospasscode.IOSPasscodeView;

import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfirmPasscodeFragment extends PasscodeFragment {

    @BindView(R.id.passcodeView)
    IOSPasscodeView passcodeView;
    /**
     * PIN from the previous entry step; a null value makes every comparison false, so nothing is
     * ever submitted.
     */
    private String pin;
    /**
     * Selects the post-save navigation in onSuccess; values 3 and 4 have their own branches, and
     * any other value takes the default.
     */
    int flow;




    public static ConfirmPasscodeFragment newInstance(int passcodeFlow, String pin) {

        ConfirmPasscodeFragment fragment = new ConfirmPasscodeFragment();
        fragment.pin=  pin;
        fragment.flow = passcodeFlow;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);

    }

    @Override
    protected void initPasscode() {
        backButton.setVisibility(View.VISIBLE);
        passcodeView.setEnterPasscodeSmallText(getString(R.string.set_passcode_set_pin_label));
        passcodeView.setEnterPasscodeText(getString(R.string.set_passcode_confirm_pin_label));
        passcodeView.setCallback(new com.ngocbeo1121.iospasscode.IOSPasscodeCallback() {
            @Override
            public boolean onPasscodeComplete(IOSPasscodeView view) {
                String passcode = view.getPasscode();
                // Exact string match; the boolean is also returned to the view as the completion
                // result.
                boolean success = passcode.equals(pin);
                if (success) {
                    submitPin();
                }

                return success;
            }

            @Override
            public void onPasscodeCleared(IOSPasscodeView view) {
            }

            @Override
            public void onPasscodeChanged(IOSPasscodeView view) {

            }

            @Override
            public void onPasscodeStatus(IOSPasscodeView view, int currentStatus, boolean checkOk) {
            }
        });



    }
    @Override
    protected boolean isInternalChange() {
        // Always false for this screen.
        return false;
    }

    @Override
    protected void onKeyBackPress() {
        // The back key reuses the toolbar back button's click path.
        backButton.performClick();
    }

    private void submitPin() {
        showProgress();
        RequestManager.RequestCallback<ResultResponse> callback =
                Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {

                    @Override
                    public void onSuccess(ResultResponse resultResponse, Response response) {
                        hideProgress();
                        if (resultResponse.isSuccess()) {
                            // Clears the entered digits before leaving the screen.
                            passcodeView.reset();
                            if(flow == 3){
                                // Removes the current entry and then pops once more, leaving two
                                // screens.
                                getNavigator().popCurrent();

                                popFragment();
                            }else if(flow == 4){
                                // Only this branch passes true to showFragment.
                                getNavigator().showFragment(PhysicianVerificationFragment.newInstance(1), true,  1);
                            }else{

                                getNavigator().showFragment(
                                        QualifyingDegreeFragment.newInstance(
                                                1), false, 1);
                            }

                        }else{
                            showErrorMessage(resultResponse.getMessage());

                        }


                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        hideProgress();

                        showRetrofitErrorDialog(error);
                    }
                };

            // Sends the stored pin, which equals the entered code at this point because submitPin
            // only runs on a match.
            createApi(callback).setSecurityPin(UserPreferences.INSTANCE.getTokenValue()
                    , UserPreferences.INSTANCE.getUserId(), pin,  callback);

    }

    @OnClick(R.id.iv_toolbar_back)
    public void onClick(View view) {
        // Back pops only this screen, without sending anything.
        if (view.getId() == R.id.iv_toolbar_back) {
            popFragment();
        }

    }

    /**
     * passcodeView is null before binding and after unbind, hence the check before calling reset().
     */
    @Override
    protected void setInternalChange(boolean isInternalChange) {

        // Resets the entry on every call, whatever the flag's value.
        super.setInternalChange(isInternalChange);
        if (passcodeView != null) {
            passcodeView.reset();
        }


    }

    @Override
    protected String getSimpleClassName() {
        return "Set Security Page";
    }
}
