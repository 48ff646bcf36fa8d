/*
 * Runs the pick-a-photo flow for a fragment and prepares the chosen image. requestPhotoSource goes
 * through PhotoPermissions, which opens showPhotoSourceDialog once storage and camera access are
 * granted. Item 0 goes to the camera path and item 1 to the gallery path, each behind its own
 * permission check, and both first create a fresh temp photoFile. The camera is started with
 * request code 0 and writes into photoFile; the gallery uses request code 1. getImageUri,
 * startCrop and handleCropResult then pick the image URI, crop it square and write a small JPEG
 * back into photoFile.
 */
package com.zaldezo.provider.fragment.base.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zaldezo.base.util.BitmapUtils;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.provider.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import permissions.dispatcher.PermissionRequest;

@SuppressWarnings("ALL")
public class PhotoFragment extends ActionFragment {
    /**
     * Replaced with a new random file each time a source is picked, and deleted on destroy.
     */
    protected File photoFile;
    private String photoName;
    /**
     * Kept from showPhotoSourceDialog until openCamera runs, which may be after a permission round
     * trip.
     */
    private boolean useFrontCamera;
    /**
     * Built once and reused: later calls update only the title, so the items and click handler
     * from the first call stay in place.
     */
    private AlertDialog permissionDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PhotoPermissions go on with whichever flow was waiting for this request code.
        PhotoPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Allow calls request.proceed, which asks for the permissions again; deny calls
     * request.cancel, which shows the denied toast.
     */
    void showPermissionRationale(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.ask_permission)
                .setPositiveButton(R.string.allow_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    void showStoragePermissionDenied() {
        Toast.makeText(getContext(),
                getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    void showCameraPermissionDenied() {
        Toast.makeText(getContext(),
                getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    void showPhotoSourceDialog(boolean useFrontCamera, int titleId, CharSequence[] items, String photoName) {
        this.useFrontCamera = useFrontCamera;
        // This value does not last: createTempPhotoFile sets a new random photoName when an item
        // is picked.
        this.photoName = photoName;
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                    // Runs before either branch so photoFile exists as the camera target and as
                    // the fallback in getImageUri. Items past index 1 only create the file.
                    createTempPhotoFile();
                    if (item == 0) {
                        requestCameraPermission(dialog);
                    } else if (item == 1) {
                        requestGalleryPermission();
                    }
                }
            });
            permissionDialog = builder.create();
        }
        permissionDialog.setTitle(titleId);
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    public void requestPhotoSource(boolean useFrontCamera, int titleId, CharSequence[] items, String photoName) {
        PhotoPermissions.requestPhotoPermissions(this, useFrontCamera, titleId, items, photoName);
    }

    /**
     * The override deletes the previous photoFile first. The UUID prefix gives each file a new
     * name, e.g. "<uuid>temp_photo.jpg", in the external storage root when it is available and in
     * the app's files dir otherwise.
     */
    protected void createTempPhotoFile() {
        deleteCacheFile();
        photoName = UUID.randomUUID() + "temp_photo.jpg";
        if (KeyboardUtils2.isExternalStorageAvailable(getAppContext())) {
            photoFile = new File(Environment.getExternalStorageDirectory(), photoName);
        } else {
            photoFile = new File(getActivity().getFilesDir(), photoName);
        }
    }

    protected void requestGalleryPermission() {
        PhotoPermissions.requestGalleryPermissions(this);
    }

    void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 1 marks a gallery result. If the chooser cannot start, a toast is shown
            // instead.
            startActivityForResult(Intent.createChooser(intent, "Select File"),
                    1);
        } catch (Throwable error) {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_message_photo),
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void requestCameraPermission(DialogInterface dialog) {
        PhotoPermissions.requestCameraPermissions(this, dialog);
    }

    void openCamera(DialogInterface dialog) {
        if (KeyboardUtils2.hasCamera(getActivity())) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getAppContext(),
                            getAppContext().getPackageName() + ".fileprovider", photoFile));
                }

                // The facing extra is added only when the requested camera exists, and the camera
                // app may ignore it.
                if (useFrontCamera) {
                    if (KeyboardUtils2.hasFrontCamera(getActivity())) {
                        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                    }
                } else {
                    if (KeyboardUtils2.hasBackCamera(getActivity())) {
                        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_BACK);
                    }
                }

                // These grants let the camera app write into the FileProvider URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // With no app to handle the capture intent, a toast is shown and the dialog stays
                // open; only the exception and no-camera paths dismiss it.
                if (intent.resolveActivity(getAppContext().getPackageManager()) == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_message_camera),
                            Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(intent, 0);
                }

            } catch (Throwable all) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_message_camera),
                        Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_message_camera),
                    Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Crops to a 1:1 aspect ratio and sends the result back to this fragment.
     */
    protected void startCrop(Uri imageUri) {
        CropImage.activity(imageUri)
                .setAspectRatio(1, 1)
                .start(getContext(), this);
    }

    /**
     * Returns null when the crop was cancelled or failed. If writing the JPEG throws after
     * scaling, the error is logged and the scaled bitmap is still returned.
     */
    protected Bitmap handleCropResult(int resultCode, Intent data) {
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(photoFile);
                Bitmap decoded = BitmapUtils.decodeFileWithRotation(new File(result.getUri().getPath()));
                // Example: 250x180 is kept as is, while 1200x1200 becomes exactly 300x300. The
                // scale ignores aspect ratio, which the square crop keeps at 1:1.
                if (decoded.getHeight() <= 300 && decoded.getWidth() <= 300) {
                    bitmap = decoded;
                } else {
                    bitmap = Bitmap.createScaledBitmap(decoded, 300, 300, false);
                    // createScaledBitmap can return the same instance, so the source is recycled
                    // only when a new bitmap was made.
                    if (!bitmap.equals(decoded) && !decoded.isRecycled()) decoded.recycle();
                }

                // Overwrites photoFile with the scaled image at JPEG quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (Throwable error) {
                Log.e("handleCrop", "Error while creating temp file", error);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Shows the cropper's error message as a toast.
            Toast.makeText(getActivity(), result.getError().getMessage(), Toast.LENGTH_SHORT).show();
        }
        return bitmap;
    }

    /**
     * A gallery pick carries its URI in data; otherwise it falls back to photoFile, where the
     * camera intent was told to write.
     */
    protected Uri getImageUri(Intent data) {
        Uri selectedImageUri = data != null ? data.getData() : null;
        return selectedImageUri == null ? Uri.fromFile(photoFile) : selectedImageUri;
    }

    @Override
    public void onDestroy() {
        deleteCacheFile();
        super.onDestroy();
    }

    @Override
    protected void deleteCacheFile() {
        // Deletes photoFile instead of the inherited cacheFile.
        if (photoFile != null) photoFile.delete();
    }
}
