/*
 * Glide bitmap transformation that scales the source until it covers the requested size and crops
 * the overflow around a chosen focus point instead of always around the centre. transform borrows
 * an output bitmap of the target size from the pool, and Companion.cropBitmap scales and shifts
 * the source onto it with a Matrix. The two focus fractions decide where the cropped slack goes on
 * each axis.
 */
package com.zaldezo.provider.mvvm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class FocusCropTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    public static final Companion Companion = new Companion(null);

    /**
     * Fraction from 0 to 1 on each axis: 0 keeps the left or top edge, 1 keeps the right or bottom
     * edge and 0.5 centres the crop.
     */
    private float focusX = 0.5f;

    private float focusY = 0.5f;

    public FocusCropTransformation(Context context, float focusX, float focusY) {
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform,
                       int outWidth, int outHeight) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pool, "pool");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toTransform, "toTransform");
        // The pooled target keeps the source's config when it has one and falls back to ARGB_8888,
        // so the crop does not change the pixel format.
        Bitmap bitmap = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bitmap, "pool[outWidth, outHeight\u2026 Bitmap.Config.ARGB_8888]");
        Bitmap result = Companion.cropTo(Companion, bitmap, toTransform, outWidth, outHeight, focusX, focusY);
        kotlin.jvm.internal.Intrinsics.checkNotNull((Object) result);
        // When the source already has the output size, cropBitmap returns the source unchanged, so
        // the unused pooled bitmap is recycled here.
        if (bitmap != null && !kotlin.jvm.internal.Intrinsics.areEqual(bitmap, result)) {
            bitmap.recycle();
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Static entry point that transform uses to reach the private crop on the Companion
         * instance.
         */
        public static final Bitmap cropTo(Companion companion, Bitmap outBitmap, Bitmap toCrop, int width, int height, float focusX, float focusY) {
            return companion.cropBitmap(outBitmap, toCrop, width, height, focusX, focusY);
        }

        private final Bitmap cropBitmap(Bitmap outBitmap, Bitmap toCrop, int width, int height, float focusX, float focusY) {
            if (toCrop == null) {
                return null;
            } else if (toCrop.getWidth() == width && toCrop.getHeight() == height) {
                return toCrop;
            } else {
                Matrix outMatrix = new Matrix();
                // Cross-multiplying compares aspect ratios without float division. Example: a
                // 400x200 source into 100x100 gives 40000 > 20000, so the source is wider. The
                // scale is then 100/200 = 0.5, the scaled width is 200, and with focusX 0.5 left
                // is (100-200)*0.5 = -50.
                int haveRatio = toCrop.getWidth() * height;
                int wantedRatio = width * toCrop.getHeight();
                float left = 0f;
                float scale;
                float top;
                if (haveRatio > wantedRatio) {
                    scale = (float) height / toCrop.getHeight();
                    left = (width-(toCrop.getWidth()*scale))*focusX;
                    top = 0f;
                } else {
                    // A source that is taller or has the same ratio is fitted to the width, and
                    // the vertical overflow moves by focusY while left stays 0.
                    scale = (float) width / toCrop.getWidth();
                    top = (height-(toCrop.getHeight()*scale))*(focusY);
                }

                outMatrix.setScale(scale, scale);
                outMatrix.postTranslate(left+0.5f, top+0.5f);
                // Only callers that supply no target get a new bitmap. transform always passes the
                // pooled one.
                if (outBitmap == null) {
                    outBitmap = Bitmap.createBitmap(width, height, this.getSafeConfig2(toCrop));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(outBitmap, "Bitmap.createBitmap(widt\u2026t, getSafeConfig(toCrop))");
                }

                // Copies the source's has-alpha setting onto the target so transparency is kept
                // after drawing.
                TransformationUtils.setAlpha(toCrop, outBitmap);
                new Canvas(outBitmap).drawBitmap(toCrop, outMatrix, new Paint(6));
                return outBitmap;
            }
        }

        /**
         * Bitmap.getConfig can be null for some bitmaps, so ARGB_8888 is used then.
         */
        private final Bitmap.Config getSafeConfig2(Bitmap bitmap) {
            Bitmap.Config config;
            if (bitmap.getConfig() != null) {
                config = bitmap.getConfig();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(config, "bitmap.config");
            } else {
                config = Bitmap.Config.ARGB_8888;
            }
            return config;
        }
    }
}
