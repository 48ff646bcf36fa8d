/*
 * Edits the provider's title, capped at 50 characters, and saves it under the field name "Title"
 * through saveProviderProfile. onContentViewCreated binds the views, prefills the field from
 * profile and installs a LengthLimitTextWatcher. The watcher updates the remaining-count labels
 * and warns when the limit is passed. The tick button saves, and SaveTitleCallback closes the
 * screen on success. The close button closes at once without checking for edits.
 */
package com.zaldezo.provider.fragment.home.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;

public class EditTitleFragment extends BaseScreenFragment implements View.OnClickListener {

    @BindView(R.id.edt_title)
    EditText titleEditText;
    @BindView(R.id.tv_characters_remain)
    TextView tvRemaningText;
    @BindView(R.id.tv_characters_remaining)
    TextView tvCharactersRemaining;
    private AlertDialog alertDialog;
    private LengthLimitTextWatcher charCounter;

    /**
     * Source of the initial title; onContentViewCreated reads it, so it must be set before the
     * view is built.
     */
    ProviderProfileResponse profile;

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_edit_title, parent, false);
    }

    @Override
    protected void onContentViewCreated(View v) {
        ButterKnife.bind(this, v);
        titleEditText.setText(profile.getTitle());
        setupCharCounter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void setupCharCounter() {

        charCounter = new LengthLimitTextWatcher(titleEditText) {

            @Override
            public void onMaxLengthExceeded(EditText editText,
                                     LengthLimitTextWatcher textWatcher) {
                super.onMaxLengthExceeded(editText, textWatcher);
                hideKeyboard();
                showMessageDialog(R.string.msg_introduction_over_length_text, editText);
            }

            @Override
            public void onCharsRemaining(int remaining, EditText editText,
                                       LengthLimitTextWatcher textWatcher) {
                super.onCharsRemaining(remaining, editText, textWatcher);
                // Uses the singular label only when exactly one character is left.
                tvRemaningText
                        .setText(getString(remaining != 1 ? R.string.about_characters_remaining
                                : R.string.about_character_remaining));
                tvCharactersRemaining.setText(String.valueOf(remaining));
            }
        };

        // This limit has to agree with the 50 used below for the prefilled count.
        charCounter.setMaxLength(50);
        titleEditText.addTextChangedListener(charCounter);

        // Marks the prefill as an internal change so the watcher can tell it apart from user
        // typing.
        charCounter.setInternalChange(true);
        // A null title counts as length 0, so the label shows 50; a 12-character title shows 38.
        String txt = profile.getTitle();
        titleEditText.setText(txt);
        int length = 0;
        if (txt != null) {
            length = txt.length();
        }
        tvCharactersRemaining.setText(
                String.valueOf(50
                        - length));
        charCounter.setInternalChange(false);
        KeyboardUtils.showKeyboardDelayed(titleEditText, 200L);
    }

    /**
     * Creates the dialog once and afterwards only updates its message; show is skipped if the
     * dialog is already visible.
     */
    void showMessageDialog(int textId, EditText editText) {
        if (alertDialog == null) {
            alertDialog = buildAlertDialog(getString(textId), editText);
        } else {
            alertDialog.setMessage(getString(textId));
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @OnClick({R.id.btn_tick, R.id.btn_close})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                closeScreen();
                break;
            case R.id.btn_tick:
                save();
                break;
        }
    }

    /**
     * Reads the text before showing progress. tokenValue and userId are inherited from the base
     * fragment.
     */
    void save() {
        String title = titleEditText.getText().toString();
        showProgress();
        SaveTitleCallback callback = new SaveTitleCallback(this, lifecycleHelper);
        createApi(callback).saveProviderProfile(tokenValue, userId, "Title", title, callback);
    }

    /**
     * Shared by the close button and SaveTitleCallback; passes 5 to finishFragment.
     */
    public void closeScreen() {
        super.finishFragment(5);
    }

    @Override
    protected String getSimpleClassName() {
        return "Edit Title Screen";
    }
}
