/*
 * Reads a name and a phone number from two fields and, when both are non-empty after trimming,
 * sends the invite through createApi with a callback built from lifecycleHelper. The callback
 * always hides progress first. On success it clears both fields and shows a message naming the
 * phone; otherwise it shows the server's message, or the network error dialog when the request
 * itself fails.
 */
package com.zaldezo.provider.fragment.home.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.ActionBarFragment;

import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Invites a patient by SMS (/jio/sendHaloInviteSMS): the patient's name and phone number. Opened
 * from the patients tab when home visits are not enabled.
 */
public class InvitePatientFragment extends ActionBarFragment implements View.OnClickListener {
    private EditText edtName;
    private EditText edtPhone;

    public static InvitePatientFragment newInstance() {
        return new InvitePatientFragment();
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        getTitleView().setText(R.string.frag_invite_patient_title);
        edtName = contentView.findViewById(R.id.fipn_edt_name);
        edtPhone = contentView.findViewById(R.id.fipn_edt_phone);
        contentView.findViewById(R.id.fipn_shareLinkWithJio).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isHostPaused()) return;
        String name = edtName.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        if (name.isEmpty() || phone.isEmpty()) {
            // The error points at the name field first; the phone field is flagged only when the
            // name is filled in.
            showErrorDialogForResource(R.string.frag_invite_patient_error_empty, name.isEmpty() ? edtName : edtPhone);
            return;
        }
        hideKeyboard();
        showProgress();
        // Objects.requireNonNull throws a NullPointerException here if lifecycleHelper is null,
        // after progress is shown but before any request is sent.
        RequestManager.RequestCallback<ResultResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse result, Response response) {
                hideProgress();
                if (result.isSuccess()) {
                    // The fields are cleared only after a reply that reports success, so a failed
                    // send keeps the entry for another try.
                    edtName.setText("");
                    edtPhone.setText("");
                    showMessage(getActivity(), getString(R.string.frag_invite_patient_sent, phone), v -> { });
                } else {
                    showErrorMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError retrofitError) {
                hideProgress();
                showRetrofitErrorDialog(retrofitError);
            }
        };
        logEvent("Send_Invite_Patient");
        // The callback captures the trimmed phone, so the sent message still shows the number
        // after the fields are cleared.
        createApi(callback).sendHaloInviteSMS(tokenValue, userId, name, "0", 2, "", phone, callback);
    }

    @Override
    protected String getSimpleClassName() {
        return "Invite Patient Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_patient;
    }
}
