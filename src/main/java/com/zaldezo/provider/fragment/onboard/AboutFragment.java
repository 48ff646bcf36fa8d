/*
 * Edits the provider's free-text "about" section with a 4000-character cap and saves it to the
 * server. createHeader builds the toolbar. onContentViewCreated then binds the views, sets the
 * toolbar labels and wires the LengthLimitTextWatcher, which drives the remaining-count labels and
 * the over-length dialog. The save and close actions both arrive in onClick. Close asks whether to
 * save or discard when the watcher reports the text as edited, and a save the server accepts pops
 * the screen.
 */
package com.zaldezo.provider.fragment.onboard;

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

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.ActionBarFragment;

import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AboutFragment extends ActionBarFragment {
    /**
     * Header views are found in createHeader, which must run before onContentViewCreated uses them
     * in setToolbarTitles.
     */
    private TextView rightActionText;
    private ImageView closeIcon;
    private TextView titleText;

    @BindView(R.id.edt_about)
    EditText edtAbout;


    private LengthLimitTextWatcher textLimitWatcher;

    /**
     * Text passed to newInstance; null means the editor starts empty.
     */
    private String savedAbout;
    /**
     * One dialog is reused for every over-length warning, so repeated overflows never stack
     * dialogs.
     */
    private AlertDialog confirmDialog;

    @BindView(R.id.tv_characters_remaining)
    TextView tvCharactersRemaining;

    @BindView(R.id.tv_characters_remain)
    TextView tvRemaningText;

    /**
     * Keeps the text in a field; nothing is put in the arguments Bundle.
     */
    public static AboutFragment newInstance(String savedAbout) {
        AboutFragment fragment = new AboutFragment();
        fragment.savedAbout = savedAbout;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected View createHeader(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the view is only inflated here; placing it is left to the
        // caller.
        View headerView = inflater.inflate(R.layout.widget_top_bar2, viewGroup, false);

        rightActionText = (TextView) headerView.findViewById(R.id.tv_toolbar_right);
        titleText = (TextView) headerView.findViewById(R.id.tv_toolbar_title);

        closeIcon = (ImageView) headerView.findViewById(R.id.iv_toolbar_close);
        // closeIcon is also the target of onKeyBackPress, so the back key takes the same close
        // path.
        closeIcon.setImageResource(R.drawable.ic_back_dark);

        return headerView;
    }

    @Override
    protected void onContentViewCreated(View view) {
        // Binding comes first because setupTextLimit reads edtAbout and both counter labels, which
        // are null until bound.
        ButterKnife.bind(this, rootView);

        setToolbarTitles();

        setupTextLimit();
    }

    private void setToolbarTitles() {
        rightActionText.setText(getString(R.string.dialog_save));
        titleText.setText(getString(R.string.fragment_profile_section_about_me));
    }

    /**
     * True when the watcher reports the text as edited; handleClose uses it to decide whether to
     * prompt before leaving.
     */
    private boolean isWithinLimit() {
        return textLimitWatcher.isEdited();
    }

    private void showLengthError(int stringId, final EditText editText) {
        // The first overflow builds the dialog; later ones only swap its message.
        if (confirmDialog == null) {

            confirmDialog = buildAlertDialog(getString(stringId), editText);
        }else{
            confirmDialog.setMessage(getString(stringId));
        }

        // Skips show() when the dialog is already visible, so typing past the cap again still
        // leaves one dialog on screen.
        if(!confirmDialog.isShowing()){
            confirmDialog.show();
        }


    }
    private void setupTextLimit() {
        textLimitWatcher = new LengthLimitTextWatcher(edtAbout) {
            @Override
            public void onMaxLengthExceeded(EditText editText, LengthLimitTextWatcher lengthLimitTextWatcher) {
                super.onMaxLengthExceeded(editText, lengthLimitTextWatcher);
                // Hides the soft keyboard before the over-length dialog appears.
                hideKeyboard();


                showLengthError(R.string.msg_about_over_length_text, editText);

            }

            @Override
            public void onCharsRemaining(int count, EditText editText, LengthLimitTextWatcher lengthLimitTextWatcher) {
                super.onCharsRemaining(count, editText, lengthLimitTextWatcher);

                // Uses the singular label only when exactly one character remains; 0, 2 or 4000
                // use the plural.
                tvRemaningText.setText(getString(count != 1 ? R.string.about_characters_remaining: R.string.about_character_remaining));
                tvCharactersRemaining.setText(String.valueOf(count));
            }
        };
        // The same cap goes to the watcher and to the initial counter below, so the two stay in
        // step.
        int aboutVal = 4000;
        textLimitWatcher.setMaxLength(aboutVal);
        // The listener is added before the pre-fill so later typing is watched; the pre-fill
        // itself is marked internal.
        edtAbout.addTextChangedListener(textLimitWatcher);

        if (savedAbout != null) {
            // Marks the programmatic setText as internal so the watcher can tell it apart from
            // user typing; the flag is cleared right after.
            textLimitWatcher.setInternalChange(true);
            edtAbout.setText(savedAbout);
            // The counter is set by hand from the saved length: a 150-character text shows 3850.
            tvCharactersRemaining.setText(String.valueOf(aboutVal - savedAbout.length()));
            textLimitWatcher.setInternalChange(false);
        } else {
            edtAbout.setText("");
            tvCharactersRemaining.setText(String.valueOf(aboutVal));
        }


        // Opens the keyboard on the editor after a 200 ms delay.
        KeyboardUtils.showKeyboardDelayed(edtAbout, 200L);



    }

    @Override
    protected void onKeyBackPress() {
        // Routes the back key through the close icon's click handler, so the save-or-discard
        // prompt applies to it as well.
        closeIcon.performClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_fragment;
    }

    @OnClick({R.id.iv_toolbar_close, R.id.tv_toolbar_right})
    public void onClick(View view) {
        int id = view.getId();
        // The close id goes to handleClose and the save id to saveProfile; any other id does
        // nothing.
        if (id != R.id.iv_toolbar_close) {
            if (id == R.id.tv_toolbar_right) {
                saveProfile();
            }
        } else {
            handleClose();
        }



    }

    private void handleClose() {
        if (isWithinLimit()) {
            // Positive saves, and the screen then closes only if the server accepts. Negative
            // discards and pops. Other buttons do nothing here.
            DialogUtils.createCancelSaveAlert(getContext(), R.string.dialog_save, R.string.dialog_un_save, new DialogUtils.ButtonCallback() {
                public void onButtonClick(DialogInterface dialog, int which) {
                    if (which != DialogInterface.BUTTON_NEGATIVE) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            saveProfile();
                        }
                    } else {
                        popFragment();
                    }
                }
            }).show();
        } else {
            popFragment();
        }

    }

    private void saveProfile() {
        // The progress indicator stays up until one of the two callbacks hides it.
        showProgress();

        // requireNonNull throws NullPointerException immediately if lifecycleHelper is null, before
        // any request is built.
        RequestManager.RequestCallback<ResultResponse> requestCb = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {

            @Override
            public void onSuccess(ResultResponse data, Response response) {
                hideProgress();
                // A delivered response can still report failure; its message is shown and the
                // screen stays open, so the text is kept.
                if(data.isSuccess()){
                    popFragment();
                }else{
                    showErrorMessage(data.getMessage());
                }


            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);

            }
        };

            // Sends the token, the user id, the section key "About" and the current text
            // untrimmed.
            createApi(requestCb).saveProviderProfile(UserPreferences.INSTANCE.getTokenValue()
                    , UserPreferences.INSTANCE.getUserId(), "About",  edtAbout.getText().toString(), requestCb);


    }

    @Override
    protected String getSimpleClassName() {
        // Label this screen reports as its class name.
        return "About Screen";
    }
}
