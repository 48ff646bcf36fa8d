/*
 * Shows a screen to change the password: the user enters the current password and the new one
 * twice, and the pair is sent through changePass. onContentViewCreated binds the three fields,
 * wires the header buttons to onClick and attaches one watcher per field. The save button runs
 * validateInputs and then submitPassChange, and the back arrow and back key run confirmDiscard,
 * which reads all three watchers. On success the previous fragment is told through
 * onActivityResult before this one is popped.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.app.Activity;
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

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.FocusAwareTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.util.CommonUtils;

import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePassFragment extends AbstractHomeFragment implements View.OnClickListener {

    @BindView(R.id.edt_CurrentPassWord)
    EditText edt_CurrentPassWord;
    @BindView(R.id.edt_NewPassWord)
    EditText edt_NewPassWord;
    @BindView(R.id.edt_NewPassWordConfirm)
    EditText edt_NewPassWordConfirm;
    private FocusAwareTextWatcher currentPassValidator;
    private FocusAwareTextWatcher newPassValidator;
    private FocusAwareTextWatcher confirmPassValidator;

    public static ChangePassFragment newInstance() {
        Bundle bundle = new Bundle();
        ChangePassFragment fragment = new ChangePassFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.widget_top_bar2, parent, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(View rootView) {
        // Must run before the fields below are used, since ButterKnife assigns them here.
        ButterKnife.bind(this, rootView);
        //A header
        ImageView bLeft = (ImageView) headerView.findViewById(R.id.iv_toolbar_close);
        bLeft.setImageResource(R.drawable.ic_back_dark);
        bLeft.setOnClickListener(this);

        TextView toolbar = (TextView) headerView.findViewById(R.id.tv_toolbar_title);
        toolbar.setText(R.string.frag_change_pass_text);
        headerView.findViewById(R.id.tv_toolbar_right).setOnClickListener(this);
        // Each watcher tracks only its own field; confirmDiscard asks all three whether anything
        // was edited.
        currentPassValidator = new FocusAwareTextWatcher(edt_CurrentPassWord);
        newPassValidator = new FocusAwareTextWatcher(edt_NewPassWord);
        confirmPassValidator = new FocusAwareTextWatcher(edt_NewPassWordConfirm);
        edt_CurrentPassWord.addTextChangedListener(currentPassValidator);
        edt_NewPassWord.addTextChangedListener(newPassValidator);
        edt_NewPassWordConfirm.addTextChangedListener(confirmPassValidator);
    }

    /**
     * The first failing check wins and shows its error on the related field. The new password must
     * be non-empty, contain a digit, be at least 8 characters long and not be reported as a
     * parsable double; all of these failures share one message. For example, abc1234 fails on
     * length (7), while abcd1234 passes both the digit and the length checks. Then the
     * confirmation must match exactly, and the new password must differ from the current one.
     */
    private boolean validateInputs() {
        if (!hasText(edt_CurrentPassWord)) {
            showErrorDialogForResource(R.string.msg_error_current_pass_empty_text, edt_CurrentPassWord);
            return false;
        } else if (!hasText(edt_NewPassWord)
                || !CommonUtils.containsDigit(edt_NewPassWord.getText().toString())
                || edt_NewPassWord.getText().toString().length() < 8
                || CommonUtils.isParsableDouble(edt_NewPassWord.getText().toString())) {
            showErrorDialogForResource(R.string.msg_error_new_pass_empty_text, edt_NewPassWord);
            return false;
        } else if (!edt_NewPassWord.getText().toString().equals(edt_NewPassWordConfirm.getText().toString())) {
            //Text compare two text(new and confirm)
            showErrorDialogForResource(R.string.msg_error_new_pass_not_same, edt_NewPassWordConfirm);
            return false;
        } else if (edt_CurrentPassWord.getText().toString().equals(edt_NewPassWord.getText().toString())) {
            showErrorDialogForResource(R.string.msg_error_new_pass_is_same, edt_NewPassWord);
            return false;
        } else
            return true;
    }

    private void submitPassChange() {
        showProgress();
        String oldpassword = edt_CurrentPassWord.getText().toString().trim();
        String newpassword = edt_NewPassWord.getText().toString().trim();
        // The callback is an inner class of lifecycleHelper, so the helper must be non-null;
        // requireNonNull throws at once otherwise.
        RequestManager.RequestCallback<ResultResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
            @Override
            public void handleResult(ResultResponse result, Response response) {
                // Only the wrong-current-password code, matched ignoring case, gets a
                // field-specific message; other failures show the server message. The progress
                // indicator is hidden after either branch.
                if (!result.isSuccess()) {
                    if ("OLDPASSWORD_INCORRECT".equalsIgnoreCase(result.getMessage())) {
                        //password invalid
                        showErrorDialogForResource(R.string.msg_error_current_pass_wrong, edt_CurrentPassWord);
                    } else {
                        showErrorMessage(result.getMessage());
                    }
                } else {
                    // The previous fragment is called with request code 1001 and RESULT_OK, and no
                    // data, while it is still reachable through getPreviousFragment, before this
                    // fragment is popped.
                    getPreviousFragment().onActivityResult(1001, Activity.RESULT_OK, null);
                    popFragment();
                }
                hideProgress();
            }

            @Override
            public void onFailure2(RetrofitError error) {
                // Request errors reported as a RetrofitError skip handleResult; the dialog is
                // shown first and the progress indicator hidden after.
                showRetrofitErrorDialog(error);
                hideProgress();
            }
        };
        createApi(callback).changePass(tokenValue, userId,
                oldpassword, newpassword,
                callback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_toolbar_close:
                confirmDiscard();
                break;
            case R.id.tv_toolbar_right:
                if (validateInputs()) {
                    submitPassChange();
                    // Logged once validation passes and the request has started, whatever the
                    // server later answers.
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

    /**
     * Created on first need and reused on later back presses.
     */
    private AlertDialog discardDialog;

    private void confirmDiscard() {
        // Closes directly only when all three watchers report no edit; the nested checks amount to
        // one three-way condition. Otherwise the save prompt opens: positive validates and
        // submits, negative closes without saving, and any other button only dismisses the dialog.
        if (!currentPassValidator.isEdited()) {
            if (!newPassValidator.isEdited()
                    && !confirmPassValidator.isEdited()) {
                popFragment();
                return;
            }
        }
        if (discardDialog == null) {
            discardDialog = DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        if (validateInputs()) {
                            submitPassChange();
                        }
                    } else if (i == DialogInterface.BUTTON_NEGATIVE) {
                        popFragment();
                    }
                }
            });
        }
        // Keeps a repeated back press from showing the dialog again while it is already visible.
        if (!discardDialog.isShowing()) {
            discardDialog.show();
        }
    }


    @Override
    protected String getSimpleClassName() {
        return "Change Password Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_pass;
    }
}
