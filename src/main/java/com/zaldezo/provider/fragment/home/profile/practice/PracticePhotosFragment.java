/*
 * Shows the office's photos in a three-column grid where the first cell spans the whole row, and
 * lets the user open a photo full screen, delete photos in edit mode, or add one through a
 * photo-source dialog. The photo URL list from officeInfo is handed to the adapter once in
 * bindPhotos. Later deletions and uploads change that list through getOfficePhotoURLs and then
 * call refreshPhotoViews, which notifies the adapter and re-derives the title and edit button. The
 * editMode Capture is shared with the adapter, so toggleEditMode only has to flip it and notify.
 * The fragment must be built with newInstance, because bindPhotos reads officeInfo as soon as the
 * content view exists.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.upload.ImageUploader;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.entity.model.PhotoUploadURL;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.dialog.ProviderDialogs;
import com.zaldezo.provider.widget.adapter.practice.PracticePhotoAdapter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PracticePhotosFragment extends ActionBarFragment implements View.OnClickListener {

    /**
     * Set only by newInstance. bindPhotos, deletePhoto and onActivityResult all dereference it
     * without a null check.
     */
    OfficeInfo officeInfo;
    /**
     * A mutable box passed by reference to the adapter, so a set() here is seen by the adapter
     * without rebuilding it. It starts false, which is view mode.
     */
    Capture<Boolean> editMode = new Capture<>(false);
    PracticePhotoAdapter photoAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_add_photo)
    View addPhotoBtn;

    /**
     * Looked up by hand in createHeader rather than bound by ButterKnife. bindPhotos,
     * refreshPhotoViews and toggleEditMode dereference them.
     */
    ImageView closeButton;
    TextView titleText;
    TextView editButton;

    public static PracticePhotosFragment newInstance(OfficeInfo officeInfo) {
        PracticePhotosFragment tc = new PracticePhotosFragment();
        tc.officeInfo = officeInfo;
        return tc;
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        View header = inflater.inflate(R.layout.widget_top_bar2, container, false);
        closeButton = header.findViewById(R.id.iv_toolbar_close);
        closeButton.setImageResource(R.drawable.ic_back_dark);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });
        titleText = header.findViewById(R.id.tv_toolbar_title);

        // Starts with the generic edit label; toggleEditMode later swaps it between the
        // photo-screen edit and done strings.
        editButton = header.findViewById(R.id.tv_toolbar_right);
        editButton.setText(R.string.edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        return header;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_photos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        ButterKnife.bind(this, contentView);

        GridLayoutManager grid = new GridLayoutManager(getContext(), 3);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // the first cell takes the whole row, the rest one column each
            @Override
            public int getSpanSize(int position) {
                // With four photos, for example, position 0 fills the first row of three and
                // positions 1 to 3 share the second row.
                return position == 0 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(grid);
        // Needs recyclerView, which ButterKnife only assigns in the bind call above.
        bindPhotos();
    }

    /**
     * Reads the current URL list, then sets the header: the edit button is shown only when at
     * least one photo exists, and the title uses the singular string only for exactly one photo.
     * Any other count, zero included, goes into the plural format; three photos pass 3 as its
     * argument. It then builds a new adapter and installs the tap and delete callbacks.
     */
    void bindPhotos() {
        final ArrayList<String> photoUrls = officeInfo.getOfficePhotoURLs();
        final int N = photoUrls.size();
        // INVISIBLE rather than GONE, so the toolbar keeps its layout when the list is empty.
        editButton.setVisibility(N > 0 ? View.VISIBLE : View.INVISIBLE);

        if (N == 1) {
            titleText.setText(R.string.fragment_practice_photo_title);
        } else {
            titleText.setText(getString(R.string.fragment_practice_photos_title, N));
        }

        photoAdapter = new PracticePhotoAdapter(getContext(), photoUrls, editMode);
        recyclerView.setAdapter(photoAdapter);

        photoAdapter.listener = new PracticePhotoAdapter.PhotoActionListener() {
            @Override
            public void onPhotoClick(int position) {
                // The pager gets the same list reference and starts on the tapped index.
                PracticePhotosFullScreenFragment fragment = PracticePhotosFullScreenFragment.newInstance(photoUrls, position);
                removeFragment(fragment);
            }

            @Override
            public void onDeleteClick(int position) {
                confirmDelete(position);
            }
        };
    }

    /**
     * Call after the photo list has been changed in place. It redraws the grid, asks a preceding
     * EditPracticeFragment to reload its office photo, and reapplies the same title and
     * edit-button rules as bindPhotos.
     */
    void refreshPhotoViews() {
        final ArrayList<String> photoUrls = officeInfo.getOfficePhotoURLs();
        photoAdapter.notifyDataSetChanged();

        BaseFragment tc = getPreviousFragment();
        if (tc instanceof EditPracticeFragment) {
            ((EditPracticeFragment) tc).loadOfficePhoto();
        }

        final int N = photoUrls.size();
        editButton.setVisibility(N > 0 ? View.VISIBLE : View.INVISIBLE);

        if (N == 1) {
            titleText.setText(R.string.fragment_practice_photo_title);
        } else {
            titleText.setText(getString(R.string.fragment_practice_photos_title, N));
        }
    }

    /**
     * The position is captured when the dialog opens and is used unchanged when Yes is pressed. No
     * only dismisses the dialog.
     */
    void confirmDelete(final int position) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.fragment_practice_photos_delete)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto(position);
                    }
                })
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }

    /**
     * Branches on the old mode before flipping it. Entering edit mode hides the back button, shows
     * the done label, and dims and disables add-photo. Leaving edit mode reverses all of that.
     */
    void toggleEditMode() {
        if (editMode.get()) {
            closeButton.setVisibility(View.VISIBLE);
            editButton.setText(R.string.fragment_practice_photos_edit);
            addPhotoBtn.setAlpha(1);
            addPhotoBtn.setEnabled(true);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
            editButton.setText(R.string.fragment_practice_photos_done);
            addPhotoBtn.setAlpha(0.5f);
            addPhotoBtn.setEnabled(false);
        }
        // The flip must come after the branch, which reads the previous value.
        // notifyDataSetChanged then makes the adapter redraw every cell under the new mode.
        editMode.set(!editMode.get());
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    @OnClick(R.id.btn_add_photo)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_photo:
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // position is the chosen item index in the options dialog; indexes other
                        // than 0 and 1 do nothing.
                        switch (position) {
                            case 0:
                                createTempPhotoFile();
                                requestCameraPermission(dialog);
                                break;
                            case 1:
                                createTempPhotoFile();
                                requestGalleryPermission();
                                break;
                        }
                    }
                };
                ProviderDialogs.createPhotoOptionsDialog(getContext(), false, listener).show();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the grid index to an office GUID and photo GUID pair and asks the server to delete that
     * photo. The local list is only changed after a successful result.
     */
    public void deletePhoto(final int position) {
        Pair<String, String> guidPair = officeInfo.getPhotoGUID(position);
        final String officeGUID = guidPair.first;
        final String officePhotoGUID = guidPair.second;

        showProgress();
        // requireNonNull throws right away if lifecycleHelper is null, before any request is sent.
        // The callback is an inner class of the helper instance.
        RequestManager.RequestCallback<ResultResponse> callback = Objects.requireNonNull(lifecycleHelper)
                .new RequestCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse result, Response response) {
                        hideProgress();
                        // A response can arrive without error and still report failure; in that
                        // case its message is shown and the list stays as it was.
                        if (result.isSuccess()) {
                            ArrayList<String> officePhotoURLs = officeInfo.getOfficePhotoURLs();
                            // remove(int) drops by index, so the entry removed is whatever sits at
                            // the position captured by confirmDelete.
                            officePhotoURLs.remove(position);
                            refreshPhotoViews();
                            // When the last photo is deleted, refreshPhotoViews hides the edit
                            // button, and toggleEditMode flips the mode so the add-photo button is
                            // enabled again.
                            if (officePhotoURLs.isEmpty()) {
                                toggleEditMode();
                            }
                        } else {
                            showErrorMessage(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        hideProgress();
                        // On a transport failure the list and the grid are left untouched.
                        showRetrofitErrorDialog(error);
                    }
                };
        createApi(callback).deleteOfficePhoto(officeGUID, officePhotoGUID, tokenValue, userId, callback);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // request codes 0 and 1 belong to the two photo sources of the add-photo dialog
            if (requestCode == 0 || requestCode == 1) {
                showProgress();
                Task.callInBackground(new Callable<PhotoUploadURL>() {
                    @Override
                    public PhotoUploadURL call() throws Exception {
                        return ApiClient.getInstance().getUploadOfficePhotoUrl(tokenValue, userId, officeInfo.getOfficeID()).photoUpload;
                    }
                }).onSuccessTask(new Continuation<PhotoUploadURL, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<PhotoUploadURL> task) throws Exception {
                        // The upload URL comes from the first background step's result.
                        String url = task.getResult().fileUrl;
                        Uri uri = getImageUri(data);
                        // The decode runs on the background executor passed to this continuation,
                        // not on the UI thread.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                        // A random UUID prefix gives each upload a distinct file name.
                        return ImageUploader.upload(getContext(), url, bitmap, Integer.MAX_VALUE, UUID.randomUUID() + "acme-image.png");
                    }
                }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<Void, OfficeInfo>() {
                    @Override
                    public OfficeInfo then(Task<Void> task) throws Exception {
                        return ApiClient.getInstance().getOfficeInfo(officeInfo.getOfficeID()).getOfficeInfo();
                    }
                }).continueWith(new Continuation<OfficeInfo, Object>() {
                    @Override
                    public Object then(Task<OfficeInfo> task) throws Exception {
                        // The model is updated even if the fragment is no longer active; only the
                        // UI work below is guarded.
                        if (!task.isFaulted()) {
                            // Clearing and refilling keeps the list object that was handed to the
                            // adapter instead of replacing it.
                            officeInfo.getOfficePhotoURLs().clear();
                            officeInfo.getOfficePhotoURLs().addAll(task.getResult().getOfficePhotoURLs());
                        }
                        // The guard stops the chain from touching views or dialogs after the
                        // fragment has left the screen.
                        if (isFragmentActive()) {
                            hideProgress();
                            if (task.isFaulted()) {
                                showExceptionDialog(new ErrorResponse(task.getError()));
                            } else {
                                refreshPhotoViews();
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Pactice Photo Screen";
    }
}
