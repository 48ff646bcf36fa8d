/*
 * LinearLayout that clips its content to rounded corners of 2 dp. Each draw renders the children
 * into an offscreen ARGB bitmap, draws a cached alpha mask over it with a CLEAR transfer mode, and
 * copies the result to the real canvas. The mask is rebuilt only when the canvas size changes.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class RoundedCornerLayout extends LinearLayout {

    private float cornerRadius;
    private Paint layerPaint;
    private Paint clearPaint;

    private Bitmap maskBitmap;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // 2 dp in pixels for the current density, e.g. 4 px at density 2.0.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Without this, a ViewGroup with no background can skip draw() and call dispatchDraw
        // directly, bypassing the masking.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {

        // The layout editor preview is drawn without masking.
        if (isInEditMode()) {

            super.draw(canvas);
            return;

        }

        // Prevent exception
        if (canvas == null || canvas.getWidth() <= 0 || canvas.getHeight() <= 0)
            return;

        // A new full-size bitmap is allocated on each draw; only the mask is reused.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);

        // The mask is created on first draw and again whenever the canvas size changes
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight())
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());

        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, clearPaint);

        // Draw the masked bitmap onto the real canvas
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, layerPaint);
    }

    private Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // Fills the whole mask, then clears a rounded rectangle of the same size, so only the four
        // corner areas outside the rounding stay opaque.
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRect(rect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);

        return mask;
    }
}
