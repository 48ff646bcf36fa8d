/*
 * Lets the provider choose recipient addresses and send a clinical note to them. emailList is the
 * shared state: it holds the addresses currently selected for sending, starting with the
 * provider's own address, and the toggle, add, edit and delete handlers keep it in step with what
 * each row shows. Typed addresses become swipeable rows in layoutEmailList, each tagged with its
 * address so its listeners can find the matching list entry. Pressing send joins emailList with
 * commas and posts it with the patient and note ids, and success shows a confirmation before
 * leaving the screen. patientId and clinicalNoteId are set only through newInstance.
 */
package com.zaldezo.provider.fragment.home.patient.clinical;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.ResultCallback;
import com.zaldezo.provider.util.ProviderUtilBase;

import java.util.ArrayList;

public class ClinicalNoteExportFragment extends ActionBarFragment {

    /**
     * Holds the rows added for distinct addresses; a row is removed from it when the user confirms
     * its deletion.
     */
    private ArrayList<View> emailItemViews = new ArrayList();
    private Dialog editEmailDialog;
    /**
     * Addresses selected for sending, in the order they were selected; that order becomes the
     * order in the joined string. A deselected row keeps its address only in its tag.
     */
    private ArrayList<String> emailList = new ArrayList<>();
    /**
     * The provider's own address from the profile; the myself toggle adds or removes exactly this
     * string.
     */
    private String doctorEmail;
    private long patientId;
    private long clinicalNoteId;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_send_note)
    View btnSendNote;
    @BindView(R.id.tv_doctor_email)
    TextView tvDoctorEmail;
    @BindView(R.id.layout_email_list)
    LinearLayout layoutEmailList;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.iv_myself)
    ImageView iuvMySelf;
    @BindView(R.id.myself_view)
    View myselfView;

    /**
     * The two ids are written straight to fields, and the argument bundle stays empty.
     */
    public static ClinicalNoteExportFragment newInstance(long patientId, long clinicalNoteId) {
        Bundle args = new Bundle();
        ClinicalNoteExportFragment fragment = new ClinicalNoteExportFragment();
        fragment.setArguments(args);
        fragment.patientId = patientId;
        fragment.clinicalNoteId = clinicalNoteId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound from bodyView, not from the returned root.
        ButterKnife.bind(this, bodyView);
        // Pan mode is set so the focused email field stays visible when the keyboard opens;
        // onDestroyView restores the manifest mode.
        KeyboardUtils.setFragmentSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getTitleView().setText(getString(R.string.export_clinical_notes_label).toUpperCase());
        // Both right-hand toolbar buttons are hidden, and the back button goes through
        // onKeyBackPress, the same path the success alert uses.
        getRightButton1().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyBackPress();
            }
        });

        // The global data entry read here must be a ProviderProfileResponse, or the cast throws.
        doctorEmail = ((ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7)).getEmail();
        tvDoctorEmail.setText(doctorEmail);
        // Seeding the list makes the provider's own address selected by default.
        emailList.add(doctorEmail);
        setupEmailEditor();
        return rootView;
    }

    private void setupEmailEditor() {
        // Only the Done action is handled; any other IME action falls through and returns false.
        edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isReturn = false;
                // True is returned, consuming Done, only when an address was added; after an alert
                // the method returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String email = edtEmail.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        showAlertWithCallback(getString(R.string.login_email_empty), new DialogUtils.ButtonCallback() {
                            @Override
                            public void onButtonClick(DialogInterface dialog, int which) {
                                // The keyboard is reopened 300 ms after the alert is dismissed so
                                // the user lands back in the field to correct the entry.
                                KeyboardUtils.showKeyboardDelayed(edtEmail, 300L);
                            }
                        });
                    } else if (ProviderUtilBase.isValidEmail(email) || ProviderUtilBase.isValidEmailPattern(email)) {
                        // Reached when either validator accepts the text; addEmailItem reads
                        // edtEmail itself rather than receiving this string.
                        addEmailItem();
                        logEvent("Add_Email");
                        isReturn = true;
                    } else {
                        showAlertWithCallback(getString(R.string.login_email_invalid), new DialogUtils.ButtonCallback() {
                            @Override
                            public void onButtonClick(DialogInterface dialog, int which) {
                                KeyboardUtils.showKeyboardDelayed(edtEmail, 300L);
                            }
                        });
                    }
                }
                return isReturn;
            }
        });
    }

    /**
     * Applies the same checks as the Done handler to any EditText and reports the outcome as a
     * boolean; the edit dialog uses it so a failed check keeps the dialog open and refocuses its
     * field. For example "" gives the empty alert and false, while text that neither validator
     * accepts gives the invalid alert and false.
     */
    private boolean validateEmail(String email, final EditText emailView) {
        if (TextUtils.isEmpty(email)) {
            showAlertWithCallback(getString(R.string.login_email_empty), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    KeyboardUtils.showKeyboardDelayed(emailView, 300L);
                }
            });
            return false;
        } else if (ProviderUtilBase.isValidEmail(email) || ProviderUtilBase.isValidEmailPattern(email)) {
            return true;
        } else {
            showAlertWithCallback(getString(R.string.login_email_invalid), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    KeyboardUtils.showKeyboardDelayed(emailView, 300L);
                }
            });
            return false;
        }
    }

    @OnClick({R.id.btn_send_note, R.id.myself_view, R.id.iv_myself})
    public void onClick(View view) {
        // Taps are acted on only when isHostPaused() returns true; otherwise they are ignored.
        if (isHostPaused()) {
            switch (view.getId()) {
                case R.id.btn_send_note:
                    // The list is empty when the user has deselected every address, including
                    // their own.
                    if (emailList.isEmpty()) {
                        DialogUtils.createSimpleOkAlert(getActivity(), R.string.export_all_clinical_note_export_input_mail).show();
                    } else {
                        exportNote();
                    }
                    break;
                case R.id.myself_view:
                case R.id.iv_myself:
                    if (emailList.contains(doctorEmail)) {
                        emailList.remove(doctorEmail);
                        iuvMySelf.setAlpha(0.2f);
                        logEvent("UnCheck_My_Email");
                    } else {
                        emailList.add(doctorEmail);
                        iuvMySelf.setAlpha(1.0f);
                        logEvent("Check_My_Email");
                    }
                    break;

            }
        }
    }

    /*
     * Export Note
     * */

    private void exportNote() {
        // Progress is shown before the request and hidden in both the success and error callbacks.
        showProgress();
        // The call is passed through trackCall before being enqueued; the token, user id, both ids
        // and the comma-joined recipients go out in one request.
        trackCall(ApiClient.getApiService().exportClinicalNote(UserPreferences.INSTANCE.getTokenValue(),
                UserPreferences.INSTANCE.getUserId(), patientId, clinicalNoteId, joinEmailList()))
                .enqueue(new ResultCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse response, String errorMessage) {
                        hideProgress();
                        // A response can arrive and still report failure; only isSuccess leads to
                        // the confirmation, and otherwise the callback's error message is shown.
                        if (response.isSuccess()) {
                            showAlertWithCallback(getString(R.string.export_all_clinical_note_export_success), new DialogUtils.ButtonCallback() {
                                @Override
                                public void onButtonClick(DialogInterface dialog, int which) {
                                    // Leaving the screen waits until the user dismisses the
                                    // success alert.
                                    onKeyBackPress();
                                }
                            });
                        } else {
                            showErrorMessage(errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgress();
                        // Failures delivered as a Throwable are shown in a dialog after progress
                        // is hidden.
                        showThrowableDialog(t);
                    }
                });
    }

    /**
     * Joins the selected addresses with commas and no spaces.
     */
    private String joinEmailList() {
        String emailList = "";
        if (!this.emailList.isEmpty()) {
            for (int i = 0; i < this.emailList.size() - 1; i++) {
                emailList += (this.emailList.get(i) + ",");
            }
            emailList += this.emailList.get(this.emailList.size() - 1);
        } else {
            if (this.emailList.size() == 1) {
                emailList = this.emailList.get(0);
                return emailList;
            }
        }

        Log.d("EMAIL LIST--------", emailList);
        return emailList;
    }

    /**
     * Builds a row from the current text of edtEmail, clears the field, and wires listeners for
     * delete, edit and two selection toggles (a tap on the address text and a tap on the row).
     * Returns the row whether or not it was added.
     */
    private View addEmailItem() {
        hideKeyboard();
        final SwipeLayout swipeLayout = (SwipeLayout) inflateView(getLayoutInflater(), layoutEmailList, R.layout.clinical_note_export_email_item);
        // iv_remove serves as the row's selected marker: fully opaque when selected and at alpha
        // 0.2 when not.
        swipeLayout.findViewById(R.id.iv_remove).setVisibility(View.VISIBLE);
        TextView emailTextView = (TextView) swipeLayout.findViewById(R.id.edt_email);
        final String email = edtEmail.getText().toString();
        emailTextView.setText(email);
        // The field is cleared before the duplicate check, so a rejected duplicate is also cleared
        // from the input.
        edtEmail.setText("");

        // Deletion asks for confirmation. On the positive button the address leaves emailItemViews
        // and emailList at once, so it cannot be sent even while the row is still animating away.
        swipeLayout.findViewById(R.id.trash2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("Delete_Email");
                DialogUtils.createOkCancelAlert(getActivity(),
                        R.string.frag_charge_info_delete_email_message, new DialogUtils.ButtonCallback() {
                            @Override
                            public void onButtonClick(final DialogInterface dialog, final int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                emailItemViews.remove(swipeLayout);
                                // The String cast selects List.remove(Object), which removes the
                                // first equal address; if the row was deselected the address is
                                // absent and the list is unchanged.
                                emailList.remove((String) swipeLayout.getTag());
                                // Scales the row's height from 1 to 0 about its bottom edge over
                                // 500 ms; fillAfter keeps it collapsed until onAnimationEnd
                                // removes it from layoutEmailList.
                                Animation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                                animation.setFillAfter(true);
                                animation.setDuration(500);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        layoutEmailList.removeView(swipeLayout);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                swipeLayout.startAnimation(animation);
                            }
                        }
                    }).show();
            }
        });

        swipeLayout.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read, not the captured email, so a row edited earlier opens with its
                // current address.
                String email = (String) swipeLayout.getTag();
                showEditEmailDialog(email, swipeLayout);
            }
        });

        if (!emailList.contains(email)) {
            layoutEmailList.addView(swipeLayout);
            swipeLayout.setTag(email);
            emailItemViews.add(swipeLayout);
            emailList.add(email);
        } else {
            showErrorMessage(getString(R.string.export_clinical_note_email_exist));

        }
        // Tapping the address text toggles the row's selection: deselecting removes the address
        // from emailList and dims the marker, and selecting appends it again at the end.
        swipeLayout.findViewById(R.id.edt_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = (String) swipeLayout.getTag();
                if (emailList.contains(email)) {
                    emailList.remove(email);
                    swipeLayout.findViewById(R.id.iv_remove).setAlpha(0.2f);
                } else {
                    emailList.add(email);
                    swipeLayout.findViewById(R.id.iv_remove).setAlpha(1.0f);
                }
            }
        });
        // Tapping the row performs the same toggle as tapping the address text, reading the
        // address from the tag of the row passed in.
        swipeLayout.setOnItemClickListener(new SwipeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(SwipeLayout v, boolean isLeft) {
                String email = (String) v.getTag();
                if (emailList.contains(email)) {
                    emailList.remove(email);
                    swipeLayout.findViewById(R.id.iv_remove).setAlpha(0.2f);
                } else {
                    emailList.add(email);
                    swipeLayout.findViewById(R.id.iv_remove).setAlpha(1.0f);
                }
            }
        });

        return swipeLayout;
    }

    /**
     * Edits one row's address in a modal dialog; email is the row's address when the dialog opens
     * and item is the row itself.
     */
    private void showEditEmailDialog(final String email, final View item) {
        editEmailDialog = new Dialog(getActivity());
        editEmailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editEmailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editEmailDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editEmailDialog.setContentView(R.layout.dialog_edit_email);
        // The dialog is not cancelable, so back presses and outside taps leave it open; only a
        // valid Ok or Cancel closes it.
        editEmailDialog.setCancelable(false);
        editEmailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Here edtEmail is still the fragment's input field, because the dialog's local of
                // the same name is declared further down.
                edtEmail.clearFocus();
                hideKeyboard();
            }
        });

        final TextView tvOk = (TextView) editEmailDialog.findViewById(R.id.tv_ok);
        final TextView tvCancel = (TextView) editEmailDialog.findViewById(R.id.tv_cancel);
        // From here on, edtEmail names the dialog's own field and shadows the fragment's field.
        final EditText edtEmail = (EditText) editEmailDialog.findViewById(R.id.edt_email);
        edtEmail.setText(email);
        KeyboardUtils.showKeyboardDelayed(edtEmail, 300L);
        // The cursor is placed after the prefilled address.
        edtEmail.setSelection(edtEmail.getText().length());

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newEmail = edtEmail.getText().toString();
                if (validateEmail(newEmail, edtEmail)) {
                    hideKeyboard();
                    int index = emailList.indexOf(email);
                    // A deselected email is not in the list, so there is nothing to replace
                    if (index >= 0) {
                        emailList.set(index, newEmail);
                    }
                    ((TextView) item.findViewById(R.id.edt_email)).setText(newEmail);
                    // The tag is updated even for a deselected row, so a later toggle adds the new
                    // address.
                    item.setTag(newEmail);
                    editEmailDialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editEmailDialog != null) {
                    editEmailDialog.dismiss();
                }
                hideKeyboard();
            }
        });
        editEmailDialog.show();
    }

    @Override
    public void onDestroyView() {
        // Undoes the soft input mode set in onCreateView before the view is torn down.
        KeyboardUtils.restoreManifestSoftInputMode(this);
        super.onDestroyView();
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
    }

    @Override
    protected void onKeyBackPress() {
        super.onKeyBackPress();
    }

    @Override
    protected String getSimpleClassName() {
        // Human-readable screen name handed to the base class.
        return "Clinical Note Export Screen";
    }

    @Override
    protected int getLayoutId() {
        // Layout resource supplied to the base class for this screen.
        return R.layout.fragment_clinical_note_export;
    }
}
