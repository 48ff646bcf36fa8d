/*
 * Pinches feed a ScaleGestureDetector whose listener multiplies the stored scale by each step's
 * factor, clamps it, and sets it as the view's own scaleX and scaleY. The whole view grows around
 * its pivot; the image matrix is left alone.
 */
package com.zaldezo.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can pinch to zoom between its own size and four times that.
 */
public class ZoomableImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gestureDetector) {
                // Clamped to 1 through MAX_SCALE: at 3.5, a factor of 1.5 gives 5.25, held at 4.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * gestureDetector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Always consumes the event so the detector sees the whole gesture; super is not called,
        // so click handling never runs.
        return true;
    }
}
