/*
 * Ringing screen for an incoming call: it shows the caller's name and picture, pulses the avatar
 * and, when previewEnabled, shows the front camera while the fragment is resumed. Accepting hands
 * the caller info, messaging call info and appointment to JioPhoneCallManager and closes the
 * screen. Declining reports the cancellation to the server and closes without waiting for the
 * reply. A 60-second timer closes the screen if nobody answers, deferring to onResume when it
 * fires while not resumed. The camera is opened in onResume and released in onPause, on timeout
 * and on decline.
 */
package com.zaldezo.provider.fragment.home.call;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.widget.AdjustableImageView;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.ServiceAPI;
import com.zaldezo.provider.util.ViewClickUtils;
import com.zaldezo.provider.webrtc.jio.AudioPlayer;
import com.zaldezo.provider.webrtc.jio.JioCallerInfo;
import com.zaldezo.provider.webrtc.jio.JioMessagingCallInfo;
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IncomingCallFragment extends AbstractHomeFragment implements View.OnClickListener {

	View avatarView;

	SurfaceView cameraPreview;

	JioCallerInfo callerInfo;
	JioMessagingCallInfo messagingCallInfo;
	Appointment appointment;
	Camera camera;
	boolean previewEnabled;
	/**
	 * Set by the timer when it fires while the fragment is not resumed, so the next onResume
	 * closes the screen instead.
	 */
	boolean callTimedOut;

	CircleImageView doctorPic;

	StyleTextView doctorName;

	AdjustableImageView acceptButton;

	AdjustableImageView declineButton;

	public static IncomingCallFragment newInstance(JioCallerInfo callerInfo, JioMessagingCallInfo messagingCallInfo, boolean previewEnabled,Appointment appointment) {
		IncomingCallFragment fragment = new IncomingCallFragment();
		fragment.callerInfo = callerInfo;
		fragment.previewEnabled = previewEnabled;
		fragment.messagingCallInfo = messagingCallInfo;
		fragment.appointment = appointment;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_incoming_call, container, false);
		avatarView = view.findViewById(R.id.avatar);
		cameraPreview = (SurfaceView) view.findViewById(R.id.surface_camera_preview);
		doctorPic = (CircleImageView) view.findViewById(R.id.img_doctor_pic);
		doctorName = (StyleTextView) view.findViewById(R.id.text_doctor_name);
		acceptButton = (AdjustableImageView) view.findViewById(R.id.btn_accept_call);
		declineButton = (AdjustableImageView) view.findViewById(R.id.btn_decline_call);

		// Name and picture each keep their layout defaults when missing or empty.
		if (null != callerInfo) {
			if (!TextUtils.isEmpty(callerInfo.getImageURL())) {
				com.bumptech.glide.Glide
						.with(doctorPic.getContext())
						.load(callerInfo.getImageURL())
						.into(doctorPic);
			}
			if (!TextUtils.isEmpty(callerInfo.getFullName())) {
				doctorName.setText(callerInfo.getFullName());
			}
		}
		startAvatarAnimation();
		ViewClickUtils.setOnClickListeners(this, acceptButton, declineButton);
		startCallTimeout();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void onContentViewCreated(View view) {

	}

	private void startAvatarAnimation() {
		Animation zoom = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom);
		// The pulse repeats without end while the screen is shown.
		zoom.setRepeatCount(Animation.INFINITE);
		avatarView.startAnimation(zoom);
	}

	private void startCallTimeout() {
		// 60 000 ms counted in 1 000 ms ticks; the ticks do nothing, only onFinish acts.
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				if (isResumed()) {
					releaseCamera();
					finishFragment(5);
				} else {
					callTimedOut = true;
				}
			}
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A timeout that fired in the background closes the screen here before any camera is
		// opened.
		if (callTimedOut) {
			finishFragment(5);
			return;
		}
		if (previewEnabled) {
			startCameraPreview();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The camera is freed while the screen is in the background; onResume opens it again.
		if (previewEnabled) {
			releaseCamera();
		}
	}

	void startCameraPreview() {
		int numberOfCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();

		// Opens the first front-facing camera; an exception while querying or opening stops the
		// search. With no front camera found, camera stays null and no preview starts.
		for (int i = 0; i < numberOfCameras; i++) {
			try {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					camera = Camera.open(i);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}

		if (camera != null) {
			int result;
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// Example: a front sensor with orientation 270 gives 270, then (360 - 270) % 360 =
				// 90 degrees.
				result = (info.orientation + 360) % 360;
				result = (360 - result) % 360;  // compensate the mirror
			} else {  // back-facing
				result = (info.orientation + 360) % 360;
			}
			camera.setDisplayOrientation(result);

			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// The preview size is matched against the full display size in pixels, in landscape order.
			Camera.Size optimalSize = chooseBestPreviewSize(previewSizes, Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels), Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
			parameters.setPreviewSize(optimalSize.width, optimalSize.height);
			camera.setParameters(parameters);
		}

		if (camera != null) {
			Runnable startPreviewRunnable = new Runnable() {
				@Override
				public void run() {
					try {
						camera.setPreviewDisplay(cameraPreview.getHolder());
						camera.startPreview();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			};
			// The preview is bound to the surface and started 500 ms later on this thread's
			// looper; failures are only printed.
			new Handler().postDelayed(startPreviewRunnable, 500);
		}
	}

	void releaseCamera() {
		if (camera != null) {
			// Nulling the field makes repeated calls harmless, as when a timeout is followed by
			// onPause.
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_accept_call:
				// The ringing sound stops before the call goes to the manager.
				AudioPlayer.getInstance().stop();
				JioPhoneCallManager.getInstance().onAcceptedCallFromPeer(callerInfo, messagingCallInfo,appointment);
				// Closing is posted so it runs after this click handler returns.
				new Handler().post(() -> dismissCall());
				break;

			case R.id.btn_decline_call:
				releaseCamera();
				ServiceAPI apiClient = ApiClient.getInstance();
				// Reports the decline with the messaging call id, user id and token; success and
				// failure are both ignored, and the screen closes right away without waiting.
				apiClient.messagingCallCancelled(messagingCallInfo.getMessagingCallId(), UserPreferences.INSTANCE.getUserId(), UserPreferences.INSTANCE.getTokenValue(), new Callback() {
					@Override
					public void failure(RetrofitError error) {

					}

					@Override
					public void success(Object result, Response response) {
						onResult((ResultResponse) result, response);
					}

					public void onResult(ResultResponse result, Response response) {
					}
				});

				AudioPlayer.getInstance().stop();
				finishFragment(0);
				break;
		}
	}

	private void dismissCall() {
		finishFragment(0);
	}

	/**
	 * Among sizes whose width/height ratio is within 0.05 of w/h, picks the height closest to h;
	 * when none match, it picks the closest height over all sizes. Example: target 1920x1080
	 * (ratio 1.78) with 640x480 (1.33, skipped), 1280x720 (diff 360) and 1920x1080 (diff 0)
	 * returns 1920x1080. A null or empty list yields null.
	 */
	private Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double) w / h;
		if (sizes == null) {
			return null;
		}

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}

			// Strict comparison keeps the earlier size when two are equally far from the target
			// height.
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	@Override
	protected String getSimpleClassName() {
		return "Incoming call Screen";
	}

	@Override
	protected void onKeyBackPress() {

	}
}
