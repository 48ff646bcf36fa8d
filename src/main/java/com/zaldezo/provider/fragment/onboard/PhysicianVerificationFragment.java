/*
 * Runs the verification screen where a provider uploads identity and credential documents. It
 * loads the profile, then the document types for the stored country (cached in the global store),
 * then the documents already submitted, and lists the types in a RecyclerView whose rows open
 * capture or preview. Captured files come back through onDeliverResult under request codes, are
 * merged or reoriented, PUT to a URL the API hands out, saved against the type, and the submitted
 * list is fetched again. docTypes and docAdapter are shared by these steps, and docTypes must be
 * loaded before applyDocuments, setupDocAdapter or uploadDocument run. Each type's status field
 * tracks progress: 1 uploading, 2 failed, 3 uploaded, 4 rejected, 5 verified.
 */
package com.zaldezo.provider.fragment.onboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.listener.OnValueChangeListener;
import com.zaldezo.base.util.BitmapUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.StreamUtils;
import com.zaldezo.base.util.upload.ImageUploader;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.verification.VerificationDocType;
import com.zaldezo.provider.entity.model.verification.VerificationDocument;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.entity.response.verification.VerificationDocTypesResponse;
import com.zaldezo.provider.entity.response.verification.VerificationDocUploadURL;
import com.zaldezo.provider.entity.response.verification.VerificationDocsResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.ProviderWidgetBase;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.widget.adapter.verification.VerificationDocAdapter;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class PhysicianVerificationFragment extends ActionBarFragment implements View.OnClickListener {

    @BindView(R.id.tv_toolbar_title)
    TextView toolbarTitleTextView;
    @BindView(R.id.tv_toolbar_right)
    TextView toolbarRightTextView;
    @BindView(R.id.iv_toolbar_close)
    ImageView toolbarCloseBtn;
    @BindView(R.id.img_verification)
    ImageView illustrationImageView;
    @BindView(R.id.text_welcome)
    TextView welcomeTextView;
    @BindView(R.id.text_intro)
    TextView introTextView;
    @BindView(R.id.recyclerView_docs)
    RecyclerView docsRecyclerView;

    /**
     * Set only by newInstance; updateToolbarForMode acts on 1 and 0 and leaves the toolbar as
     * inflated for any other value.
     */
    int mode;

    /**
     * Filled by loadAll from fetchDocTypes. When the types come from the cache this is the same
     * list object held in the global store, so status and document changes made here are also seen
     * there. Positions match adapter rows.
     */
    ArrayList<VerificationDocType> docTypes;

    /**
     * Null until setupDocAdapter runs at the end of a successful loadAll; applyDocuments checks
     * for null, while uploadDocument and its progress listener use it directly.
     */
    VerificationDocAdapter docAdapter;

    /**
     * Nothing in this class sets it to true, so uploaded rows take the storage-permission route
     * with the document's image URL.
     */
    boolean useDocTypeIdForPreview = false;

    /**
     * @param mode 1 during onboarding, 0 when opened outside onboarding
     */
    public static PhysicianVerificationFragment newInstance(int mode) {
        final PhysicianVerificationFragment fragment = new PhysicianVerificationFragment();
        fragment.mode = mode;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification_pending;
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        return inflateView(inflater, container, R.layout.widget_top_bar2);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Views must be bound here, before the toolbar text and visibility calls below touch the
        // bound fields.
        ButterKnife.bind(this, rootView);

        toolbarTitleTextView.setText(R.string.frag_physician_verification);
        toolbarRightTextView.setText(R.string.frag_physician_verification_next);
        // In onboarding this also saves onboarding step 9 to preferences each time the content
        // view is created.
        updateToolbarForMode();

        docsRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.divider_gray)
                .build());

        // Starts the asynchronous load; the adapter is attached only when the whole chain
        // succeeds.
        loadAll();
    }

    @Override
    protected String getSimpleClassName() {
        return "Medical School page";
    }

    /**
     * Mode 1 shows the Next text and hides the close icon; mode 0 does the reverse.
     */
    void updateToolbarForMode() {
        if (mode == 1) {
            //onboarding
            UserPreferences.INSTANCE.saveStateOnBoard(9);
            this.toolbarRightTextView.setVisibility(View.VISIBLE);
            this.toolbarCloseBtn.setVisibility(View.GONE);
        } else if (mode == 0) {
            //normal
            this.toolbarRightTextView.setVisibility(View.GONE);
            this.toolbarCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({2131363666, 2131365049, 2131363488})
    @Override
    public void onClick(final View v) {
        if (!isHostPaused()) {
            return;
        }
        // The right button goes to the submitted screen when isNothingUploaded() returns true (no
        // types loaded, or at least one type has a document). Otherwise a dialog appears whose
        // positive button only dismisses it and whose negative button moves on to the profile
        // picture step.
        switch (v.getId()) {
            case R.id.iv_toolbar_close:
                notifyTargetCanceled();
                break;
            case R.id.tv_toolbar_right:
                if (isNothingUploaded()) {
                    final DocumentsSubmittedFragment fragment = DocumentsSubmittedFragment.newInstance();
                    getNavigator().showFragment(fragment, false, 1);
                } else {
                    new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.fragment_verification_msg_nothing_uploaded)
                            .setPositiveButton(R.string.dialog_yes, null)
                            .setNegativeButton(R.string.fragment_practice_btn_later, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    final ProfilePictureFragment fragment = ProfilePictureFragment.newInstance();
                                    getNavigator().showFragment(fragment, false, 1);
                                }
                            })
                            .show();
                }
                break;
        }
    }

    void showWelcomeState() {
        illustrationImageView.setImageResource(R.drawable.ic_verification_illustration);
        // The profile is read from the global store, not from the loadAll task result; getFullName
        // throws a NullPointerException if nothing is stored under that key.
        final ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
        welcomeTextView.setText(getString(R.string.fragment_verification_welcome, profile.getFullName()));
        introTextView.setText(R.string.fragment_verification_message);
    }

    void showPendingState() {
        illustrationImageView.setImageResource(R.drawable.ic_verification_pending_illustration);
        welcomeTextView.setText(R.string.fragment_verification_pending);
        introTextView.setText(R.string.fragment_verification_pending_message);
    }

    /**
     * Only the image and heading change, so the intro text stays as the layout or an earlier state
     * left it.
     */
    void showVerifiedState() {
        illustrationImageView.setImageResource(R.drawable.ic_verification_verified_illustration);
        welcomeTextView.setText(R.string.fragment_verification_verified);
    }

    /**
     * Resolves the document types for the country saved in preferences, from the cache when it
     * holds a non-empty list and from the API otherwise.
     */
    Task<ArrayList<VerificationDocType>> fetchDocTypes() {
        // Gson returns null for a null JSON string, and a null country makes getCountryID throw
        // when the request is built.
        final CountryModelResponse.Country country = new Gson().fromJson(UserPreferences.INSTANCE.getCountry(), CountryModelResponse.Country.class);
        final String languageCode = UserPreferences.INSTANCE.getLanguageCode();
        final String countryCode = UserPreferences.INSTANCE.getCountryCode();

        final TaskCompletionSource<ArrayList<VerificationDocType>> completionSource = new TaskCompletionSource<>();

        final Object cachedValue = GlobalDataStore.INSTANCE.getGlobalData(12);
        // A null or an empty cached list both lead to a network fetch, so an empty server answer
        // is fetched again on the next visit.
        if (cachedValue == null || ((ArrayList) cachedValue).isEmpty()) {
            final RequestManager.RequestCallback<VerificationDocTypesResponse> callback =
                    this.lifecycleHelper.new RequestCallback<VerificationDocTypesResponse>() {
                        @Override
                        public void onSuccess(VerificationDocTypesResponse verificationDocTypesResponse, Response response) {
                            if (verificationDocTypesResponse.isSuccess()) {
                                // The result and the cache entry are the same list object, so
                                // later changes to docTypes also change the cached entries.
                                completionSource.trySetResult(verificationDocTypesResponse.verificationDocTypes);
                                GlobalDataStore.INSTANCE.addGlobalData(12, verificationDocTypesResponse.verificationDocTypes);
                            } else {
                                completionSource.trySetError(new RuntimeException(verificationDocTypesResponse.getMessage()));
                            }
                        }

                        @Override
                        public void onFailure2(RetrofitError error) {
                            completionSource.trySetError(error);
                        }
                    };
            createApi(callback).getVerificationDocTypesByCountry(country.getCountryID(), languageCode, countryCode, tokenValue, userId, callback);
        } else {
            // reset upload state
            for (VerificationDocType type : (ArrayList<VerificationDocType>) cachedValue) {
                // Cached types are the objects changed on an earlier visit, so reset() runs on
                // each before applyDocuments fills them again.
                type.reset();
            }
            completionSource.trySetResult((ArrayList) cachedValue);
        }
        return completionSource.getTask();
    }

    /**
     * Fetches the documents already submitted and applies them to docTypes inside the success
     * callback before completing the task, so continuations see docTypes already updated. docTypes
     * must be non-null, because applyDocuments iterates it.
     */
    Task<ArrayList<VerificationDocument>> fetchSubmittedDocs() {
        final TaskCompletionSource<ArrayList<VerificationDocument>> completionSource = new TaskCompletionSource<>();
        final RequestManager.RequestCallback<VerificationDocsResponse> callback = this.lifecycleHelper.new RequestCallback<VerificationDocsResponse>() {
            @Override
            public void onSuccess(VerificationDocsResponse docsResponse, Response response) {
                if (docsResponse.isSuccess()) {
                    final ArrayList<VerificationDocument> documentList = docsResponse.data.documentList;
                    applyDocuments(documentList);
                    completionSource.trySetResult(documentList);
                } else {
                    completionSource.trySetError(new RuntimeException(docsResponse.getMessage()));
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                completionSource.trySetError(error);
            }
        };
        createApi(callback).getSubmittedVerificationDocs(tokenValue, userId, callback);
        return completionSource.getTask();
    }

    /**
     * The steps run strictly in order: profile, document types, storing them in docTypes,
     * submitted documents. Each onSuccess step is skipped once an earlier task fails or is
     * cancelled, so every error reaches the final continueWith.
     */
    void loadAll() {
        showProgress();
        ProviderDataLoader.fetchDoctorProfile(this, userId)
                .onSuccessTask(new Continuation<ProviderProfileResponse, Task<ArrayList<VerificationDocType>>>() {
                    @Override
                    public Task<ArrayList<VerificationDocType>> then(Task<ProviderProfileResponse> task) throws Exception {
                        return fetchDocTypes();
                    }
                })
                .onSuccess(new Continuation<ArrayList<VerificationDocType>, Object>() {
                    @Override
                    public Object then(Task<ArrayList<VerificationDocType>> task) throws Exception {
                        // docTypes must be set before fetchSubmittedDocs, because its callback
                        // passes the list to applyDocuments.
                        docTypes = task.getResult();
                        return null;
                    }
                })
                .onSuccessTask(new Continuation<Object, Task<ArrayList<VerificationDocument>>>() {
                    @Override
                    public Task<ArrayList<VerificationDocument>> then(Task<Object> task) throws Exception {
                        return fetchSubmittedDocs();
                    }
                })
                .continueWith(new Continuation<ArrayList<VerificationDocument>, Object>() {
                    @Override
                    public Object then(Task<ArrayList<VerificationDocument>> task) throws Exception {
                        hideProgress();
                        // On failure the adapter is never created, so the list stays empty and row
                        // clicks cannot happen.
                        if (ActionFragment.isFailedOrCancelled(task)) {
                            task.getError().printStackTrace();
                            getParentActivity().showError(new ErrorResponse(task.getError()), null);
                        } else {
                            setupDocAdapter();
                        }
                        return null;
                    }
                });
    }

    /**
     * Attaches to each type the first document with the same docTypeId and maps the server status
     * onto the type. A type with no matching document keeps any document attached earlier, because
     * nothing is cleared here. The header is then chosen: welcome when no type has a document,
     * verified when no attached document is NEW or REJECTED, pending otherwise. For example, one
     * VERIFIED document and two types with none gives verified; one VERIFIED and one REJECTED
     * gives pending.
     */
    void applyDocuments(ArrayList<VerificationDocument> documentList) {
        boolean firstTime = true;
        boolean verified = true;
        for (VerificationDocType docType : docTypes) {
            for (VerificationDocument doc : documentList) {
                if (docType.docTypeId == doc.docTypeId) {
                    docType.document = doc;
                    break;
                }
            }
            if (docType.document != null) {
                final String status = docType.document.status;
                if (status.equals("VERIFIED")) {
                    docType.status = 5;
                    firstTime = false;
                } else if (status.equals("NEW")) {
                    docType.status = 3;
                    firstTime = false;
                    verified = false;
                } else if (status.equals("REJECTED")) {
                    docType.status = 4;
                    firstTime = false;
                    verified = false;
                } else {
                    firstTime = false;
                }
            }
        }
        if (firstTime) {
            showWelcomeState();
        } else if (verified) {
            showVerifiedState();
        } else {
            showPendingState();
        }
        if (docAdapter != null) {
            docAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Click positions index docTypes directly, so the adapter must show the types in list order.
     * Statuses 0, 2 and 4 reopen capture and 3 requests a permission for preview; 1 (uploading), 5
     * (verified) and any other value ignore the click.
     */
    void setupDocAdapter() {
        docAdapter = new VerificationDocAdapter(getContext(), docTypes);
        docsRecyclerView.setAdapter(docAdapter);
        docAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                final VerificationDocType docType = docTypes.get(position);
                final VerificationDocument doc = docType.document;
                switch (docType.status) {
                    case 0:
                    case 2: // upload failed
                    case 4: // rejected
                        openDocCapture(docType.docTypeId);
                        break;
                    case 3: // uploaded
                        if (useDocTypeIdForPreview) {
                            PhysicianVerificationPermissions.requestCameraAccess(PhysicianVerificationFragment.this, docType.docTypeId);
                        } else {
                            // doc is non-null here because status 3 is set only after a successful
                            // fetchSubmittedDocs has attached documents.
                            PhysicianVerificationPermissions.requestStorageAccess(PhysicianVerificationFragment.this, doc.imageURL);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Type 3 goes through the capture-type chooser, type 1 through a camera with explicit options,
     * and every other type through a plain camera for that type. The captured files come back
     * through onDeliverResult.
     */
    void openDocCapture(int docTypeId) {
        if (docTypeId == 3) {
            final CaptureDocumentTypeFragment captureTypeFragment = CaptureDocumentTypeFragment.newInstance();
            removeFragment(captureTypeFragment);
        } else if (docTypeId == 1) {
            final CameraFragment cameraFragment = CameraFragment.createWithOptions(
                    false, false, false, docTypeId );
            pushFragment(cameraFragment, false, 2);
        } else {
            final CameraFragment cameraFragment = CameraFragment.newInstance(docTypeId);
            pushFragment(cameraFragment, false, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the permission result to PhysicianVerificationPermissions together with this
        // fragment.
        PhysicianVerificationPermissions.onPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * The pending request is resumed or cancelled depending on the button; dismissing the dialog
     * without a button calls neither.
     */
    void showPermissionRationale(final permissions.dispatcher.PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.ask_permission)
                .setPositiveButton(R.string.allow_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .show();
    }

    void showStoragePermissionDenied() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    void showCameraPermissionDenied() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    void openImagePreview(String imageUrl) {
        final VerificationImageFragment imageFragment = VerificationImageFragment.newInstance(imageUrl);
        removeFragment(imageFragment);
    }

    @Override
    public void popFragment() {
        // Back navigation cancels the target in the same way as the close icon.
        notifyTargetCanceled();
    }

    /**
     * Returns true when docTypes is null or empty, or as soon as any type has a document attached;
     * returns false only when loaded types all lack documents. Example: three types with only the
     * second holding a document gives true at the second iteration.
     */
    boolean isNothingUploaded() {
        if (docTypes == null || docTypes.isEmpty()) {
            return true;
        }
        for (VerificationDocType docType : docTypes) {
            if (docType.document != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDeliverResult(int requestCode, final int resultCode, Object data) {
        // The base handling runs first, before the request codes below are handled.
        super.onDeliverResult(requestCode, resultCode, data);
        // Code 3 asks for the back side through a camera for type 4. Code 2 merges the two stored
        // captures and uploads them as type 2. Code 5 uploads as type 1, and codes 6 and 7 both
        // upload as type 3.
        if (requestCode == 3) {
            ProviderWidgetBase.createTwoButtonDialog(getContext(), R.string.frag_capture_photo_gov_id_take_back_photo_message, R.string.capture, new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    CameraFragment cameraFragment = CameraFragment.createWithOptions(true, false,
                            false, 4);
                    pushFragment(cameraFragment, false, 2);
                }
            }).show();
        } else if (requestCode == 2) {
            showProgress();
            // merges the two captured sides into one image
            Task.callInBackground(new Callable<File>() {
                @Override
                public File call() throws Exception {
                    final ArrayList<Closeable> streams = new ArrayList<>();
                    try {
                        File firstCapture = (File) getParentActivity().takeResult(2, false);
                        File secondCapture = (File) getParentActivity().takeResult(3, false);
                        InputStream secondStream = new FileInputStream(secondCapture);
                        InputStream firstStream = new FileInputStream(firstCapture);
                        streams.add(secondStream);
                        streams.add(firstStream);
                        Bitmap topBitmap = BitmapFactory.decodeStream(secondStream);
                        Bitmap bottomBitmap = BitmapFactory.decodeStream(firstStream);
                        Bitmap mergedBitmap = BitmapUtils.mergeVertically(topBitmap, bottomBitmap);

                        File tempFile = File.createTempFile("img", ".jpg", getActivity().getCacheDir());
                        OutputStream output = new FileOutputStream(tempFile);
                        streams.add(output);
                        mergedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                        StreamUtils.closeAll(streams);
                        return tempFile;
                    } catch (Exception e) {
                        StreamUtils.closeAll(streams);
                        throw e;
                    }
                }
            }).continueWith(new Continuation<File, Void>() {
                @Override
                public Void then(Task<File> task) throws Exception {
                    // Runs on the UI thread, so hiding progress and the row updates in
                    // uploadDocument can touch views.
                    hideProgress();
                    if (ActionFragment.isFailedOrCancelled(task)) {
                        getParentActivity().showError(new ErrorResponse(task.getError()), null);
                    } else {
                        File file = task.getResult();
                        // Type 2 is the one type prepareImage leaves alone, so the merged image is
                        // uploaded as written.
                        uploadDocument(file, 2);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else if (requestCode == 5) {
            File file = (File) getParentActivity().takeResult(5, false);
            uploadDocument(file, 1);
        } else if (requestCode == 6) {
            File file = (File) getParentActivity().takeResult(6, false);
            uploadDocument(file, 3);
        } else if (requestCode == 7) {
            File file = (File) getParentActivity().takeResult(7, false);
            uploadDocument(file, 3);
        }
    }

    /**
     * Linear search by docTypeId that returns -1 when no type matches. uploadDocument uses the
     * result directly as a list index, so the type must be present in docTypes.
     */
    int indexOfDocType(int docTypeId) {
        final int size = docTypes.size();
        for (int i = 0; i < size; i++) {
            if (docTypes.get(i).docTypeId == docTypeId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks the row as uploading and hides Next during onboarding. It then fetches an upload URL,
     * prepares the file in place, PUTs it with progress, saves it with the type's
     * countryDocTypeId, updates the avatar for type 1 during onboarding, and fetches the submitted
     * list again. The final step runs on the UI thread and sets status 2 on any fault or 3
     * otherwise, then refreshes the row and restores Next.
     */
    void uploadDocument(final File file, final int docTypeId) {
        final int index = indexOfDocType(docTypeId);
        final VerificationDocType docType = docTypes.get(index);
        final OnValueChangeListener uploadListener = new OnValueChangeListener() {
            @Override
            public void onValueChanged(int current, int total) {
                // Progress is stored on the type and the row at the captured index is refreshed,
                // so the index must still match the adapter position.
                docType.setUploadingProgress(current, total);
                Log.d("PhysicianVerification", "current = " + current + ", total = " + total);
                docAdapter.notifyItemChanged(index);
            }
        };
        // uploading
        docType.status = 1;
        // Resets progress to 0 of 0 so the row does not show progress left over from an earlier
        // attempt.
        docType.setUploadingProgress(0, 0);
        docAdapter.notifyItemChanged(index);
        if (this.mode == 1) {
            toolbarRightTextView.setVisibility(View.INVISIBLE);
        }
        Task.callInBackground(new Callable<VerificationDocUploadURL>() {
            @Override
            public VerificationDocUploadURL call() throws Exception {
                final VerificationDocUploadURL uploadURL = ApiClient.getApi().getVerificationDocUploadUrl(tokenValue, userId);
                // The file is rewritten before the request body is built, so the rotated or scaled
                // bytes are the ones sent.
                prepareImage(file, docTypeId);
                final RequestBody requestBody = ImageUploader.createRequestBody(file, uploadListener);
                final Request request = new Request.Builder().url(uploadURL.imageURL).put(requestBody).build();
                final okhttp3.Response response = ImageUploader.client.newCall(request).execute();
                // The body is never read, so the response is closed at once; isSuccessful only
                // checks the status code, which stays available after close.
                response.close();
                if (response.isSuccessful()) {
                    return uploadURL;
                }
                throw new Exception(response.message());
            }
        }).onSuccess(new Continuation<VerificationDocUploadURL, ResultResponse>() {
            @Override
            public ResultResponse then(Task<VerificationDocUploadURL> task) throws Exception {
                VerificationDocUploadURL uploadURL = task.getResult();
                // The save call uses the guid from the upload URL response and the type's
                // countryDocTypeId. A failed result is turned into an exception so the later
                // onSuccess steps are skipped.
                final ResultResponse resultResponse = ApiClient.getApi().saveVerificationDocument(uploadURL.guid, docTypes.get(index).countryDocTypeId, tokenValue, userId);
                if (!resultResponse.isSuccess()) {
                    throw new RuntimeException(resultResponse.getMessage());
                }
                return resultResponse;
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<ResultResponse, ResultResponse>() {
            @Override
            public ResultResponse then(Task<ResultResponse> task) throws Exception {
                // The avatar update happens only during onboarding and only for type 1; returning
                // null is fine because the next step ignores its input.
                if (mode ==  1 && docType.docTypeId == 1) {
                    final TypedFile typedFile = new TypedFile("multipart/form-data", file);
                    ApiClient.getApi().updateAvatarSync(tokenValue, userId, typedFile);
                    // The profile fetch task is neither awaited nor checked, so its outcome does
                    // not affect this upload.
                    ProviderDataLoader.fetchDoctorProfile(PhysicianVerificationFragment.this, userId);
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccessTask(new Continuation<ResultResponse, Task<ArrayList<VerificationDocument>>>() {
            @Override
            public Task<ArrayList<VerificationDocument>> then(Task<ResultResponse> task) throws Exception {
                // Fetching again re-applies server statuses to every type, but the final step then
                // sets status 3 on this type even if the server reported another status.
                return fetchSubmittedDocs();
            }
        }).continueWith(new Continuation<ArrayList<VerificationDocument>, Object>() {
            @Override
            public Object then(Task<ArrayList<VerificationDocument>> task) throws Exception {
                // A cancelled task is not faulted in Bolts, so it falls through to the uploaded
                // branch.
                if (task.isFaulted()) {
                    task.getError().printStackTrace();
                    // The error dialog, row refresh and toolbar change run only while the fragment
                    // is active; the status on the type is updated either way.
                    if (isFragmentActive()) {
                        getParentActivity().showError(new ErrorResponse(task.getError()), null);
                    }
                    // upload failed
                    docType.status = 2;
                } else {
                    // uploaded
                    docType.status = 3;
                }
                if (isFragmentActive()) {
                    docAdapter.notifyItemChanged(index);
                    if (mode ==  1) {
                        toolbarRightTextView.setVisibility(View.VISIBLE);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Rotates the image file according to its EXIF orientation and, for doc type 1,
     * scales it to 512 px wide. Files of doc type 2 are left untouched.
     */
    static void prepareImage(File file, int docTypeId) throws IOException {
        // In this class type 2 uploads come only from the merged capture built in onDeliverResult.
        if (docTypeId == 2) return;
        Bitmap rotatedImg;
        final ArrayList<Closeable> streams = new ArrayList<>();
        try {
            final InputStream is = new FileInputStream(file);
            streams.add(is);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // The input stream is closed right after decoding because the file is overwritten
            // below; it also stays in the list for the error path.
            is.close();
            // Orientation is read from the file before it is overwritten. Bitmap.compress writes
            // no EXIF, so the rewritten file is not rotated a second time.
            final ExifInterface ei = new ExifInterface(file.getCanonicalPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedImg = BitmapUtils.rotateBitmap(bitmap, 90f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedImg = BitmapUtils.rotateBitmap(bitmap, 180f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedImg = BitmapUtils.rotateBitmap(bitmap, 270f);
                    break;
                // Any other orientation value, including the flipped ones and a missing tag, keeps
                // the decoded bitmap as it is.
                default:
                    rotatedImg = bitmap;
            }
            if (docTypeId == 1) {
                // Width is set to 512 and height scales by the float ratio before truncation. For
                // example, 1000x1500 becomes 512x(512*1.5)=512x768; with integer division the
                // ratio would be 1 and the height 512.
                rotatedImg = Bitmap.createScaledBitmap(rotatedImg, 512, (int) (512 * ((float)rotatedImg.getHeight() / rotatedImg.getWidth())), false);
            }
            OutputStream output = new FileOutputStream(file);
            streams.add(output);
            // The prepared image replaces the original file as JPEG quality 90, and that file is
            // what gets uploaded.
            rotatedImg.compress(Bitmap.CompressFormat.JPEG, 90, output);
            output.close();
        } catch (IOException e) {
            StreamUtils.closeAll(streams);
            throw e;
        }
    }
}
