/*
 * Stand-in for android-image-cropper's CropImageActivity (com.theartofdev.edmodo.cropper; not
 * served by the registry): shows the source image in a CropImageView with a Crop button; the crop
 * is written as a JPEG into the cache and its uri returned to the caller.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropImageView(this);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // Only a Crop button is offered; the library's crop activity also has rotate and flip
        // actions in its menu.
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(v -> finishWithCrop());
        root.addView(crop);
        setContentView(root);
        Intent intent = getIntent();
        cropView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        // A missing or undecodable source only cancels here, whereas the library returns
        // CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
        try (InputStream in = source == null ? null : getContentResolver().openInputStream(source)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            cropView.setImageBitmap(bitmap);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void finishWithCrop() {
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            cropView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, stream);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(out)));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
