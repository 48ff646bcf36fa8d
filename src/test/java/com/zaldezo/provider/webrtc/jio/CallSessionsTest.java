package com.zaldezo.provider.webrtc.jio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import backend.BackendStandIn;

import com.google.gson.JsonObject;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.mvvm.base.HomeActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Two call sessions talking through the stand-ins: the doctor places a video call with the call
 * manager (messagingCallRequest, registration on the signalling host), the patient's side accepts it
 * with the call's details (registers, offers), the doctor's side answers, both are connected and the
 * heartbeat runs; the doctor hangs up and the other side sees the LEAVE.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSessionsTest {
    private BackendStandIn backend;

    @Before
    public void signedIn() throws Exception {
        backend = SignedInStart.startBackend();
        SignedInStart.splash();
        // The device's front camera, which the call's local video captures.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
    }

    @After
    public void stop() {
        JioPhoneCallManager.getInstance().setCurrentSession(null);
        backend.stop();
    }

    private static JioCallSession farEnd(JioCallInfo info) {
        return new JioCallSession(info, new JioCallSessionCallBack() {
            @Override public void onCallSessionDisable(Exception e) { }
            @Override public void onCallSessionEnd(JioCallSession s) { }
            @Override public void onCallSessionError(Exception e) { }
            @Override public void onCallSessionDisconnect(JioCallSession s, boolean reconnectable) { }
            @Override public void onCallSessionSwitchVideoCall(JioCallSession s) { }
        });
    }

    @Test
    public void placedCallConnectsWithHeartbeatAndHangsUp() throws Exception {
        HomeActivity2 activity = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        JioCallInfo doctorSide = JioCallInfo.callInfoWithSource(new JioPeerInfo(1001, "Ana Reyes", ""), new JioPeerInfo(2001, "Ben Ortiz", ""));
        doctorSide.setIsInitiator(true);
        doctorSide.setType("VIDEO");
        doctorSide.setAppointmentId(3001);
        JioCallSession caller = farEnd(doctorSide);
        caller.setRootEglBase(org.webrtc.EglBase.create());
        caller.startCall(activity);
        SignedInStart.await(() -> caller.getMessagingCallInfo() != null
                && backend.calls().registered(caller.getMessagingCallInfo().getFromGUID()), 10_000);
        JioMessagingCallInfo call = caller.getMessagingCallInfo();
        assertEquals("REGISTERED", backend.calls().call(call.getMessagingCallId()).get("state").getAsString());

        // The patient's app accepts with the details of the same call.
        JioCallInfo patientSide = JioCallInfo.callInfoWithSource(new JioPeerInfo(2001, "Ben Ortiz", ""), new JioPeerInfo(1001, "Ana Reyes", ""));
        patientSide.setType("VIDEO");
        JioCallSession callee = farEnd(patientSide);
        callee.setRootEglBase(org.webrtc.EglBase.create());
        callee.acceptCall(activity, call);
        JsonObject stored = backend.calls().call(call.getMessagingCallId());
        SignedInStart.await(() -> caller.getCallInfo().getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED
                && patientSide.getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED
                && "CONNECTED".equals(stored.get("state").getAsString()) && stored.has("heartbeats"), 10_000);

        caller.getCallInfo().hangupCall();
        SignedInStart.await(() -> "ENDED".equals(stored.get("state").getAsString())
                && patientSide.getCallState() == JioCallState.JIO_CALL_STATE_HANGUP, 10_000);
        assertTrue(stored.get("heartbeats").getAsInt() >= 1);
    }
}
