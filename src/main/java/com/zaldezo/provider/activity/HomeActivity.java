package com.zaldezo.provider.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolts.Continuation;
import bolts.Task;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.entity.response.GetBadgeResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.base.BottomNavFragment;
import com.zaldezo.provider.fragment.home.conversation.ConversationFragment;
import com.zaldezo.provider.fragment.home.conversation.ConversationListFragment;
import com.zaldezo.provider.fragment.home.conversation.ConversationMessageFragment;
import com.zaldezo.provider.fragment.home.conversation.RequestMessageFragment;
import com.zaldezo.provider.fragment.onboard.PhysicianVerificationFragment;
import com.zaldezo.provider.fragment.onboard.SetPasscodeFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.base.FragmentNavigator;
import com.zaldezo.provider.mvvm.base.HomeActivity2;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.ui.AlertDialogsKt;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentDetailLauncher;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment2;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;
import com.zaldezo.provider.mvvm.ui.lockscreen.FingerprintUiHelper;
import com.zaldezo.provider.mvvm.ui.patient.medicaltestresult.MedicalTestResultDetailFragment;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileFragment;
import com.zaldezo.provider.mvvm.ui.settings.ProfileOverviewFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.gcm.MyFirebaseMessagingService;
import com.zaldezo.provider.service.gcm.RegistrationIntentService;
import com.zaldezo.provider.util.websocket.WebSocketUtils;
import com.zaldezo.provider.util.CommonUtils;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.dialog.ProviderDialogs;
import com.zaldezo.provider.webrtc.jio.JioMessaginCall;
import com.zaldezo.provider.webrtc.jio.JioPeerInfo;
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager;

import debug.log.DebugLog;

import java.util.HashMap;
import java.util.Objects;

import me.leolin.shortcutbadger.ShortcutBadger;
import retrofit.RetrofitError;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handle the registered GCM queries. Used to open certain fragments
 * when app is being opened from GCM push.
 */
public class HomeActivity extends HomeActivity2 {

    /**
     * Cached from getNavigator when setup runs, and null before that.
     */
    private FragmentNavigator cachedNavigator;
    private Intent pendingIntent;
    private final BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private Dialog messageDialog;
    private Intent alertIntent;
    private Boolean dismissed = false;
    private Boolean initialDismissed = false;
    private final BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared case-insensitively, but the filter registered in
            // setupFromIntent only delivers the exact strings it lists.
            if (intent.getAction().equalsIgnoreCase("alertMessage")) {
                Log.d("CODE_MESSAGE", "code CODE_CONVERSATION_MESSAGE");
            } else if (intent.getAction().equalsIgnoreCase("alertCall")) {

                JioPhoneCallManager.getInstance().handleCallNotification(intent.getExtras());
            } else if (intent.getAction().equalsIgnoreCase("alertCallCancel")) {

                JioPhoneCallManager.getInstance().handleCallNotification(intent.getExtras());
            } else if (intent.getAction().equalsIgnoreCase("appointmentEnd")) {
                // An appointment end is passed to the call manager like the call actions, and it
                // also raises the red dot.
                JioPhoneCallManager.getInstance().handleCallNotification(intent.getExtras());

                //if appointment end, show red dot
                BaseFragment baseFragment = getNavigator().getCurrentFragment();
                // The red dot flag is stored even when the current screen is not a
                // BottomNavFragment. The badges are only redrawn immediately when it is.
                UserPreferences.INSTANCE.setShowRedDotMessage(true);
                if(baseFragment instanceof BottomNavFragment){
                    ((BottomNavFragment) baseFragment).refreshBadges();
                }
            } else if (intent.getAction().equalsIgnoreCase("clinicalNote")) {
                // clinical notes need no handling here
            } else if (intent.getAction().equalsIgnoreCase("alertChat")) {
                Log.d("CODE_MESSAGE", "code CODE_CONVERSATION_MESSAGE");

                // If the conversation list is current and its content pane is a
                // RequestMessageFragment, that pane is reloaded and the red dot is not set. Every
                // other case with a current fragment sets it.
                boolean needRefresh = true;
                BaseFragment baseFragment = getNavigator().getCurrentFragment();

                // With no current fragment, nothing is refreshed and no red dot is stored, but
                // ensureRegistered still runs.
                if (baseFragment != null) {
                    if (baseFragment instanceof ConversationListFragment) {

                        ((ConversationListFragment) baseFragment).reload();

                        FragmentManager fm = baseFragment.getChildFragmentManager();
                        if (fm != null) {
                            Fragment fragment = fm.findFragmentById(R.id.fragment_conversation_message_content);
                            if (fragment instanceof RequestMessageFragment) {
                                ((RequestMessageFragment) fragment).reload();
                                needRefresh = false;
                            }
                        }
                    }

                    if (needRefresh) {
                        //show red dot
                        UserPreferences.INSTANCE.setShowRedDotMessage(true);
                        if(baseFragment instanceof BottomNavFragment){
                            ((BottomNavFragment) baseFragment).refreshBadges();
                        }
                    }
                }

                ensureRegistered();
            } else if(intent.getAction().equalsIgnoreCase("appointmentBook")){
                //if appointment booked, show red dot
                BaseFragment baseFragment = getNavigator().getCurrentFragment();
                UserPreferences.INSTANCE.setShowRedDotMessage(true);
                if(baseFragment instanceof BottomNavFragment){
                    ((BottomNavFragment) baseFragment).refreshBadges();
                }
            }
        }
    };
    /**
     * Holds the Intent object last passed to handleAlertIntent, used only for the identity check
     * there.
     */
    Intent lastIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        UserPreferences.INSTANCE.saveStateOnBoard(8);
        setContentView(R.layout.activity_home);
        // Posting defers setup until after the current main-thread message, so it runs after
        // onCreate returns. Until it runs, cachedNavigator is null and alertReceiver is not registered,
        // so the click handlers and showFromBottom must not be reached before then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setupFromIntent();

            }
        });

    }

    private void setupFromIntent() {
        cachedNavigator = getNavigator();

        String action = getIntent().getAction();
        String type = getIntent().getDataString();
        // The fingerprint prompt needs API 23 or higher and supported hardware, and appears only
        // when the launcher set ASK_ENABLE_FINGERPRINT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (FingerprintUiHelper.Checker.isFingerprintSupported(this, null)) {
                boolean askEnableFingerPrint = getIntent().getBooleanExtra("ASK_ENABLE_FINGERPRINT", false);
                if (askEnableFingerPrint) {
                    askEnableFingerprint();
                }
            }
        }

        boolean toProfile = getIntent().getBooleanExtra("TO_PROFILE", false);
        if (toProfile) {

            // The same sequence of navigateToRoot, detachCurrent and switchToIndex runs before
            // every tab jump in this class. Showing a fragment without it would stack the fragment
            // onto whatever tab is current.
            cachedNavigator.navigateToRoot();
            cachedNavigator.detachCurrent();
            cachedNavigator.switchToIndex(3);
            cachedNavigator.showWithAnimation(ProfileOverviewFragment.Companion.newInstance());
        } else if (!Intent.ACTION_VIEW.equals(action) || type == null) {
            AppointmentCalendarFragment appointmentCalendarFragment = AppointmentCalendarFragment.Companion.newInstance();
            cachedNavigator.navigateToRoot();
            cachedNavigator.detachCurrent();
            cachedNavigator.switchToIndex(0);
            cachedNavigator.showFragment(appointmentCalendarFragment,
                    true, 0);
        }

        //Handle gcm
        if (CommonUtils.checkPlayServices(this) && ensureRegistered()) {
            startService(new Intent(this, RegistrationIntentService.class));
        }

        IntentFilter alertIntentFilter = new IntentFilter();
        alertIntentFilter.addAction("alertMessage");
        alertIntentFilter.addAction("alertChat");
        alertIntentFilter.addAction("alertCall");
        alertIntentFilter.addAction("alertCallCancel");
        alertIntentFilter.addAction("appointmentEnd");
        alertIntentFilter.addAction("appointmentBook");
        alertIntentFilter.addAction("clinicalNote");

        // The receiver is registered only here and unregistered in onDestroy, so local broadcasts
        // sent before the posted setup runs are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(alertReceiver, alertIntentFilter);

        sendCallAliveRequest();
        JioPhoneCallManager.getInstance().registerPeer(new JioPeerInfo(UserPreferences.INSTANCE.getUserId(), "", ""));
        handleDynamicLinks();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    private void askEnableFingerprint() {

        DialogUtils.ButtonCallback cb = new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(DialogInterface dialog, int clickBtn) {
                // Only the positive button can enable fingerprint. Even then, it needs both a lock
                // screen and an enrolled fingerprint, otherwise an error is shown and the
                // preference is left unchanged.
                if (clickBtn == DialogInterface.BUTTON_POSITIVE) {
                    if(!FingerprintUiHelper.Checker.isLockScreenSet(HomeActivity.this)){
                        showAlertMessage(getString(R.string.fingerprint_lockscreen_not_exist_err));
                    } else if(!FingerprintUiHelper.Checker.isFingerprintEnrolled(HomeActivity.this, null)){
                        showAlertMessage(getString(R.string.fingerprint_not_exist_err));
                    } else {
                        UserPreferences.INSTANCE.setEnableFingerprint(true);
                    }
                }
                // The dialog is dismissed for every button.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.createYesNoTitledAlert(this, R.string.app_name, R.string.fingerprint_ask_enable, cb).show();
    }

    /** Reconnects the chat socket when it has dropped; true once it is connected or connecting. */
    private boolean ensureRegistered() {
        WebSocketUtils socket = WebSocketUtils.getInstance();
        if (!socket.isConnected()) socket.connect();
        return true;
    }

    private void sendCallAliveRequest(){
        final RequestManager mRequestManager = Objects.requireNonNull(new RequestManager());

        ApiClient.getApi().messaginCallAliveRequest(UserPreferences.INSTANCE.getTokenValue(),
                UserPreferences.INSTANCE.getUserId(), mRequestManager.new RequestCallback<JioMessaginCall>() {
                    @Override
                    public void onSuccess(JioMessaginCall jioMessaginCall, retrofit.client.Response jrawResponse) {
                        // Only a successful reply with a positive call id counts as an ongoing
                        // call. The ids are passed as strings in a WEBRTC_CALLING bundle to the
                        // same handler used for call notifications.
                        if(jioMessaginCall.isSuccess() && jioMessaginCall.getMessagingCall().getMessagingCallId() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "WEBRTC_CALLING");
                            bundle.putString("messagingCallID", String.valueOf(jioMessaginCall.getMessagingCall().getMessagingCallId()));
                            bundle.putString("appointmentID", String.valueOf(jioMessaginCall.getMessagingCall().getAppointmentId()));
                            JioPhoneCallManager.getInstance().handleCallNotification(bundle);
                        }
                    }

                    // A failed alive check is ignored, and no call is resumed.
                    @Override
                    public void onFailure2(RetrofitError error) {
                    }
                }
        );
    }

    /** The counts of the last badge answer, which the tabs' badges read. */
    public GetBadgeResponse.Data badgeData;

    private void fetchBadge() {
        //get unread msg from api service
        ApiClient
                .getBadgeApi()
                .getBadges(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId())
                .enqueue(new Callback<GetBadgeResponse>() {
                             @Override
                             public void onResponse(Call<GetBadgeResponse> call, Response<GetBadgeResponse> response) {
                                 try {
                                     // A missing body or data throws here and is swallowed by the
                                     // catch. The launcher badge is applied before the dialog, so
                                     // a dialog failure leaves the count in place.
                                     badgeData = response.body().getData();
                                     int badge = response.body().getData().getBadge();
                                     ShortcutBadger.applyCount(HomeActivity.this.getApplicationContext(), badge);
                                     showBadgeDialog(response.body());
                                 } catch (Throwable e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(Call<GetBadgeResponse> call, Throwable t) {
                                 DebugLog.log("onFailure(): getBadge error: " + t);
                             }
                         }
                );
    }

    private void handleDynamicLinks() {
        FirebaseDynamicLinks.getInstance()

                .getDynamicLink(getIntent())
                .addOnSuccessListener(data -> this.onDynamicLink(data))
                .addOnFailureListener(HomeActivity::logDynamicLinkError);
    }

    private void onDynamicLink(PendingDynamicLinkData data) {
        handleDynamicLink(data);
    }

    private static void logDynamicLinkError(Exception e) {
        Log.w("HomeActivity", "getDynamicLink:onFailure", e);
    }

    private void handleDynamicLink(PendingDynamicLinkData data) {
        if (data != null) {
            Uri uri = data.getLink();
            if (uri != null) {
                Log.i("FirebaseLink", uri.toString());
                try {
                    String qs = uri.getQuery();
                    if (qs != null) {
                        // Example: action=APPT_DETAIL&apptID=42 gives action APPT_DETAIL and
                        // apptID 42, and opens appointment 42. Pairs without "=" are dropped, and
                        // a later duplicate key replaces an earlier one.
                        String[] params = qs.split("&");
                        HashMap<String, String> paramsMap = new HashMap();
                        for (String param : params) {
                            try {
                                // Only the text between the first and second "=" is kept as the
                                // value. For a=b=c, the value of a is b.
                                String[] values = param.split("=");
                                if (values.length >= 2) {
                                    paramsMap.put(values[0], values[1]);
                                }
                            } catch (Exception ignore) {
                            }
                        }

                        String action = paramsMap.get("action");
                        // A missing action or a non-numeric apptID throws here. The outer catch
                        // logs it, so the link is ignored.
                        switch (action) {
                            case "APPT_DETAIL":
                                String apptID = paramsMap.get("apptID");
                                openAppointment(Long.valueOf(apptID));
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Badges are fetched on every start until the summary dialog has been dismissed once. The
        // flag is an instance field, so a recreated activity fetches again.
        if(!dismissed){
            fetchBadge();
        }
    }

    private void showBadgeDialog(GetBadgeResponse getBadgeResponse) {

        //show popup screen
        if (messageDialog == null) {
            messageDialog = ProviderDialogs.createUnreadMessageDialog(this);
        }

        View messageRow = messageDialog.findViewById(R.id.ll_mesage);
        View appointmentRow = messageDialog.findViewById(R.id.ll_appointment);
        View chatRequestRow = messageDialog.findViewById(R.id.ll_chat_request);
        TextView labelUnreadMessage = (TextView) messageDialog.findViewById(R.id.tv_unread_message);
        TextView labelUpcomingAppointment = (TextView) messageDialog.findViewById(R.id.tv_upcoming_appointment);
        TextView labelUnreadChat = (TextView) messageDialog.findViewById(R.id.tv_message_request);
        TextView tvNumberOfNotification = (TextView) messageDialog.findViewById(R.id.number_of_notification);
        TextView tvLabelOfNotification = (TextView) messageDialog.findViewById(R.id.label_notification);
        TextView btnCancel = (TextView) messageDialog.findViewById(R.id.tv_close);

        if (getBadgeResponse.getData() != null) {
            // When all three counts are 0, the dialog is dropped and nothing is shown. The next
            // fetch builds a fresh dialog.
            if (getBadgeResponse.getData().getUnreadMessage() == 0 &&
                    getBadgeResponse.getData().getUpcomingAppt() == 0 &&
                    getBadgeResponse.getData().getUpcomingChatRequest() == 0) {
                messageDialog = null;
                return;
            }

            tvNumberOfNotification.setText(String.valueOf(getBadgeResponse.getData().getBadge()));
            // For a badge of exactly 1, the layout's own label is kept. Any other value, including
            // 0, uses the plural label.
            if (tvLabelOfNotification.getTag() == null) {
                tvLabelOfNotification.setTag(tvLabelOfNotification.getText());
            }
            if(getBadgeResponse.getData().getBadge() != 1){
                tvLabelOfNotification.setText(getString(R.string.upcoming_appointment_notifications));
            } else {
                tvLabelOfNotification.setText((CharSequence) tvLabelOfNotification.getTag());
            }

            //set number of upcoming appointments, unread messages
            labelUnreadMessage.setVisibility(View.VISIBLE);
            messageRow.setVisibility(View.VISIBLE);
            labelUpcomingAppointment.setVisibility(View.VISIBLE);
            appointmentRow.setVisibility(View.VISIBLE);
            labelUnreadChat.setVisibility(View.VISIBLE);
            chatRequestRow.setVisibility(View.VISIBLE);
            if (getBadgeResponse.getData().getUnreadMessage() == 0) {
                labelUnreadMessage.setVisibility(View.GONE);
                messageRow.setVisibility(View.GONE);
            } else if (getBadgeResponse.getData().getUnreadMessage() == 1) {
                labelUnreadMessage.setText(getString(R.string.unread_message_count, String.valueOf(getBadgeResponse.getData().getUnreadMessage())));
            } else {
                labelUnreadMessage.setText(getString(R.string.unread_message_counts, String.valueOf(getBadgeResponse.getData().getUnreadMessage())));
            }
            if (getBadgeResponse.getData().getUpcomingAppt() == 0) {
                labelUpcomingAppointment.setVisibility(View.GONE);
                appointmentRow.setVisibility(View.GONE);
            } else if (getBadgeResponse.getData().getUpcomingAppt() == 1) {
                labelUpcomingAppointment.setText(getString(R.string.upcoming_appointment_count, String.valueOf(getBadgeResponse.getData().getUpcomingAppt())));
            } else {
                labelUpcomingAppointment.setText(getString(R.string.upcoming_appointment_counts, String.valueOf(getBadgeResponse.getData().getUpcomingAppt())));
            }
            if (getBadgeResponse.getData().getUpcomingChatRequest() == 0) {
                labelUnreadChat.setVisibility(View.GONE);
                chatRequestRow.setVisibility(View.GONE);
            } else if (getBadgeResponse.getData().getUpcomingChatRequest() == 1) {
                labelUnreadChat.setText(getString(R.string.unread_chat_request, String.valueOf(getBadgeResponse.getData().getUpcomingChatRequest())));
            } else {
                labelUnreadChat.setText(getString(R.string.unread_chat_requests, String.valueOf(getBadgeResponse.getData().getUpcomingChatRequest())));
            }
        }

        messageRow.setOnClickListener(this::onMessageClick);
        chatRequestRow.setOnClickListener(this::onChatRequestClick);
        appointmentRow.setOnClickListener(this::onAppointmentClick);
        btnCancel.setOnClickListener(this::onCloseClick);
        // Dismissing by any route, including the row clicks below, sets dismissed. This stops
        // onStart from fetching badges again.
        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                    dismissed = true;
            }
        });

        if (messageDialog != null && !messageDialog.isShowing()) {
            messageDialog.show();

                // Records that the summary was shown, keyed by user id plus the current time
                // formatted by DateFormats. Example: user 7 gives "7_" followed by that formatted
                // time.
                String hour = UserPreferences.INSTANCE.getUserId() + "_" + DateFormats.shortSlashDate.format(DateFormats.now());
                UserPreferences.INSTANCE.saveShowedUnreadMessage(hour, true);
        }
    }

    /**
     * Relies on cachedNavigator having been set by setupFromIntent. The dialog is dismissed after
     * navigating, which also marks it dismissed.
     */
    private void onMessageClick(View view) {
        cachedNavigator.navigateToRoot();
        cachedNavigator.detachCurrent();
        cachedNavigator.switchToIndex(2);
        getNavigator().showFragment(ConversationListFragment.newInstanceWithRequestMode(false), true, 0);
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }
    private void onChatRequestClick(View view) {
        cachedNavigator.navigateToRoot();
        cachedNavigator.detachCurrent();
        cachedNavigator.switchToIndex(2);
        getNavigator().showFragment(ConversationListFragment.newInstanceWithRequestMode(true), true, 0);
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }
    private void onAppointmentClick(View view) {
        ConfigurationSettings.getInstance();
        cachedNavigator.navigateToRoot();
        cachedNavigator.detachCurrent();
        cachedNavigator.switchToIndex(0);
        getNavigator().showFragment(AppointmentCalendarFragment.Companion.newInstance(), true, 0);
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }
    private void onCloseClick(View view) {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(emptyReceiver);

        super.onPause();
        Log.d("activity check", "onPause");

    }

    public void showFromBottom(BaseFragment fragment) {
        cachedNavigator.showFromBottom(fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents delivered to an already running instance reach alert routing. The launch
        // intent is read by setupFromIntent and handleDynamicLinks instead.
        routeIntent(intent);

        Log.d("activity check", "onNewIntent");


    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and any call is disconnected before super.onDestroy, while
        // the activity is still valid.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alertReceiver);
        JioPhoneCallManager.getInstance().disconnectCall();
        super.onDestroy();
    }

    private void routeIntent(Intent intent) {
        BaseFragment fragment = getNavigator().getCurrentFragment();
        if (fragment instanceof SetPasscodeFragment) {
            // While the passcode screen is current, only the latest intent is kept. An earlier one
            // held here is overwritten and never handled.
            pendingIntent = intent;
        } else {
            handleAlertIntent(intent);
        }
    }

    /**
     * Replays the intent held back by routeIntent, then clears it, so a held intent is handled at
     * most once.
     */
    public void processPendingIntent() {
        if(pendingIntent!= null) {
            handleAlertIntent(pendingIntent);
         }
        pendingIntent = null;

    }

    private synchronized void handleAlertIntent(Intent intent) {
        // Only the exact Intent object last handled is skipped, so the same instance arriving
        // through both onNewIntent and processPendingIntent is routed once. A different Intent
        // with identical extras is still handled again.
        if(lastIntent == intent) {
            return;
        }
        lastIntent = intent;
        // Cleared on every routed intent, so alertIntent only ever holds the last intent that took
        // the 1150 path.
        alertIntent = null;
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                int codeInteger = intent.getIntExtra("ALERT", 0);

                switch (codeInteger){
                    case 1150:
                        alertIntent = intent;
                        openAppointmentFromIntent(intent, 0L);
                        break;
                    case 1160:
                        String conversationID = intent.getStringExtra("conversationID");
                        openConversation(intent, conversationID);
                        break;
                }
                return;
            }
            // getInt returns 0 when ALERT is missing or not an int. In that case the code is
            // derived from the "type" extra instead.
            int code = bundle.getInt("ALERT");
            if(code == 0){
                code = MyFirebaseMessagingService.companion.resolveNotificationCode(intent.getExtras().getString("type"), bundle);
            }
            switch (code) {
                case 1150:
                    alertIntent = intent;
                    openAppointmentFromIntent(intent, 0L);
                    break;
                case 1160:
                    String conversationId = bundle.getString("conversationID", null);
                    openConversation(intent, conversationId);
                    break;
                case 1170: {
                    JioPhoneCallManager.getInstance().handleCallNotification(bundle);
                }
                break;
                case 1180:{
                    JioPhoneCallManager.getInstance().handleCallNotification(bundle);
                }
                break;
                case 1190: {
                    JioPhoneCallManager.getInstance().handleCallNotification(intent.getExtras());
                }
                break;
                case 1191: {
                    String appointmentIdStr = bundle.getString("appointmentID", null);
                    if (!TextUtils.isEmpty(appointmentIdStr)) {
                        openAppointment(Long.valueOf(appointmentIdStr));
                    }
                }
                break;
                case 11914: {
                    String userId = bundle.getString("userID", null);
                    getNavigator().showFragment(
                            PatientProfileFragment.PatientProfileStarter.newInstance(Long.valueOf(userId), 13), true, 2
                    );
                }
                break;

                case 1175: {
                    String appointmentIdStr = bundle.getString("appointmentID", null);
                    if (!TextUtils.isEmpty(appointmentIdStr)) {
                        openAppointment(Long.valueOf(appointmentIdStr));
                    }
                }
                break;
                // Codes 1337 and 1338 both open the verification screen.
                case 1338:
                case 1337: {
                    PhysicianVerificationFragment fragment = PhysicianVerificationFragment.newInstance(0);
                    getNavigator().showWithAnimation(fragment);
                }
                break;
                case 1208:
                {
                    // An empty id is skipped. A non-numeric id makes parseLong throw, which is
                    // caught and logged so routing does not crash.
                    try {
                        String medicalTestResultId = bundle.getString("medicalTestResultID", null);
                        if (!TextUtils.isEmpty(medicalTestResultId)) {
                            getNavigator().showWithAnimation(MedicalTestResultDetailFragment.Companion.newInstance(Long.parseLong(medicalTestResultId)));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
                // Acts only when a BaseScreenFragment is current. If the conversation list already
                // shows a RequestMessageFragment in its content pane, that pane is reloaded in
                // place and navigation is left alone.
                case 1165:
                {
                    BaseFragment fragment = getNavigator().getCurrentFragment();
                    boolean setRequestMode = false;
                    if (fragment instanceof BaseScreenFragment) {
                        if(fragment instanceof ConversationListFragment) {
                            FragmentManager fm = fragment.getChildFragmentManager();
                            if (fm != null) {
                                Fragment messageContent = fm.findFragmentById(R.id.fragment_conversation_message_content);
                                if (messageContent instanceof RequestMessageFragment) {
                                    ((RequestMessageFragment) messageContent).reload();
                                } else {
                                    setRequestMode = true;
                                }
                            }
                        } else {
                            setRequestMode = true;
                        }
                        // The list showing a ConversationMessageFragment just switches to its
                        // request tab. Any other state rebuilds the list on index 2 in request
                        // mode, and a screen other than the list is first cleared with clearAll.
                        if (setRequestMode) {
                            if (fragment instanceof ConversationListFragment) {
                                FragmentManager fm = fragment.getChildFragmentManager();
                                if (fm != null) {
                                    Fragment messageContent = fm.findFragmentById(R.id.fragment_conversation_message_content);
                                    if (messageContent instanceof ConversationMessageFragment) {
                                        ((ConversationListFragment) fragment).showRequestTab();
                                    } else {
                                        cachedNavigator.navigateToRoot();
                                        cachedNavigator.detachCurrent();
                                        cachedNavigator.switchToIndex(2);
                                        getNavigator().showWithAnimation(ConversationListFragment.newInstanceWithRequestMode(true));
                                    }
                                } else {
                                    cachedNavigator.navigateToRoot();
                                    cachedNavigator.detachCurrent();
                                    cachedNavigator.switchToIndex(2);
                                    getNavigator().showWithAnimation(ConversationListFragment.newInstanceWithRequestMode(true));
                                }
                            } else {
                                cachedNavigator.clearAll();
                                cachedNavigator.navigateToRoot();
                                cachedNavigator.detachCurrent();
                                cachedNavigator.switchToIndex(2);
                                getNavigator().showWithAnimation(ConversationListFragment.newInstanceWithRequestMode(true));
                            }
                        }
                    }
                }
                break;
                case 1140:
                {
                    Log.d("onclick", "code invite alert");
                }break;
            }
        }
    }

    private void openConversation(Intent intent, String conversationId) {
        BaseFragment currentFragment = getNavigator().getCurrentFragment();
        // Only a BaseScreenFragment can host the fetch. From any other current screen, the
        // conversation is not opened.
        if (currentFragment instanceof BaseScreenFragment) {
            boolean showingFromServer = true;
            if (currentFragment instanceof ConversationFragment) {
                ConversationFragment conversationFragment = (ConversationFragment) currentFragment;
                // If the open conversation already matches the intent, the intent is delivered to
                // it in place and no fetch is made.
                if (conversationFragment.isForThisConversation(intent)) {
                    conversationFragment.onSocketIntent(intent);
                    showingFromServer = false;
                }
            }

            if (showingFromServer) {
                showLoading();
                Task<ConversationResponse> conversationTask = ConversationMessageFragment.fetchConversation(
                        (BaseScreenFragment) currentFragment,
                        Integer.valueOf(conversationId));
                conversationTask.continueWith(new Continuation<ConversationResponse, Void>() {
                    @Override
                    public Void then(Task<ConversationResponse> task) {
                        // When task.isFaulted() or task.isCancelled() is true, the API error is shown instead of the
                        // conversation. Loading is hidden on both branches.
                        if (task.isFaulted() || task.isCancelled()) {
                            AlertDialogsKt.showErrorAPI(HomeActivity.this, task.getError());
                            hideLoading();
                        } else {
                            getNavigator().showFragment(
                                    ConversationFragment.newInstance(task.getResult().getConversation(), true),
                                    true,
                                    2);
                            hideLoading();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The app locale is reapplied after every configuration change handled here.
        super.onConfigurationChanged(newConfig);

        ((ProviderApplication) getApplicationContext()).updateLocale();
    }

    private void openAppointment(long appointmentId) {
        ProviderRepository.Companion.getInstance().getSmartClinicalAppointment(appointmentId)
                .subscribe((dataResponse, throwable) -> onAppointmentDetailLoaded(appointmentId, dataResponse, throwable));
    }

    private void onAppointmentDetailLoaded(long appointmentId, DataResponse dataResponse, Throwable throwable) throws Exception {
        // Loading is hidden first, for success, an unsuccessful response and an error alike.
        hideLoading();
        if (dataResponse != null && dataResponse.isSuccess()) {
            BaseFragment currentFragment = getNavigator().getCurrentFragment();
            // The type is compared case-insensitively to CLINIC. The detail is opened unless the
            // matching summary screen is already current: SmartClinicSummaryFragment2 for CLINIC
            // and SmartClinicSummaryFragment for the rest.
            if (((AppointmentDetail) dataResponse.data).getAppointmentBasic().getAppointmentType().equalsIgnoreCase("CLINIC")) {
                boolean showingFromServer = !(currentFragment instanceof SmartClinicSummaryFragment2);
                if (showingFromServer) {
                    AppointmentDetailLauncher.instance.showDetail(currentFragment, appointmentId, "CLINIC", null);
                }
            } else {
                boolean showingFromServer = !(currentFragment instanceof SmartClinicSummaryFragment);
                if (showingFromServer) {
                    AppointmentDetailLauncher.instance.showDetail(currentFragment, appointmentId, ((AppointmentDetail) dataResponse.data).getAppointmentBasic().getAppointmentType(), null);
                }
            }
        }
        // Checked independently of the success branch, so a throwable always produces an error
        // message.
        if (throwable != null) {
            showError(new ErrorResponse(throwable), null);
        }
    }
}
