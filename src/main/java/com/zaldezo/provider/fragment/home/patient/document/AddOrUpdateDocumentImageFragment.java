/*
 * Drives a form that adds a document (mode 1), edits one (mode 2) or adds a page to one (mode 3),
 * together with the server calls behind it. Each request goes through its own callback class,
 * which writes results back into this fragment's package-visible fields and calls the next step.
 * In mode 1 a placeholder document is created once setInternalChange(true) arrives, and the bitmap
 * is then appended to it as a page. In mode 3 the document is fetched first. Finishing the page
 * waits for both the image uploads and the user's save, tracked by pagesUploaded and
 * saveRequested. Any title, description or sharing edits are then sent in a final update.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.ToggleButtonJio;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DocumentImageResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentPageResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.service.ApiClient;

public class AddOrUpdateDocumentImageFragment extends AbstractHomeFragment
        implements View.OnClickListener, ToggleButtonJio.OnToggleClickListener {

    private boolean initialLoad = true;

    /**
     * Indicates if other's documents are shown
     */
    private boolean isOtherPatient = true;

    /**
     * The user ID
     */
    private long userId3;

    /**
     * 1 = Add Document, 2 = Edit Document, 3 = Add page to an existing document
     */
    int mode = 1;

    /**
     * If mode = 2 or 3, contains the original document image to display
     */
    private DocumentImageResponse.DocumentImage documentImage;

    /**
     * The UI for entering the document title
     */
    EditText titleEdit;

    /**
     * The UI for entering the document description
     */
    EditText descriptionEdit;

    /**
     * Watches for document changes
     */
    LengthLimitTextWatcher titleWatcher;

    /**
     * Watches for document changes
     */
    LengthLimitTextWatcher descriptionWatcher;

    /**
     * Displays the character remaining
     */
    private TextView charCountText;

    /**
     * Displays the action bar title
     */
    TextView actionBarTitle;

    /**
     * The UI for setting whether the document is shared (0/1)
     */
    ToggleButtonJio shareToggle;

    /**
     * 0 = Shared, otherwise not shared
     */
    private int shareMode;

    /**
     * Indicates if the shared button was clicked
     */
    private boolean shareChanged = false;

    /**
     * The created or loaded document
     */
    UserDocumentResponse document;

    /**
     * The page returned after appending a page to the document
     */
    UserDocumentPageResponse documentPage;

    /**
     * The bitmap to upload
     */
    Bitmap bitmap;

    /**
     * Set by whichever comes first of the image upload and the save request;
     * the second one finishes the page upload
     */
    boolean pagesUploaded = false;

    /**
     * Tracks the save requested state
     */
    private boolean saveRequested = false;

    /**
     * Displays a confirmation dialog to save changes
     */
    private AlertDialog exitDialog;

    /**
     * Displays an error dialog
     */
    private AlertDialog errorDialog;


    /**
     * Fills the fields directly rather than through arguments. isOtherPatient is true when the
     * given ID differs from the signed-in user's. In the other branch the signed-in ID is stored,
     * which equals the argument, so userId3 holds the passed ID either way. shareMode 0 starts the
     * sharing toggle on. image must be non-null in modes 2 and 3, where its title and document ID
     * are read. bitmap is the page uploaded in modes 1 and 3.
     */
    public static AddOrUpdateDocumentImageFragment newInstance(boolean otherPatientSection, long userId3,
                                                               int addOrUpdateMode, int isShared,
                                                               DocumentImageResponse.DocumentImage image,
                                                               Bitmap bitmap) {

        AddOrUpdateDocumentImageFragment f = new AddOrUpdateDocumentImageFragment();
        f.isOtherPatient = userId3 != UserPreferences.INSTANCE.getUserId();
        f.userId3 = f.isOtherPatient ? userId3 : UserPreferences.INSTANCE.getUserId();
        f.mode = addOrUpdateMode;
        f.shareMode = isShared;
        f.documentImage = image;
        f.bitmap = bitmap;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_add_or_update_document, container, false);

        // The window resizes for the keyboard only while this view exists; onDestroyView restores
        // the manifest's mode.
        KeyboardUtils.setFragmentSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        titleEdit = (EditText) v.findViewById(R.id.edt_Title);
        descriptionEdit = (EditText) v.findViewById(R.id.edt_Description);

        (titleWatcher = new LengthLimitTextWatcher(titleEdit) {
            @Override
            public void onMaxLengthExceeded(EditText editText, LengthLimitTextWatcher limitTextWatcher) {
                super.onMaxLengthExceeded(editText, limitTextWatcher);
                // The title limit is 100 characters, set on this watcher just below. Its message
                // goes to the shared errorDialog.
                showErrorDialog(R.string.document_image_error_over_length_title, titleEdit);
            }
        }).setMaxLength(100);

        titleEdit.addTextChangedListener(titleWatcher);

        charCountText = (TextView) v.findViewById(R.id.tv_character_remaining);
        // The count starts at the full 500 because the description field is empty when the view is
        // built. onCharsRemaining keeps it current from then on.
        charCountText.setText(getString(R.string.document_image_characters_remaining, 500));

        (descriptionWatcher = new LengthLimitTextWatcher(descriptionEdit) {
            @Override
            public void onMaxLengthExceeded(EditText editText, LengthLimitTextWatcher limitTextWatcher) {
                super.onMaxLengthExceeded(editText, limitTextWatcher);
                showErrorDialog2(getString(R.string.document_image_error_over_length_description, 500),
                        descriptionEdit);
            }

            @Override
            public void onCharsRemaining(int charsRemaining, EditText editText, LengthLimitTextWatcher limitTextWatcher) {
                super.onCharsRemaining(charsRemaining, editText, limitTextWatcher);
                // The singular string is chosen only for exactly one character left. For example,
                // 499 characters typed leaves 1 and shows the singular form, while 0 or 2 left use
                // the plural.
                charCountText.setText(getString(
                        charsRemaining != 1 ? R.string.document_image_characters_remaining
                                : R.string.document_image_character_remaining, charsRemaining));
            }
        }).setMaxLength(500);

        descriptionEdit.addTextChangedListener(descriptionWatcher);

        shareToggle = (ToggleButtonJio) v.findViewById(R.id.tg_Share_MyHalo);
        // shareMode 0 means shared, so the toggle starts on only for 0. In modes 2 and 3,
        // GetDocumentCallback later replaces this with the server's value.
        shareToggle.setToggleState(shareMode == 0);
        shareToggle.setDrawableClickListener(this);

        // For another patient the sharing label and toggle are hidden. updateDocument still sends
        // the toggle's state.
        if (isOtherPatient) {
            v.findViewById(R.id.tv_Sharing).setVisibility(View.GONE);
            shareToggle.setVisibility(View.GONE);
        }

        actionBarTitle = (TextView) v.findViewById(R.id.tv_action_bar_title);
        ImageView icBack = (ImageView) v.findViewById(R.id.iv_action_bar_back);

        // Mode 3 shows a back arrow and the other modes a close icon. Both go through confirmExit.
        if (mode == 3) {
            icBack.setImageResource(R.drawable.ic_back_dark);
        } else {
            icBack.setImageResource(R.drawable.ic_update_close);
        }

        v.findViewById(R.id.iv_action_bar_back).setOnClickListener(this);
        v.findViewById(R.id.iv_save_document).setOnClickListener(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        KeyboardUtils.restoreManifestSoftInputMode(this);
        super.onDestroyView();
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);

        // Work starts only when the base class passes true. Mode 1 creates the placeholder
        // document at once, so the page can upload while the user fills in the form. Modes 2 and 3
        // show the passed image's title and fetch the full document.
        if (internalChange) {
            if (mode == 1) {
                // No progress is shown for the create. CreateDocumentCallback starts the page
                // upload when it succeeds.
                createDocument();
                focusView(titleEdit, 200);
            } else if (mode == 2 || mode == 3) {
                // The title from the passed image is shown right away. GetDocumentCallback sets it
                // again, guarded the same way, from the server copy.
                titleWatcher.setInternalChange(true);
                titleEdit.setText(documentImage.getTitle());
                titleWatcher.setInternalChange(false);

                actionBarTitle.setText(documentImage.getTitle());

                loadDocument();
            }
        }
    }

    /**
     * Loads the document by document ID
     */
    private void loadDocument() {
        // The document ID comes from documentImage, so this needs a non-null image.
        // GetDocumentCallback fills the form and, in mode 3, appends the page.
        showProgress();

        String apiToken = UserPreferences.INSTANCE.getTokenValue();

        GetDocumentCallback getDocumentCallback = new GetDocumentCallback(this, lifecycleHelper);

        createApi(getDocumentCallback).getUserDocument(apiToken, userId3,
                String.valueOf(documentImage.getDocumentID()),
                getDocumentCallback);
    }

    /**
     * Appends the page
     */
    final void uploadDocumentPage() {
        // Needs document to be set by the create or get callback. AppendPageCallback stores the
        // returned page and uploads the bitmap to its URLs.
        showProgress();

        String apiToken = UserPreferences.INSTANCE.getTokenValue();

        AppendPageCallback appendPageCallback = new AppendPageCallback(this, lifecycleHelper);

        createApi(appendPageCallback).appendUserDocumentPage(apiToken, userId3,
                String.valueOf(document.getDocumentID()), appendPageCallback);
    }

    /**
     * Finishes the page upload
     */
    final void finishPageUpload() {
        // Needs documentPage from AppendPageCallback. Whichever of the upload continuation and
        // save() runs second calls this.
        showProgress();

        String apiToken = UserPreferences.INSTANCE.getTokenValue();

        PageUploadFinishedCallback pageUploadFinishedCallback = new PageUploadFinishedCallback(this, lifecycleHelper);

        createApi(pageUploadFinishedCallback).userDocumentPageUploadFinished(apiToken, userId3,
                String.valueOf(documentPage.getDocumentPageID()), pageUploadFinishedCallback);
    }

    /**
     * Create a new document
     */
    private void createDocument() {
        // The document is created with the placeholder title "(New)", an empty description and
        // shared "1"; the real values are sent later by updateDocument. This goes through
        // ApiClient directly and shows no progress.
        String apiToken = UserPreferences.INSTANCE.getTokenValue();

        CreateDocumentCallback createDocumentCallback = new CreateDocumentCallback(this, lifecycleHelper);
        ApiClient.getInstance().createUserDocument(apiToken, userId3, "(New)", "", "1", createDocumentCallback);
    }

    /**
     * Update the existing document
     */
    final void updateDocument() {
        showProgress();

        String apiToken = UserPreferences.INSTANCE.getTokenValue();
        String title = titleEdit.getText().toString();
        String desc = descriptionEdit.getText().toString();
        // An on toggle is sent as "1", while shareMode uses 0 for the same shared state.
        String isShared = shareToggle.getState() ? "1" : "0";

        UpdateDocumentCallback updateDocumentCallback = new UpdateDocumentCallback(this, lifecycleHelper);

        createApi(updateDocumentCallback).updateUserDocument(apiToken, userId3, String.valueOf(document.getDocumentID()), title, desc, isShared, updateDocumentCallback);
    }

    /**
     * Leaves the page after a successful save
     */
    final void onSaveSuccess() {

        // Mode 1 pops one screen and mode 3 pops two; mode 2 pops none here. Every mode then calls
        // notifyTargetCanceled.
        if (mode == 1) {
            getNavigator().popCurrent();
        } else if (mode == 3) {
            getNavigator().popCurrent();
            getNavigator().popCurrent();
        }
        notifyTargetCanceled();
    }

    /**
     * Delete document if exists and save request hasn't been made
     */
    private boolean deleteDocumentIfExists() {
        // Once a save is requested the document is kept, so a discard after a pending save only
        // exits. true means a delete is in flight and DeleteDocumentCallback will exit; false
        // tells the caller to exit itself.
        if ((document != null) && (!saveRequested)) {
            showProgress();
            deleteDocumentById(String.valueOf(document.getDocumentID()));
            return true;
        }
        return false;
    }

    /**
     * Deletes the document by ID
     */
    void deleteDocumentById(String docID) {
        String apiToken = UserPreferences.INSTANCE.getTokenValue();

        DeleteDocumentCallback deleteDocumentCallback = new DeleteDocumentCallback(this, lifecycleHelper);
        // CreateDocumentCallback also calls this with a new document's ID when the create
        // completes after the fragment is no longer active.
        createApi(deleteDocumentCallback).deleteUserDocument(apiToken, userId3, docID, deleteDocumentCallback);
    }

    @Override
    protected int getLayoutId() {
        // The layout is inflated in onCreateView, so this returns 0.
        return 0;
    }

    @Override
    protected void onContentViewCreated(View rootView) {

    }

    @Override
    protected String getSimpleClassName() {
        return "Add or Update Document Image page";
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_action_bar_back:
                confirmExit();
                break;

            case R.id.iv_save_document:

                // The save is logged only after the title passes validation and save() has
                // started.
                if (validateTitle()) {
                    save();
                    logEvent("Tap_Save");
                }
                break;
        }
    }

    /**
     * Performs the actual save
     */
    private void save() {

        if ((mode == 1) || (mode == 3)) {
            // If no document exists, for example after a failed create cleared it, this tap only
            // creates one. CreateDocumentCallback then uploads the page, and a later save finishes
            // it.
            if ((mode == 1) && (document == null)) {
                createDocument();
            } else if ((mode == 3) && (document == null)) {
                // In mode 3 a missing document is fetched again. GetDocumentCallback appends the
                // page, and the save completes on a later tap.
                loadDocument();
            } else {
                // saveRequested also stops deleteDocumentIfExists from deleting the document if
                // the user leaves afterwards.
                saveRequested = true;

                // This is a handshake with AppendPageContinuation. If the uploads already
                // finished, the flag is true and the page is finished now. Otherwise the flag is
                // set and progress stays up until the continuation sees it and finishes the page.
                if (pagesUploaded) {
                    finishPageUpload();
                } else {
                    showProgress();
                    pagesUploaded = true;
                }
            }
        } else if (mode == 2) {
            // With no edits, mode 2 leaves without any request.
            if (hasUnsavedChanges()) {
                updateDocument();
            } else {
                exitScreen();
            }
        }
    }

    /**
     * Show error dialog
     */
    private void showErrorDialog(int resId, EditText editText) {
        // One dialog is built and then reused; later calls only change its message. The EditText
        // passed is used only for the first build.
        if (errorDialog == null) {
            errorDialog = buildAlertDialog(getString(resId), editText);
        } else {
            errorDialog.setMessage(getString(resId));
        }

        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Show error dialog
     */
    private void showErrorDialog2(String err, EditText editText) {
        // Works like showErrorDialog but takes an already formatted message. Both methods share
        // errorDialog.
        if (errorDialog == null) {
            errorDialog = buildAlertDialog(err, editText);
        } else {
            errorDialog.setMessage(err);
        }

        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    public void onDrawableClick(ToggleButtonJio toggleButton, Position position) {
        // Every tap counts as a change, even two taps that return the toggle to where it started.
        shareChanged = true;
        toggleButton.setToggleState(!toggleButton.getState());
    }

    @Override
    protected void onKeyBackPress() {

        if (!isActivityReady()) {
            confirmExit();
        }
    }

    /**
     * Asks whether to save or discard unsaved changes, otherwise exits
     */
    private void confirmExit() {

        // With edits pending, the user is asked to save or discard. Without edits, the screen is
        // left directly, and in modes 1 and 3 the current document is deleted first if no save was
        // requested.
        if (hasUnsavedChanges()) {
            if (exitDialog == null) {
                // The dialog is built once. Its callback reads mode and state when a button is
                // clicked, not when it is built.
                exitDialog = DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        // Positive saves after validation, so an empty title keeps the user here
                        // with an error. Negative discards. Any other button only dismisses.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            if (validateTitle()) {
                                save();
                            }
                        } else if (i == DialogInterface.BUTTON_NEGATIVE) {
                            // A discard in modes 1 and 3 deletes the document unless a save was
                            // requested. The screen is left after the delete succeeds, or at once
                            // when nothing is deleted.
                            if ((mode == 1) || (mode == 3)) {
                                if (!deleteDocumentIfExists()) {
                                    exitScreen();
                                }
                            } else if (mode == 2) {
                                exitScreen();
                            }
                        }
                    }
                });
            }

            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        } else {
            if ((mode == 1) || (mode == 3)) {
                if (!deleteDocumentIfExists()) {
                    exitScreen();
                }
            } else if (mode == 2) {
                exitScreen();
            }
        }
    }

    /**
     * Exits the screen
     */
    final void exitScreen() {

        // Mode 3 pops this fragment; the other modes only notify the target. Runs after a discard,
        // after a successful delete, and when an edit has no changes.
        if (mode == 3) {
            popFragment();
        } else {
            notifyTargetCanceled();
        }
    }

    /**
     * Returns if there are any unsaved changes
     */
    final boolean hasUnsavedChanges() {
        // GetDocumentCallback clears the description watcher's edited flag after loading, so the
        // loaded text does not read as an edit here.
        return shareChanged || titleWatcher.isEdited() || descriptionWatcher.isEdited();
    }

    /**
     * Check if title is empty
     */
    private boolean validateTitle() {

        // An empty title is reported through the base class's resource dialog, not through
        // errorDialog.
        if (!hasText(titleEdit)) {
            showErrorDialogForResource(R.string.document_image_error_empty_title, titleEdit);
            return false;
        }
        return true;
    }
}
