/*
 * Runs one side of a WebRTC audio or video call and exchanges offers, answers, ICE candidates and
 * leave notices as JSON over a WebSocket signaling server. The constructor builds the peer
 * connection factory and reads server settings from a session map. start fetches an id over HTTP
 * when none was given, opens the socket and builds local media, while callWithId or an incoming
 * OFFER drives the offer/answer exchange through the SdpObserver callbacks. Outgoing messages pass
 * through one synchronized queue that is flushed only while the socket is open, and several
 * PeerConnection callbacks are re-posted to the main thread before they touch shared fields.
 * Teardown starts from disconnect or from a ten-second ICE-disconnect timer, and the factory is
 * disposed once ICE reports CLOSED.
 */
package com.zaldezo.provider.webrtc;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldezo.base.util.NetworkUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.mvvm.model.configuration.CallSettings;
import com.zaldezo.provider.util.dialog.ProviderDialogs;
import com.zaldezo.provider.webrtc.jio.CallStatLogger;
import com.zaldezo.provider.webrtc.jio.JioCallInfoCallback;
import com.zaldezo.provider.webrtc.jioexception.SetSDPException;

import debug.log.DebugLog;

import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * Serves as its own PeerConnection.Observer and SdpObserver, so every createOffer, createAnswer
 * and set*Description call passes this and the results come back through onCreateSuccess,
 * onSetSuccess and the failure callbacks. The PeerCallBack methods further down only log, so any
 * reaction to a call, answer, leave or error has to come from an override of those methods.
 */
public class Peer implements PeerCallBack, PeerConnection.Observer, SdpObserver {

    private static final String TAG = Peer.class.getCanonicalName();
    private static final boolean SHOULD_ENABLE_INTERNAL_TRACER = false;

    private static final String kWsURLTemplate = "%s%s?key=%s&id=%s&token=%s";

    /**
     * Serialized JSON messages waiting for an open socket. sendMessage appends to it and
     * drainMessages sends and then replaces it, and disconnect throws away whatever is still
     * queued.
     */
    private ArrayList<String> messageQueue;

    private Activity mActivity;
    /**
     * Receives the remote side's video on/off flag when a VIDEOSTATE offer arrives in
     * processOfferWithMessage.
     */
    JioCallInfoCallback mJioCallInfoCallback;

    /**
     * Own signaling id. It comes from the session map or from getId, and it is sent as src in
     * every outgoing message and as both id and token in the socket URL.
     */
    public String id;
    /**
     * connectionId is a fresh UUID when this side calls, or is copied from an incoming offer, and
     * it tags every media and candidate payload. path, key and url come from the session map.
     */
    private String path, key, connectionId, url;

    private boolean secure, isVoiceOnly;

    private WebSocketClient webSock;
    /**
     * Picks the branch in onCreateSuccess (send OFFER when true, ANSWER when false) and lets
     * onSetSuccess create an answer only when false. callWithId and switchToVideoCallWithMetadata
     * set it to true; the socket's onOpen, any incoming OFFER and disconnect set it to false.
     */
    private boolean isInitiator;

    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private int cameraPosition = 1;
    private EglBase rootEglBase;

    private VideoCapturer videoCapturer;
    private CallStatLogger mCallStatLogger;

    private VideoTrack localVideoTrack = null;
    private AudioTrack localAudioTrack = null;
    private MediaStream localMediaStream = null;
    private MediaConstraints audioConstraints;
    private RtpSender localVideoSender;

    private VideoTrack remoteVideoTrack = null;
    private AudioTrack remoteAudioTrack = null;
    private MediaStream remoteMediaStream = null;
    /**
     * Signaling state. drainMessages refuses to send only when this is DISCONNECTED.
     */
    public PeerClientState state;

    private VideoSource localVideoSource;
    private AudioSource localAudioSource;
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Remote peer's signaling id, used as dst in outgoing messages. It is set by callWithId or by
     * the src of an incoming OFFER and cleared by disconnect.
     */
    private String dstId;
    /**
     * Call metadata sent in the OFFER payload. sendOfferMessage writes callType into this same
     * object, so it must be non-null before an offer is created.
     */
    private JSONObject metadata;
    private static final boolean SHOULD_ENABLE_LOG_TO_DEBUG_OUTPUT = true;
    /**
     * Passed to CallStatLogger when the first peer connection is created.
     */
    private long messagingCallID;
    /**
     * Always put first in the list built by getIceServers. It is not used when the session config
     * has no iceServers entry.
     */
    private static final String KDEFAULT_STUN_SERVER_URL = "stun:stun.l.google.com:19302";
    private static final String KDEFAULT_TUN_SERVER_URL = "turn:webrtc.example:5349";
    /**
     * Only the starting capacity of each new queue list; it sets no limit on the number of queued
     * messages.
     */
    private static final int KMESSAGE_QUEUE_CAPACITY = 10;
    private static final String VIDEO_TRACK_TYPE = "video";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    private ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
    private static final String DEFAULT_KEY = "peerjs";
    private static final String DEFAULT_PATH = "/peerjs";
    /**
     * Used by createVideoConstraint only when no call settings are stored: 640 by 480 at 30 fps.
     */
    private static final int HD_VIDEO_WIDTH = 640;
    private static final int HD_VIDEO_HEIGHT = 480;
    /**
     * Fallback in kbps for getVideoBitrateSettings; setVideoMaxBitrate multiplies it by
     * BPS_IN_KBPS, so 960 becomes 960000 bps.
     */
    private static final int VIDEO_MAX_BITRATE = 960;
    private static final int BPS_IN_KBPS = 1000;
    private static final int VIDEO_FPS = 30;
    private static final boolean ENABLE_VP8_ENCODER = true;
    private static final boolean ENABLE_H264_HIGH_PROFILE = true;
    private AlertDialog terminateReasonDialog;
    private int videoWidth;
    private int videoHeight;
    private int videoFps;
    /**
     * True from scheduling the ICE-disconnect task until it runs or is stopped, so
     * startDisconnectICETimer does not schedule a second one.
     */
    private boolean isTimeRunning = false;
    private TimerTask disconnectedIceTimer;
    private Timer disconnectTimer;
    private VideoSource videoSource;
    /**
     * Set once by disconnect and never reset, so later disconnect calls on this instance return
     * right away.
     */
    private boolean isDisconnecting = false;

    /**
     * The session map must hold a String under "key", "id", "path" and "url", a Boolean under
     * "secure", and a HashMap under "config" whose "iceServers" entry is a list of maps; any other
     * type fails the casts with ClassCastException. Missing keys keep the defaults set below.
     */
    public Peer(Activity activity, boolean isVoiceOnly, EglBase rootEglBase, long messagingCallID, HashMap session, JioCallInfoCallback jioCallInfoCallback) {
        DebugLog.log("Peer(): DEBUG_WebRTC");

        mActivity = activity;
        this.isVoiceOnly = isVoiceOnly;
        this.rootEglBase = rootEglBase;
        this.messagingCallID = messagingCallID;
        this.mJioCallInfoCallback = jioCallInfoCallback;

        // Initialize PeerConnectionFactory globals.
        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(activity)
                        .setEnableInternalTracer(SHOULD_ENABLE_INTERNAL_TRACER)
                        .createInitializationOptions();

        // The library has to be initialized before a factory can be built, so this precedes
        // createPeerConnectionFactoryInternal.
        PeerConnectionFactory.initialize(initializationOptions);

        // Creates a PeerConnectionFactory
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // rootEglBase is already assigned at this point, and that order matters because the
        // encoder and decoder factories read its context.
        createPeerConnectionFactoryInternal(options);

        messageQueue = new ArrayList<String>();

        id = null;
        path = DEFAULT_PATH;
        key = DEFAULT_KEY;
        secure = false;
        webSock = null;
        isInitiator = false;
        cameraPosition = 1;
        localVideoTrack = null;
        localAudioTrack = null;
        localMediaStream = null;
        remoteVideoTrack = null;
        remoteAudioTrack = null;
        remoteMediaStream = null;


        if (session.containsKey("key")) {
            key = (String) session.get("key");
        }
        if (session.containsKey("id")) {
            id = (String) session.get("id");
        }
        if (session.containsKey("path")) {
            path = (String) session.get("path");
        }
        if (session.containsKey("secure")) {
            secure = (boolean) session.get("secure");
        }

        // Without an iceServers entry the field keeps its empty initial list, so the connection is
        // created with no STUN or TURN server at all.
        if (session.containsKey("config")) {
            HashMap config = (HashMap) session.get("config");
            if (config.containsKey("iceServers")) {
                iceServers = getIceServers((ArrayList) config.get("iceServers"));
            }
        }

        if (session.containsKey("url")) {
            url = (String) session.get("url");
        }

        if ("/".equals(path))
            path = "";
    }


    /**
     * Builds the factory with a Java audio device module and the EGL-backed default video encoder
     * and decoder factories. It then turns on library logging and, when the hardware effects are
     * not used, switches on the software echo canceller and noise suppressor.
     */
    private void createPeerConnectionFactoryInternal(PeerConnectionFactory.Options options) {
        AudioDeviceModule adm = createJavaAudioDevice();
        if (options != null) {
            Log.d(TAG, "Factory networkIgnoreMask option: " + options.networkIgnoreMask);
        }

        // Enable H.264 high profile.
        final DefaultVideoEncoderFactory defaultVideoEncoderFactory =
                new DefaultVideoEncoderFactory(
                        rootEglBase.getEglBaseContext(),  /* enableIntelVp8Encoder */
                        ENABLE_VP8_ENCODER,
                        ENABLE_H264_HIGH_PROFILE);

        final DefaultVideoDecoderFactory defaultVideoDecoderFactory =
                new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());

        factory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(adm)
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(defaultVideoDecoderFactory)
                .createPeerConnectionFactory();

        //for logging webrtc log
        if (SHOULD_ENABLE_LOG_TO_DEBUG_OUTPUT) {
            Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);
        }
        Log.d(TAG, "Peer connection factory created.");
        // Releases this method's handle on the audio module once the factory has been built with
        // it.
        adm.release();

        useBasedAECAndNSIfHardwareIsUnavailable();
    }

    /**
     * The record and playback error callbacks only log. The hardware echo canceller and noise
     * suppressor flags come from shouldUseHardwareAEC and shouldUseHardwareNS, and those same
     * checks later decide whether the software versions are enabled.
     */
    private AudioDeviceModule createJavaAudioDevice() {
        // Set audio record error callbacks.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
            }
        };

        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(
                    JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
            }
        };
        DebugLog.log("createJavaAudioDevice(): DEBUG_WebRTC shouldUseHardwareAEC: " + shouldUseHardwareAEC() + " -- shouldUseHardwareNS: " + shouldUseHardwareNS());
// Create ADM.
        return JavaAudioDeviceModule.builder(mActivity)
                .setUseHardwareAcousticEchoCanceler(shouldUseHardwareAEC())
                .setUseHardwareNoiseSuppressor(shouldUseHardwareNS())
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .createAudioDeviceModule();
    }

    /**
     * Enables the software echo canceller and noise suppressor in exactly the cases where
     * createJavaAudioDevice left the hardware ones off, so each effect runs in one form or the
     * other.
     */
    private void useBasedAECAndNSIfHardwareIsUnavailable() {
        if (!shouldUseHardwareAEC()) {
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
            DebugLog.log("createPeerConnectionFactoryInternal(): DEBUG_WebRTC use based AEC");
        }
        if (!shouldUseHardwareNS()) {
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
            DebugLog.log("createPeerConnectionFactoryInternal(): DEBUG_WebRTC use based NS");
        }
    }

    /**
     * Hardware echo cancellation needs both device support and the exact Build.MODEL in the
     * comma-separated whitelist from call settings. With the whitelist "ModelA,ModelB" and the
     * model "ModelB" this returns true; with "ModelA, ModelB" it returns false, because the
     * entries are not trimmed. A null or empty whitelist returns false.
     */
    private boolean shouldUseHardwareAEC() {
        if (!WebRtcAudioUtils.isAcousticEchoCancelerSupported()) {
            return false;
        }
        CallSettings callSettings = UserPreferences.INSTANCE.getWebRTCCallSettings();
        if (callSettings != null && !StringUtils.isEmpty(callSettings.getAndroidWhitelistHardwareAEC())) {
            String[] androidWhitelistHardwareAECs = callSettings.getAndroidWhitelistHardwareAEC().split(",");
            for (String modelName : androidWhitelistHardwareAECs) {
                if (Build.MODEL.equals(modelName)) return true;
            }
        }
        return false;

    }

    /**
     * Unlike echo cancellation, this needs no whitelist: the hardware suppressor is used whenever
     * the device reports one.
     */
    private boolean shouldUseHardwareNS() {
        return WebRtcAudioUtils.isNoiseSuppressorSupported();
    }


    /**
     * Creates the connection lazily and only once; setupLocalMedia, answerWithSdp, sendOffer and
     * incoming candidates and answers all go through this method, so whichever of them runs first
     * creates it.
     */
    private PeerConnection getPeerConnection() {
        if (peerConnection != null) return peerConnection;

        peerConnection = factory.createPeerConnection(iceServers, this);

        logAndSendCallStat(peerConnection);

        return peerConnection;
    }

    /**
     * The CallStatLogger is built only once, bound to the first connection. Periodic stats reach
     * onPeerConnectionStatReceived only when the debug call setting is on, while the call log is
     * sent either way.
     */
    private void logAndSendCallStat(PeerConnection peerConnection) {
        if(mCallStatLogger == null) {
            mCallStatLogger = new CallStatLogger(mActivity.getApplicationContext(), peerConnection, messagingCallID);
        }
        if (isDebugging()) {
            mCallStatLogger.logPeerConnectionStats(stats -> {
                onPeerConnectionStatReceived(stats);
                return null;
            });
        }
        mCallStatLogger.sendCallLog();
    }

    private boolean isDebugging() {
        CallSettings callSettings = UserPreferences.INSTANCE.getWebRTCCallSettings();
        return callSettings != null && callSettings.getDebug();
    }

    /**
     * Returns the default STUN server followed by one server for each map in serverArray, read
     * from its "url", "user" and "password" entries. A list of two maps therefore yields three
     * servers.
     */
    private ArrayList getIceServers(ArrayList serverArray) {
        ArrayList servers = new ArrayList<>();

        PeerConnection.IceServer.Builder googleStunBuilder = PeerConnection.IceServer.builder(KDEFAULT_STUN_SERVER_URL);
        googleStunBuilder.setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE);
        PeerConnection.IceServer googleStunServer = googleStunBuilder.createIceServer();
        servers.add(googleStunServer);
        Iterator i = serverArray.iterator();

        while (i.hasNext()) {
            HashMap rawServer = (HashMap) i.next();
            String url = (String) rawServer.get("url");
            String username = (String) rawServer.get("user");
            String password = (String) rawServer.get("password");
            PeerConnection.IceServer server = PeerConnection.IceServer.builder(url).setUsername(username).setPassword(password).createIceServer();
            servers.add(server);
        }

        return servers;
    }

    /**
     * Asks the signaling server for an id on a background thread. onPostExecute then stores the id
     * and calls back on the main thread, or reports "ID request failed" through onError. On
     * failure the callback never runs, so start never opens the socket.
     */
    public void getId(GetIdCallBack callback) {
        new AsyncTask<Void, Void, String>() {
            private final String USER_AGENT = "Mozilla/5.0";

            @Override
            protected String doInBackground(Void... params) {
                // The HTTP scheme follows the socket URL: any url containing "wss" is queried over
                // https, and every other url over http.
                boolean isSecure = url.contains("wss");
                StringBuffer response = null;
                HttpURLConnection connection = null;
                BufferedReader in = null;
                String protocol = isSecure ? "https" : "http";
                try {
                    URL serverUrl = new URL(url);
                    String apiUrl = String.format("%s://%s:%d%s/%s/id", protocol, serverUrl.getHost(), serverUrl.getPort(), path, key);
                    Log.d(TAG, "API URL: " + apiUrl);

                    connection = (HttpURLConnection) new URL(apiUrl).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("User-Agent", USER_AGENT);

                    int responseCode = connection.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + apiUrl);
                    System.out.println("Response Code : " + responseCode);

                    in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    response = new StringBuffer();
                    String inputLine;
                    // Lines are joined with no separator, and the joined body becomes the id.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    System.out.println(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    response = null;
                } finally {
                    try {
                        if (in != null) in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (connection != null) connection.disconnect();
                }
                return response == null ? null : response.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    Peer.this.onError(new Exception("ID request failed"));
                    return;
                }
                id = result;
                if (callback != null)
                    callback.onGetIdSuccess();
            }
        }.execute();
    }

    /**
     * Local media is set up right away, without waiting for the id request or the socket. The peer
     * connection and local tracks therefore exist before signaling is open, and messages produced
     * in the meantime wait in the queue.
     */
    public void start() {
        DebugLog.log("start(): DEBUG_WebRTC");
        if (id == null) {
            getId(new GetIdCallBack() {
                @Override
                public void onGetIdSuccess() {
                    openWebSocket();
                }
            });
        } else {
            openWebSocket();
        }

        setupLocalMedia();
    }

    /**
     * Makes this side the caller. It needs id to be known and the socket open for the offer to go
     * out at once; otherwise sendOfferMessage leaves the offer queued. If start already built
     * local media, the isVoiceOnly passed here no longer changes the tracks and only sets callType
     * in the offer metadata.
     */
    public void callWithId(String peerId, JSONObject metadata, boolean isVoiceOnly) {

        dstId = peerId;
        this.metadata = metadata;
        isInitiator = true;
        // A new random connectionId per outgoing call; the answer and candidates of this call
        // carry the same value.
        connectionId = UUID.randomUUID().toString();
        this.isVoiceOnly = isVoiceOnly;

        setupLocalMedia();

        sendOffer();

    }

    /**
     * Only sets the remote offer. The answer is created afterwards in onSetSuccess, because
     * isInitiator is false and no local description exists yet.
     */
    public void answerWithSdp(SessionDescription sdp) {
        getPeerConnection().setRemoteDescription(Peer.this, sdp);
    }

    /**
     * The result arrives asynchronously in onCreateSuccess or onCreateFailure.
     */
    public void sendOffer() {
        getPeerConnection().createOffer(this, defaultOfferConstraints());
    }


    /**
     * Answers reuse the offer constraints: receive both audio and video.
     */
    public MediaConstraints defaultAnswerConstraints() {
        return defaultOfferConstraints();
    }

    public MediaConstraints defaultOfferConstraints() {
        ArrayList<MediaConstraints.KeyValuePair> mandatory = new ArrayList();
        mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.addAll(mandatory);
        return constraints;
    }

    /**
     * Builds local media only once, since localMediaStream stays non-null until
     * deleteLocalMediaStream or switchToVideoCallWithMetadata clears it. Adding the stream also
     * creates the peer connection, and findVideoSender reads the connection's senders right after.
     */
    public void setupLocalMedia() {
        if (localMediaStream != null) return;

        MediaStream mediaStream = createLocalMediaStream();

        getPeerConnection().addStream(mediaStream);

        findVideoSender();
    }

    public MediaStream createLocalMediaStream() {
        // Tracks use the fixed ids ARDAMSv0 and ARDAMSa0.
        MediaStream mediaStream = factory.createLocalMediaStream("ARDAMS");

        // createVideoTrack dereferences videoCapturer, so the capturer must be assigned first.
        // A video track is added only for a call that is not voice-only and when a camera
        // capturer exists; an audio track is always added.
        videoCapturer = isVoiceOnly ? null : createVideoCapturer();
        if (videoCapturer != null) {
            localVideoTrack = createVideoTrack();
            mediaStream.addTrack(localVideoTrack);
            onReceiveLocalVideoTrack(localVideoTrack);
        }

        localAudioTrack = createAudioTrack();
        mediaStream.addTrack(localAudioTrack);

        localMediaStream = mediaStream;
        return mediaStream;

    }

    /**
     * Prefers the Camera2 API when the device supports it and falls back to Camera1, returning
     * null when no camera capturer could be made.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer;
        if (useCamera2()) {
            Logging.d(TAG, "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(mActivity));
        } else {
            Logging.d(TAG, "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
        }
        if (videoCapturer == null) {
            return null;
        }
        return videoCapturer;
    }

    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(mActivity);
    }


    /**
     * Tries every front-facing camera in enumeration order and then every other camera, returning
     * the first capturer that is created, or null when the enumerator lists no usable camera.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * createVideoConstraint must run first because startCapture reads the width, height and fps
     * fields it sets. The capturer also has to be initialized with the texture helper and the
     * source's observer before it can start capturing.
     */
    private VideoTrack createVideoTrack() {
        createVideoConstraint();
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
        videoSource = factory.createVideoSource(videoCapturer.isScreencast());
        videoCapturer.initialize(surfaceTextureHelper, mActivity, videoSource.getCapturerObserver());
        videoCapturer.startCapture(videoWidth, videoHeight, videoFps);

        VideoTrack videoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        videoTrack.setEnabled(true);
        return videoTrack;
    }

    /**
     * Stored call settings override all three values together. When no settings are stored, the
     * 640 by 480 at 30 fps defaults apply.
     */
    private void createVideoConstraint() {
        CallSettings callSettings = UserPreferences.INSTANCE.getWebRTCCallSettings();
        if (callSettings != null) {
            videoWidth = callSettings.getVideoWidth();
            videoHeight = callSettings.getVideoHeight();
            videoFps = callSettings.getVideoFramerate();

        } else {
            videoWidth = HD_VIDEO_WIDTH;
            videoHeight = HD_VIDEO_HEIGHT;
            videoFps = VIDEO_FPS;
        }
        DebugLog.log("createVideoConstraint(): DEBUG_WebRTC callSetting: " + callSettings);
    }


    private AudioTrack createAudioTrack() {
        createAudioConstraint();
        localAudioSource = factory.createAudioSource(audioConstraints);
        AudioTrack track = factory.createAudioTrack(AUDIO_TRACK_ID, localAudioSource);
        track.setEnabled(true);

        return track;
    }

    /**
     * Echo cancellation and noise suppression are requested, while auto gain control and the
     * high-pass filter are turned off.
     */
    private void createAudioConstraint() {
        audioConstraints = new MediaConstraints();
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true"));
    }

    /**
     * Relies on the peerConnection field set by the preceding getPeerConnection call. If several
     * senders carry a video track, the last one wins; with no video track, localVideoSender stays
     * as it was, and setVideoMaxBitrate then returns early while it is null.
     */
    private void findVideoSender() {
        for (RtpSender sender : peerConnection.getSenders()) {
            if (sender.track() != null) {
                String trackType = sender.track().kind();
                if (trackType.equals(VIDEO_TRACK_TYPE)) {
                    Log.d(TAG, "Found video sender.");
                    localVideoSender = sender;
                }
            }
        }
    }

    private int getVideoBitrateSettings() {
        int bitrate;
        CallSettings callSettings = UserPreferences.INSTANCE.getWebRTCCallSettings();
        if (callSettings != null) {
            bitrate = callSettings.getVideoBitrateKbps();
        } else {
            bitrate = VIDEO_MAX_BITRATE;
        }
        DebugLog.log("getVideoBitrateSettings(): DEBUG_WebRTC bitrate: " + bitrate);
        return bitrate;
    }

    /**
     * Sets each encoding's cap to kbps times 1000, so 960 becomes 960000 bps, and null means no
     * limit. It does nothing when there is no connection or video sender, or when the sender has
     * no encodings yet.
     */
    private void setVideoMaxBitrate(Integer maxBitrateKbps) {
        if (peerConnection == null || localVideoSender == null) {
            return;
        }
        Log.d(TAG, "Requested max video bitrate: " + maxBitrateKbps);
        if (localVideoSender == null) {
            Log.w(TAG, "Sender is not ready.");
            return;
        }

        RtpParameters parameters = localVideoSender.getParameters();
        if (parameters.encodings.size() == 0) {
            Log.w(TAG, "RtpParameters are not ready.");
            return;
        }

        for (RtpParameters.Encoding encoding : parameters.encodings) {
            // Null value means no limit.
            encoding.maxBitrateBps =
                    maxBitrateKbps == null ? null : maxBitrateKbps * BPS_IN_KBPS;
        }
        if (!localVideoSender.setParameters(parameters)) {
            Log.e(TAG, "RtpSender.setParameters failed.");
        }
        Log.d(TAG, "Configured max video bitrate to: " + maxBitrateKbps);
    }

    /**
     * Mutes or unmutes by enabling the local audio track; before local media exists this does
     * nothing.
     */
    public void setAudioEnable(boolean enable) {
        Log.d(TAG, "setAudioEnable: " + String.valueOf(enable));
        if (localAudioTrack != null)
            localAudioTrack.setEnabled(enable);
    }

    /**
     * Only a CameraVideoCapturer can switch; the switch runs without a completion handler.
     */
    public void switchCamera() {
        if (videoCapturer instanceof CameraVideoCapturer) {
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
            cameraVideoCapturer.switchCamera(null);
            Log.d(TAG, "Switch camera");
        } else {
            Log.d(TAG, "Will not switch camera, video caputurer is not a camera");
        }
    }

    /**
     * Replaces webSock with a new client for the URL from wsURL and connects it. The state is
     * CONNECTED only once the server sends OPEN, and until then drainMessages can still send
     * because only DISCONNECTED blocks it.
     */
    public void openWebSocket() {

        state = PeerClientState.KPEERCLIENTSTATEDISCONNECTING;

        URI websocketUrl = wsURL();

        webSock = new WebSocketClient(websocketUrl) {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // Opening the socket resets the caller flag, so a call started before the socket
                // opened would next create an answer rather than an offer.
                Peer.this.isInitiator = false;
            }

            @Override
            public void onMessage(String message) {
                Log.d(TAG, "WebSocket receive message: " + message);
                DebugLog.log("onMessage(): DEBUG_WebRTC WebSocket receive message: " + message);

                JSONObject json = null;
                try {
                    json = new JSONObject(message);
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                }
                Peer.this.processSignalingMessage(json);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Both close and error set DISCONNECTED, so later sendMessage calls only add to
                // the queue.
                Log.d(TAG, "WebSocket closed. reason: " + reason);
                DebugLog.log("onMessage(): DEBUG_WebRTC WebSocket closed. reason: " + reason);
                Peer.this.state = PeerClientState.KPEERCLIENTSTATEDISCONNECTED;
                Peer.this.onClose();
            }

            @Override
            public void onError(Exception ex) {
                Log.d(TAG, "WebSocket Error: " + ex);
                DebugLog.log("onMessage(): DEBUG_WebRTC WebSocket Error: " + ex);

                Peer.this.state = PeerClientState.KPEERCLIENTSTATEDISCONNECTED;
                Peer.this.onError(ex);
                Peer.this.onClose();
            }

        };
        webSock.connect();

    }

    /**
     * Dispatches on the message type; any other type is ignored, and a missing or non-string type
     * is caught and only printed.
     */
    public void processSignalingMessage(JSONObject message) {
        Log.d("ReCV MESSAGE: ", message.toString());
        try {
            String type = (String) message.get("type");
            switch (type) {
                case "OPEN":
                    processOpenWithMessage(message);
                    break;
                case "CANDIDATE":
                    processCandidateWithMessage(message);
                    break;
                case "OFFER":
                    processOfferWithMessage(message);
                    break;
                case "ANSWER":
                    processAnswerWithMessage(message);
                    break;
                case "LEAVE":
                    processLeaveWithMessage(message);
                    break;

                case "EXPIRE":
                    processExpireWithMessage(message);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only here does the state become CONNECTED. Messages queued before the server confirmed the
     * socket are flushed before onOpen is called.
     */
    public void processOpenWithMessage(JSONObject message) {
        Log.d(TAG, "Open connection Signaling server done.");
        state = PeerClientState.KPEERCLIENTSTATECONNECTED;
        drainMessages();
        onOpen(id);
    }

    /**
     * The payload's candidate object must hold "candidate", "sdpMLineIndex" as an int and
     * "sdpMid"; a missing field is caught and the candidate is dropped.
     */
    public void processCandidateWithMessage(JSONObject message) {
        try {
            JSONObject payload = (JSONObject) message.get("payload");
            JSONObject candidate = (JSONObject) payload.get("candidate");
            String sdp = (String) candidate.get("candidate");
            int sdpMLineIndex = (int) candidate.get("sdpMLineIndex");
            String sdpMid = (String) candidate.get("sdpMid");

            Log.d(TAG, "remote candidate: " + candidate);

            IceCandidate iceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
            getPeerConnection().addIceCandidate(iceCandidate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * OFFER carries two kinds of payload: "media" starts an incoming call, and "VIDEOSTATE" only
     * reports the remote video toggle sent by notifyToggleVideo. Both kinds reset isInitiator and
     * take dstId from src.
     */
    public void processOfferWithMessage(JSONObject message) {
        isInitiator = false;

        try {
            JSONObject payload = (JSONObject) message.get("payload");
            String connectionType = (String) payload.get("type");

            if (payload.has("connectionId")) {
                connectionId = payload.getString("connectionId");
            }

            dstId = message.getString("src");

            if ("media".equals(connectionType)) {
                JSONObject jsonSdp = (JSONObject) payload.get("sdp");
                String sdpMessage = (String) jsonSdp.get("sdp");
                JSONObject metadata = (JSONObject) payload.get("metadata");

                Log.d(TAG, "connectionType: " + connectionType);

                // Nothing happens until the onCall handler calls prepareCall. That callback then
                // picks voice-only or video, builds local media, and sets the remote offer, and
                // onSetSuccess goes on to create the answer.
                onCall(metadata, new CallCallBack() {
                    @Override
                    public void prepareCall(boolean isVoiceOnly) {
                        Peer.this.isVoiceOnly = isVoiceOnly;
                        setupLocalMedia();

                        SessionDescription sdp = new SessionDescription(SessionDescription.Type.OFFER, sdpMessage);
                        answerWithSdp(sdp);
                    }
                });

            } else if ("VIDEOSTATE".equals(connectionType)) {
                // Any msg other than "ON" counts as video off.
                boolean isVideoOn = "ON".equals(payload.getString("msg"));
                mJioCallInfoCallback.notifyVideoSessionChanged(isVideoOn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void processAnswerWithMessage(JSONObject message) {
        try {
            JSONObject payload = (JSONObject) message.get("payload");
            JSONObject jsonSdp = (JSONObject) payload.get("sdp");
            String sdp = (String) jsonSdp.get("sdp");
            Log.d(TAG, "remote sdp: " + sdp);

            SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
            PeerConnection peerConnection = getPeerConnection();
            peerConnection.setRemoteDescription(Peer.this, sessionDescription);
            // onAnswer runs as soon as setting the remote answer is requested; whether it
            // succeeded is reported later through onSetSuccess or onSetFailure.
            onAnswer();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void processLeaveWithMessage(JSONObject message) {
        onLeave(message.optJSONObject("payload"));
    }

    public void processExpireWithMessage(JSONObject message) {
        onExpire();
    }


    /**
     * Shows the network error dialog only when the device has no network, and only while mActivity
     * is still set. One dialog instance is reused and is not shown again while it is already
     * visible.
     */
    public void showTerminateReason() {
        if (mActivity != null && !NetworkUtils.isNetworkAvailable(mActivity)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (terminateReasonDialog == null) {
                            terminateReasonDialog = ProviderDialogs.createSimpleOkAlert(mActivity, R.string.error_message_network);
                        }
                        if (!terminateReasonDialog.isShowing()) {
                            terminateReasonDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Tears down local and remote media and the capturer on the calling thread, resets the
     * signaling fields, and then closes the peer connection and socket on an io thread. The
     * factory and connection are disposed later, in disposePeerConnectionAndFactory, when ICE
     * reports CLOSED.
     */
    public synchronized void disconnect() {
        if (isDisconnecting) {
            return;
        }
        Log.d(TAG, "disconnecting....");
        DebugLog.log("disconnect(): DEBUG_WebRTC");
        isDisconnecting = true;
        deleteRemoteMediaStream();
        deleteLocalMediaStream();
        deleteVideoCapturer();

        // With dstId cleared, sendLeaveMessageWithPayload returns without sending, so a leave
        // notice must be sent before disconnect.
        dstId = null;
        isInitiator = false;

        // Any message still waiting for the socket is dropped here.
        messageQueue = new ArrayList<String>();
        state = PeerClientState.KPEERCLIENTSTATEDISCONNECTED;

        if (peerConnection != null) {
            // mCallStatLogger is non-null in this branch because it is created together with the
            // first peer connection.
            Single.fromCallable(() -> {
                        DebugLog.log("disconnect(): Closing peer connection");
                        DebugLog.log("disconnect(): DEBUG_WebRTC Closing peer connection");
                        mCallStatLogger.cancelAllTimer();
                        peerConnection.close();
                        webSock.close();
                        return "done";
                    }
            ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe((value) -> {
                        DebugLog.log("disconnect(): DEBUG_WebRTC Finish closing peer connection: success: %s", value);
                    },
                    (throwable) -> {
                        DebugLog.log("disconnect(): DEBUG_WebRTC Cannot close peer connection - error: " + throwable);
                    }
            );
        }

    }

    /**
     * Disposes the connection and then the factory on an io thread, clearing both along with
     * mActivity. After that, showTerminateReason does nothing and no new connection can be created
     * on this instance. The completion is reported on the main thread.
     */
    private void disposePeerConnectionAndFactory() {
        Single.fromCallable(() -> {
            DebugLog.log("disposePeerConnectionAndFactory(): DEBUG_WebRTC");
            DebugLog.log("disposePeerConnectionAndFactory(): Disposing peer connection and factory");
            peerConnection.dispose();
            peerConnection = null;
            DebugLog.log("disposePeerConnectionAndFactory(): Closing peer connection factory.");
            if (factory != null) {
                factory.dispose();
                factory = null;
            }
            mActivity = null;
            return "done";
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((value) -> {
                    DebugLog.log("disposePeerConnectionAndFactory(): Finish disposing peer connection and factory: success %s", value);
                    DebugLog.log("disposePeerConnectionAndFactory(): DEBUG_WebRTC finish disposing peer connection and factory");
                    onPeerConnectionCompletelyDisposed();
                }, (throwable) -> {
                    DebugLog.log("disposePeerConnectionAndFactory(): Cannot disposing peer connection and factory error: " + throwable);
                });
    }

    //private functions

    //messaging functions

    private synchronized void drainMessages() {
        try {
            // Messages queued before the socket opens are not lost: they stay in the list and go
            // out on the next call, which processOpenWithMessage makes when OPEN arrives.
            if (state == PeerClientState.KPEERCLIENTSTATEDISCONNECTED) return;
            if (webSock == null || !webSock.isOpen()) return;

            for (String message : messageQueue) {
                if (webSock != null && webSock.isOpen()) {
                    DebugLog.log("drainMessages(): DEBUG_WebRTC message: " + message);
                    webSock.send(message);
                }
            }

            // The queue is emptied after each pass that finds the socket open. The DISCONNECTED
            // state and a socket that is not open return early and leave the queue untouched.
            // KMESSAGE_QUEUE_CAPACITY is only the initial capacity, not a bound.
            messageQueue = new ArrayList<String>(KMESSAGE_QUEUE_CAPACITY);
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Iterates over copies because removeTrack changes the stream's track lists. The audio source
     * is disposed only when a local stream exists, while the video source field is checked either
     * way.
     */
    private void deleteLocalMediaStream() {
        Log.d("deleteLocalMediaStream", "");
        if (localMediaStream != null) {
            for (VideoTrack track : new ArrayList<>(localMediaStream.videoTracks)) {
                localMediaStream.removeTrack(track);
            }
            for (AudioTrack track : new ArrayList<>(localMediaStream.audioTracks)) {
                localMediaStream.removeTrack(track);
            }
            if (localAudioSource != null) {
                localAudioSource.dispose();
                localAudioSource = null;
            }
            if (peerConnection != null) {
                peerConnection.removeStream(localMediaStream);
            }

            localMediaStream = null;
            Log.d(TAG, "local video audio track remove from media stream");
        }

        if (localVideoSource != null) {
            localVideoSource.dispose();
            localVideoSource = null;
        }
    }

    /**
     * Runs only when a remote video track was received; a stream with audio alone is left attached
     * and its fields are kept.
     */
    private void deleteRemoteMediaStream() {
        Log.d("deleteRemoteMediaStream", "");
        if (remoteMediaStream != null && remoteVideoTrack != null && peerConnection != null) {
            remoteMediaStream.removeTrack(remoteVideoTrack);
            remoteMediaStream.removeTrack(remoteAudioTrack);
            peerConnection.removeStream(remoteMediaStream);
            remoteVideoTrack = null;
            remoteAudioTrack = null;
            remoteMediaStream = null;
            Log.d(TAG, "remote video audio track remove from media stream");
        }
    }

    /**
     * A stopCapture interrupt is rethrown unchecked. The EGL base reference is only dropped here
     * and is not released, and because createVideoTrack reads it, local video cannot be rebuilt
     * after this point.
     */
    private void deleteVideoCapturer() {
        Log.d(TAG, "Stopping video capturer.");
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }

        Log.d(TAG, "Closing video source.");
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (rootEglBase != null) {
            rootEglBase = null;
        }
    }

    //public functions

    public URI wsURL() {
        // Returns null when the formatted string is not a valid URI; openWebSocket passes that
        // result straight to the client.
        String wsURLString = String.format(kWsURLTemplate, url, path, key, id, id);
        Log.d("WebSocket URL: ", wsURLString);
        URI url = null;
        try {
            url = new URI(wsURLString);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return url;
    }

    //empty delegate functions
    @Override
    public void onOpen(String id) {
        Log.d(TAG, "onOpen");
    }

    /**
     * Here the callback is never invoked, so an incoming media offer gets no answer unless an
     * override calls prepareCall.
     */
    @Override
    public void onCall(JSONObject metadata, CallCallBack callBack) {
        Log.d(TAG, "onCall");
    }

    @Override
    public void onAnswer() {
        Log.d(TAG, "onAnswer");
    }

    /**
     * Called from both the socket's onClose and its onError, so an override may run twice for one
     * failure.
     */
    @Override
    public void onClose() {
        Log.d(TAG, "onClose");
    }

    @Override
    public void onPeerConnectionCompletelyDisposed() {
        DebugLog.log("onPeerConnectionCompletelyDisposed()");
    }

    @Override
    public void onCloseCall() {
        Log.d(TAG, "onCloseCall");
    }

    @Override
    public void onError(Exception error) {
        Log.d(TAG, "onError");
    }

    @Override
    public void onLeave(JSONObject message) {
        Log.d(TAG, "onLeave");
    }

    @Override
    public void onExpire() {
        Log.d(TAG, "onExpire");
    }

    @Override
    public void onReceiveRemoteVideoTrack(VideoTrack videoTrack) {
        Log.d(TAG, "onReceiveRemoteVideoTrack");
    }

    @Override
    public void onReceiveLocalVideoTrack(VideoTrack videoTrack) {
        Log.d(TAG, "onReceiveLocalVideoTrack");
    }

    @Override
    public void onPeerConnectionStatReceived(RTCStatsReport report) {
        Log.d(TAG, "onPeerConnectionStatReceived");
    }
// end empty delegate functions

    // Implementation detail: observe ICE & stream changes and react accordingly.
    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
        Log.d(TAG, "Signaling state changed: " + newState);
    }

    /**
     * DISCONNECTED starts a ten-second grace timer and FAILED leaves it alone, while any other
     * state except CLOSED stops it. A connection back to CONNECTED within ten seconds therefore
     * keeps the call, whereas one still disconnected after ten seconds is closed by
     * iceDisconnected. Only CLOSED leads to disposal.
     */
    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        Log.d(TAG, "ICE state changed: " + newState);
        switch (newState) {

            case DISCONNECTED:
                Log.d(TAG, "ICE disconnected.");
                startDisconnectICETimer();
                break;
            case FAILED:
                Log.d(TAG, "ICE fail.");
                break;

            case CLOSED:
                Log.d(TAG, "ICE closed.");
                DebugLog.log("onIceConnectionChange(): DEBUG_WebRTC ICE closed");
                disposePeerConnectionAndFactory();
                break;
            default:
                stopDisconnectICETimer();
                break;
        }
    }

    /**
     * Schedules iceDisconnected once, 10000 ms ahead, on its own Timer thread; a call while a task
     * is pending returns without rescheduling. The task cancels its timer when it runs.
     */
    public void startDisconnectICETimer() {
        if (isTimeRunning && disconnectedIceTimer != null) {
            return;
        }
        Timer timer = new Timer();
        disconnectTimer = timer;
        disconnectedIceTimer = new TimerTask() {
            @Override
            public void run() {
                DebugLog.log("run(): startDisconnectICETimer");
                isTimeRunning = false;
                timer.cancel();
                iceDisconnected();
            }
        };
        timer.schedule(disconnectedIceTimer, 10000);
        isTimeRunning = true;
    }

    /**
     * Cancels both the pending task and its Timer and clears them, so the next DISCONNECTED state
     * schedules a new one.
     */
    public void stopDisconnectICETimer() {
        if (isTimeRunning || disconnectedIceTimer != null) {
            isTimeRunning = false;
            disconnectedIceTimer.cancel();
        }
        disconnectedIceTimer = null;
        if (disconnectTimer != null) {
            disconnectTimer.cancel();
            disconnectTimer = null;
        }
    }

    /**
     * Runs on the timer thread. It only closes the connection, and disposal follows when the
     * CLOSED state arrives in onIceConnectionChange.
     */
    public void iceDisconnected() {
        disconnectedIceTimer = null;
        if (peerConnection != null) {
            DebugLog.log("iceDisconnected(): close peer");
            peerConnection.close();
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Log.d(TAG, "ICE connection receiving changed: " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        Log.d(TAG, "ICE gathering state changed: " + newState);
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Each local candidate is sent as a CANDIDATE message from the main thread, where the SDP
        // callbacks also run.
        new Handler(Looper.getMainLooper()).post(new java.lang.Runnable() {

            @Override
            public void run() {
                sendCandidateWithMessage(candidate);
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        Log.d(TAG, "Ice candidates removed - iceCandidates: " + candidates);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // Keeps the stream only when it has at least one track, and keeps only the first video and
        // first audio track. Only video is reported to the listener.
        new Handler(Looper.getMainLooper()).post(new java.lang.Runnable() {

            @Override
            public void run() {
                Log.d(TAG, String.format("Received %d video tracks and %d audio tracks", mediaStream.videoTracks.size(), mediaStream.audioTracks.size()));

                if (mediaStream.videoTracks.size() > 0 || mediaStream.audioTracks.size() > 0) {
                    remoteMediaStream = mediaStream;
                }
                if (mediaStream.videoTracks.size() > 0) {
                    remoteVideoTrack = mediaStream.videoTracks.get(0);
                    onReceiveRemoteVideoTrack(remoteVideoTrack);
                }

                if (mediaStream.audioTracks.size() > 0) {
                    remoteAudioTrack = mediaStream.audioTracks.get(0);
                }
            }
        });
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        Log.d(TAG, "Stream was removed.");
    }

    @Override
    public void onDataChannel(DataChannel channel) {
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(TAG, "WARNING: Renegotiation needed but unimplemented.");
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        Log.d(TAG, "add track: rtpReceiver: " + rtpReceiver + " -- mediaStreams: " + mediaStreams);
    }

// end  Implementation detail: observe ICE & MeediaStream changes and react accordingly.

    // Implementation of SdpObserver.
    @Override
    public void onCreateSuccess(SessionDescription sdp) {

        // Posted to the main thread, and skipped when the connection was cleared or closed before
        // the post ran. The local description is set before the SDP is signaled, and the bitrate
        // cap is applied last.
        new Handler(Looper.getMainLooper()).post(new java.lang.Runnable() {

            @Override
            public void run() {
                if (peerConnection == null) return;
                if (peerConnection.signalingState() == PeerConnection.SignalingState.CLOSED)
                    return;

                getPeerConnection().setLocalDescription(Peer.this, sdp);
                if (isInitiator) {
                    sendOfferMessage(sdp.description);
                } else {
                    sendAnswerMessage(sdp.description);
                }
                setVideoMaxBitrate(getVideoBitrateSettings());
            }
        });

    }

    @Override
    public void onSetSuccess() {

        // This fires after both the remote and the local description are set. The check for an
        // existing local description means only the first success, the remote offer on the
        // answering side, creates an answer.
        new Handler(Looper.getMainLooper()).post(new java.lang.Runnable() {

            @Override
            public void run() {
                if (peerConnection == null) return;
                if (peerConnection.signalingState() == PeerConnection.SignalingState.CLOSED)
                    return;

                if (!isInitiator && peerConnection.getLocalDescription() == null) {
                    // We've just set the remote description, so we're about to create an answer.
                    MediaConstraints sdpMediaConstraints = defaultAnswerConstraints();

                    peerConnection.createAnswer(Peer.this, sdpMediaConstraints);
                }
            }
        });
    }

    @Override
    public void onCreateFailure(String error) {
        // Creation and set failures both reach onError wrapped in SetSDPException.
        onError(new SetSDPException(error));
    }

    @Override
    public void onSetFailure(String error) {
        onError(new SetSDPException(error));
    }
// end Implementation of  SdpObserver.

    public void sendCandidateWithMessage(IceCandidate iceCandidate) {
        // The candidate fields go under the same names the receiver reads in
        // processCandidateWithMessage.
        try {
            JSONObject candidate = new JSONObject();
            candidate.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            candidate.put("sdpMid", iceCandidate.sdpMid);
            candidate.put("candidate", iceCandidate.sdp);

            JSONObject payload = new JSONObject();
            payload.put("type", "media");
            payload.put("connectionId", connectionId);
            payload.put("candidate", candidate);

            JSONObject message = new JSONObject();
            message.put("type", "CANDIDATE");
            message.put("src", id);
            message.put("dst", dstId);
            message.put("payload", payload);

            sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendAnswerMessage(String sessionDescription) {
        // The payload carries fixed browser and serialization fields besides the connection id and
        // the SDP.
        try {
            JSONObject jsonSdp = new JSONObject();
            jsonSdp.put("sdp", sessionDescription);
            jsonSdp.put("type", "answer");

            JSONObject payload = new JSONObject();
            payload.put("browser", "Chrome");
            payload.put("serialization", "binary");
            payload.put("type", "media");
            payload.put("connectionId", connectionId);
            payload.put("sdp", jsonSdp);

            JSONObject message = new JSONObject();
            message.put("type", "ANSWER");
            message.put("src", id);
            message.put("dst", dstId);
            message.put("payload", payload);

            sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends LEAVE with an empty payload; the remote side hands that payload to onLeave.
     */
    public void sendLeave() {
        DebugLog.log("sendLeave(): DEBUG_WebRTC");
        sendLeaveMessageWithPayload(new JSONObject());
    }

    public void sendLeaveMessageWithPayload(JSONObject payload) {
        // Returns silently when either id is unknown, which includes any time after disconnect.
        if (id == null || dstId == null) return;
        DebugLog.log("sendLeaveMessageWithPayload(): DEBUG_WebRTC");
        try {
            JSONObject message = new JSONObject();
            message.put("type", "LEAVE");
            message.put("src", id);
            message.put("dst", dstId);
            message.put("payload", payload);

            sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendOfferMessage(String sessionDescription) {
        try {
            JSONObject jsonSdp = new JSONObject();
            jsonSdp.put("sdp", sessionDescription);
            jsonSdp.put("type", "offer");
            // Adds callType VOICE or VIDEO to the caller's metadata object itself, so the same
            // object sent again carries the latest value.
            if (isVoiceOnly) {
                metadata.put("callType", "VOICE");
            } else {
                metadata.put("callType", "VIDEO");
            }

            JSONObject payload = new JSONObject();
            payload.put("browser", "Chrome");
            payload.put("serialization", "binary");
            payload.put("type", "media");
            payload.put("connectionId", connectionId);
            payload.put("metadata", metadata);
            payload.put("sdp", jsonSdp);

            JSONObject message = new JSONObject();
            message.put("type", "OFFER");
            message.put("src", id);
            message.put("dst", dstId);
            message.put("payload", payload);

            sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing without a connection or when local video already exists. Otherwise it detaches
     * the audio-only stream, rebuilds local media with video, and sends a new offer as caller. The
     * old audio track and source are not disposed here.
     */
    public void switchToVideoCallWithMetadata(JSONObject metadata) {
        if (peerConnection == null) {
        } else if (localVideoTrack != null) {
        } else {
            if (localMediaStream != null) {
                peerConnection.removeStream(localMediaStream);
            }
            localMediaStream = null;
            isVoiceOnly = false;
            isInitiator = true;
            this.metadata = metadata;

            setupLocalMedia();
            sendOffer();
        }
    }

    /**
     * Synchronized with drainMessages and disconnect, so enqueue and flush happen as one step and
     * cannot interleave with a queue reset.
     */
    public synchronized void sendMessage(JSONObject message) {
        DebugLog.log("sendMessage(): DEBUG_WebRTC");
        String msgString = message.toString();
        messageQueue.add(msgString);
        drainMessages();
    }

    /**
     * Reuses the OFFER type with a VIDEOSTATE payload and no SDP; the receiver's
     * processOfferWithMessage routes it to notifyVideoSessionChanged. Because it goes through
     * sendMessage, it waits in the queue when the socket is not open.
     */
    public void notifyToggleVideo(boolean isOn) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("type", "VIDEOSTATE");
        payload.put("msg", (isOn ? "ON" : "OFF"));

        JSONObject message = new JSONObject();
        message.put("type", "OFFER");
        message.put("src", id);
        message.put("dst", dstId);
        message.put("payload", payload);

        sendMessage(message);

    }

}
