package com.zaldezo.provider.webrtc.jio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import backend.BackendStandIn;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ChargeInfo;
import com.zaldezo.provider.fragment.home.call.CallDisconnectedFragment;
import com.zaldezo.provider.fragment.home.call.IncomingCallFragment;
import com.zaldezo.provider.fragment.home.patient.appointment.AppointmentDetailFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.gcm.MyFirebaseMessagingService;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.util.database.message.MessageDao;
import com.zaldezo.provider.util.websocket.WebSocketUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.webrtc.EglBase;

/**
 * Calls from the signed-in start, two call sessions talking through the stand-ins: the doctor's,
 * run by the call manager with its popup, and the patient's, a JioCallSession on the same
 * signalling host. Placed and hung up, ended by the patient (the reconnect screen), and received
 * from a push (accepted, declined).
 */
@RunWith(RobolectricTestRunner.class)
public class CallSessionsTest {
    private static final JioPeerInfo PATIENT = new JioPeerInfo(2001, "Ben Ortiz", "");
    private static final JioPeerInfo DOCTOR = new JioPeerInfo(1001, "Ana Reyes", "");
    private BackendStandIn backend;
    private ActivityController<HomeActivity> screen;
    private HomeActivity home;
    private final List<JioCallSession> patients = new ArrayList<>();

    @Before
    public void signedIn() throws Exception {
        backend = SignedInStart.startBackend();
        // The device's front camera, which the call's local video captures.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
        // The ring the incoming call plays, as the device's media player knows it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.ring), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SignedInStart.signIn();
        screen = SignedInStart.homeController(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        home = screen.get();
    }

    @After
    public void stop() {
        // The patient's app closes its side as its call screen does once a call is over. Left open, its
        // peer goes on uploading call stats every 2 s into the later tests with the token the app holds
        // then: one sent before a test signs in is answered 'Access Token is invalid', which signs it out.
        for (JioCallSession patient : patients) patient.getCallInfo().terminateCall();
        // The screen leaves the registry as its onDestroy would (the tests' later screens are found there).
        ActivityRegistry.unregister(home);
        JioPhoneCallManager.getInstance().disconnectCall();
        WebSocketUtils.getInstance().disconnect(true);
        MessageDao.getInstance().deleteDatabase2();
        backend.stop();
    }

    /** The patient's side of the call: a session as the patient's app runs it. */
    private JioCallSession patientSide(boolean initiator) {
        JioCallInfo info = JioCallInfo.callInfoWithSource(PATIENT, DOCTOR);
        info.setIsInitiator(initiator);
        info.setType("VIDEO");
        JioCallSession session = new JioCallSession(info, new JioCallSessionCallBack() {
            @Override public void onCallSessionDisable(Exception e) { }
            @Override public void onCallSessionEnd(JioCallSession s) { }
            @Override public void onCallSessionError(Exception e) { }
            @Override public void onCallSessionDisconnect(JioCallSession s, boolean reconnectable) { }
            @Override public void onCallSessionSwitchVideoCall(JioCallSession s) { }
        });
        session.setRootEglBase(EglBase.create());
        patients.add(session);
        return session;
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        view.performClick();
        SignedInStart.idle();
    }

    /** The doctor calls the patient about appointment 3001, as the appointment screen does; the patient accepts. */
    private JioCallSession[] connectedCall() throws Exception {
        JioPhoneCallManager manager = JioPhoneCallManager.getInstance();
        manager.startVideoCallWithPeer(PATIENT, 20, 25.0, "USD", 3001, "none");
        JioCallSession doctor = manager.getCurrentSession();
        SignedInStart.await(() -> doctor.getMessagingCallInfo() != null
                && backend.calls().registered(doctor.getMessagingCallInfo().getFromGUID()), 10_000);
        JioCallSession patient = patientSide(false);
        patient.acceptCall(home, doctor.getMessagingCallInfo());
        JsonObject stored = backend.calls().call(doctor.getMessagingCallInfo().getMessagingCallId());
        SignedInStart.await(() -> doctor.getCallInfo().getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED
                && patient.getCallInfo().getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED
                && "CONNECTED".equals(stored.get("state").getAsString()) && stored.has("heartbeats"), 10_000);
        return new JioCallSession[]{doctor, patient};
    }

    private View popup() {
        for (View view : ((ShadowWindowManagerImpl) shadowOf((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.btn_end_call) != null) return view;
        }
        return null;
    }

    @Test
    public void placedCallConnectsWithHeartbeatAndHangsUp() throws Exception {
        JioCallSession[] call = connectedCall();
        JsonObject stored = backend.calls().call(call[0].getMessagingCallInfo().getMessagingCallId());
        assertEquals("3001", stored.get("appointmentID").getAsString());
        tap(popup().findViewById(R.id.btn_end_call));
        // The hang-up reaches the server as the call's end. The patient's side, hanging up in turn,
        // answers with its own LEAVE; when that arrives before the doctor's socket is closed, the
        // doctor's app also reports the call cancelled, so the state the call is left in is not waited for.
        SignedInStart.await(() -> stored.has("endedAt")
                && call[1].getCallInfo().getCallState() == JioCallState.JIO_CALL_STATE_HANGUP, 10_000);
    }

    /** On a device without a camera the placed call connects with sound alone. */
    @Test
    public void placedCallWithoutACameraConnects() throws Exception {
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).removeCamera("1");
        assertNull(connectedCall()[0].getCallInfo().getLocalVideoTrack());
    }

    @Test
    public void callEndedByThePatientOffersReconnect() throws Exception {
        JioCallSession[] call = connectedCall();
        call[1].getCallInfo().hangupCall();
        SignedInStart.await(() -> SignedInStart.visible(home, CallDisconnectedFragment.class) != null, 10_000);
        CallDisconnectedFragment screen = SignedInStart.visible(home, CallDisconnectedFragment.class);
        assertNotNull(screen.getView().findViewById(R.id.btn_reconnect_voice));
        assertNotNull(screen.getView().findViewById(R.id.btn_end_appointment));
        // Reconnecting as video places a new call to the same patient for the same appointment.
        tap(screen.getView().findViewById(R.id.btn_reconnect_video));
        SignedInStart.await(() -> JioPhoneCallManager.getInstance().getCurrentSession() != null
                && JioPhoneCallManager.getInstance().getCurrentSession() != call[0]
                && JioPhoneCallManager.getInstance().getCurrentSession().getMessagingCallInfo() != null, 10_000);
        JioMessagingCallInfo again = JioPhoneCallManager.getInstance().getCurrentSession().getMessagingCallInfo();
        assertEquals("3001", backend.calls().call(again.getMessagingCallId()).get("appointmentID").getAsString());
    }

    /** The patient calls: the call is requested, the patient's session registers and waits, the push arrives. */
    private JioCallSession patientCalls() throws Exception {
        return patientCalls(2001, 0);
    }

    /** The same about one of the patient's appointments (0: none). */
    private JioCallSession patientCalls(long patientId, long appointmentId) throws Exception {
        long id = backend.calls().callFromPatient(patientId, "VIDEO", appointmentId);
        bolts.Task<JioMessagingCallInfo> info = JioPhoneCallManager.getInstance().messaginGetCallInfoAsyncTask(id);
        SignedInStart.await(info::isCompleted, 5_000);
        JioCallSession patient = patientSide(true);
        patient.setMessagingCallInfo(info.getResult());
        JioMessagingCallInfo call = info.getResult();
        patient.registerSignalServerAsyncTask(home, call.getSignalServerURL(), call.getTurnServerURL(), call.getTurnUser(), call.getTrnPwd(), call.getFromGUID())
                .onSuccessTask(t -> patient.waitingForReceiverConnectedAsynctaskWithTimeOut(60));
        SignedInStart.await(() -> backend.calls().registered(call.getFromGUID()), 5_000);
        ring(id);
        return patient;
    }

    /** The push of the patient's call arrives and the doctor's phone rings. */
    private void ring(long id) throws Exception {
        Bundle data = new Bundle();
        data.putString("type", "WEBRTC_CALLING");
        data.putString("messagingCallID", String.valueOf(id));
        data.putString("title", "Clinic");
        data.putString("message", "Ben Ortiz is calling");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        SignedInStart.await(() -> SignedInStart.visible(home, IncomingCallFragment.class) != null, 10_000);
    }

    @Test
    public void incomingCallAcceptedConnects() throws Exception {
        JioCallSession patient = patientCalls();
        tap(SignedInStart.visible(home, IncomingCallFragment.class).getView().findViewById(R.id.btn_accept_call));
        JsonObject stored = backend.calls().call(patient.getMessagingCallInfo().getMessagingCallId());
        SignedInStart.await(() -> JioPhoneCallManager.getInstance().getCurrentSession() != null
                && JioPhoneCallManager.getInstance().getCurrentSession().getCallInfo().getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED
                && patient.getCallInfo().getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED && stored.has("heartbeats"), 10_000);
        assertNull(SignedInStart.visible(home, IncomingCallFragment.class));
    }

    /** On the reconnect screen the patient calls back about the video appointment: taken on its block and currency. */
    @Test
    public void callBackAboutAVideoAppointmentIsTakenOnTheReconnectScreen() throws Exception {
        connectedCall()[1].getCallInfo().hangupCall();
        SignedInStart.await(() -> SignedInStart.visible(home, CallDisconnectedFragment.class) != null, 10_000);
        patientCalls(2003, 3003);
        tap(SignedInStart.visible(home, IncomingCallFragment.class).getView().findViewById(R.id.btn_accept_call));
        JioPhoneCallManager manager = JioPhoneCallManager.getInstance();
        SignedInStart.await(() -> manager.getCurrentSession() != null
                && manager.getCurrentSession().getCallInfo().getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED, 10_000);
        assertEquals(15, manager.getCurrentSession().getCallInfo().getBlockMins());
        assertEquals("USD", manager.getCurrentSession().getCallInfo().getCurrencyCode());
    }

    /** Where home visits are off, the patient's billed video appointment: after her call, End appointment completes it and opens its detail with the bill. */
    @Test
    public void endingABilledVideoAppointmentOpensItsDetailWithTheBill() throws Exception {
        backend.store().getAsJsonObject("configuration").addProperty("isHomeVisitEnabled", false);
        SignedInStart.await(ProviderDataLoader.fetchConfigurationSettings()::isCompleted, 5_000);
        JsonObject stored = backend.store().getAsJsonArray("appointments").get(2).getAsJsonObject();
        stored.addProperty("status", "STARTED");
        // Billed as TelemedBillingFragment sends its charge: one item for the appointment.
        ChargeInfo.ChargeItem item = new ChargeInfo.ChargeItem();
        item.setItemName("Telemedicine");
        item.setAmount(30);
        item.setAppointmentID(3003);
        ChargeInfo charge = new ChargeInfo();
        charge.setItemList(List.of(item));
        ApiClient.getRetrofitApi().createInvoice(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), 2003, new Gson().toJson(charge)).execute();
        JioCallSession patient = patientCalls(2003, 3003);
        tap(SignedInStart.visible(home, IncomingCallFragment.class).getView().findViewById(R.id.btn_accept_call));
        SignedInStart.await(() -> patient.getCallInfo().getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED, 10_000);
        patient.getCallInfo().hangupCall();
        SignedInStart.await(() -> SignedInStart.visible(home, CallDisconnectedFragment.class) != null, 10_000);
        tap(SignedInStart.visible(home, CallDisconnectedFragment.class).getView().findViewById(R.id.btn_end_appointment));
        SignedInStart.await(() -> "COMPLETED".equals(stored.get("status").getAsString()), 10_000);
        SignedInStart.await(() -> SignedInStart.visible(home, AppointmentDetailFragment.class) != null, 10_000);
        View detail = SignedInStart.visible(home, AppointmentDetailFragment.class).getView();
        TextView amount = detail.findViewById(R.id.tv_invoice_amount);
        SignedInStart.await(() -> amount.getText().length() > 0, 10_000);
        assertEquals("$30", amount.getText().toString());
        assertTrue(detail.findViewById(R.id.bill_info).isShown());
    }

    @Test
    public void incomingCallDeclinedIsCancelled() throws Exception {
        JioCallSession patient = patientCalls();
        tap(SignedInStart.visible(home, IncomingCallFragment.class).getView().findViewById(R.id.btn_decline_call));
        JsonObject stored = backend.calls().call(patient.getMessagingCallInfo().getMessagingCallId());
        SignedInStart.await(() -> "CANCELLED".equals(stored.get("state").getAsString()), 5_000);
        assertNull(SignedInStart.visible(home, IncomingCallFragment.class));
        assertTrue(JioPhoneCallManager.getInstance().getCurrentSession() == null);
    }

    @Test
    public void unansweredRingClosesAfterSixtySeconds() throws Exception {
        ring(backend.calls().callFromPatient(2001, "VIDEO"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNotNull(SignedInStart.visible(home, IncomingCallFragment.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedInStart.idle();
        assertNull(SignedInStart.visible(home, IncomingCallFragment.class));
    }

    /** A ring left in the background past its 60 s closes when the app comes back. */
    @Test
    public void ringLeftInTheBackgroundPastSixtySecondsClosesOnReturn() throws Exception {
        ring(backend.calls().callFromPatient(2001, "VIDEO"));
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screen.resume();
        SignedInStart.idle();
        assertNull(SignedInStart.visible(home, IncomingCallFragment.class));
    }

    @Test
    public void acceptedCallWhoseCallerIsGoneEndsOnExpire() throws Exception {
        // The patient's app went away after requesting the call: nobody holds its GUID, so the
        // signalling host answers the doctor's offer with EXPIRE (well before the 30 s answer wait).
        ring(backend.calls().callFromPatient(2001, "VIDEO"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        SignedInStart.visible(home, IncomingCallFragment.class).getView().findViewById(R.id.btn_accept_call).performClick();
        assertNotNull(JioPhoneCallManager.getInstance().getCurrentSession());
        SignedInStart.await(() -> JioPhoneCallManager.getInstance().getCurrentSession() == null && popup() == null, 10_000);
    }
}
