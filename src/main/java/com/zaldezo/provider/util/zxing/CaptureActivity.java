/*
 * Decodes a barcode from a still image. onCreate either takes the image URI from the launching
 * intent or starts a picker, and onActivityResult receives the picked URI. finishWith opens the
 * image, turns it into a Bitmap and passes it to decode. Each of these paths ends in finish() with
 * either RESULT_OK and the text or RESULT_CANCELED.
 */
package com.zaldezo.provider.util.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Barcode scanner: decodes the barcode in a picture with ZXing and returns its text as the
 * "barcode" extra (RESULT_OK), or RESULT_CANCELED when the picture holds none. The picture is the
 * intent's data, or else one the user picks (this build has no live camera preview).
 */
public class CaptureActivity extends Activity {

    /**
     * Request code checked in onActivityResult; results for any other code are ignored there.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the picker started by the first onCreate is still pending and its result
        // arrives in onActivityResult, so starting it again here would open a second picker.
        if (savedInstanceState != null) {
            return;
        }
        Uri image = getIntent().getData();
        if (image != null) {
            finishWith(image);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A cancelled pick or a result without a URI finishes the screen as cancelled rather
            // than leaving it open and empty.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                finishWith(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void finishWith(Uri image) {
        String barcode = null;
        // try-with-resources closes the stream even when decoding throws; any failure here, such
        // as a missing file or an unreadable image, leaves barcode null.
        try (InputStream in = getContentResolver().openInputStream(image)) {
            barcode = decode(BitmapFactory.decodeStream(in));
        } catch (Exception ignored) {
            // An unreadable picture counts as one without a barcode.
        }
        if (barcode != null) {
            setResult(RESULT_OK, new Intent().putExtra("barcode", barcode));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Copies the bitmap's ARGB pixels row by row (stride equal to width) into an
     * RGBLuminanceSource, binarizes it with HybridBinarizer and lets MultiFormatReader try its
     * formats. TRY_HARDER trades speed for better detection on a single still. A 1000×800 picture
     * needs an int array of 800,000 entries. Returns null for a null bitmap or when nothing is
     * found.
     */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
