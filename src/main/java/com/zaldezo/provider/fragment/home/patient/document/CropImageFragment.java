/*
 * Shows a bitmap in a crop view, first rotating it by its EXIF orientation, and on save hands the
 * cropped result to the screen behind this one, chosen by mode. In mode 4 a chooser lets the user
 * start a new document with the image or go on to DocumentImageFragment2. Modes 5 and 6 pass the
 * image straight to the previous detail fragment. The image is set on every start and cleared on
 * every stop.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.MealDetailFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Crops an image and hands the result to the document images page,
 * the document detail page or the meal detail page.
 */
public class CropImageFragment extends AbstractHomeFragment implements View.OnClickListener {


    private boolean useCurrentUser = true;
    private boolean otherPatient = true;

    /**
     * The user ID
     */
    private long userId;

    /**
     * 4 = Choose the destination document, 5 = Document Details add page, 6 = Meal Details add Page
     */
    private int mode;

    /**
     * The source bitmap to which to apply cropping
     */
    private Bitmap sourceBitmap;

    /**
     * The ExifInterface used to determine the rotation
     */
    private ExifInterface exif;

    /**
     * The crop view
     */
    private CropImageView cropView;

    /**
     * Displays which destination to save the image to
     */
    private AlertDialog saveDialog;

    /**
     * Creates a new instance
     */
    public static CropImageFragment newInstance(boolean otherSection, long userId, int mode, Bitmap bitmap,
                                                ExifInterface exifInterface) {
        // useCurrentUser starts true and is not changed here, so the passed userId is the one
        // stored.
        CropImageFragment f = new CropImageFragment();
        f.otherPatient = otherSection;
        f.userId = !f.useCurrentUser ? UserPreferences.INSTANCE.getUserId() : userId;
        f.mode = mode;
        f.sourceBitmap = bitmap;
        f.exif = exifInterface;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Display density is restored before the base onCreate. onDestroyView scales it again
        // after the base call.
        DeviceUtils.INSTANCE.restoreDensity(requireContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceUtils.INSTANCE.scaleDisplayDensity(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_crop_image, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        cropView = (CropImageView) v.findViewById(R.id.CropImageView);
        if (cropView.isHardwareAccelerated()) {
            cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        cropView.setGuidelines(CropImageView.Guidelines.ON);

        v.findViewById(R.id.btn_cancel).setOnClickListener(this);
        v.findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * Displays a chooser dialog for the destination of the bitmap
     */
    public void showSaveDialog() {
        // The dialog is built once. Its listener reads the crop view and the previous fragment
        // when an item is clicked.
        if (saveDialog == null) {
            AlertDialog.Builder Builder = new AlertDialog.Builder(getActivity());
            Builder.setTitle(getString(R.string.frag_documents_images_save_to_text));

            Builder.setItems(R.array.document_image_arr_save_to, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {

                    // Each choice crops again from the current crop rectangle.
                    Bitmap croppedBitmap = getCroppedBitmap();

                    // Mode 4 requires the previous fragment to be a DocumentImageFragment2; any
                    // other type throws ClassCastException here.
                    DocumentImageFragment2 previous = (DocumentImageFragment2) getPreviousFragment();

                    // Item 0 opens the add form in mode 1 with the cropped bitmap. Item 1 opens
                    // DocumentImageFragment2 with it only when the previous page reports at least
                    // one document; otherwise an error is shown.
                    if (item == 0) {
                        AddOrUpdateDocumentImageFragment f =
                                AddOrUpdateDocumentImageFragment.newInstance(otherPatient,
                                        userId, 1, previous.getCurrentPage(), null, croppedBitmap);
                        pushFragmentWithDefaults(f);
                    } else if (item == 1) {
                        if (previous.getDocumentCount() > 0) {
                            AbstractHomeFragment f = DocumentImageFragment2.newInstance(otherPatient,
                                    userId, 100, croppedBitmap);
                            pushFragmentWithDefaults(f);
                        } else {
                            showErrorResource(R.string.document_image_error_no_document);
                        }
                    }
                }
            });

            saveDialog = Builder.create();
        }

        if (!saveDialog.isShowing()) {
            saveDialog.show();
        }
    }

    /**
     * Crops the bitmap
     */
    private Bitmap getCroppedBitmap() {

        // Any Throwable from cropping, including an Error, falls back to the uncropped source
        // bitmap.
        Bitmap cropped;
        try {
            cropped = cropView.getCroppedImage();
        } catch (Throwable e) {
            cropped = sourceBitmap;
        }

        return cropped;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without EXIF data the bitmap is shown as it is.
        if (exif == null) {
            cropView.setImageBitmap(sourceBitmap);
        } else {
            Matrix matrix = new Matrix();

            int degrees;
            // A missing tag reads as 1, which is normal orientation. Only the three rotate values
            // turn the image. Normal, undefined, flip and transpose values fall to -1 and show the
            // bitmap unchanged.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = -1;
                    break;
            }

            if (degrees == -1) {
                cropView.setImageBitmap(sourceBitmap);
            } else {
                // For example, ORIENTATION_ROTATE_90 turns the image 90 degrees clockwise, so a
                // 4000x3000 source becomes 3000x4000 before cropping. The true flag filters the
                // resampling.
                matrix.postRotate(degrees);
                Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

                cropView.setImageBitmap(rotatedBitmap);
            }
        }
    }

    @Override
    public void onStop() {
        // Clearing on stop pairs with onStart setting the image again, so coming back to this
        // screen rebuilds the rotated bitmap.
        cropView.clearImage();
        super.onStop();
    }

    @Override
    protected boolean getNeedsInitialization() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onContentViewCreated(View rootView) {
    }

    @Override
    protected String getSimpleClassName() {
        return null;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel:
                notifyTargetCanceled();
                break;

            case R.id.btn_save:

                // The save action depends on mode; any mode other than 4, 5 or 6 does nothing.
                if (mode == 4) {
                    showSaveDialog();
                } else if (mode == 5) {
                    // Mode 5 needs a DocumentDetailFragment behind this one. That fragment gets
                    // the cropped page and is told to skip its next load, and then this screen
                    // closes.
                    DocumentDetailFragment f = (DocumentDetailFragment) getPreviousFragment();
                    f.uploadPage(getCroppedBitmap());
                    f.setSkipNextLoad(true);
                    notifyTargetCanceled();
                } else if (mode == 6) {
                    // Mode 6 needs a MealDetailFragment behind this one, or the cast throws.
                    MealDetailFragment f = (MealDetailFragment) getPreviousFragment();
                    f.uploadPhotoBitmap(getCroppedBitmap());
                    notifyTargetCanceled();
                }
                break;
        }
    }

    @Override
    protected void onKeyBackPress() {
        // Back cancels just like the cancel button, with no confirmation.
        notifyTargetCanceled();
    }
}
