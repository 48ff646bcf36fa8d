/*
 * Screen that shares a referral code and sends an invitation SMS to a typed phone number.
 * newInstance stores the referral code data, which onContentViewCreated reads after binding views
 * to show the code. One TextWatcher on the name and phone fields enables the SMS button only when
 * both are filled enough. onClick routes taps to going back, copying the code, sending its share
 * message through an ACTION_SEND intent, or sending the SMS through ProviderRepository.
 * onInviteResult turns that request's result into a success dialog or an error dialog.
 */
package com.zaldezo.provider.nonus.fragment.home.invitation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.UserReferralCodeResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.ui.DialogFactory;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

public class InvitePatientNonUsFragment extends ActionBarFragment {
    private UserReferralCodeResponse.UserReferralCode referralCode;
    @BindView(R.id.fur_share_link_btn)
    TextView btnShare;

    @BindView(R.id.fur_title_tv)
    TextView tvTitle;

    @BindView(R.id.fur_content_tv)
    TextView tvDesc;

    @BindView(R.id.fur_referral_code_tv)
    TextView tvReferralCode;

    @BindView(R.id.fur_container)
    View vContainer;

    @BindView(R.id.fur_wallet_img)
    ImageView imgWallet;

    @BindView(R.id.fipn_edt_name)
    EditText fipn_edt_name;

    @BindView(R.id.fipn_edt_phone)
    EditText fipn_edt_phone;

    @BindView(R.id.fipn_edt_phoneCode)
    TextView fipn_edt_phoneCode;

    @BindView(R.id.fipn_edt_comment)
    EditText fipn_edt_comment;

    @BindView(R.id.fipn_shareLinkWithJio)
    TextView fipn_shareLinkWithJio;

    @BindView(R.id.fipn_tv_name_title)
    TextView fipn_tv_name_title;

    @BindView(R.id.fipn_tv_phone_title)
    TextView fipn_tv_phone_title;

    @BindView(R.id.lt_tv_title)
    TextView lt_tv_title;

    /**
     * referralCode is set only here. A fragment created any other way has it null, and
     * onContentViewCreated then throws when it reads the code.
     */
    public static InvitePatientNonUsFragment newInstance(UserReferralCodeResponse.UserReferralCode resp) {
        InvitePatientNonUsFragment fragment = new InvitePatientNonUsFragment();
        fragment.referralCode = resp;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_patient_nonus;
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected String getSimpleClassName() {
        return "Invite Patient Premium Screen";
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Every @BindView field is filled from contentView here, so this must come before any line
        // below touches a view.
        ButterKnife.bind(this, contentView);
        String code = referralCode.getReferralCode();
        tvReferralCode.setText(code);
        lt_tv_title.setText(getString(R.string.fragment_setting_unit_referral));
        // Both fields share one watcher, so an edit to either re-checks the SMS button.
        fipn_edt_phone.addTextChangedListener(textWatcher);
        fipn_edt_name.addTextChangedListener(textWatcher);
        // The shown prefix is fixed text. sendInviteSms also receives +84 literally and does not
        // read this field.
        fipn_edt_phoneCode.setText("+84");
        UiExtensionsKt.markRequiredInRed(fipn_tv_name_title);
        UiExtensionsKt.markRequiredInRed(fipn_tv_phone_title);
    }

    /**
     * Only afterTextChanged acts. It runs once each edit has been applied, so updateSubmitState
     * sees the new lengths.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSubmitState();
        }
    };

    @OnClick({R.id.fur_share_link_btn, R.id.fur_copy_btn, R.id.fipn_shareLinkWithJio, R.id.lt_imv_back})
    void onClick(View view) {
        if(isHostPaused()) {
            switch (view.getId()) {
                case R.id.lt_imv_back: {
                    popFragment();
                    break;
                }
                case R.id.fipn_shareLinkWithJio: {
                    // The country prefix is passed as a fixed +84. Phone, name and comment are
                    // read exactly as typed, with no trimming.
                    sendInviteSms("+84", fipn_edt_phone.getText().toString(),
                            fipn_edt_name.getText().toString(),
                            fipn_edt_comment.getText().toString()) ;
                    break;
                }
                case R.id.fur_copy_btn:
                    copyReferralCode();
                    break;
                case R.id.fur_share_link_btn:
                    shareReferralMessage();
                    break;

            }
        }
    }

    private void copyReferralCode() {
        // Does nothing when the shown code is empty, so no blank clip or toast appears.
        if (!StringUtils.isEmpty(tvReferralCode.getText().toString())) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.referral_c_label), tvReferralCode.getText());
            clipboard.setPrimaryClip(clip);
            // The toast text is built from a string resource with the copied code inserted.
            Toast.makeText(getContext(), getString(R.string.frag_invite_patient_nonus_copied_clipboard, tvReferralCode.getText().toString()), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareReferralMessage() {
        String shareMsg = referralCode.getShareMessage();
        // When StringUtils.isEmpty reports the message empty, no intent is started.
        if (!StringUtils.isEmpty(shareMsg)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    private void updateSubmitState() {
        // Enabling needs at least 9 characters of phone and a non-empty name. For example, a
        // 9-character phone with name "An" enables the button, while an 8-character phone keeps it
        // disabled at 0.7 alpha. Length counts characters, not digits.
        if (fipn_edt_phone.getText().length() >= 9 && fipn_edt_name.getText().length() != 0) {
            fipn_shareLinkWithJio.setEnabled(true);
            fipn_shareLinkWithJio.setAlpha(1.0f);
        } else {
            fipn_shareLinkWithJio.setEnabled(false);
            fipn_shareLinkWithJio.setAlpha(0.7f);
        }
    }

    @Override
    public void onResume() {
        hideAfterDelay(500L);
        super.onResume();
    }

    @Override
    protected void onKeyBackPress() {
        // Dismisses a progress indicator left by a pending SMS request before the back press is
        // passed on, so it does not outlive the screen.
        hideProgress();
        super.onKeyBackPress();
    }

    private void sendInviteSms(String phonePrefix, final String phone, String name, String comment) {
        // Progress stays visible until onInviteResult calls hideProgress. It does so first for
        // every outcome.
        showProgress();
        // The subscriber receives a response or a throwable, and both go to onInviteResult. The
        // prefix and phone are passed along for the success message.
        ProviderRepository.Companion.getInstance().sendReferralSms(phone, name, comment).subscribe((resultResponse, throwable) -> {
            onInviteResult(phonePrefix, phone, resultResponse, throwable);
        });
    }

    private void onInviteResult(String phonePrefix, String phone, ResultResponse resultResponse, Throwable throwable) throws Exception {
        hideProgress();
        hideKeyboard();
        // There are three outcomes. A successful response clears the form and shows a confirmation
        // naming the prefix and phone. A response that is not successful shows its error. A
        // throwable with no response shows that error. If both are null, only the progress and
        // keyboard are hidden.
        if (resultResponse != null && resultResponse.isSuccess()) {
            // Clearing these fields fires the text watcher, which disables the SMS button again
            // because the lengths drop to zero.
            fipn_edt_phone.setText("");
            fipn_edt_name.setText("");
            fipn_edt_comment.setText("");
            String title = getString(R.string.dialog_invite_sms_success_title);
            String message = getString(R.string.dialog_invite_sms_success_content, phonePrefix, phone);
            DialogFactory.INSTANCE.buildCommonAlert(
                    getContext(),
                    title,
                    message,
                    getString(R.string.dialog_dismiss),
                    null,
                    null
            ).show();
        } else if (resultResponse != null && !resultResponse.isSuccess()) {
            showExceptionDialog(new ErrorResponse(resultResponse));
        } else if (throwable != null) {
            showExceptionDialog(new ErrorResponse(throwable));
        }
    }
}
