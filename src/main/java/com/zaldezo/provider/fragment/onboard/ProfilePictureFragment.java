/*
 * Tapping the avatar opens the photo picker; onActivityResult receives the taken or chosen image,
 * starts a crop, and when the crop returns successfully uploads it. The cropped bitmap is shown
 * only after the server accepts the upload. Continue opens the specialties screen whether or not a
 * photo was uploaded. showPhotoPicker, getImageUri, startCrop, handleCropResult, tokenValue,
 * userId and photoFile are inherited, not declared here.
 */
package com.zaldezo.provider.fragment.onboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.ActionBarFragment;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Onboarding step after the verification documents: a photo taken or chosen is cropped, shown and
 * uploaded as the avatar; Continue (with or without one) goes on to the specialties.
 */
public class ProfilePictureFragment extends ActionBarFragment implements View.OnClickListener {

    private ImageView avatarView;

    public static ProfilePictureFragment newInstance() {
        return new ProfilePictureFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_picture;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        getTitleView().setText(R.string.profile_picture_title);
        // INVISIBLE hides the back button while keeping its space in the toolbar, so the title
        // stays where it is.
        getBackButton().setVisibility(View.INVISIBLE);
        avatarView = contentView.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        contentView.findViewById(R.id.tv_continues).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            showPhotoPicker();
        } else if (v.getId() == R.id.tv_continues) {
            // Continue does not wait for or require an avatar; the specialties screen is opened in
            // mode 2.
            getNavigator().replaceRoot(SelectSpecialitiesFragment.newInstance(2), false, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code, including the crop.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes 0 and 1 are handled the same way: the returned image is sent to the
        // cropper.
        if (requestCode == 0 || requestCode == 1) {
            startCrop(getImageUri(data));
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Bitmap avatar = handleCropResult(resultCode, data);
            // handleCropResult can give null, and then nothing is uploaded.
            if (avatar != null) {
                uploadAvatar(avatar);
            }
        }
    }

    private void uploadAvatar(final Bitmap avatar) {
        showProgress();
        RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse result, Response response) {
                hideProgress();
                if (result.isSuccess()) {
                    // The shown avatar changes only when the server accepts it, so a rejected
                    // upload leaves the previous picture in place.
                    avatarView.setImageBitmap(avatar);
                } else {
                    showErrorMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };
        // The multipart upload sends photoFile; the avatar bitmap is used only for display in the
        // callback.
        createApi(callback).updateAvatar(tokenValue, userId, new TypedFile("multipart/form-data", photoFile), callback);
    }

    @Override
    protected String getSimpleClassName() {
        return "Profile Picture";
    }
}
