/*
 * Shows a screen where the user enters their current password and a new email, then sends both to
 * the server through changeEmail and reports the result. onContentViewCreated binds the fields,
 * wires both header buttons to onClick, prefills the email from the cached profile and attaches
 * one edit-tracking watcher per field. The save button runs validateInputs and then
 * submitEmailChange, while the back arrow and back key run confirmDiscard, which asks the watchers
 * whether anything changed. The cached profile in global slot 7 gets the new email only after a
 * successful change is acknowledged.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;

import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangeEmailFragment extends AbstractHomeFragment implements View.OnClickListener {

    @BindView(R.id.edt_CurrentPassWord)
    EditText edt_CurrentPassWord;
    @BindView(R.id.edt_NewEmail)
    EditText edt_NewEmail;

    private LengthLimitTextWatcher currentPassValidator;
    private LengthLimitTextWatcher newEmailValidator;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments,
     * since the fields are filled from the cached profile.
     */
    public static ChangeEmailFragment newInstance() {
        Bundle bundle = new Bundle();
        ChangeEmailFragment fragment = new ChangeEmailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so parent only supplies layout parameters and the
        // header is returned unattached.
        return inflater.inflate(R.layout.widget_top_bar2, parent, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(View rootView) {
        // Binding must come first, because the EditText fields used below stay null until
        // ButterKnife assigns them.
        ButterKnife.bind(this, rootView);
        //A header
        ImageView bLeft = (ImageView) headerView.findViewById(R.id.iv_toolbar_close);
        bLeft.setImageResource(R.drawable.ic_back_dark);
        bLeft.setOnClickListener(this);

        TextView toolbar = (TextView) headerView.findViewById(R.id.tv_toolbar_title);
        toolbar.setText(R.string.frag_change_email_text);
        headerView.findViewById(R.id.tv_toolbar_right)
                .setOnClickListener(this);

        // Assumes global slot 7 holds a non-null ProviderProfileResponse; otherwise the cast or
        // the getEmail call fails while the view is being set up.
        ProviderProfileResponse providerProfileResponse = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
        edt_NewEmail.setText(providerProfileResponse.getEmail());

        // The watchers are attached after the prefill above, so setting the current email is never
        // seen by them and only later typing can mark a field as edited.
        currentPassValidator = new LengthLimitTextWatcher(edt_CurrentPassWord);
        newEmailValidator = new LengthLimitTextWatcher(edt_NewEmail);

        edt_CurrentPassWord.addTextChangedListener(currentPassValidator);
        edt_NewEmail.addTextChangedListener(newEmailValidator);
    }

    /**
     * Checks run in order and stop at the first failure, showing an error tied to that field:
     * empty password, then empty email, then an email over 100 characters. The length is measured
     * on untrimmed text, so 99 characters plus two trailing spaces (101) are rejected, even though
     * submitEmailChange would send only 99.
     */
    private boolean validateInputs() {
        if (!hasText(edt_CurrentPassWord)) {
            showErrorDialogForResource(R.string.msg_error_pass_empty, edt_CurrentPassWord);
            return false;
        } else if (!hasText(edt_NewEmail)) {
            showErrorDialogForResource(R.string.msg_error_email_empty, edt_NewEmail);
            return false;
        } else {
            if (edt_NewEmail.getText().length() > 100) {
                showErrorDialogForResource(R.string.msg_error_email_over_length, edt_NewEmail);
                return false;
            }
            return true;
        }
    }

    private void submitEmailChange() {
        showProgress();
        String newEm = edt_NewEmail.getText().toString().trim();
        String oldpassword = edt_CurrentPassWord.getText().toString().trim();
        // The callback is an inner class of lifecycleHelper, so that helper must exist here;
        // requireNonNull throws at once if it does not.
        RequestManager.RequestCallback<ResultResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
            @Override
            public void handleResult(ResultResponse result, Response response) {
                hideProgress();
                // Two server codes, matched ignoring case, map to field-specific messages; any
                // other failure message is shown as returned.
                if (!result.isSuccess()) {
                    if ("OLDPASSWORD_INCORRECT".equalsIgnoreCase(result.getMessage())) {
                        showErrorDialogForResource(R.string.msg_error_current_pass_wrong, edt_CurrentPassWord);
                    } else if ("EMAIL_EXIST".equalsIgnoreCase(result.getMessage())) {
                        showErrorDialogForResource(R.string.msg_error_new_email_exist, edt_NewEmail);
                    } else {
                        showErrorMessage(result.getMessage());
                    }
                } else {
                    // On success the server message is shown, and only when the user presses OK is
                    // the cached profile's email set to the trimmed new value and the screen
                    // closed.
                    DialogUtils.createOkStringAlert(getContext(), result.getMessage(), new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialogInterface, int i) {
                            ProviderProfileResponse mEmail = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
                            mEmail.setEmail(newEm);
                            popFragment();
                        }
                    })
                            .show();
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                // Request errors reported as a RetrofitError come here instead of to handleResult,
                // and the progress indicator is hidden after the dialog is shown.
                showRetrofitErrorDialog(error);
                hideProgress();
            }
        };
        createApi(callback).changeEmail(tokenValue, userId,
                oldpassword, newEm, "0",
                callback);
    }

    /**
     * Created on first need and then reused, so repeated back presses reuse the same dialog.
     */
    private AlertDialog discardDialog;

    /**
     * Leaves at once when neither watcher reports an edit; otherwise it asks whether to save.
     * Positive validates and submits, staying on screen if validation fails; negative closes
     * without saving; any other button only dismisses the dialog.
     */
    private void confirmDiscard() {
        //close directly unless a field was edited
        if (!currentPassValidator.isEdited()
                && !newEmailValidator.isEdited()) {
            popFragment();
        } else {
            if (discardDialog == null) {
                discardDialog = DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            if (validateInputs()) {
                                submitEmailChange();
                            }
                        } else if (i == DialogInterface.BUTTON_NEGATIVE) {
                            popFragment();
                        }
                    }
                });
            }
            // Keeps a second back press from showing the dialog again while it is already visible.
            if (!discardDialog.isShowing()) {
                discardDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!isHostPaused()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.iv_toolbar_close:
                confirmDiscard();
                break;
            case R.id.tv_toolbar_right:
                if (validateInputs()) {
                    submitEmailChange();
                    // The event is logged once validation passes and the request has been started,
                    // not when the server confirms the change.
                    logEvent("Tap_Save");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onKeyBackPress() {
        confirmDiscard();
    }

    @Override
    protected String getSimpleClassName() {
        return "Change Email Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_email;
    }
}
