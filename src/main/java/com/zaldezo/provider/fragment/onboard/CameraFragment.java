/*
 * Captures a photo for one of several selfie, card or certificate steps and passes the saved file
 * on. Control runs from setInternalChange(true) to a delayed startCamera, then to a CameraPreview
 * attached to the preview container. A capture tap applies the latest sensor-derived rotation,
 * takes a JPEG, writes it in SaveImageTask off the main thread, and then opens the photo preview.
 * The fields camera, cameraId and cameraPreview are shared by start, flip, flash and release, and
 * each path that drops the camera sets camera to null so that startCamera opens a fresh one.
 * screenShown gates both the resume restart and the delayed start.
 */
package com.zaldezo.provider.fragment.onboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.activity2.BaseOldActivity;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.util.GlobalState;
import com.zaldezo.provider.util.ViewClickHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

/**
 * Custom capture screen built on the legacy android.hardware.Camera API. The camera opens only
 * after setInternalChange(true), and again on resume. It is released on pause, on destroy view and
 * on setInternalChange(false). Each shot is written as a JPEG to the cache dir and shown in
 * PhotoViewFragment.
 */
public class CameraFragment extends BaseScreenFragment {

    private static String TAG = CameraFragment.class.getName();
    private View rootView;
    private Camera camera;
    private CameraPreview cameraPreview;
    private RelativeLayout previewContainer;
    /**
     * 0 selects the back camera; isFrontCamera treats any other value as front, including the -1
     * that findFrontCameraId returns when no front camera exists.
     */
    private int cameraId = 0;
    private View description1View;
    private View description2View;
    /**
     * Set by SaveImageTask on its worker thread and read by openPhotoPreview after onPostExecute.
     */
    private File imageFile;
    private String imagePath;
    /**
     * Chooses the overlay and texts in applyCaptureTypeUi and is passed on to PhotoViewFragment;
     * cases exist for the values 1 to 6.
     */
    private int captureType;
    private ImageView flashButton;
    /**
     * Tracks torch state so the flash button can toggle; only createWithOptions and the flash
     * listener change it.
     */
    private boolean flashOn = false;
    /**
     * initViews overwrites this with the device's flash feature check, so the value given to
     * createWithOptions does not survive view creation.
     */
    private boolean flashAvailable = false;
    private LinearLayout overlayLayout;
    private TextView descriptionText1;
    private TextView descriptionText2;
    private boolean multipleCameras = false;
    private SensorManager sensorManager;
    /**
     * Latest device rotation in degrees (0, 90, 180 or 270) from the orientation sensor, applied
     * to the preview just before each capture.
     */
    private int orientation = 0;
    /**
     * Mirrors the last setInternalChange value; onResume and startCamera build a preview only
     * while it is true.
     */
    private boolean screenShown = false;

    /**
     * Arguments go straight into fields, so cameraId stays 0 (back) and the flash settings keep
     * their defaults.
     */
    public static CameraFragment newInstance(int type) {
        CameraFragment cameraFragment = new CameraFragment();
        cameraFragment.captureType = type;
        return cameraFragment;
    }


    public static CameraFragment createWithOptions(boolean isBack, boolean flashOn, boolean flashAvailable, int type) {
        CameraFragment cameraFragment = new CameraFragment();
        // Any front request maps to id 1, not to the id that findFrontCameraId would return.
        cameraFragment.cameraId = isBack ? 0 : 1;
        cameraFragment.flashOn = flashOn;
        cameraFragment.flashAvailable = flashAvailable;
        cameraFragment.captureType = type;
        return cameraFragment;
    }

    @Override
    protected String getSimpleClassName() {
        return null;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    /**
     * Returns null instead of throwing when Camera.open fails, for example when the camera is held
     * elsewhere; callers test for null to choose a fallback.
     */
    public static Camera openCamera(int cameraId) {
        Camera cam = null;
        try {
            cam = Camera.open(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cam;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Kept in this fragment's own rootView field, which startCamera later searches for the
        // preview container.
        rootView = inflater.inflate(R.layout.fragment_camera_view, container, false);
        return rootView;
    }

    @Override
    protected void onKeyBackPress() {
        popFragment();
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }

    public void showStatusBar() {
        // Looks up the live OnboardActivity by class name; if none is registered, the window flags
        // stay unchanged.
        BaseOldActivity activity = ActivityRegistry.findByClassName(OnboardActivity.class.getName());

        if (activity != null) {

            // Forces a non-fullscreen window and clears fullscreen so the status bar shows again;
            // onDestroy calls this.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void applyCaptureTypeUi() {
        // Example: captureType 3 or 6 shows the certificate overlay and hides both description
        // rows, while 4 keeps the card overlay but uses the card-back first line. Unlisted types
        // leave the layout defaults.
        switch (captureType) {
            case 1:
                // The selfie type hides flash here; the flip listener shows it again when
                // switching to the back camera.
                flashButton.setVisibility(View.INVISIBLE);
                overlayLayout.setBackgroundResource(R.drawable.selfie_icon);
                descriptionText1.setText(getString(R.string.frag_capture_description_selfie_1));
                descriptionText2.setText(getString(R.string.frag_capture_description_selfie_2));
                break;
            case 2:
            case 5:
                overlayLayout.setBackgroundResource(R.drawable.card_icon);
                descriptionText1.setText(getString(R.string.frag_capture_description_card_1));
                descriptionText2.setText(getString(R.string.frag_capture_description_card_2));
                break;
            case 3:
            case 6:
                overlayLayout.setBackgroundResource(R.drawable.certificate_icon);
                description1View.setVisibility(View.INVISIBLE);
                description2View.setVisibility(View.INVISIBLE);
                break;
            case 4:
                overlayLayout.setBackgroundResource(R.drawable.card_icon);
                descriptionText1.setText(getString(R.string.frag_capture_description_card_back_1));
                descriptionText2.setText(getString(R.string.frag_capture_description_card_2));
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because applyCaptureTypeUi uses the views it finds.
        initViews(view);
        applyCaptureTypeUi();
    }

    private void initViews(View view) {
        flashAvailable = getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // More than one camera makes the flip button visible below.
        multipleCameras = Camera.getNumberOfCameras() > 1;
        View captureButton = view.findViewById(R.id.btn_capture_photo);
        captureButton.setOnClickListener(captureClickListener);
        flashButton = (ImageView) view.findViewById(R.id.btn_flash);
        flashButton.setOnClickListener(flashClickListener);
        overlayLayout = (LinearLayout) view.findViewById(R.id.ll_overlay);
        overlayLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Remove on global layout listener
                        ViewClickHelper.removeGlobalLayoutListener(overlayLayout, this);
                        // Read after the first layout, when the overlay has its measured size; the
                        // removal above keeps this to a single run.
                        int overLayWidth = overlayLayout.getWidth();
                        int overLayHeight = overlayLayout.getHeight();
                        Log.d("onGlobalLayout", "overLayWidth - " + overLayWidth);
                        Log.d("onGlobalLayout", "overLayHeight - " + overLayHeight);
                        // Stores the overlay width and height in the parent activity under result
                        // keys 8 and 9.
                        getParentActivity().putResult(8, overLayWidth);
                        getParentActivity().putResult(9, overLayHeight);
                    }
                });
        View closeButton = view.findViewById(R.id.cancel_capture);
        closeButton.setOnClickListener(closeClickListener);
        description1View = view.findViewById(R.id.description_1);
        description2View = view.findViewById(R.id.description_2);
        descriptionText1 = (TextView) view.findViewById(R.id.tv_capture_des_1);
        descriptionText2 = (TextView) view.findViewById(R.id.tv_capture_des_2);
        previewContainer = (RelativeLayout) view.findViewById(R.id.camera_preview);
        int gv = GlobalState.getValue();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gv, gv);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        if (multipleCameras) {
            view.findViewById(R.id.camera_flip).setVisibility(View.VISIBLE);
            view.findViewById(R.id.camera_flip).setOnClickListener(flipClickListener);
        } else {
            view.findViewById(R.id.camera_flip).setVisibility(View.GONE);
        }
    }

    private void startCamera() throws Exception {
        // An already open camera is reused; only a null camera is opened here.
        if (camera == null) {
            camera = openCamera(cameraId);
            // Fallback: if the requested id cannot be opened, the first front-facing camera is
            // tried instead, so a failure on back id 0 moves to whatever id findFrontCameraId
            // finds.
            if (camera == null) {
                cameraId = findFrontCameraId();
                camera = openCamera(cameraId);
            }
            if (camera == null) {
                // Both opens failed, so the user sees an error and no preview is built.
                DialogUtils.createDismissMessageAlert(getActivity(),
                        getString(R.string.error_message_camera), null).show();
                return;
            }
        }
        // If the fragment has been paused, left or detached by the time the delayed start runs,
        // the camera is released instead of being attached.
        if (isResumed() && screenShown) {
            // A new CameraPreview is built on each start, with its front flag taken from cameraId.
            cameraPreview = new CameraPreview(getActivity(), camera, isFrontCamera());
            previewContainer = (RelativeLayout) rootView.findViewById(R.id.camera_preview);
            attachPreview();
        } else {
            releaseCamera();
        }
    }

    private void attachPreview() {
        // The preview fills the container and is centred in it.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        cameraPreview.setLayoutParams(params);
        // A view can have only one parent, so a preview still attached elsewhere is detached
        // first; removeAllViews clears every child of that old parent, not just the preview.
        ViewGroup preParent = (ViewGroup) cameraPreview.getParent();
        if (preParent != null) {
            preParent.removeAllViews();
        }
        previewContainer.addView(cameraPreview);
    }

    private SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // For this sensor, values[1] is pitch and values[2] is roll, in degrees. Example: a
            // phone held upright has pitch near -90, which gives 0; tipped onto its side with roll
            // 70, it gives 270. Readings that match no branch, such as lying flat, keep the
            // previous orientation.
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                if (event.values[1] < -45 && event.values[1] > -135) {
                    orientation = 0;
                } else if (event.values[1] > 45 && event.values[1] < 135) {
                    orientation = 180;
                } else if (event.values[2] > 45) {
                    orientation = 270;
                } else if (event.values[2] < -45) {
                    orientation = 90;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private void registerOrientationListener() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        }
        // The first orientation sensor is used if there is one; without one, orientation stays at
        // 0 and every capture uses that rotation.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (sensorList.size() > 0) {
            Sensor sensor = sensorList.get(0);
            sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_FASTEST, null);
        } else {
            Log.i("info", "Orientation sensor not present");
        }
    }

    private void unregisterOrientationListener() {
        // Does nothing if registration never happened, since sensorManager is created only there.
        if (sensorManager != null) {
            sensorManager.unregisterListener(orientationListener);
        }
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // data holds the JPEG bytes from the third takePicture callback; the file write moves
            // to a background task.
            new SaveImageTask(data).execute();
        }
    };

    private android.view.View.OnClickListener captureClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Rotation is set just before capture so the image follows the latest sensor
                // reading. Any failure here, including a null camera before start, is only logged.
                cameraPreview.setCameraRotation(orientation);
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private android.view.View.OnClickListener closeClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popFragment();
        }
    };

    private android.view.View.OnClickListener flashClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens before the camera opens or on devices without flash.
            if (camera != null) {
                if (flashAvailable) {
                    Camera.Parameters params = camera.getParameters();
                    if (flashOn) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(params);
                        camera.startPreview();
                        flashOn = false;
                    } else {
                        // Torch mode keeps the light on during the preview, not only at the moment
                        // of capture.
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(params);
                        camera.startPreview();
                        flashOn = true;
                    }
                }
            }
        }
    };

    private android.view.View.OnClickListener flipClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button stays disabled for the whole switch and is re-enabled at the end, even
            // when the new camera fails to open.
            v.setEnabled(false);
            if (camera != null) {
                // The old camera and preview are dropped first so that the container holds only
                // the new preview.
                camera.release();
                camera = null;
            }
            if (previewContainer != null) {
                previewContainer.removeAllViewsInLayout();
                previewContainer.removeView(cameraPreview);
            }

            // Toggles the camera: front goes to id 0 with flash shown, and back goes to the first
            // front-facing id with flash hidden.
            if (isFrontCamera()) {
                cameraId = 0;
                flashButton.setVisibility(View.VISIBLE);
            } else {
                cameraId = findFrontCameraId();
                flashButton.setVisibility(View.INVISIBLE);
            }
            camera = openCamera(cameraId);
            // If opening fails, camera stays null and the container is left empty.
            if (camera != null) {
                cameraPreview = new CameraPreview(getActivity(), camera, isFrontCamera());
                attachPreview();
            }
            v.setEnabled(true);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Both sensor updates and the camera are given up while paused; onResume restarts only the
        // camera.
        unregisterOrientationListener();
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first open comes from setInternalChange; resume only restarts the camera for a
        // screen that is already shown.
        if (screenShown) {
            try {
                startCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setInternalChange(boolean isInternalChange) {
        super.setInternalChange(isInternalChange);
        // Set before the delayed start so that startCamera sees the current value when it runs.
        screenShown = isInternalChange;

        if (isInternalChange) {
            registerOrientationListener();
            // The camera start runs 350 ms later; startCamera then rechecks isResumed and
            // screenShown, so a screen hidden or paused in between releases the camera it just
            // opened.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        startCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 350);
        } else {
            try {
                releaseCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private boolean isFrontCamera() {
        // Any id other than 0, including -1, counts as front.
        return cameraId != 0;
    }

    private int findFrontCameraId() {
        // Returns the index of the first front-facing camera, or -1 if there is none; with the
        // back camera at 0 and the front at 1, it returns 1.
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * An inner, non-static task, so it writes its results into the enclosing fragment's imageFile
     * and imagePath.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {

        byte[] data;

        public SaveImageTask(byte[] data) {
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Creates a unique img_<uuid>_….jpeg in the activity's cache directory; if
                // getActivity() is null by then, the exception is caught and only logged.
                imageFile = File.createTempFile("img_" + UUID.randomUUID() + "_", ".jpeg", getActivity().getCacheDir());
                FileOutputStream outStream = new FileOutputStream(imageFile);
                try {
                    outStream.write(data);
                } finally {
                    // Closed in finally so that a failed write still releases the stream.
                    outStream.close();
                }
                imagePath = imageFile.getPath();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the write has finished or failed, and then pushes the
            // preview.
            openPhotoPreview();
        }
    }

    public void openPhotoPreview() {
        PhotoViewFragment previewFragment = PhotoViewFragment.newInstance(imageFile, captureType);
        pushFragment(previewFragment, false, 0);
    }

    @Override
    public void onDestroyView() {
        // The camera is released here too, because the preview container belongs to the view being
        // destroyed.
        super.onDestroyView();
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseCamera() throws Exception {
        if (camera != null) {
            // Setting camera to null lets startCamera open a fresh instance next time.
            camera.release();
            camera = null;
        }
        if (previewContainer != null) {
            // Removes the preview without requesting a new layout pass.
            previewContainer.removeAllViewsInLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showStatusBar();
    }
}
