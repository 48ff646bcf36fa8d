// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat is not served, and there is no camera
// hardware here): only the members the app calls.
// The lens is chosen from the cameras the device reports; a picture is an image file written to
// the requested path.
package io.fotoapparat;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraRenderer;
import io.fotoapparat.view.FocalPointSelector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lists the device's cameras on start and lets the lens selector pick one; unlike the library, no
 * camera is opened, no preview is shown and autoFocus does nothing.
 */
public class Fotoapparat {
    private final Context context;
    private final CameraRenderer view;
    private final Function1<? super Iterable<? extends LensPosition>, ? extends LensPosition> lensPosition;
    private final Function1<? super CameraException, Unit> cameraErrorCallback;
    private final Executor executor;
    private final Logger logger;
    private LensPosition lens;

    public Fotoapparat(Context context, CameraRenderer view, FocalPointSelector focusView,
                       Function1<? super Iterable<? extends LensPosition>, ? extends LensPosition> lensPosition,
                       ScaleType scaleType, CameraConfiguration cameraConfiguration,
                       Function1<? super CameraException, Unit> cameraErrorCallback, Executor executor, Logger logger) {
        this.context = context;
        this.view = view;
        this.lensPosition = lensPosition;
        this.cameraErrorCallback = cameraErrorCallback;
        this.executor = executor;
        this.logger = logger;
    }

    public void start() {
        List<LensPosition> available = new ArrayList<>();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                available.add(facing == null ? LensPosition.External
                        : facing == CameraCharacteristics.LENS_FACING_FRONT ? LensPosition.Front
                        : facing == CameraCharacteristics.LENS_FACING_BACK ? LensPosition.Back : LensPosition.External);
            }
        } catch (CameraAccessException e) {
            available.clear();
        }
        lens = lensPosition.invoke(available);
        logger.log("Camera started, lens " + lens + " of " + available);
        if (lens == null) cameraErrorCallback.invoke(new CameraException("No camera matches the lens selector among " + available));
    }

    public void stop() {
        logger.log("Camera stopped");
        lens = null;
    }

    public Fotoapparat autoFocus() {
        return this;
    }

    /**
     * Nothing is captured: the photo's size is the renderer view's, or 640 by 480 while the view
     * is unmeasured.
     */
    public PhotoResult takePicture() {
        if (lens == null) throw new IllegalStateException("Camera is not started.");
        View renderer = (View) view;
        int width = renderer.getWidth() > 0 ? renderer.getWidth() : 640;
        int height = renderer.getHeight() > 0 ? renderer.getHeight() : 480;
        return new PhotoResult(width, height, executor);
    }
}
