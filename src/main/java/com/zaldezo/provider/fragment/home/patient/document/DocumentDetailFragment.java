/*
 * Shows the pages of one patient document in a grid and lets the user add, view, select and delete
 * pages. Pages come from getUserDocument into the pages list, which the adapter shares; when
 * addPlaceholderEnabled is set, an empty page is kept last as an "add" tile. Tapping that tile
 * picks a photo, which onActivityResult and processImage load and pass to a crop screen;
 * uploadPage then creates the page record, uploads two bitmaps, reports completion and reloads.
 * Select mode is tracked only through the back button's visibility, and the placeholder is removed
 * on entering it and added back on leaving it.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.BitmapUtils;
import com.zaldezo.base.util.FileUtils;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.util.upload.ImageUploader;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.entity.response.vitals.foodlog.DocumentImageResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentPageResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.widget.adapter.patient.document.DocumentPageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DocumentDetailFragment extends AbstractHomeFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Status bar height in pixels, added to the grid's top padding so the first row is not hidden
     * under the toolbar.
     */
    private int statusBarHeight;
    /**
     * Built on first delete request and reused afterwards.
     */
    private AlertDialog deleteDialog;
    /**
     * Built over the same pages list instance, so changing pages and calling notifyDataSetChanged
     * is how the grid gets updated.
     */
    DocumentPageAdapter adapter;
    /**
     * Set by uploadPage on a successful append and read by submitUploadFinished, so those two must
     * run in that order.
     */
    UserDocumentPageResponse uploadedPage;

    private TextView titleView, rightTitleView;
    private View toolbar, backButton, editButton, deleteButton;
    private GridView gridView;

    private DocumentImageResponse.DocumentImage documentImage;
    UserDocumentResponse documentResponse;
    /**
     * Server pages plus, when addPlaceholderEnabled is set and select mode is off, one empty
     * placeholder page at the last index.
     */
    ArrayList<UserDocumentResponse.DocumentPage> pages = new ArrayList<>();
    boolean addPlaceholderEnabled = true;
    /**
     * User id sent with every request made from this screen.
     */
    private long userId4;
    private boolean useCurrentUser = true;
    /**
     * One-shot flag: when set, the next internal-change load is skipped and the flag is cleared.
     */
    private boolean skipNextLoad = false;
    /**
     * False from the start of uploadPage until the upload chain ends in any success or failure
     * path; back presses are ignored meanwhile.
     */
    boolean readyForUpload = true;


    @Override
    protected void onContentViewCreated(View rootView) {
    }

    /**
     * Fields are assigned directly on the new instance; documentImage must be non-null because
     * initViews and every request read its title or ID.
     */
    public static DocumentDetailFragment newInstance(boolean useCurrentUser, long userId, DocumentImageResponse.DocumentImage documentImage) {
        DocumentDetailFragment fragment = new DocumentDetailFragment();
        fragment.useCurrentUser = useCurrentUser;
        fragment.userId4 = !fragment.useCurrentUser ? UserPreferences.INSTANCE.getUserId() : userId;
        fragment.documentImage = documentImage;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_document_detail, container, false);
        initViews(v);
        return v;
    }

    /**
     * Adds a placeholder page before the adapter is built, so the grid shows the add tile even
     * before loading finishes.
     */
    private void initViews(View v) {
        toolbar = v.findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.tv_action_bar_title);
        titleView.setText(documentImage.getTitle());

        rightTitleView = (TextView) toolbar.findViewById(R.id.tv_action_bar_right_title);
        rightTitleView.setOnClickListener(this);
        backButton = toolbar.findViewById(R.id.iv_action_bar_back);
        backButton.setOnClickListener(this);

        gridView = (GridView) v.findViewById(R.id.list);
        gridView.setOnItemClickListener(this);

        pages.add(new UserDocumentResponse.DocumentPage());
        adapter = new DocumentPageAdapter(getContext(), 0, pages, this, addPlaceholderEnabled);
        statusBarHeight = ViewUtils.getStatusBarHeight(getContext());
        // Top padding is status bar height plus 50 pixels; bottom padding is the space_60
        // dimension plus 50 pixels, leaving room below the last row.
        gridView.setPadding(gridView.getPaddingLeft(),
                statusBarHeight + 50,
                gridView.getPaddingRight(),
                getResources().getDimensionPixelOffset(R.dimen.space_60) + 50);
        gridView.setAdapter(adapter);
        editButton = v.findViewById(R.id.iv_edit_document);
        deleteButton = v.findViewById(R.id.iv_delete_document);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
        if (internalChange) {
            if (!skipNextLoad) {
                loadDocumentPages();
            } else {
                skipNextLoad = false;
            }
        }
    }

    /**
     * Replaces the whole pages list with the server's pages on success; the UI is updated from the
     * callback, and progress is hidden on every path.
     */
    final void loadDocumentPages() {
        showProgress();
        RequestManager.RequestCallback<UserDocumentResponse> callback = lifecycleHelper.new RequestCallback<UserDocumentResponse>() {
            @Override
            public void onSuccess(UserDocumentResponse response, Response raw) {
                if (response.isSuccess()) {
                    documentResponse = response;
                    pages.clear();
                    // The placeholder is appended to the response's own list before copying, so it
                    // lands last in pages, after all real pages.
                    if (addPlaceholderEnabled)
                        response.getDocumentPages().add(new UserDocumentResponse.DocumentPage());
                    pages.addAll(response.getDocumentPages());
                    adapter.notifyDataSetChanged();
                } else {
                    showErrorMessage(response.getMessage());
                }
                hideProgress();
            }

            @Override
            public void onFailure2(RetrofitError error) {
                showRetrofitErrorDialog(error);
                hideProgress();
            }
        };
        createApi(callback).getUserDocument(UserPreferences.INSTANCE.getTokenValue(), userId4, String.valueOf(documentImage.getDocumentID()), callback);
    }

    /**
     * Select mode has no separate flag: it is on exactly when the back button is INVISIBLE, which
     * the right title toggle controls.
     */
    public boolean isSelectMode() {
        return backButton.getVisibility() == View.INVISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_action_bar_back:
                popFragment();
                break;
            case R.id.iv_delete_document:
                confirmDeletePages();
                break;
            case R.id.iv_edit_document:
                // Assumes the previous fragment is a DocumentImageFragment2; any other type makes
                // this cast throw.
                DocumentImageFragment2 documentImageFragment = (DocumentImageFragment2) getPreviousFragment();
                // Opens the edit screen with mode value 2 and the parent's current tab page.
                pushFragmentWithDefaults(AddOrUpdateDocumentImageFragment.newInstance(addPlaceholderEnabled, userId4, 2, documentImageFragment.getCurrentPage(), documentImage, null));
                break;
            case R.id.tv_action_bar_right_title:
                // Flips the back button first, so isSelectMode below already reports the new mode.
                backButton.setVisibility(backButton.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                if (!isSelectMode()) {
                    // Leaving select mode: the placeholder is restored as the last item and all
                    // selections are cleared.
                    if (addPlaceholderEnabled)
                        pages.add(new UserDocumentResponse.DocumentPage());
                    clearSelection();
                    editButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);

                    rightTitleView.setText(R.string.frag_documents_images_select_text);
                    titleView.setText(documentImage.getTitle());
                } else {
                    rightTitleView.setText(R.string.frag_documents_images_done_select_text);
                    titleView.setText(R.string.frag_documents_images_select_pages_text);
                    editButton.setVisibility(View.INVISIBLE);
                    // Entering select mode: the last item, which is the placeholder, is dropped so
                    // it cannot be selected or deleted.
                    if (addPlaceholderEnabled)
                        pages.remove(pages.size() - 1);
                    clearSelection();
                }

                break;
        }
    }


    /**
     * Decodes the image off the UI thread at a size bounded by the screen, then on the UI thread
     * reads the file's EXIF data and opens the crop screen with both; any error in either stage
     * shows an error and stops.
     */
    protected void processImage(final Uri uri) {
        try {
            showProgress();
            Task.callInBackground(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    Point point = KeyboardUtils2.getScreenSize(getContext());
                    return BitmapUtils.loadSampledBitmap(getActivity(), uri, point.x, point.y);
                }
            }).continueWith(new Continuation<Bitmap, Void>() {
                @Override
                public Void then(Task<Bitmap> task) throws Exception {
                    hideProgress();
                    if (task.isFaulted()) {
                        getParentActivity().showError(new ErrorResponse(task.getError()), null);
                        return null;
                    }
                    // EXIF is read from the file path resolved from the uri; if the ExifInterface
                    // cannot be built, the crop screen is not opened.
                    String path = FileUtils.getRealPath(getContext(), uri);
                    ExifInterface exif;
                    try {
                        exif = new ExifInterface(path);
                    } catch (Exception e) {
                        getParentActivity().showError(new ErrorResponse(e), null);
                        return null;
                    }
                    // Passes mode value 5 to CropImageFragment together with the decoded bitmap
                    // and its EXIF data.
                    pushFragmentWithDefaults(CropImageFragment.newInstance(addPlaceholderEnabled, userId4, 5, task.getResult(), exif));
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 1 are handled identically; cancelled results and other codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                Uri imageUri = getImageUri(data);

                processImage(imageUri);

            } else if (requestCode == 1) {
                Uri imageUri = getImageUri(data);
                processImage(imageUri);

            }
        }
    }

    private void confirmDeletePages() {
        if (deleteDialog == null) {
            // The Yes/No callback deletes only on the positive button; the dialog is dismissed in
            // either case.
            deleteDialog = DialogUtils.createYesNoMessageAlert(getContext(), getString(R.string.document_confirm_delete_selected_document_pages), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                        deleteSelectedPages();
                    dialog.dismiss();
                }
            });
        }
        // Guards against a second show call while the dialog is already on screen.
        if (!deleteDialog.isShowing())
            deleteDialog.show();
    }

    /**
     * Sends the selected page IDs as one comma-separated string, e.g. pages 12 and 15 become
     * "12,15". Local pages are removed only after the server reports success.
     */
    private void deleteSelectedPages() {
        showProgress();
        List<String> ids = new ArrayList<>();
        // Keeps the selected page objects so the same ones can be removed from pages after the
        // request succeeds.
        final List<UserDocumentResponse.DocumentPage> selected = new ArrayList<>();
        for (UserDocumentResponse.DocumentPage image : pages) {
            if (image.isSelected()) {
                ids.add(String.valueOf(image.getDocumentPageID()));
                selected.add(image);
            }
        }
        String idList = StringUtils.join(ids.toArray(new String[ids.size()]), ",");
        RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response, Response raw) {
                if (response.isSuccess()) {
                    pages.removeAll(selected);
                    adapter.notifyDataSetChanged();
                    updateDeleteButton();
                } else {
                    showErrorMessage(response.getMessage());
                }
                hideProgress();
            }

            @Override
            public void onFailure2(RetrofitError error) {
                showRetrofitErrorDialog(error);
                hideProgress();
            }
        };
        createApi(callback).deleteUserDocumentPages(UserPreferences.INSTANCE.getTokenValue(), userId4, idList, callback);
    }

    /**
     * Shows the delete button only when something is selected; count 1 uses the singular text and
     * counts above 1 the plural text, with the count as the format argument.
     */
    final void updateDeleteButton() {
        int numSelected = countSelectedPages();
        if (numSelected > 0) {
            ((TextView) deleteButton).setText(
                    getString(numSelected > 1 ? R.string.frag_documents_images_delete_one_more_document_page_button_text
                            : R.string.frag_documents_images_delete_one_document_page_button_text
                            , numSelected));
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    private int countSelectedPages() {
        int numSelected = 0;
        for (UserDocumentResponse.DocumentPage documentImage : pages) {
            if (documentImage.isSelected())
                numSelected++;
        }
        return numSelected;
    }

    private void clearSelection() {
        for (UserDocumentResponse.DocumentPage page : pages)
            page.setSelected(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping before any successful load triggers a load instead of acting on the tile.
        if (documentResponse == null) {
            // Pages are not loaded yet
            loadDocumentPages();
            return;
        }
        // Outside select mode with the placeholder enabled, the last position is the add tile and
        // opens the photo source chooser.
        if (!isSelectMode() && addPlaceholderEnabled && position >= pages.size() - 1) {
            requestPhotoSource(
                    false,
                    R.string.frag_documents_images_popup_add_document_title,
                    new CharSequence[]{
                            getString(R.string.take_new_photo),
                            getString(R.string.choose_photo)
                    },
                    "temp_photo.jpg");
            return;
        }
        UserDocumentResponse.DocumentPage page = pages.get(position);
        // The tick view is toggled directly on the tapped cell, without notifyDataSetChanged, and
        // the delete button text is recomputed.
        if (isSelectMode()) {
            ImageView selectionView = (ImageView) view.findViewById(R.id.documentImageTickImage);
            page.setSelected(!page.isSelected());
            selectionView.setVisibility(page.isSelected() ? View.VISIBLE : View.GONE);
            updateDeleteButton();
        } else {
            List<PhotoViewItem> photos = new ArrayList<>(pages.size());
            for (UserDocumentResponse.DocumentPage p : pages) {
                PhotoViewItem photoViewItem = new PhotoViewItem();
                photoViewItem.setUrl(p.getImageUrl());
                photoViewItem.setThumbUrl(p.getThumbUrl());
                photos.add(photoViewItem);
            }
            // The viewer list drops the placeholder, but because it is last, the tapped position
            // still indexes the same real page in photos.
            if (addPlaceholderEnabled) photos.remove(photos.size() - 1);
            pushFragmentWithDefaults(PhotoViewerFragment.newInstance(addPlaceholderEnabled, userId4, documentResponse, pages, photos, position, 5));
        }
    }

    /**
     * First asks the server to append a page, which returns upload URLs; then uploads the
     * thumbnail and full image in parallel. Only when both finish does submitUploadFinished
     * confirm the page, and that confirmation reloads the grid.
     */
    public void uploadPage(final Bitmap bitmap) {
        this.readyForUpload = false;
        showProgress();
        RequestManager.RequestCallback<UserDocumentPageResponse> callback = lifecycleHelper.new RequestCallback<UserDocumentPageResponse>() {
            @Override
            public void onSuccess(UserDocumentPageResponse response, Response raw) {
                if (response.isSuccess()) {
                    uploadedPage = response;
                    // Both uploads send the same bitmap; only the size value (465 or 2500) and the
                    // file name differ.
                    Task<Void> uploadThumb = ImageUploader.upload(getActivity(),
                            response.getThumbUrl(), bitmap, 465, "medapp-thumb.png");
                    Task<Void> uploadImage = ImageUploader.upload(getActivity(),
                            response.getImageUrl(), bitmap, 2500, "medapp-image.png");
                    List<Task<Void>> tasks = new ArrayList<>();
                    tasks.add(uploadThumb);
                    tasks.add(uploadImage);
                    Task.whenAll(tasks).continueWith(new Continuation<Void, Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {
                            // A failure or cancellation of either upload shows an error and
                            // re-enables upload; submitUploadFinished is not called.
                            if (task.isFaulted() || task.isCancelled()) {
                                getParentActivity().showError(new ErrorResponse(task.getError()), null);
                                readyForUpload = true;
                                hideProgress();
                            } else {
                                submitUploadFinished();
                                Log.d("continueWith", "done");
                            }
                            return null;
                        }
                    });
                } else {
                    showErrorMessage(response.getMessage());
                    hideProgress();
                    readyForUpload = true;
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                showRetrofitErrorDialog(error);
                hideProgress();
                readyForUpload = true;
            }
        };
        createApi(callback).appendUserDocumentPage(UserPreferences.INSTANCE.getTokenValue(), userId4, String.valueOf(documentImage.getDocumentID()), callback);
    }

    /**
     * Tells the server the page in uploadedPage is complete; on success the reload leaves progress
     * to loadDocumentPages, which hides it.
     */
    final void submitUploadFinished() {
        showProgress();
        RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse, Response response) {
                if (resultResponse.isSuccess()) {
                    loadDocumentPages();
                } else {
                    showErrorMessage(resultResponse.getMessage());
                    hideProgress();
                }
                readyForUpload = true;
            }

            @Override
            public void onFailure2(RetrofitError error) {
                showRetrofitErrorDialog(error);
                hideProgress();
                readyForUpload = true;
            }
        };
        createApi(callback).userDocumentPageUploadFinished(UserPreferences.INSTANCE.getTokenValue(), userId4, String.valueOf(uploadedPage.getDocumentPageID()), callback);
    }


    public void setSkipNextLoad(boolean skipNextLoad) {
        this.skipNextLoad = skipNextLoad;
    }

    @Override
    protected void onKeyBackPress() {
        // Back is swallowed while an upload chain is running, so the user cannot leave mid-upload.
        if (isActivityReady() || !readyForUpload)
            return;
        super.onKeyBackPress();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return "Document Detail Page";
    }
}
