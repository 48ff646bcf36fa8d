package com.zaldezo.provider.fragment.onboard;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the live picture of an open camera (legacy Camera API) and sets the rotation the next
 * photo is saved with.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;
    private final boolean frontCamera;

    public CameraPreview(Context context, Camera camera, boolean frontCamera) {
        super(context);
        this.camera = camera;
        this.frontCamera = frontCamera;
        getHolder().addCallback(this);
    }

    /**
     * @param orientation the device orientation in degrees (0, 90, 180 or 270); the front camera
     *                    is mirrored, so its photo turns the other way
     */
    public void setCameraRotation(int orientation) {
        Camera.Parameters params = camera.getParameters();
        int rotation = frontCamera ? (270 - orientation + 360) % 360 : (90 + orientation) % 360;
        params.setRotation(rotation);
        camera.setParameters(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The fragment releases the camera.
    }
}
