/*
 * Lets the user edit a free-text introduction of at most 150 characters and save it to the
 * provider profile. newInstance stores the starting text. Once the content view exists,
 * onContentViewCreated binds the views, fills the toolbar and installs a LengthLimitTextWatcher.
 * The watcher keeps the remaining-character labels current and shows a warning dialog when the
 * limit is passed. Saving sends the text through saveProviderProfile under the field name
 * "Introduction", and SaveIntroductionCallback closes the screen on success. Closing with edits
 * first asks whether to save or discard, and the back key goes through that same close path.
 */
package com.zaldezo.provider.fragment.home.profile;

import android.app.AlertDialog;
import android.content.Context;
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
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.ActionBarFragment;

/**
 * This fragments allows for the user to edit their about section.
 */
public class EditIntroductionFragment extends ActionBarFragment {

    /**
     * Kept across over-length warnings so that showMessageDialog builds the dialog once and then
     * reuses it.
     */
    private AlertDialog alertDialog;
    @BindView(R.id.edt_about)
    EditText edtIntroduction;
    @BindView(R.id.tv_characters_remaining)
    TextView tvCharactersRemaining;
    @BindView(R.id.tv_characters_remain)
    TextView tvRemainingText;
    private LengthLimitTextWatcher charCounter;
    /**
     * Starting text given to newInstance; when null, the field is left empty and no count is
     * written.
     */
    private String introduction;

    /**
     * Stores the text directly on the new instance rather than in an arguments bundle.
     */
    public static EditIntroductionFragment newInstance(String introduction) {
        EditIntroductionFragment fragment = new EditIntroductionFragment();
        fragment.introduction = introduction;
        return fragment;
    }

    /**
     * Views from the custom header, found in createHeader and later read by setToolbarTexts and
     * onKeyBackPress.
     */
    TextView toolbarRightText, toolbarTitleText;
    ImageView toolbarCloseView;
    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup parent) {
        // Inflates the top bar and keeps its title, right-hand text and close view. The close view
        // shows a back arrow on this screen.
        View header = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_top_bar2, parent, false);
        toolbarRightText = header.findViewById(R.id.tv_toolbar_right);
        toolbarTitleText = header.findViewById(R.id.tv_toolbar_title);
        toolbarCloseView = header.findViewById(R.id.iv_toolbar_close);
        toolbarCloseView.setImageResource(R.drawable.ic_back_dark);
        return header;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(View v) {
        // Binding must come first, because both setup calls below read the bound fields.
        ButterKnife.bind(this, rootView);
        setToolbarTexts();
        setupCharCounter();
    }

    private void setToolbarTexts() {
        toolbarRightText.setText(getString(R.string.dialog_save));
        toolbarTitleText.setText(getString(R.string.fragment_profile_section_introduction));
    }

    /**
     * Relies on the watcher's edited state. setupCharCounter wraps the prefill setText in
     * setInternalChange(true/false), which is how the watcher tells it apart from typing.
     */
    private boolean hasChanges() {
        return charCounter.isEdited();
    }

    /**
     * Builds the dialog on first use and afterwards only replaces its message, so repeated
     * overflows reuse one dialog. show is skipped while it is already visible.
     */
    private void showMessageDialog(int textId, EditText editText) {
        if (alertDialog == null) {
            alertDialog = buildAlertDialog(getString(textId), editText);
        } else {
            alertDialog.setMessage(getString(textId));
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    private void setupCharCounter() {

        charCounter = new LengthLimitTextWatcher(edtIntroduction) {

            @Override
            public void onMaxLengthExceeded(EditText editText,
                                     LengthLimitTextWatcher textWatcher) {
                super.onMaxLengthExceeded(editText, textWatcher);
                // The keyboard is hidden before the over-length warning appears.
                hideKeyboard();
                showMessageDialog(R.string.msg_introduction_over_length_text, editText);
            }

            @Override
            public void onCharsRemaining(int remaining, EditText editText,
                                       LengthLimitTextWatcher textWatcher) {
                super.onCharsRemaining(remaining, editText, textWatcher);
                // Uses the singular label only when exactly one character is left; for example, 0
                // and 2 both get the plural string.
                tvRemainingText
                        .setText(getString(remaining != 1 ? R.string.about_characters_remaining
                                : R.string.about_character_remaining));
                tvCharactersRemaining.setText(String.valueOf(remaining));
            }
        };

        // This limit has to match the 150 used below for the prefilled count.
        charCounter.setMaxLength(150);
        edtIntroduction.addTextChangedListener(charCounter);

        if (introduction != null) {
            // setText triggers the watcher, so the prefill is marked as an internal change and
            // does not count as a user edit.
            charCounter.setInternalChange(true);
            edtIntroduction.setText(introduction);
            // Remaining count is computed here as 150 minus the length; for example, a
            // 40-character introduction shows 110.
            tvCharactersRemaining.setText(String
                    .valueOf(150 - introduction.length()));
            charCounter.setInternalChange(false);
        }
        // Opens the keyboard on the field after a 200 ms delay.
        KeyboardUtils.showKeyboardDelayed(edtIntroduction, 200L);
    }

    @Override
    protected void onKeyBackPress() {
        // Back reuses the close button's path, so unsaved edits get the same save-or-discard
        // prompt.
        toolbarCloseView.performClick();
    }

    @OnClick({R.id.tv_toolbar_right, R.id.iv_toolbar_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_right:
                save();
                break;
            case R.id.iv_toolbar_close:
                // In the prompt, negative discards and leaves. Positive saves, and the screen
                // closes only when SaveIntroductionCallback reports success.
                if (hasChanges()) {
                    DialogUtils.createCancelSaveAlert(getContext(), R.string.dialog_save, R.string.dialog_un_save, new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    popFragment();
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    save();
                                    break;
                            }
                        }
                    }).show();
                } else {
                    popFragment();
                }
                break;
        }
    }

    /**
     * Progress stays visible until the callback hides it. The field text is sent as typed, with
     * the token and user id from UserPreferences.
     */
    private void save() {
        showProgress();
        SaveIntroductionCallback callback = new SaveIntroductionCallback(
                this, lifecycleHelper);
        createApi(callback).saveProviderProfile(
                UserPreferences.INSTANCE.getTokenValue(),
                UserPreferences.INSTANCE.getUserId(), "Introduction",
                edtIntroduction.getText().toString(), callback);
    }

    @Override
    protected String getSimpleClassName() {
        return "EDIT Introduction Screen";
    }
}
