/*
 * Edits the practice name, limited to 100 characters, with a live remaining-characters counter.
 * Saving writes the text into officeInfo, asks a preceding EditPracticeFragment to reload the
 * name, and pops the screen; no request is sent from here. Closing with edits pending offers save
 * or discard, and the back key goes through the same close path. An empty name prompts first: Yes
 * keeps the editor open and Later saves the empty name.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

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
import butterknife.OnClick;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;

public class PracticeTitleFragment extends ActionBarFragment {

    @BindView(R.id.edt)
    EditText edt;
    @BindView(R.id.tv_characters_remaining)
    TextView tvCharactersRemaining;
    @BindView(R.id.tv_characters_remain)
    TextView tvRemaningText;

    TextView rightText;
    ImageView closeIcon;
    TextView titleText;
    /**
     * Set only by newInstance. setupTextWatcher skips the prefill when it is null.
     */
    private OfficeInfo officeInfo;

    public static PracticeTitleFragment newInstance(OfficeInfo officeInfo) {
        PracticeTitleFragment tc = new PracticeTitleFragment();
        tc.officeInfo = officeInfo;
        return tc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_title;
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        View header = inflater.inflate(R.layout.widget_top_bar2, container, false);
        // Found by hand. Their click handlers are attached by the binding's onClick wiring.
        rightText = header.findViewById(R.id.tv_toolbar_right);
        titleText = header.findViewById(R.id.tv_toolbar_title);
        closeIcon = header.findViewById(R.id.iv_toolbar_close);
        closeIcon.setImageResource(R.drawable.ic_back_dark);
        return header;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // bind against the whole screen so the toolbar buttons get their click handlers too
        ButterKnife.bind(this, rootView);
        setToolbarTexts();
        setupTextWatcher();
    }

    private void setToolbarTexts() {
        rightText.setText(getString(R.string.dialog_save));
        titleText.setText(getString(R.string.fragment_edit_practice_practice_name));
    }

    @Override
    protected String getSimpleClassName() {
        return "Practice Title Screen";
    }

    /**
     * Close with pending edits opens a save/discard alert: negative pops without saving, positive
     * runs saveTitle, and other buttons do nothing. Close without edits just pops. The right
     * toolbar text always saves.
     */
    @OnClick({R.id.iv_toolbar_close, R.id.tv_toolbar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_close:
                if (hasUnsavedChanges()) {
                    DialogUtils.createCancelSaveAlert(getContext(), R.string.dialog_save, R.string.dialog_un_save, new DialogUtils.ButtonCallback() {

                        @Override
                        public void onButtonClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    popFragment();
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveTitle();
                                    break;

                            }
                        }
                    }).show();
                } else {
                    popFragment();
                }
                break;
            case R.id.tv_toolbar_right:
                saveTitle();
                break;
        }
    }

    /**
     * Uses charLimitWatcher, which exists only after setupTextWatcher has run in
     * onContentViewCreated.
     */
    private boolean hasUnsavedChanges() {
        return charLimitWatcher.isEdited();
    }

    /**
     * Both branches end by storing the text, refreshing the previous EditPracticeFragment and
     * popping. The empty-text branch asks first.
     */
    void saveTitle() {
        final String title = edt.getText().toString();
        if (StringUtils.isEmpty(title)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.fragment_practice_title_empty_title)
                    .setPositiveButton(R.string.dialog_yes, null)
                    .setNegativeButton(R.string.fragment_practice_btn_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // title is the empty text here, stored on purpose when Later is
                            // chosen.
                            officeInfo.setOrgName(title);
                            BaseFragment tc = getPreviousFragment();
                            if (tc instanceof EditPracticeFragment) {
                                ((EditPracticeFragment) tc).loadPracticeName();
                            }
                            popFragment();
                        }
                    }).show();
        } else {
            officeInfo.setOrgName(title);
            BaseFragment tc = getPreviousFragment();
            if (tc instanceof EditPracticeFragment) {
                ((EditPracticeFragment) tc).loadPracticeName();
            }
            popFragment();
        }
    }

    @Override
    protected void onKeyBackPress() {
        // Routes back through the close button, so the unsaved-changes check also applies to the
        // back key.
        closeIcon.performClick();
    }

    /**
     * Reuses one dialog and only changes its message, and shows it only if it is not already
     * showing. This stops dialogs from stacking when the limit is passed again and again.
     */
    private void showWarningDialog(int msgId, EditText editText) {
        if (messageDialog == null) {
            messageDialog = buildAlertDialog(getString(msgId), editText);
        } else {
            messageDialog.setMessage(getString(msgId));
        }
        if (!messageDialog.isShowing()) messageDialog.show();
    }

    private AlertDialog messageDialog;

    private LengthLimitTextWatcher charLimitWatcher;

    private void setupTextWatcher() {
        // Each override calls super first and then adds this screen's keyboard, dialog and counter
        // handling.
        charLimitWatcher = new LengthLimitTextWatcher(edt) {
            @Override
            public void onMaxLengthExceeded(EditText editText, LengthLimitTextWatcher charLimitWatcher) {
                super.onMaxLengthExceeded(editText, charLimitWatcher);
                hideKeyboard();
                showWarningDialog(R.string.fragment_practice_title_msg_over_length, editText);
            }

            @Override
            public void onCharsRemaining(int remaining, EditText edt, LengthLimitTextWatcher textWatcher) {
                super.onCharsRemaining(remaining, edt, textWatcher);
                // The singular string is used only when exactly one character remains; 0 or 5 use
                // the plural string.
                tvRemaningText.setText(getString(remaining != 1 ? R.string.about_characters_remaining :
                        R.string.about_character_remaining));
                tvCharactersRemaining.setText(String.valueOf(remaining));
            }
        };
        // The same limit is written as 100 in the counter line below, so both must change
        // together.
        charLimitWatcher.setMaxLength(100);
        edt.addTextChangedListener(charLimitWatcher);

        if (officeInfo != null) {
            // The flag is set around the programmatic setText, and the counter is then set
            // directly; a 30-character name shows 70.
            charLimitWatcher.setInternalChange(true);
            edt.setText(officeInfo.getOrgName());
            tvCharactersRemaining.setText(String.valueOf(100 - edt.length()));
            charLimitWatcher.setInternalChange(false);
        }

        // Opens the keyboard on the field after a 200 ms delay.
        KeyboardUtils.showKeyboardDelayed(edt, 200);
    }
}
