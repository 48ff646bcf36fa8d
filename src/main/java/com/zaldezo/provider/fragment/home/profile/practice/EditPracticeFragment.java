/*
 * Drives a screen for editing one practice's details: it shows the logo, the first office photo,
 * the name, the address and the contact line from a single OfficeInfo, and hands that same
 * OfficeInfo to child editor screens. Picking an image from the logo or add-photos dialog records
 * the target in uploadTarget. The picked result comes back through onActivityResult. Logo images
 * are cropped first, and then a background chain asks for an upload URL, uploads the bitmap,
 * refreshes the image URLs and updates the view on the UI thread. Leaving the screen goes through
 * confirmExit, which either saves after validation, pops without saving, or deletes a
 * not-yet-saved practice.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.GsonHolder;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.util.upload.ImageUploader;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.entity.model.PhotoUploadURL;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.UiDefaults;
import com.zaldezo.provider.util.dialog.ProviderDialogs;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Editing screen for one practice; the officeInfo instance is shared with child editors and
 * updated in place after uploads and deletions.
 */
public class EditPracticeFragment extends ActionBarFragment {

    @BindView(R.id.img_office)
    ImageView officeImgView;
    @BindView(R.id.tv_no_logo)
    TextView noLogoTextView;
    @BindView(R.id.img_dotted)
    ImageView emptyImgView;
    @BindView(R.id.img_logo)
    ImageView logoImgView;
    @BindView(R.id.text_practice_name)
    TextView nameTextView;
    @BindView(R.id.text_practice_name_hint)
    TextView nameHintTextView;
    @BindView(R.id.text_practice_address)
    TextView addressTextView;
    @BindView(R.id.text_practice_address_hint)
    TextView addressHintTextView;
    @BindView(R.id.text_contact_details)
    TextView contactDetailsTextView;
    @BindView(R.id.text_contact_details_hint)
    TextView contactDetailsHintTextView;

    /**
     * Set only by newInstance; every loader, upload step and save request reads and writes this
     * same object.
     */
    OfficeInfo officeInfo;

    // 2 = practice logo, 3 = office photo
    int uploadTarget;

    /**
     * True when editing a saved practice: selects the back icon and the title, and on exit decides
     * between "save or discard" and "save or delete".
     */
    boolean existingPractice;

    /**
     * Stores the arguments straight into fields; the caller's OfficeInfo instance is kept, not
     * copied, so edits are visible to the caller.
     */
    public static EditPracticeFragment newInstance(OfficeInfo officeInfo, boolean existingPractice) {
        EditPracticeFragment fragment = new EditPracticeFragment();
        fragment.officeInfo = officeInfo;
        fragment.existingPractice = existingPractice;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views must be bound before refreshViews, because every loader writes to the bound views.
     */
    @Override
    protected void onContentViewCreated(View rootView) {
        ButterKnife.bind(this, rootView);

        if(existingPractice) {
            getBackButton().setImageResource(R.drawable.ic_back_dark);
        } else {
            getBackButton().setImageResource(R.drawable.ic_close_image);
        }
        // Both the toolbar back button and the hardware back key (onKeyBackPress) go through
        // confirmExit, so the screen is never left without a prompt.
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        getRightButton1().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);

        if(!existingPractice) {
            getTitleView().setText(R.string.fragment_edit_practice_new);
        } else {
            getTitleView().setText(officeInfo.getOrgName());
        }

        refreshViews();
    }

    /**
     * Redraws every section from officeInfo; each loader handles its own empty case by showing a
     * hint or clearing the image.
     */
    void refreshViews() {
        loadLogo();
        loadOfficePhoto();
        loadPracticeName();
        loadPracticeAddress();
        loadContactDetails();
    }

    void loadLogo() {
        // With no logo URL, the dotted frame and "no logo" text are shown, and the old drawable is
        // cleared so a deleted logo does not stay on screen.
        if(TextUtils.isEmpty(officeInfo.getOrgLogoURL())) {
            emptyImgView.setVisibility(View.VISIBLE);
            noLogoTextView.setVisibility(View.VISIBLE);
            logoImgView.setImageDrawable(null);
        } else {
            emptyImgView.setVisibility(View.GONE);
            noLogoTextView.setVisibility(View.GONE);
            loadImage(officeInfo.getOrgLogoURL(), logoImgView);
        }
    }

    /**
     * Skipping Glide's memory cache means an image that changed on the server at the same URL is
     * not served from the in-memory copy.
     */
    private void loadImage(String imageUrl, ImageView target) {
        com.bumptech.glide.Glide.with(getContext())
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(UiDefaults.placeholderDrawable)
                        .skipMemoryCache(true))
                .into(target);
    }

    void loadOfficePhoto() {
        ArrayList<String> officePhotos = officeInfo.getOfficePhotoURLs();
        // A null list and an empty list are treated alike; only the first photo URL is ever shown
        // here.
        if(officePhotos == null || officePhotos.isEmpty()) {
            officeImgView.setImageDrawable(null);
        } else {
            loadImage(officePhotos.get(0), officeImgView);
        }
    }

    void loadPracticeName() {
        String practiceName = officeInfo.getOrgName();
        if(TextUtils.isEmpty(practiceName)) {
            nameTextView.setText(R.string.fragment_edit_practice_practice_name);
            nameHintTextView.setVisibility(View.VISIBLE);
        } else {
            nameTextView.setText(practiceName);
            nameHintTextView.setVisibility(View.GONE);
        }
    }

    void loadPracticeAddress() {
        String practiceAddress = officeInfo.getAddress1();
        if(TextUtils.isEmpty(practiceAddress)) {
            addressTextView.setText(R.string.fragment_edit_practice_practice_address);
            addressHintTextView.setVisibility(View.VISIBLE);
        } else {
            addressTextView.setText(practiceAddress);
            addressHintTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one line from phone, fax, email and website joined by ", ". A missing contact object
     * leaves text null, which takes the same hint branch as an empty string.
     */
    void loadContactDetails() {
        String text = null;
        OfficeInfo.OfficeContact contact = officeInfo.getOfficeContact();
        if(contact != null) {
            text = StringUtils.join(new String[] {
                    contact.getOfficePhone(),
                    contact.getOfficeFax(),
                    contact.getOfficeEmail(),
                    contact.getOfficeWebsite()
            }, ", ");
        }
        if(TextUtils.isEmpty(text)) {
            contactDetailsTextView.setText(R.string.contact_information);
            contactDetailsHintTextView.setVisibility(View.VISIBLE);
        } else {
            contactDetailsTextView.setText(text);
            contactDetailsHintTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the image picked for uploadTarget. For request codes 0 and 1, a logo (target 2) is
     * sent to the crop screen and handling stops until the crop result comes back under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE. Any other target is uploaded straight from the picked URI.
     * Non-OK results are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            boolean proceed = false;
            // A Capture is used because the anonymous continuations below can only reference a
            // final variable, yet the bitmap is filled in at different steps: here for crops,
            // later in the background for direct picks.
            final Capture bitmapCapture = new Capture<>();
            if (requestCode == 0) {
                if (uploadTarget == 2) {
                    startCrop(getImageUri(data));
                    proceed = false;
                }
                else {
                    proceed = true;
                }
            }
            else if (requestCode == 1) {
                if (uploadTarget == 2) {
                    startCrop(getImageUri(data));
                    proceed = false;
                }
                else {
                    proceed = true;
                }
            } else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // A cropped bitmap is stored now, so the upload step later sees a non-null capture
                // and skips decoding from the URI.
                bitmapCapture.set(handleCropResult(resultCode, data));
                proceed = true;
            }

            if(proceed) {
                showProgress();
                // Step one, on a background thread: request an upload URL from the logo or the
                // photo endpoint, depending on uploadTarget.
                Task.callInBackground(new Callable<PhotoUploadURL>() {
                    @Override
                    public PhotoUploadURL call() throws Exception {
                        if(uploadTarget == 2) {
                            return ApiClient.getService().getUploadOfficeLogoUrl(tokenValue, userId, officeInfo.getOfficeID()).photoUpload;
                        }
                        return ApiClient.getService().getUploadOfficePhotoUrl(tokenValue, userId, officeInfo.getOfficeID()).photoUpload;
                    }
                }).onSuccessTask(new Continuation<PhotoUploadURL, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<PhotoUploadURL> task) throws Exception {
                        String fileUrl = task.getResult().fileUrl;

                        // An empty capture means the image was not cropped, so it is decoded from
                        // the picked URI and uploaded with 1024 as the fourth argument. A cropped
                        // bitmap is uploaded with Integer.MAX_VALUE in that position instead.
                        if (bitmapCapture.get()==null) {
                            Uri imageUri = getImageUri(data);
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imageUri);
                            bitmapCapture.set(bitmap);
                            return ImageUploader.upload(
                                    getContext(),
                                    fileUrl,
                                    (Bitmap) bitmapCapture.get(),
                                    1024,
                                    UUID.randomUUID() + "zaldezo-image.png");
                        }
                        else {
                            return ImageUploader.upload(
                                    getContext(),
                                    fileUrl,
                                    (Bitmap) bitmapCapture.get(),
                                    Integer.MAX_VALUE,
                                    UUID.randomUUID() + "zaldezo-image.png");
                        }
                    }
                }).onSuccess(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        // After a successful upload, the server's current logo URL and photo URLs
                        // are copied into the shared officeInfo, so later loadLogo or
                        // onClickAddPhotos calls see the new image.
                        OfficeInfo freshInfo = ApiClient.getService().getOfficeInfo(officeInfo.getOfficeID()).getOfficeInfo();
                        officeInfo.setOrgLogoURL(freshInfo.getOrgLogoURL());
                        officeInfo.setOfficePhotoURLs(freshInfo.getOfficePhotoURLs());

                        return null;
                    }
                }).continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) {
                        hideProgress();
                        if(isFragmentActive()) {
                            if (task.isFaulted()) {
                                task.getError().printStackTrace();
                                showExceptionDialog(new ErrorResponse(task.getError()));
                            } else {
                                // On success, the view shows the uploaded bitmap directly instead
                                // of reloading it from the refreshed URL.
                                if(uploadTarget == 2) {
                                    logoImgView.setImageBitmap((Bitmap) bitmapCapture.get());
                                } else {
                                    officeImgView.setImageBitmap((Bitmap) bitmapCapture.get());
                                }
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    /**
     * With no office photos yet, this offers camera or gallery to add the first photo; once one
     * exists, the photos screen is opened instead.
     */
    @OnClick(R.id.btn_add_photos)
    void onClickAddPhotos() {
        ArrayList<String> officePhotos = officeInfo.getOfficePhotoURLs();
        if(officePhotos == null || officePhotos.isEmpty()) {
            ProviderDialogs.createPhotoOptionsDialog(getContext(), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            createTempPhotoFile();
                            requestCameraPermission(dialog);
                            // uploadTarget is set after the request call, but it is only read when
                            // the result reaches onActivityResult, which happens later.
                            uploadTarget = 3;
                            break;
                        case 1:
                            createTempPhotoFile();
                            requestGalleryPermission();
                            uploadTarget = 3;
                            break;
                    }
                }
            }).show();
        } else {
            pushFragmentWithDefaults(PracticePhotosFragment.newInstance(officeInfo));
        }
    }

    @OnClick(R.id.img_logo)
    void onClickLogo() {
        // The delete option (which == 2) is offered only when a logo URL exists.
        boolean showDelete = !TextUtils.isEmpty(officeInfo.getOrgLogoURL());
        ProviderDialogs.createPhotoOptionsDialog(getContext(), showDelete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // Camera
                        uploadTarget = 2;
                        createTempPhotoFile();
                        requestCameraPermission(dialog);
                        break;
                    case 1: // Gallery
                        uploadTarget = 2;
                        createTempPhotoFile();
                        requestGalleryPermission();
                        break;
                    case 2: // Delete
                        deleteLogo();
                        break;
                }
            }
        }).show();
    }

    /**
     * Deletes the logo using the image GUID (pair.first) and organisation GUID (pair.second). On
     * success, the URL is cleared locally and loadLogo switches back to the empty-logo state. A
     * server-side failure with a message and a transport error are reported separately.
     */
    void deleteLogo() {
        Pair<String, String> logoGUID = officeInfo.getOrgLogoGUID();
        String imgGUID = logoGUID.first;
        String orgGUID = logoGUID.second;

        showProgress();
        RequestManager.RequestCallback<ResultResponse> callback =
                lifecycleHelper.new RequestCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse resultResponse, Response response) {
                        hideProgress();
                        if(resultResponse.isSuccess()) {
                            officeInfo.setOrgLogoURL(null);
                            loadLogo();
                        } else {
                            showErrorMessage(resultResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                    }
                };

        createApi(callback).deleteOfficeLogo(imgGUID, orgGUID, tokenValue, userId, callback);
    }

    /**
     * For a saved practice, the save alert either pops without saving (negative) or saves
     * (positive). For a new practice, Save saves, Cancel deletes the practice record on the server
     * through removePractice, and Dismiss only closes the dialog.
     */
    void confirmExit() {
        if(existingPractice) {
            DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            popFragment();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            onClickSave();
                            break;
                    }
                }
            }).show();
        } else {
            new AlertDialog
                    .Builder(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.fragment_edit_practice_msg_cancel_creating)
                    .setPositiveButton(R.string.dialog_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onClickSave();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removePractice();
                        }
                    })
                    .setNeutralButton(R.string.dialog_dismiss, null)
                    .show();
        }
    }

    /**
     * The name is checked before the address, and the first blank field stops the save. Its
     * dialog's Enter button opens the matching editor screen.
     */
    void validateAndSave() {
        if(StringUtils.isBlank(officeInfo.getOrgName())) {
            showValidationError(R.string.fragment_edit_practice_msg_no_practice_name,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onClickPracticeName();
                        }
                    });
            return; // Validation failed
        }

        if(StringUtils.isBlank(officeInfo.getAddress1())) {
            showValidationError(R.string.fragment_edit_practice_msg_no_practice_address,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onClickPracticeAddress();
                        }
                    });
            return; // Validation failed
        }

        updatePractice();
    }

    /**
     * Not cancelable, so the user must pick Enter (which runs okListener) or Dismiss (which does
     * nothing).
     */
    void showValidationError(int messageResId, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(messageResId)
                .setCancelable(false)
                .setPositiveButton(R.string.fragment_edit_practice_btn_enter, okListener)
                .setNegativeButton(R.string.dialog_dismiss, null)
                .show();
    }

    /**
     * Sends every office field in one request. On success, a saved practice pops back, while a new
     * one calls notifyTargetCanceled; a server failure message or a network error keeps the screen
     * open.
     */
    void updatePractice() {
        showProgress();
        RequestManager.RequestCallback<ResultResponse> callback =
                lifecycleHelper.new RequestCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse resultResponse, Response response) {
                        hideProgress();
                        if(resultResponse.isSuccess()) {
                            if(existingPractice) {
                                popFragment();
                            } else {
                                notifyTargetCanceled();
                            }
                        } else {
                            showErrorMessage(resultResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                    }
                };
        String country = officeInfo.getCountryCode();
        // A blank country code falls back to the code in the user's stored country, which is kept
        // as JSON in UserPreferences.
        if(StringUtils.isBlank(country)) {
            country = GsonHolder.getGson().fromJson(UserPreferences.INSTANCE.getCountry(), CountryModelResponse.Country.class).getCountryCode();
        }
        // A fresh empty OfficeContact stands in for a missing one, so the contact getters below
        // cannot hit null; it is not stored back into officeInfo.
        OfficeInfo.OfficeContact contact = officeInfo.getOfficeContact() != null
                ? officeInfo.getOfficeContact() : new OfficeInfo.OfficeContact();
        createApi(callback).updatePracticeInformation(officeInfo.getAddress1(),
                officeInfo.getAddress2(),
                officeInfo.getCity(),
                country,
                contact.getOfficeEmail(),
                contact.getOfficeFax(),
                officeInfo.getLatitude(),
                officeInfo.getLongitude(),
                officeInfo.getOfficeID(),
                contact.getOfficePhone(),
                officeInfo.getOrgName(),
                officeInfo.getState(),
                officeInfo.getTimeZoneName(),
                contact.getOfficeWebsite(),
                officeInfo.getZip(),
                tokenValue, userId, callback);
    }

    /**
     * Deletes the practice identified by officeInfo's office ID, and on success reports through
     * notifyTargetCanceled like a finished new-practice save.
     */
    void removePractice() {
        showProgress();
        RequestManager.RequestCallback<ResultResponse> callback =
                lifecycleHelper.new RequestCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse resultResponse, Response response) {
                        hideProgress();
                        if(resultResponse.isSuccess()) {
                            notifyTargetCanceled();
                        } else {
                            showErrorMessage(resultResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                    }
                };

        createApi(callback).deletePractice(officeInfo.getOfficeID(), tokenValue, userId, callback);
    }

    @Override
    protected void onKeyBackPress() {
        confirmExit();
    }

    @OnClick(R.id.ll_practice_name)
    void onClickPracticeName() {
        pushFragmentWithDefaults(PracticeTitleFragment.newInstance(officeInfo));
    }

    @OnClick(R.id.ll_practice_address)
    void onClickPracticeAddress() {
        pushFragmentWithDefaults(PracticeAddressFragment.newInstance(officeInfo));
    }

    /**
     * A contact object is created and stored on officeInfo first, so the contact editor receives
     * the instance officeInfo holds, not null.
     */
    @OnClick(R.id.ll_contact_details)
    void onClickContactDetails() {
        if(officeInfo.getOfficeContact()==null) {
            officeInfo.setOfficeContact(new OfficeInfo.OfficeContact());
        }
        pushFragmentWithDefaults(PracticeContactInfoFragment.newInstance(officeInfo.getOfficeContact()));
    }

    @OnClick(R.id.btn_save)
    void onClickSave() {
        validateAndSave();
    }

    @Override
    protected String getSimpleClassName() {
        return "Edit Practice Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_practice;
    }
}
