/*
 * Shows a WebRTC video call as an overlay window above the app, which can be dragged, shrunk to a
 * small floating box and expanded back to full screen. Construction records the call, inflates the
 * layout, binds the views and the call listeners, and sets up the two renderers and the drag
 * handler. show() and hide() add and remove the view through the window manager. Call-state, track
 * and statistics callbacks from the call info object drive the UI: tracks feed two proxy sinks
 * that route local and remote frames to the small or the full-screen renderer, and the connected
 * state resumes the timer and reveals the clinical note, medication and profile shortcuts. Those
 * shortcuts minimize the popup and open screens in the home activity, first asking for a patient
 * legal name when none is set.
 */
package com.zaldezo.provider.fragment.home.videocall;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
import static android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
import static android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DensityUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.activity2.BaseOldActivity;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.mvvm.base.HomeActivity2;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.configuration.CallSettings;
import com.zaldezo.provider.mvvm.model.patient.BasicProfile;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.clinical_note.AddClinicalNoteScreenFactory;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileFragment;
import com.zaldezo.provider.mvvm.ui.patient.profile.UpdateLegalNameDialog;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionActivity2;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionHelper;
import com.zaldezo.provider.util.CountUpTimer;
import com.zaldezo.provider.util.dialog.CommonConfirmDialogFragment;
import com.zaldezo.provider.util.dialog.ProviderDialogs;
import com.zaldezo.provider.webrtc.jio.JioCallInfo;
import com.zaldezo.provider.webrtc.jio.JioCallState;

import de.hdodenhof.circleimageview.CircleImageView;

import debug.log.DebugLog;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * Owns the overlay view and its window layout parameters for one call, and handles taps on every
 * control. Once hide() has run, later hide calls and hang-up events do nothing.
 */
public class VideoCallPopup implements View.OnClickListener {

    /**
     * Guards bindCallListeners so the call info listeners and the speaker mode are set up only
     * once per popup.
     */
    boolean listenersAttached = false;

    /**
     * EGL context shared by both renderers; created in initVideo, released in disconnectVideo and
     * exposed through getEglBase.
     */
    private EglBase eglBase;

    public static final String TAG = VideoCallPopup.class.getSimpleName();

    /**
     * Set by every constructor, so getInstance returns the most recently built popup, even after
     * it has been hidden.
     */
    private static VideoCallPopup instance;

    /**
     * Milliseconds added to the timer's own count, set through setElapsedMs. With an offset of
     * 60000 and 5000 ms counted, the text shows 01:05.
     */
    long elapsedOffsetMs = 0;

    /**
     * True from the moment show() posts the add until hide() removes the view, and reset to false
     * if addView throws. expand and minimize call the window manager only while it is true.
     */
    public boolean popupShown = false;

    // Root view of the popup; it also captures touch events so the popup can be dragged
    private View rootView;

    // whether the popup is full-screen or minimized
    boolean isFullScreen = true;
    /**
     * Selects the count-up display in updateTimerText; when false and the call has an appointment,
     * the text counts down from the block length instead.
     */
    boolean countingUp = true;
    /**
     * Current speakerphone state flipped by toggleSpeaker. It starts false, so the toggleSpeaker
     * call in setupWindow turns the speaker on and selects the button.
     */
    boolean speakerOn = false;



    /**
     * Decides the first video layout: when true the local preview fills the screen and both
     * renderers start visible; when false both stay hidden until a remote track arrives.
     */
    boolean isIncoming;
    /**
     * Captured once at construction as the negation of the configuration's home-visit flag.
     */
    boolean homeVisitDisabled;

    /**
     * Small renderer. It shows the local camera once the call connects, and for incoming calls it
     * is hidden while the popup is minimized.
     */
    private SurfaceViewRenderer pipVideoView;
    private SurfaceViewRenderer fullscreenVideoView;

    /**
     * Proxies that let the renderer for each feed change without touching the video tracks;
     * swapFeeds retargets them and disconnectVideo points them at null.
     */
    private final VideoSinkProxy remoteSink = new VideoSinkProxy();
    private VideoSinkProxy localSink = new VideoSinkProxy();

    private TextView timerText, callStateText;
    private TextView doctorNameText;
    private ImageView endCallButton;
    private ImageView minimizeButton;
    private ImageView muteVideoButton;
    private ImageView muteMicButton;
    private ImageView switchCameraButton;
    private ImageView speakerButton;
    private RelativeLayout fullModeLayout;
    private LinearLayout noteMedicationProfileLayout;
    private CircleImageView doctorPicView;

    /**
     * Created in startTimer during bindViews; onConnected resumes it, and stopTimer, cancelCall
     * and onUnstableConnection pause it.
     */
    private CountUpTimer callTimer;

    /**
     * Set once by hide(); after that, hide and onHangUp return at once.
     */
    private boolean hidden = false;
    /**
     * Flips on each switchCamera call; the switch button is selected when this is false, that is,
     * after an odd number of switches.
     */
    private boolean cameraToggled = true;

    String sessionId;
    /**
     * Static, so each new popup overwrites the value; bindAvatar reads it to choose whose name and
     * avatar to show.
     */
    private static boolean isOutgoingCall;

    /**
     * Source of call state, tracks, mute state and peer details; every listener registered in
     * bindCallListeners is set on it.
     */
    private JioCallInfo callInfo;
    /**
     * Shared by the drag handler, expand and minimize, which edit position, size and flags in
     * place and then call updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;

    private BaseOldActivity hostActivity;
    private ImageView emergencyCloseButton;
    private AppCompatToggleButton debugToggle;
    private TextView debugTextView;


    /**
     * Convenience constructor that treats the call as incoming.
     */
    public VideoCallPopup(BaseOldActivity activity, JioCallInfo callInfo, boolean isOutgoing, String sessionId) {
        this(activity, callInfo, isOutgoing, sessionId, true);

    }
    /**
     * Records the call and the direction flags before setupWindow, because binding the avatar, the
     * listeners and the video reads them. It also replaces the static instance.
     */
    public VideoCallPopup(BaseOldActivity activity, JioCallInfo callInfo, boolean isOutgoing, String sessionId, boolean isIncoming) {
        instance = this;

        this.isIncoming = isIncoming;
        homeVisitDisabled = !ConfigurationSettings.getInstance().isHomeVisitEnabled;
        isOutgoingCall = isOutgoing;

        hostActivity = activity;

        this.callInfo = callInfo;
        this.sessionId = sessionId;

        setupWindow();
    }

    public static VideoCallPopup getInstance() {
        return instance;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupWindow() {
        // Without an activity no system service can be fetched, so nothing is built and rootView
        // stays null.
        if (hostActivity == null)
            return;

        windowManager = (WindowManager) hostActivity.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int LAYOUT_FLAG;
        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // earlier versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Starts full screen and not touch-modal, so touches outside the view reach the windows
        // behind it. Top-left gravity makes x and y offsets from the top-left corner, which the
        // drag and minimize code rely on.
        layoutParams = new WindowManager.LayoutParams(MATCH_PARENT, MATCH_PARENT, LAYOUT_FLAG, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // Inflated with no parent because the window manager, not a view group, hosts it.
        rootView = inflater.inflate(R.layout.webrtc_activity_main, null, false);
        // Order matters. bindViews fills the view fields and creates the timer that later steps
        // use. bindCallListeners turns the speaker on before toggleSpeaker flips speakerOn from
        // false to true.
        bindViews();
        bindAvatar();
        bindCallListeners();
        initVideo();
        toggleSpeaker();
        setupDragging();
        if (hostActivity != null) {
            // Lets the host activity's own window show over the lock screen, wake the display and
            // keep it on during the call; clearWindowFlags removes the same four flags on hide.
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Window w = hostActivity.getWindow();
                    w.addFlags(FLAG_DISMISS_KEYGUARD | FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON | FLAG_KEEP_SCREEN_ON);
                }
            });
        }

    }

    /**
     * Looks up every control in the inflated layout and routes the buttons and the three shortcut
     * texts to onClick. It must run before any method that uses these fields.
     */
    private void bindViews() {
        pipVideoView = rootView.findViewById(R.id.pip_video_view);
        fullscreenVideoView = rootView.findViewById(R.id.fullscreen_video_view);
        debugTextView = rootView.findViewById(R.id.debug_textview);
        debugToggle = rootView.findViewById(R.id.debug_toggle);

        doctorPicView = rootView.findViewById(R.id.img_doctor_pic);
        fullModeLayout = rootView.findViewById(R.id.rl_full_mode);

        endCallButton = rootView.findViewById(R.id.btn_end_call);
        endCallButton.setOnClickListener(this);
        muteMicButton = rootView.findViewById(R.id.btn_mute_microphone);
        muteMicButton.setOnClickListener(this);
        switchCameraButton = rootView.findViewById(R.id.btn_switch_camera);
        switchCameraButton.setOnClickListener(this);
        muteVideoButton = rootView.findViewById(R.id.btn_mute_video);
        muteVideoButton.setOnClickListener(this);

        speakerButton = rootView.findViewById(R.id.btn_speaker);
        speakerButton.setOnClickListener(this);

        noteMedicationProfileLayout = rootView.findViewById(R.id.note_medication_profile);

        doctorNameText = rootView.findViewById(R.id.text_doctor_name);
        timerText = rootView.findViewById(R.id.text_timer);
        callStateText = rootView.findViewById(R.id.tv_call_state);
        // The connecting text stays until onConnected hides it and reveals the timer.
        callStateText.setText(hostActivity.getString(R.string.web_rtc_voice_video_call_connecting));
        callStateText.setVisibility(View.VISIBLE);

        minimizeButton = rootView.findViewById(R.id.btn_minimize);
        minimizeButton.setOnClickListener(this);

        emergencyCloseButton = rootView.findViewById(R.id.emergency_close_iv);
        emergencyCloseButton.setOnClickListener(this);

        noteTextView = rootView.findViewById(R.id.tv_note);
        medicationTextView = rootView.findViewById(R.id.tv_medication);
        profileTextView = rootView.findViewById(R.id.tv_profile);

        noteTextView.setOnClickListener(this);
        medicationTextView.setOnClickListener(this);
        profileTextView.setOnClickListener(this);
        // Starting the timer here ensures callTimer exists before any call-state callback pauses
        // or resumes it.
        startTimer();
    }

    /**
     * Last value passed to swapFeeds.
     */
    private boolean swapped;

    /**
     * With swap true the local camera renders full screen and the remote peer in the small view;
     * with false it is the reverse. Mirroring follows the local feed, so only the view showing the
     * local camera is mirrored.
     */
    private void swapFeeds(boolean swap) {
        Logging.d(TAG, "setSwappedFeeds: " + swap);
        swapped = swap;
        localSink.setTarget(swap ? fullscreenVideoView : pipVideoView);
        remoteSink.setTarget(swap ? pipVideoView : fullscreenVideoView);
        try {
            // After disconnectVideo the renderer fields are null; the NullPointerException from
            // mirroring is then only logged, because the sinks have already been retargeted.
            fullscreenVideoView.setMirror(swap);
            pipVideoView.setMirror(!swap);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void setupDragging() {
        // Consumes every touch on the root view. A drag moves the window, and a press released
        // within 200 ms counts as a tap that expands it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            private float startRawX, startRawY;
            private int startParamX, startParamY;
            private long downTime;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures the window position and the raw screen coordinates at press
                        // time; each move is measured from these, not from the previous move
                        // event.
                        downTime = Calendar.getInstance().getTimeInMillis();
                        startParamX = layoutParams.x;
                        startParamY = layoutParams.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        return true;

                    // downTime comes from Calendar and the release time from
                    // System.currentTimeMillis; both are wall-clock milliseconds, so a release 150
                    // ms after the press expands the popup and a 250 ms hold does not.
                    case MotionEvent.ACTION_UP:
                        // expand if this was a quick tap
                        if (System.currentTimeMillis() - downTime < 200) {
                            expand();
                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are relative to the screen, so the offset stays right
                        // while the window moves under the finger. Starting at x 100 with a press
                        // at raw 500, a move to raw 540 sets x to 140.
                        layoutParams.x = startParamX + (int) (event.getRawX() - startRawX);
                        layoutParams.y = startParamY + (int) (event.getRawY() - startRawY);
                        windowManager.updateViewLayout(rootView, layoutParams);
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * Adds the view on the main thread at most once per shown period. popupShown is set before
     * posting, so a second call made before the post runs does nothing.
     */
    public void show() {
        if (!popupShown) {
            popupShown = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Uses the application context's window manager, the same kind hide() uses
                        // to remove the view.
                        WindowManager windowManager = (WindowManager) hostActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        windowManager.addView(rootView, layoutParams);
                        // The debug panel is set up only after a successful add.
                        setupDebugToggle();
                    }catch (Exception e){
                        e.printStackTrace();
                        popupShown = false;
                    }
                }
            });
        }
    }

    /**
     * Shows the statistics panel and its toggle only when the stored call settings enable debug;
     * otherwise both are left as the layout defines them.
     */
    private void setupDebugToggle(){
        CallSettings callSettings = UserPreferences.INSTANCE.getWebRTCCallSettings();
        if (callSettings != null && callSettings.getDebug()) {
            debugTextView.setVisibility(View.VISIBLE);
            debugTextView.setMovementMethod(new ScrollingMovementMethod());
            debugToggle.setVisibility(View.VISIBLE);
            debugToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> setDebugVisible(compoundButton, isChecked));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the panel's space in the layout.
     */
    private void setDebugVisible(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked){
            debugTextView.setVisibility(View.VISIBLE);
        }else{
            debugTextView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Synchronized and guarded by hidden, so repeated or concurrent calls tear down only once.
     * Video is disconnected before the view is removed, and the timer and speaker are reset
     * whether or not the view was ever shown.
     */
    public synchronized void hide() {
        if (hidden)
            return;

        hidden = true;

        DebugLog.log("hidePopup()");
        DebugLog.log("hidePopup(): DEBUG_WebRTC");

        // Remove from the Activity window
        if (popupShown) {
            popupShown = false;
            disconnectVideo();
            final WindowManager windowManager = (WindowManager) hostActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // Window removal is posted to the activity's UI thread; errors, for example a view
            // that is not attached, are only logged.
            hostActivity.runOnUiThread(() -> removeFromWindow(windowManager));
        }

        if (hostActivity != null) {
            hostActivity.runOnUiThread(() -> clearWindowFlags());
        }
        // Pausing keeps the timer object, so getElapsedMs can still be read after hide.
        stopTimer();
        // Returns audio to normal mode with the speakerphone off, undoing enableSpeaker.
        disableSpeaker();
    }

    private void removeFromWindow(WindowManager windowManager) {
        try {
            windowManager.removeView(rootView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void clearWindowFlags() {
        hostActivity.getWindow().clearFlags(FLAG_DISMISS_KEYGUARD | FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON | FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Detaches both sinks before releasing the renderers, so frames still arriving from the tracks
     * are dropped by the proxies. The renderer fields are then set to null, which the visibility
     * helpers tolerate.
     */
    private void disconnectVideo() {
        DebugLog.log("disconnectVideo()");
        remoteSink.setTarget(null);
        localSink.setTarget(null);
        if (pipVideoView != null) {
            pipVideoView.release();
            pipVideoView = null;
        }
        if (fullscreenVideoView != null) {
            fullscreenVideoView.release();
            fullscreenVideoView = null;
        }
        // The released context stays in eglBase and is still returned by getEglBase.
        if (eglBase != null) {
            eglBase.release();
        }
    }

    /**
     * Restores full screen only when minimized. It shows the controls and shortcuts, drops
     * FLAG_NOT_FOCUSABLE so the popup can take input again, and for incoming calls shows the local
     * preview. x and y from minimize or dragging are not reset.
     */
    public void expand() {
        if (!isFullScreen) {
            fullModeLayout.setVisibility(View.VISIBLE);
            noteMedicationProfileLayout.setVisibility(View.VISIBLE);
            layoutParams.flags = FLAG_FULLSCREEN | FLAG_NOT_TOUCH_MODAL;
            layoutParams.width = MATCH_PARENT;
            layoutParams.height = MATCH_PARENT;

            if (popupShown) {
                windowManager.updateViewLayout(rootView, layoutParams);
                if (isIncoming && pipVideoView != null) {
                    showLocalVideo();
                }
            }

            isFullScreen = true;

            // Hides the soft keyboard of the home activity when that activity is registered.
            HomeActivity2 homeActivity2 = ActivityRegistry.findByClassName(HomeActivity.class.getName());
            if (homeActivity2 != null) {
                KeyboardUtils.hideKeyboardFromFocus(homeActivity2);
            }
        }
    }

    /**
     * Shrinks the window to the popup_width by popup_height dimensions and adds
     * FLAG_NOT_FOCUSABLE, so keys and the keyboard go to the app behind it. For incoming calls the
     * local preview is hidden in the small window.
     */
    public void minimize() {
        if (isFullScreen) {
            fullModeLayout.setVisibility(View.GONE);
            noteMedicationProfileLayout.setVisibility(View.INVISIBLE);

            layoutParams.width = hostActivity.getResources().getDimensionPixelSize(R.dimen.popup_width);
            layoutParams.height = hostActivity.getResources().getDimensionPixelSize(R.dimen.popup_height);
            layoutParams.flags = FLAG_FULLSCREEN | FLAG_NOT_TOUCH_MODAL | FLAG_NOT_FOCUSABLE;

            if (popupShown) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                Display display = windowManager.getDefaultDisplay();
                display.getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                // Places the box 35 dp from the right edge and 200 dp from the top. On a
                // 1080-pixel-wide display with a 300-pixel popup and a 105-pixel margin, x is 675.
                layoutParams.x = width - DensityUtils.dpToPx(hostActivity, 35) - layoutParams.width;
                layoutParams.y = DensityUtils.dpToPx(hostActivity, 200);
                windowManager.updateViewLayout(rootView, layoutParams);
                if (isIncoming && pipVideoView != null) {
                    hideLocalVideo();
                }
            }

            // The flag flips even when the popup is not shown, so a later show adds the view at
            // the small size set above.
            isFullScreen = false;
        }
    }

    // Call Managers and Handlers

    private void bindCallListeners() {
        // Wires the call-info callbacks to the UI; the flag makes repeated calls do nothing.
        if (this.listenersAttached)
            return;
        this.listenersAttached = true;
        enableSpeaker();
        // Maps call states to handlers. Connecting, connected, expired and disconnected update the
        // text or the timer; hang-up and terminated both end the call; full disposal of the peer
        // connection hides the popup. Other states are ignored.
        callInfo.setCallStateListener(new JioCallInfo.CallStateChangedListener() {
            @Override
            public void onChanged(JioCallState jioCallState) {
                switch (jioCallState) {
                    case JIO_CALL_STATE_CONNECTING:
                        onConnecting();
                        break;
                    case JIO_CALL_STATE_CONNECTED:
                        onConnected();
                        break;
                    case JIO_CALL_STATE_EXPIRE:
                        onExpired();
                        break;
                    case JIO_CALL_STATE_DISCONNECTED:
                        onDisconnected();
                        break;
                    case JIO_CALL_STATE_TERMINATED:
                    case JIO_CALL_STATE_HANGUP:
                        onHangUp();
                        break;
                    case JIO_CALL_STATE_PEER_CONNECTION_COMPLETELY_DISPOSED:
                        DebugLog.log("onChanged(): DEBUG_WebRTC  JIO_CALL_STATE_PEER_CONNECTION_COMPLETELY_DISPOSED");
                        onPeerDisposed();
                        break;
                    default:
                        break;
                }
            }
        });

        // A local track may already exist when the popup is built, so it is attached now; later
        // tracks arrive through the listener below.
        VideoTrack localVideoTrack = callInfo.getLocalVideoTrack();
        if (localVideoTrack != null) {
            localVideoTrack.addSink(localSink);
        }
        callInfo.setLocalVideoTrackChangedListener(new JioCallInfo.LocalVideoTrackChangedListener() {
            @Override
            public void onChanged(VideoTrack previous, VideoTrack current) {
                if (current != null) {
                    if(localSink != null){
                        current.addSink(localSink);
                    }
                }

            }
        });
        // For outgoing calls the videos start hidden, so the first remote track reveals the
        // full-screen renderer; incoming calls already show both views.
        callInfo.setRemoteVideoTrackChangedListener(new JioCallInfo.RemoteVideoTrackChangedListener() {
            @Override
            public void onChanged(VideoTrack previous, VideoTrack current) {
                if (current != null && remoteSink != null) {
                    current.addSink(remoteSink);
                    if (!isIncoming) {
                        showRemoteVideo();
                    }
                }
            }
        });

        // Any change in mute state reported by the call runs toggleMic, the same method the mute
        // button uses.
        callInfo.setMuteAudioChangedListener(new JioCallInfo.MuteAudioChangedListener() {
            @Override
            public void onChanged(boolean isMuted) {
                toggleMic();
            }
        });

        // Statistics reports are posted to the UI thread before they are written into the debug
        // text.
        callInfo.setPeerConnectionStatReportListener(report -> onStatsReport(report));


    }

    private void onStatsReport(RTCStatsReport report) {
        hostActivity.runOnUiThread(()->
        showStats(report));
    }

    /**
     * Replaces the whole debug text with the report's string form on each report.
     */
    private void showStats(RTCStatsReport report) {
        debugTextView.setText(report.toString());
    }

    /**
     * Pauses the timer while connecting; onConnected resumes it.
     */
    private void onConnecting() {
        Log.d(TAG, "JIO_CALL_STATE_CONNECTING");
        callStateText.setText(hostActivity.getString(R.string.web_rtc_voice_video_call_connecting));
        stopTimer();
    }

    /**
     * On the UI thread, shows the clinical note shortcut only for calls tied to an appointment.
     * When the peer allows it, it shows the profile and, for users who are not nurses, the
     * medication shortcut. It then moves the local feed to the small view and resumes the visible
     * timer.
     */
    private void onConnected() {
        Log.d(TAG, "JIO_CALL_STATE_CONNECTED");
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callInfo.getAppointmentId() > 0) {
                        noteTextView.setVisibility(View.VISIBLE);
                    }
                    if (callInfo.otherPeerInfo().isShowMedicationProfile) {
                        profileTextView.setVisibility(View.VISIBLE);
                        if (UserPreferences.INSTANCE.isNurse()) {
                            medicationTextView.setVisibility(View.GONE);
                        } else {
                            if (callInfo.otherPeerInfo().isShowMedicationProfile) {
                                medicationTextView.setVisibility(View.VISIBLE);
                            } else {
                                medicationTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                    swapFeeds(false);

                    // Outgoing calls toggle the video mute state once when the call connects.
                    if (!isIncoming) {
                        muteVideo();
                    }
                    timerText.setVisibility(View.VISIBLE);
                    callStateText.setVisibility(View.GONE);
                    noteMedicationProfileLayout.setVisibility(View.VISIBLE);

                    callTimer.resume();
                }
            });
        }
    }

    private void onExpired() {
        Log.d(TAG, "JIO_CALL_STATE_EXPIRE");
        stopTimer();
    }

    private void onDisconnected() {
        Log.d(TAG, "JIO_CALL_STATE_DISCONNECTED");
        stopTimer();
    }

    /**
     * Skipped once the popup is hidden. Calls with an appointment are terminated; others are hung
     * up through cancelCall, which also pauses the timer. The popup itself closes later, when the
     * disposal state arrives.
     */
    private void onHangUp() {
        if (hidden)
            return;
        Log.d(TAG, "JIO_CALL_STATE_HANGUP_OR_TERMINAL");
        DebugLog.log("onHangUpOrTerminal(): DEBUG_WebRTC JIO_CALL_STATE_HANGUP_OR_TERMINAL");

        if (callInfo.getAppointmentId() > 0) {
            callInfo.terminateCall();
        } else {
            cancelCall();
        }
    }

    /**
     * Final teardown step, run when the peer connection has been fully disposed.
     */
    private void onPeerDisposed() {
        DebugLog.log("onPeerConnectionCompletelyDisposed()");
        stopTimer();
        hide();
    }



    /**
     * Total call time: the carried-over offset plus what this popup's timer has counted. It relies
     * on startTimer having run, which bindViews ensures.
     */
    public long getElapsedMs() {
        return this.elapsedOffsetMs + callTimer.getElapsedTime();
    }

    /**
     * Sets the offset and redraws at once; later ticks add the timer's own count to it.
     */
    public void setElapsedMs(long elapsedMs) {
        this.elapsedOffsetMs = elapsedMs;
        updateTimerText(elapsedMs);
    }

    void startTimer() {
        updateTimerText(elapsedOffsetMs);
        // Each tick redraws the text from the offset plus the elapsed milliseconds the timer
        // reports.
        callTimer = new CountUpTimer(false)
                .start(1000, new CountUpTimer.OnTickListener() {
                    @Override
                    public void onTick(long elapsedMs) {
                        updateTimerText(elapsedOffsetMs + elapsedMs);
                    }
                });
    }

    /**
     * Rounds to whole seconds: 1499 ms gives 1 s and 1500 ms gives 2 s. Counting up shows mm:ss,
     * so 125400 ms becomes 02:05; minutes are not capped at 59.
     */
    void updateTimerText(long elapsedMs) {

        if (timerText == null) return;

        final int totalSeconds = Math.round((float) elapsedMs / 1000.0f);

        // Calls without a positive appointment id always count up, whatever countingUp says.
        if (this.countingUp || callInfo.getAppointmentId() <= 0) {
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;

            timerText.setText(String.format("%02d:%02d", minutes, seconds));

        } else {
            // Counts down from the booked block: with a 15-minute block and 125 s elapsed, 775 s
            // remain and the text is 12:55.
            int remainingTotal = (callInfo.getBlockMins() * 60) - totalSeconds;
            int remainingMinutes = remainingTotal / 60;
            int remainingSeconds = remainingTotal % 60;

            if (remainingTotal >= 0) {
                timerText.setText(String.format("%02d:%02d", remainingMinutes, remainingSeconds));

            } else {
                // Past the block, Java's truncating division gives negative parts, so both are
                // negated to show the overrun without a sign. At 965 s into a 15-minute block the
                // remainder is -65, split into -1 and -5, and the text is 01:05.
                remainingMinutes = remainingMinutes * -1;
                remainingSeconds = remainingSeconds * -1;

                timerText.setText(String.format("%02d:%02d", remainingMinutes, remainingSeconds));

            }
        }
    }

    /**
     * Puts audio into in-call mode with the speakerphone on; called once from bindCallListeners.
     */
    private void enableSpeaker() {
        AudioManager audioManager = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * The null check covers calls made before startTimer has created the timer.
     */
    private void stopTimer() {
        if (callTimer != null) {
            callTimer.pause();
        }
    }

    private void disableSpeaker() {
        AudioManager audioManager = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Init UI components for video data display
     */
    private void initVideo() {
        // One EGL context is created and shared by both renderers; bindViews must have run so the
        // renderer fields are set.
        eglBase = EglBase.create();
        pipVideoView.init(eglBase.getEglBaseContext(), null);
        // The small view fits the whole frame, while the full-screen view crops to fill.
        pipVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        fullscreenVideoView.init(eglBase.getEglBaseContext(), null);
        fullscreenVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        // Puts the small renderer's surface above the full-screen one so it is not covered.
        pipVideoView.setZOrderMediaOverlay(true);
        pipVideoView.setEnableHardwareScaler(true);
        fullscreenVideoView.setEnableHardwareScaler(false);
        updateVideoButton();
        // Incoming calls start with the local camera full screen; outgoing calls keep both views
        // hidden until the remote track arrives.
        if (isIncoming) {
            swapFeeds(true);
            showVideos();
        } else {
            hideVideos();
        }

    }

    /**
     * The name and avatar come from the call's source when isOutgoingCall is set, and from its
     * destination otherwise. The image view is hidden for incoming calls. The image loads
     * asynchronously and falls back to the default drawable when the load fails or is cleared.
     */
    private void bindAvatar() {
        //Avatar
        doctorPicView.setVisibility(isIncoming ? View.GONE : View.VISIBLE);
        String avatar;
        if (isOutgoingCall) {
            doctorNameText.setText(callInfo.getSource().getFullName());
            avatar = callInfo.getSource().getAvatarUrl();
        } else {
            doctorNameText.setText(callInfo.getDestination().getFullName());
            avatar = callInfo.getDestination().getAvatarUrl();
        }

        // Loaded through the application context, so the request is not tied to the host
        // activity's lifecycle.
        com.bumptech.glide.Glide.with(ProviderApplication.getInstance()).load(avatar).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                if (doctorPicView != null) {
                    doctorPicView.setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                if (doctorPicView != null) {
                    doctorPicView.setImageResource(R.drawable.ic_avatar_default);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (doctorPicView != null) {
                    doctorPicView.setImageResource(R.drawable.ic_avatar_default);
                }
            }
        });
    }

    /**
     * Hangs up and pauses the timer; the popup is torn down by the call states that follow, not
     * here.
     */
    public void cancelCall() {
        DebugLog.log("cancelCall(): DEBUG_WebRTC callState: "+callInfo.getCallState());
        callInfo.hangupCall();
        if (callTimer != null) {
            callTimer.pause();
        }
    }

    /**
     * Emergency close: terminates the call, hides the popup at once without waiting for call
     * states, and shows the user an alert.
     */
    private void onUnstableConnection() {
        callInfo.terminateCall();
        hide();
        if (callTimer != null) {
            callTimer.pause();
        }

        ProviderDialogs.createSimpleOkAlert(hostActivity, R.string.error_unstable_connection).show();
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the home activity is registered but not ready; when no home
        // activity is registered, they proceed.
        HomeActivity2 homeActivity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
        if (homeActivity != null && !homeActivity.isBaseAppReady()) {
            return;
        }

        // Each tap on a logged control records an analytics event carrying the current user id.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(hostActivity);
        Bundle bundle = new Bundle();
        bundle.putString("UserID", String.valueOf(UserPreferences.INSTANCE.getUserId()));

        switch (view.getId()) {
            case R.id.btn_end_call:
                mFirebaseAnalytics.logEvent("Tap_End_Call", bundle);
                DebugLog.log("onClick(): DEBUG_WebRTC click end call");
                cancelCall();
                break;
            case R.id.btn_mute_microphone:
                mFirebaseAnalytics.logEvent("Tap_Switch_Micro_Phone", bundle);
                toggleMic();
                break;
            case R.id.btn_switch_camera:
                mFirebaseAnalytics.logEvent("Tap_Switch_Camera", bundle);
                switchCamera();
                break;
            case R.id.btn_mute_video:
                mFirebaseAnalytics.logEvent("Tap_Mute_Video", bundle);
                onVideoMuteClicked();
                break;
            case R.id.btn_speaker:
                mFirebaseAnalytics.logEvent("Tap_Speaker", bundle);
                toggleSpeaker();
                break;
            case R.id.btn_minimize:
                mFirebaseAnalytics.logEvent("Tap_Minimize", bundle);
                toggleFullScreen();
                break;
            case R.id.tv_note:
                mFirebaseAnalytics.logEvent("Tap_Clinical_note", bundle);
                openClinicalNote(homeActivity);
                break;
            case R.id.tv_medication:
                mFirebaseAnalytics.logEvent("Tap_Medication", bundle);
                openPrescription(homeActivity);
                break;
            case R.id.tv_profile:
                mFirebaseAnalytics.logEvent("Tap_Profile", bundle);
                openPatientProfile(homeActivity);
                break;
            // This close button logs no analytics event.
            case R.id.emergency_close_iv:
                onUnstableConnection();
                break;

        }
    }

    /**
     * Toggles the call's audio mute, then reads the resulting state back to set the button, so the
     * button follows the call rather than a local flag.
     */
    private void toggleMic() {
        callInfo.toggleMuteMode();
        // Change background resource based on the state
        if (callInfo.isMuteAudio()) {
            muteMicButton.setSelected(true);
        } else {
            muteMicButton.setSelected(false);
        }
    }

    /**
     * Asks the call to switch cameras and mirrors the change in the local flag and the button's
     * selected state.
     */
    private void switchCamera() {
        callInfo.switchCamera();
        cameraToggled = !cameraToggled;
        // Change background resource based on the state
        if (cameraToggled) {
            switchCameraButton.setSelected(false);
        } else {
            switchCameraButton.setSelected(true);
        }
    }

    private void muteVideo() {
        callInfo.toggleMuteVideo();
    }

    /**
     * Sets the first video button state from the direction: selected for incoming calls.
     */
    private void updateVideoButton() {
        if (isIncoming) {
            muteVideoButton.setSelected(true);
        } else {
            muteVideoButton.setSelected(false);
        }
    }

    /**
     * Toggles video mute, then updates the views on the main thread. When muted, it reveals both
     * renderers for an outgoing call whose videos are still hidden, deselects the button and hides
     * the small view. When unmuted, it selects the button and shows the small view.
     */
    private void onVideoMuteClicked() {
        callInfo.toggleMuteVideo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callInfo.isVideoMuted()) {
                    if (!isIncoming) {
                        if (isVideoHidden()) {
                            showVideos();
                        }
                    }
                    muteVideoButton.setSelected(false);
                    hideLocalVideo();
                } else {
                    muteVideoButton.setSelected(true);
                    showLocalVideo();
                }
            }
        });
    }

    /**
     * Flips speakerOn and applies it to the audio manager; the button's selected state mirrors the
     * new value.
     */
    private void toggleSpeaker() {
        speakerOn = !speakerOn;
        AudioManager audioManager = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(speakerOn);
        // Change background resource based on the state
        if (!speakerOn) {
            speakerButton.setSelected(false);
        } else {
            speakerButton.setSelected(true);
        }
    }

    /**
     * Used by the minimize button; dragging taps and the shortcuts call expand or minimize
     * directly.
     */
    private void toggleFullScreen(){
        if(isFullScreen){
            minimize();
        }else{
            expand();
        }
    }

    private TextView noteTextView;
    private TextView medicationTextView;
    private TextView profileTextView;

    /**
     * Minimizes, closes the prescription screen if it is the resumed activity, and opens the note
     * screen for this appointment and peer. When the legal name is missing, the prompt is shown
     * instead.
     */
    private void openClinicalNote(HomeActivity2 fragmentActivity) {
        minimize();
        BasicProfile basicProfile = new BasicProfile();
        PatientProfileSummary summary = new PatientProfileSummary();
        basicProfile.setUserID(Long.valueOf(callInfo.otherPeerInfo().getPeerId()));
        summary.setBasicProfile(basicProfile);
        // The resumed activity is matched by simple class name.
        if (ActivityRegistry.findResumed() != null && ActivityRegistry.findResumed().getClass().getSimpleName().equals(PrescriptionActivity2.class.getSimpleName()))
            ActivityRegistry.findResumed().finish();
        if (TextUtils.isEmpty(callInfo.otherPeerInfo().legalName)) {
            promptLegalName(callInfo.otherPeerInfo().getPeerId(), true);
            return;
        }
        fragmentActivity.getNavigator().showWithAnimation(AddClinicalNoteScreenFactory.factory.create(fragmentActivity, Long.valueOf(callInfo.getAppointmentId()), callInfo.otherPeerInfo().getPeerId()));
    }

    /**
     * Minimizes, closes a resumed prescription screen the same way, and opens the peer's profile
     * in the home activity's navigator.
     */
    private void openPatientProfile(HomeActivity2 fragmentActivity) {
        minimize();
        if (ActivityRegistry.findResumed() != null && ActivityRegistry.findResumed().getClass().getSimpleName().equals(PrescriptionActivity2.class.getSimpleName()))
            ActivityRegistry.findResumed().finish();
        fragmentActivity.getNavigator().showWithAnimation(PatientProfileFragment.Companion.newInstance(callInfo.otherPeerInfo().getPeerId(), 20));
    }

    /**
     * Requires a legal name like the clinical note path; exceptions on this path are only logged.
     */
    private void openPrescription(HomeActivity2 fragmentActivity) {

        try {
            minimize();
            if (TextUtils.isEmpty(callInfo.otherPeerInfo().legalName)) {
                promptLegalName(callInfo.otherPeerInfo().getPeerId(), false);
                return;
            }

            PrescriptionHelper.INSTANCE.openMethodPicker(fragmentActivity, callInfo.otherPeerInfo().getPeerId(), callInfo.otherPeerInfo().legalName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the change to the main thread, so callers on any thread can use it while the host
     * activity is set.
     */
    public void setAvatarHidden(boolean hidden) {
        if (hostActivity != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (hidden) {
                        doctorPicView.setVisibility(View.GONE);
                    } else {
                        doctorPicView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public EglBase getEglBase() {
        return eglBase;
    }

    /**
     * True only when both renderers exist and are INVISIBLE; a null or GONE view gives false.
     */
    private boolean isVideoHidden() {
        if (pipVideoView != null && pipVideoView.getVisibility()==View.INVISIBLE) {
            return fullscreenVideoView != null && fullscreenVideoView.getVisibility() == View.INVISIBLE;
        }
        return false;
    }

    /**
     * This and the following helpers catch the NullPointerException raised once disconnectVideo
     * has set the renderers to null.
     */
    private void showVideos(){
        try {
            pipVideoView.setVisibility(View.VISIBLE);
            fullscreenVideoView.setVisibility(View.VISIBLE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void hideVideos() {
        try {
            pipVideoView.setVisibility(View.INVISIBLE);
            fullscreenVideoView.setVisibility(View.INVISIBLE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void hideLocalVideo() {
        try {
            pipVideoView.setVisibility(View.INVISIBLE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void showLocalVideo(){
        try {
            pipVideoView.setVisibility(View.VISIBLE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void showRemoteVideo(){
        try {
            fullscreenVideoView.setVisibility(View.VISIBLE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Two-step flow: a confirm dialog explains that a legal name is needed, then on confirm a
     * name-entry dialog sends its result to updateLegalName. Declining does nothing.
     */
    private void promptLegalName(long userId, boolean clinicalNote) {
        String content;
        if (clinicalNote)
            content = hostActivity.getString(R.string.clinical_note_update_legal_name);
        else
            content = hostActivity.getString(R.string.prescription_update_legal_name);
        CommonConfirmDialogFragment dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
                true, hostActivity.getString(R.string.common_please_note),
                content, ContextCompat.getDrawable(hostActivity, R.drawable.ic_info),
                hostActivity.getString(R.string.common_update), hostActivity.getString(R.string.dialog_no));
        dialog.setClickListener(new CommonConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                UpdateLegalNameDialog.Companion.create(true, "", new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String name) {
                        updateLegalName(name, userId, clinicalNote);
                        return null;
                    }
                }).show(hostActivity.getSupportFragmentManager(), "Dialog Update Legal Name");
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(hostActivity.getSupportFragmentManager(), "Add Legal Name");
    }

    /**
     * Shows the loading indicator until onLegalNameUpdated receives either the response or the
     * error.
     */
    private void updateLegalName(String name, long userId, boolean clinicalNote) {
        hostActivity.showLoading();
        ProviderRepository.Companion.getInstance().updatePatientLegalName(userId, name).subscribe((response, throwable) -> {
            onLegalNameUpdated(clinicalNote, response, throwable);
        });

    }

    /**
     * On success, re-clicks the shortcut that started the flow, which runs onClick again for the
     * note or medication screen. A failed response or an error shows an alert.
     */
    private void onLegalNameUpdated(boolean clinicalNote, ResultResponse response, Throwable t) throws Exception {
        hostActivity.hideLoading();
        if (response != null) {

            if (response.isSuccess()) {
                if (clinicalNote)
                    noteTextView.performClick();
                else
                    medicationTextView.performClick();
            } else
                hostActivity.showAlert(response.getMessage(), null);
        }

        if (t != null)
            hostActivity.showAlert(t.getMessage(), null);
    }

    /**
     * Proxy video sink to forward video to some sink. Video frame then can set by
     * the current VideoTrack.
     */
    private static class VideoSinkProxy implements VideoSink {
        /**
         * Target sink
         */
        private VideoSink target;

        /**
         * {@inheritDoc}
         */
        @Override
        synchronized public void onFrame(VideoFrame videoFrame) {
            // Both methods synchronize on the proxy, so once setTarget returns, no later frame
            // reaches the old target; frames with no target are dropped.
            if (target == null) {
                Logging.d(TAG, "Dropping frame in proxy because target is null.");
                return;
            }

            target.onFrame(videoFrame);
        }

        /**
         * Set video sink as target. Video frame from the current VideoTrack will pass to
         * these video sink.
         */
        synchronized public void setTarget(VideoSink target) {
            // Null stops forwarding; a new renderer can be swapped in while frames keep arriving.
            this.target=target;

        }
    }
}
