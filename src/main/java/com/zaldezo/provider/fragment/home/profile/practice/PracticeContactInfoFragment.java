/*
 * Edits an office's phone, fax, email and website in four text fields and writes them back into
 * the OfficeContact passed to newInstance. Save stays disabled while the phone is blank. Any edit
 * made after the fields are filled marks the screen as changed, so leaving asks whether to save.
 * saveContact checks the phone, then the email, then the website. The first failing field shows an
 * alert and takes focus. Only when every check passes are the values stored, the previous
 * EditPracticeFragment reloaded and the screen closed.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;

public class PracticeContactInfoFragment extends ActionBarFragment {

    @BindView(R.id.edt_phone)
    EditText phoneEditText;
    @BindView(R.id.edt_fax)
    EditText faxEditText;
    @BindView(R.id.edt_email)
    EditText emailEditText;
    @BindView(R.id.edt_website)
    EditText websiteEditText;
    TextView saveButton;
    OfficeInfo.OfficeContact contact;

    /**
     * A null contact becomes a new empty OfficeContact. Otherwise the caller's object is edited in
     * place.
     */
    public static PracticeContactInfoFragment newInstance(final OfficeInfo.OfficeContact contact) {
        final PracticeContactInfoFragment practiceContactInfoFragment = new PracticeContactInfoFragment();
        practiceContactInfoFragment.contact = contact == null ? new OfficeInfo.OfficeContact() : contact;
        return practiceContactInfoFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_contact_info;
    }

    @Override
    protected String getSimpleClassName() {
        return "Practice Contact Info Screen";
    }

    @Override
    protected View createHeader(final LayoutInflater inflater, final ViewGroup container) {
        final View contentView = inflater.inflate(R.layout.widget_top_bar2, container, false);
        final ImageView closeButton = contentView.findViewById(R.id.iv_toolbar_close);
        closeButton.setImageResource(R.drawable.ic_back_dark);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                confirmDiscardChanges();
            }
        });
        final TextView textView = contentView.findViewById(R.id.tv_toolbar_title);
        textView.setText(R.string.contact_information);
        saveButton = contentView.findViewById(R.id.tv_toolbar_right);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                saveContact();
            }
        });
        return contentView;
    }

    @Override
    protected void onContentViewCreated(final View contentView) {
        // Save starts enabled only when the loaded phone has non-blank text. For a stored phone of
        // "  ", it starts disabled at alpha 0.5.
        ButterKnife.bind(this, contentView);
        phoneEditText.setText(contact.getOfficePhone());
        faxEditText.setText(contact.getOfficeFax());
        emailEditText.setText(contact.getOfficeEmail());
        websiteEditText.setText(contact.getOfficeWebsite());

        final boolean enabled = TextUtils.getTrimmedLength(phoneEditText.getText()) > 0;
        saveButton.setEnabled(enabled);
        saveButton.setAlpha(enabled ? 1f : 0.5f);

        // The watchers are added after setText, so filling in the loaded values does not mark the
        // screen as changed.
        phoneEditText.addTextChangedListener(phoneWatcher);
        faxEditText.addTextChangedListener(fieldWatcher);
        emailEditText.addTextChangedListener(fieldWatcher);
        websiteEditText.addTextChangedListener(fieldWatcher);
    }

    @Override
    protected void onKeyBackPress() {
        confirmDiscardChanges();
    }

    /**
     * Set by either watcher on any edit, even one that brings the text back to its original value.
     * Nothing here resets it.
     */
    boolean changed = false;

    /**
     * Keeps save's enabled state and alpha tied to whether the phone has non-whitespace text, and
     * marks the screen as changed.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            final boolean enabled = TextUtils.getTrimmedLength(s) > 0;
            saveButton.setEnabled(enabled);
            saveButton.setAlpha(enabled ? 1f : 0.5f);
            changed = true;
        }
    };

    TextWatcher fieldWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            changed = true;
        }
    };

    /**
     * Without changes the screen closes. With changes, negative closes without saving, positive
     * runs saveContact, which may stop at a failed check and stay open, and other buttons do
     * nothing.
     */
    void confirmDiscardChanges() {
        if (changed) {
            DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(final DialogInterface dialog, final int btnId) {
                    if (btnId == DialogInterface.BUTTON_NEGATIVE) {
                        popFragment();
                    } else if (btnId == DialogInterface.BUTTON_POSITIVE) {
                        saveContact();
                    }
                }
            }).show();
        } else popFragment();
    }

    /**
     * Checks run in a fixed order and stop at the first failure.
     */
    void saveContact() {
        final String phone = phoneEditText.getText().toString();
        final String fax = faxEditText.getText().toString();
        final String email = emailEditText.getText().toString();
        final String website = websiteEditText.getText().toString();
        // The trimmed length is checked, so a phone of " " fails this check.
        if (TextUtils.getTrimmedLength(phone) == 0) {
            showAlertWithCallback(getString(R.string.fragment_edit_practice_contact_empty_phone), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(final DialogInterface dialog, final int btnId) {
                    focusView(phoneEditText, 100);
                }
            });
        } else if (!TextUtils.isEmpty(email) && !StringUtils.isValidEmail(email)) {
            showAlertWithCallback(getString(R.string.msg_invalid_email), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(final DialogInterface dialog, final int btnId) {
                    focusView(emailEditText, 100);
                }
            });
        } else if (!TextUtils.isEmpty(website) && !Patterns.WEB_URL.matcher(website).matches()) {
            showAlertWithCallback(getString(R.string.msg_invalid_website), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(final DialogInterface dialog, final int btnId) {
                    focusView(websiteEditText, 100);
                }
            });
        } else {

            // Text is stored exactly as typed, without trimming, so "  123" keeps its leading
            // spaces.
            this.contact.setOfficePhone(phoneEditText.getText().toString());
            this.contact.setOfficeFax(faxEditText.getText().toString());
            this.contact.setOfficeEmail(emailEditText.getText().toString());
            this.contact.setOfficeWebsite(websiteEditText.getText().toString());

            // Unlike the address screen, this closes even when the screen below is not an
            // EditPracticeFragment.
            final BaseFragment previousFragment = getPreviousFragment();
            if (previousFragment instanceof EditPracticeFragment)
                ((EditPracticeFragment) previousFragment).loadContactDetails();
            popFragment();
        }

    }
}
