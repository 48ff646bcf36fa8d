/*
 * Stand-in for android-image-cropper's CropImageView (com.theartofdev.edmodo.cropper; no version
 * served by the registry): shows a bitmap fitted to the view with a crop frame over it. Dragging
 * inside the frame moves it, dragging near its lower-right corner resizes it (keeping the aspect
 * ratio when one is set); getCroppedImage cuts the framed part out of the bitmap.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectX;
    private int aspectY;
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean resizing;
    private boolean touching;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * A zero or negative side leaves the frame free here, whereas the library rejects an aspect
     * ratio side of zero or less with IllegalArgumentException.
     */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        resetFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetFrame();
    }

    /** Drops the bitmap. */
    public void clearImage() {
        bitmap = null;
        super.setImageBitmap(null);
        frame.setEmpty();
    }

    /** Where the bitmap is drawn, in view coordinates. */
    private RectF imageBounds() {
        RectF bounds = new RectF();
        if (bitmap != null) {
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            getImageMatrix().mapRect(bounds);
            bounds.offset(getPaddingLeft(), getPaddingTop());
        }
        return bounds;
    }

    private void resetFrame() {
        RectF bounds = imageBounds();
        if (bounds.isEmpty()) {
            frame.setEmpty();
            return;
        }
        float width = bounds.width() * 0.8f;
        float height = bounds.height() * 0.8f;
        if (aspectX > 0 && aspectY > 0) {
            height = Math.min(height, width * aspectY / aspectX);
            width = height * aspectX / aspectY;
        }
        frame.set(bounds.centerX() - width / 2, bounds.centerY() - height / 2, bounds.centerX() + width / 2, bounds.centerY() + height / 2);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetFrame();
        }
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        if (frame.isEmpty()) {
            return bitmap;
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF crop = new RectF(frame);
        crop.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(crop);
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int right = Math.min(bitmap.getWidth(), Math.round(crop.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(crop.bottom));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float corner = Math.max(frame.width(), frame.height()) / 5;
                // Resizing only starts from the lower-right corner, within a fifth of the frame's
                // larger side of it; the library's crop window can be resized from each corner and
                // each edge.
                resizing = Math.abs(x - frame.right) < corner && Math.abs(y - frame.bottom) < corner;
                touching = resizing || frame.contains(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return touching;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    moveOrResize(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            default:
                touching = false;
                invalidate();
                return true;
        }
    }

    private void moveOrResize(float dx, float dy) {
        RectF bounds = imageBounds();
        if (resizing) {
            float width = Math.max(40, Math.min(bounds.right - frame.left, frame.width() + dx));
            float height = Math.max(40, Math.min(bounds.bottom - frame.top, frame.height() + dy));
            if (aspectX > 0 && aspectY > 0) {
                height = Math.min(height, width * aspectY / aspectX);
                width = height * aspectX / aspectY;
            }
            frame.right = frame.left + width;
            frame.bottom = frame.top + height;
        } else {
            dx = Math.max(bounds.left - frame.left, Math.min(bounds.right - frame.right, dx));
            dy = Math.max(bounds.top - frame.top, Math.min(bounds.bottom - frame.bottom, dy));
            frame.offset(dx, dy);
        }
        invalidate();
    }
}
