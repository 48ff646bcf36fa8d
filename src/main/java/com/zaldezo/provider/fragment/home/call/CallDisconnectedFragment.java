/*
 * Screen shown after a call drops. It shows the other peer's avatar and name from the call
 * session, and each button hands off to the CallScreenListener given at creation: reconnect by
 * voice or video with the elapsed call time, end the call, or end the appointment. Ending the
 * appointment, or placing a regular phone call, first fetches the appointment detail from the
 * server. The response decides whether to dial the patient's phone, open the appointment detail
 * screen or just close. Dialing goes through CallPermissionHelper, which calls back into
 * dialPhoneNumber, showRationaleForCall and showPermissionDeniedMessage.
 */
package com.zaldezo.provider.fragment.home.call;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.util.NetworkUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.AdjustableImageView;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.videocall.VideoCallPopup;
import com.zaldezo.provider.fragment.home.patient.appointment.AppointmentDetailFragment;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment;
import com.zaldezo.provider.util.CommonUtils;
import com.zaldezo.provider.util.ViewClickUtils;
import com.zaldezo.provider.webrtc.jio.JioCallSession;
import com.zaldezo.provider.webrtc.jio.JioPeerInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import permissions.dispatcher.PermissionRequest;

import java.util.Objects;
import java.util.TimeZone;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CallDisconnectedFragment extends AbstractHomeFragment implements View.OnClickListener {

	CircleImageView doctorPic;

	StyleTextView doctorName;

	AdjustableImageView endAppointmentButton;

	AdjustableImageView closeButton;

	AdjustableImageView reconnectVoiceButton;

	AdjustableImageView reconnectVideoButton;

	AdjustableImageView regularCallButton;

	TextView titleView;

	TextView descriptionView;

	/**
	 * Set only by newInstance, not from arguments; onCreateView dereferences callSession directly,
	 * so it must be non-null by then.
	 */
	JioCallSession callSession;
	CallScreenListener listener;
	private boolean callExpired;
	/**
	 * Read once when the instance is built and sent with every appointment-detail request.
	 */
	protected final long userId2 = UserPreferences.INSTANCE.getUserId();
	protected final String token = UserPreferences.INSTANCE.getTokenValue();
	/**
	 * Zero means no appointment is linked: ending the appointment then skips the server fetch and
	 * closes at once.
	 */
	private long appointmentId;
	boolean active = true;

	/**
	 * callExpired only swaps the description text; listener receives the reconnect, end-call and
	 * end-appointment actions.
	 */
	public static CallDisconnectedFragment newInstance(JioCallSession callSession, long appointmentId, boolean callExpired, CallScreenListener listener) {
		CallDisconnectedFragment fragment = new CallDisconnectedFragment();
		fragment.callSession = callSession;
		fragment.listener = listener;
		fragment.appointmentId = appointmentId;
		fragment.callExpired = callExpired;
		return fragment;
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_call_disconnected, container, false);
		doctorPic = (CircleImageView) view.findViewById(R.id.img_doctor_pic);
		doctorName = (StyleTextView) view.findViewById(R.id.text_doctor_name);
		endAppointmentButton = (AdjustableImageView) view.findViewById(R.id.btn_end_appointment);
		closeButton = (AdjustableImageView) view.findViewById(R.id.fcd_imv_close);
		reconnectVoiceButton = (AdjustableImageView) view.findViewById(R.id.btn_reconnect_voice);
		reconnectVideoButton = (AdjustableImageView) view.findViewById(R.id.btn_reconnect_video);
		regularCallButton = (AdjustableImageView) view.findViewById(R.id.btn_regular_call);
		titleView = (TextView) view.findViewById(R.id.tv_title_page);
		descriptionView = (TextView) view.findViewById(R.id.tv_page_description);

		// The avatar comes from the other peer in the call info, with the default avatar shown
		// while it loads and a cross-fade when the image arrives.
		JioPeerInfo info = callSession.getCallInfo().otherPeerInfo();
		com.bumptech.glide.Glide.with(doctorPic.getContext()).load(info.getAvatarUrl())
				.apply(new RequestOptions().placeholder(R.drawable.ic_avatar_default)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(doctorPic);
		doctorName.setText(info.getFullName());
		// All five buttons share this fragment as click handler; onClick dispatches on the view
		// id.
		ViewClickUtils.setOnClickListeners(this, endAppointmentButton, reconnectVoiceButton, reconnectVideoButton, regularCallButton, closeButton);
		showExpiredMessage();
		return view;
	}

	private void showExpiredMessage() {
		if (callExpired) {
			descriptionView.setText(getString(R.string.frag_call_expire_message));
		}
	}

	@Override
	public void onClick(View view) {
		if (!isHostPaused()) {
			return;
		}

		// Elapsed time reported by the video call popup, passed to the reconnect callbacks; it
		// stays 0 when no popup instance exists, whatever the call type.
		long startTime = 0;
		if (callSession.getCallInfo().getType().equals("VIDEO")) {
			VideoCallPopup callPopup = VideoCallPopup.getInstance();
			if (callPopup != null) {
				startTime = callPopup.getElapsedMs();
			}
		} else {
			VideoCallPopup callPopup = VideoCallPopup.getInstance();
			if (callPopup != null) {
				startTime = callPopup.getElapsedMs();
			}
		}
		switch (view.getId()) {
			case R.id.btn_end_appointment:
				// Analytics
				logEvent("Tap_End_Appointment");

				// Disabled before the listener and the fetch run so a second tap cannot repeat
				// them; the failure callback enables it again.
				endAppointmentButton.setEnabled(false);
				listener.endAppointment();
				// Example: appointmentId 0 skips the fetch and closes at once; any other id
				// fetches the detail with startCall false.
				if (appointmentId != 0) {
					loadAppointmentDetail(appointmentId, false);
				} else {
					finishAppointmentFlow();
				}
				break;
			case R.id.btn_reconnect_video:

				// Analytics
				logEvent("Tap_Reconnect_Video_Call");

				// Without a network the screen stays open and only a message shows; with one, the
				// screen is closed first and the listener then gets startTime.
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					finishFragment(5);
					reconnectVideoButton.setEnabled(false);
					listener.reconnectVideo(startTime);
				} else {
					showMessage(getActivity(), getString(R.string.error_message_network), v -> { });
				}
				break;

			case R.id.btn_reconnect_voice:

				// Analytics
				logEvent("Tap_Reconnect_Voice_Call");

				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					finishFragment(5);
					reconnectVoiceButton.setEnabled(false);
					listener.reconnectVoice(startTime);
				} else {
					showMessage(getActivity(), getString(R.string.error_message_network), v -> { });
				}
				break;

			case R.id.btn_regular_call:

				// Analytics
				logEvent("Tap_Regular_Call");

				// The fetch supplies the patient's phone number; the call itself is placed in the
				// success callback.
				loadAppointmentDetail(appointmentId, true);
				break;

			case R.id.fcd_imv_close:
				// The listener is told the call ended before the screen closes; no appointment
				// fetch is made.
				listener.endCall();
				finishAppointmentFlow();
				break;
		}
	}

	/**
	 * Shows progress, then requests the appointment detail with the stored token and user id in
	 * the device's time zone. The callback is built through lifecycleHelper, which must be
	 * non-null or requireNonNull throws before any request is sent.
	 */
	private void loadAppointmentDetail(long appointmentId, boolean startCall) {
		showProgress();
		RequestManager.RequestCallback<DataResponse<Appointment>> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<DataResponse<Appointment>>() {
			@Override
			public void onSuccess(DataResponse<Appointment> result, Response response) {
				hideProgress();
				// A response that is not a success does nothing beyond hiding progress.
				if (result.isSuccess()) {
					if (startCall) {
						CallPermissionHelper.requestCallPermission(CallDisconnectedFragment.this, result.data.getPatientPhoneCountryCode(), result.data.getPatientPhoneNumber());
					} else {
						// Example: an invoice amount of null or 0 closes the screen; 150 with home
						// visits disabled opens the detail screen for an Appointment carrying only
						// the id, in mode 13; with home visits enabled it closes instead.
						if (result.data.getInvoiceAmount() != null && result.data.getInvoiceAmount() > 0) {
							Appointment appointment = new Appointment();
							appointment.setAppointmentID(appointmentId);
							if (!ConfigurationSettings.getInstance().isHomeVisitEnabled) {
								getNavigator().showWithAnimation(AppointmentDetailFragment.newInstance(appointment, 13));
							}else{
								finishAppointmentFlow();
							}
						} else {
							finishAppointmentFlow();
						}
					}
				}
			}

			@Override
			public void onFailure2(RetrofitError error) {
				hideProgress();
				timber.log.Timber.d("onFailure(): DEBUG_WebRTC hide loading");
				showRetrofitErrorDialog(error);
				endAppointmentButton.setEnabled(true);
			}
		};

		createApi(callback).getAppointmentDetail(token, userId2, appointmentId, TimeZone.getDefault().getID(),
				callback
		);
	}

	/**
	 * Tells a smart clinic summary on the current page that the call ended (it reloads the appointment), then closes this
	 * screen.
	 */
	final void finishAppointmentFlow() {
		BaseFragment page = getNavigator().getCurrentFragment();
		if (page instanceof SmartClinicSummaryFragment){
			((SmartClinicSummaryFragment) page).refreshAppointmentDetail();
		}
		finishFragment(5);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		CallPermissionHelper.onPermissionResult(this, requestCode, grantResults);
	}

	void dialPhoneNumber(String countryCode, String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// Example: code 91 and phone 5550100 dial +915550100; a null code dials the phone as
			// stored.
			CommonUtils.callPhone(getActivity(), countryCode == null ? phone : "+" + countryCode + phone);
		} else {
			showMessage(getActivity(), getString(R.string.patient_have_no_phone_number), v -> { });
		}
	}

	/**
	 * Proceeds at once without showing any rationale; the pending callback then issues the
	 * permission request.
	 */
	void showRationaleForCall(PermissionRequest callback) {
		callback.proceed();
	}

	/**
	 * Reached when the permission is refused, from the request result or from a cancelled pending
	 * request.
	 */
	void showPermissionDeniedMessage() {
		Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected String getSimpleClassName() {
		return "Call disconnected Screen";
	}

	/**
	 * Each method matches one button on this screen; startTime is the elapsed value read in
	 * onClick.
	 */
	public interface CallScreenListener {

		void reconnectVoice(long startTime);

		void reconnectVideo(long startTime);

		void endCall();

		void endAppointment();
	}
}
