/*
 * Loads, rotates, scales, combines and saves Android bitmaps. Loading from a content Uri takes two
 * passes. First, a decode of the bounds alone gives the full size. A sample factor is worked out
 * from that size and the requested one, and a second stream then decodes the reduced image.
 * decodeFileWithRotation and scaleBitmap recycle their input when they return a different bitmap,
 * so callers must stop using the bitmap they passed in.
 */
package com.zaldezo.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap loadSampledBitmap(Activity activity, Uri uri, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = getBitmapBounds(activity, uri);
            int inSampleSize = calculateInSampleSize(activity, options.outWidth, options.outHeight, reqWidth, reqHeight);
            bitmap = decodeSampledBitmap(activity, uri, inSampleSize);
            return bitmap;
        } catch (Exception e) {
            return bitmap;
        }
    }

    public static Bitmap decodeFileWithRotation(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        ExifInterface exifReader = new ExifInterface(file.getCanonicalPath());
        float angle = 0.0f;
        // Only the three plain rotations are handled; normal, mirrored or unknown orientations
        // leave the angle at 0, and the decoded bitmap comes back unchanged.
        switch (exifReader.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180.0f;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90.0f;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270.0f;
                break;
        }
        if (angle != 0.0f) {
            Bitmap rotatedBitmap = rotateBitmap(bitmap, angle);
            // The source is recycled only after the rotated copy exists, and the caller gets only
            // the copy.
            bitmap.recycle();
            return rotatedBitmap;
        }
        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        int x = 0;
        int y = 0;
        int width = source.getWidth();
        int height = source.getHeight();
        boolean filter = true;
        // createBitmap places the rotated pixels in their new bounds, so 90 or 270 degrees swap
        // width and height; filtering smooths the resampled pixels.
        return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
    }

    private static BitmapFactory.Options getBitmapBounds(Activity activity, Uri uri) throws FileNotFoundException, IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated, so the stream is closed and a fresh one is opened for the real decode.
        o.inJustDecodeBounds = true;
        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(inputStream, null, o);
        if (inputStream != null) {
            inputStream.close();
        }
        return o;
    }

    private static int calculateInSampleSize(Activity activity, int originalWidth, int originalHeight, int requiredWidth, int requiredHeight) {
        int inSampleSize;
        if (originalHeight <= requiredHeight && originalWidth <= requiredWidth) {
            inSampleSize = 1;
        } else {
            int heightRatio = Math.round((float) originalHeight / requiredHeight);
            int widthRatio = Math.round((float) originalWidth / requiredWidth);
            // The smaller rounded ratio wins, so at least one side stays near the requested size:
            // 4000x3000 requested at 1000x1000 gives ratios 4 and 3, so sample 3.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private static Bitmap decodeSampledBitmap(Activity activity, Uri uri, int inSampleSize) throws FileNotFoundException, IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = false;
        o.inSampleSize = inSampleSize;
        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, o);
        if (inputStream != null) {
            inputStream.close();
        }
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        Matrix matrix = new Matrix();
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        if (sourceWidth > maxSize && sourceWidth >= sourceHeight) {
            RectF src = new RectF(0.0f, 0.0f, sourceWidth, sourceHeight);
            // Whole-number division can only make this target box larger than exact, and
            // ScaleToFit.CENTER scales by the smaller factor, so aspect is kept: 2500x2000 with
            // maxSize 1000 gives a 1000x1000 box and scale 0.4, so 1000x800.
            RectF dst = new RectF(0.0f, 0.0f, maxSize, sourceHeight / (sourceWidth / maxSize));
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        } else if (sourceHeight > maxSize) {
            RectF src2 = new RectF(0.0f, 0.0f, sourceWidth, sourceHeight);
            RectF dst2 = new RectF(0.0f, 0.0f, sourceWidth / (sourceHeight / maxSize), maxSize);
            matrix.setRectToRect(src2, dst2, Matrix.ScaleToFit.CENTER);
        }
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
        // With no scaling, createBitmap may return the source itself, so the input is recycled
        // only when a different bitmap came back.
        if (!scaledBitmap.equals(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap is returned rather than a new one, so recycling the result
            // also affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable that reports no intrinsic size, as 0 or a negative number, is drawn into a
        // 1x1 bitmap.
        Bitmap bitmap = drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap mergeVertically(Bitmap first, Bitmap second) {
        int width;
        int height;
        if (first.getWidth() > second.getWidth()) {
            width = first.getWidth();
            height = first.getHeight() + second.getHeight();
        } else {
            width = second.getWidth();
            height = first.getHeight() + second.getHeight();
        }
        // The canvas is as wide as the wider input and as tall as both together; the second image
        // starts at the first's height, and any area beside the narrower image stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(first, 0.0f, 0.0f, null);
        canvas.drawBitmap(second, 0.0f, first.getHeight(), null);
        return bitmap;
    }

    public static File saveBitmap(Context context, Bitmap bitmap, String fileName) throws IOException {
        File fileToSave;
        // KeyboardUtils2.hasExternalStorage decides between the external storage root and the
        // app's private files directory; an existing file with that name is overwritten.
        if (KeyboardUtils2.hasExternalStorage(context)) {
            fileToSave = new File(Environment.getExternalStorageDirectory(), fileName);
        } else {
            fileToSave = new File(context.getFilesDir(), fileName);
        }
        FileOutputStream fos = new FileOutputStream(fileToSave);
        // Written as JPEG at quality 100, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.close();
        return fileToSave;
    }
}
