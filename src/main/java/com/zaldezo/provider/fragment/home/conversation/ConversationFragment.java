/*
 * Shows one conversation's messages in a RecyclerView by merging three sources: messages cached in
 * MessageDao, pages fetched from the API through loadMessages and ConversationMessagesCallback,
 * and live socket events that arrive as local broadcasts carrying JSON. An outgoing text or photo
 * message is appended to the list at once and stored through MessageDao, and then
 * WebSocketUtils.sendNextPendingMessage is called. A later CONV_S event finds that message by its
 * GUID and writes in the server ID and time. The messages list is shared by reference with
 * ConversationAdapter and ConversationMessagesCallback, so every change to it must be followed by
 * an adapter notify on the UI thread. A ticking typingTimer and lastTypingTime decide when typing
 * status is sent, and onPause and onResume both mark the conversation as read.
 */
package com.zaldezo.provider.fragment.home.conversation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.entity.response.message.ConversationMessageListResponse.ConversationMessage;
import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.CustomSwipeRefreshLayout;
import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.zaldezo.provider.nonus.fragment.home.profile.main.NonUSProfileBetaFragment;
import com.zaldezo.provider.util.CountUpTimer;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.util.database.message.MessageDao;
import com.zaldezo.provider.util.websocket.WebSocketUtils;
import com.zaldezo.provider.widget.adapter.conversation.ConversationAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class ConversationFragment extends AbstractHomeFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    RecyclerView recyclerView;
    com.zaldezo.base.widget.scroll.EndlessScrollListener scrollListener;
    ConversationAdapter adapter;
    CustomSwipeRefreshLayout swipeRefresh;
    /**
     * Held oldest first once sortMessages has run. The adapter reads this same instance and
     * ConversationMessagesCallback changes it directly, so replace its contents but never the
     * reference.
     */
    List<ConversationMessage> messages = new ArrayList<>();
    private ProgressBar progressBar;
    private ProgressBar progressBarRight;
    /**
     * Assigned only in newInstance, and most methods dereference it without a check, so the
     * fragment must be built through newInstance.
     */
    private ConversationListResponse.Conversation conversation;

    /**
     * Both users are chosen in newInstance. The adapter is handed these same objects, so setting a
     * field on otherUser, as onMessageSeen does, shows up after a notify.
     */
    private ConversationListResponse.RelatedUser currentUser;
    private ConversationListResponse.RelatedUser otherUser;
    private ImageView addImageButton;
    EditText inputEditText;
    private View sendButton;
    private View typingIndicator;
    /**
     * When true, the back icon becomes a close icon and finishFragment always passes 6.
     */
    private boolean isStandalone;

    /**
     * Uses the pattern of DateUtils.utcDateFormat but pins Locale.US, so the digits do not depend
     * on the device locale; newInstance sets its time zone to UTC.
     */
    private DateFormat dateFormat = new SimpleDateFormat(DateUtils.utcDateFormat.toPattern(), Locale.US);

    /**
     * Wall-clock time of the user's last edit, compared against a 3000 ms window in onTypingTimer.
     */
    private long lastTypingTime = 0;
    /**
     * Records which typing state was last sent, so startTyping and stopTyping each send at most
     * once per change of state.
     */
    private boolean isTypingSent = false;
    /**
     * Created and started together with the fragment, and calls onTypingTimer on every tick.
     * setInternalChange, onPause and onResume pause and resume it.
     */
    private CountUpTimer typingTimer = new CountUpTimer(false).start(1000, new CountUpTimer.OnTickListener() {
        @Override
        public void onTick(long countUpInMilliSeconds) {
            onTypingTimer();
        }
    });
    /**
     * Registered in initViews and unregistered in onDestroyView. The SOCKET_MESSAGE extra is
     * either a plain status keyword or a JSON object whose "c" field picks the handler. All work
     * is posted to the UI thread because the handlers touch views; the synchronized block covers
     * only the posting.
     */
    private BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            synchronized (ConversationFragment.this) {
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() {
                        String message = intent.getStringExtra("SOCKET_MESSAGE");
                        if (!TextUtils.isEmpty(message)) {
                            try {
                                // The status keywords are checked first and case-insensitively, so
                                // they never reach the JSON parser.
                                if ("SHOW_LOADING".equalsIgnoreCase(message)) {
                                    showLoading();
                                } else if ("HIDE_LOADING".equalsIgnoreCase(message)) {
                                    hideLoading(100);
                                } else if ("DISCONNECTED_TO_WEBSOCKET".equalsIgnoreCase(message)
                                        || "CONNECTING_TO_WEBSOCKET".equalsIgnoreCase(message)) {
                                    // When the socket drops or is reconnecting, the other user's
                                    // typing indicator is hidden.
                                    typingIndicator.setVisibility(View.GONE);
                                } else {
                                    JSONObject object = new JSONObject(message);
                                    final String messageCode = object.optString("c");
                                    if (WebSocketUtils.authSuccessCode.equalsIgnoreCase(messageCode)) {
                                        // After authentication, messages newer than the last one
                                        // held are fetched to catch up on anything missed.
                                        loadMessages(null, false, true, false);
                                    } else if ("ERR".equalsIgnoreCase(messageCode)) {
                                        // getString throws when "b" is absent; control then jumps
                                        // to the catch and the typing indicator is left as it was.
                                        String responseError = object.getString("b");
                                        if (StringUtils.isBlank(responseError)) {
                                            showErrorResource(R.string.error_message_occurred);
                                        } else {
                                            showErrorMessage(responseError);
                                        }
                                        typingIndicator.setVisibility(View.GONE);
                                    } else if ("CONV_S".equalsIgnoreCase(messageCode)) {
                                        onMessageSent(object);
                                    } else if ("CONV".equalsIgnoreCase(messageCode)) {
                                        onNewMessage(object);
                                    } else if ("CONV_T".equalsIgnoreCase(messageCode)) {
                                        onTypingChanged(object);
                                    } else if ("CONV_R".equalsIgnoreCase(messageCode)) {
                                        onMessageSeen(object);
                                    }
                                }
                            } catch (Throwable ex) {
                                // Any parse or handler error is only printed, so one bad payload
                                // does not stop later broadcasts from being handled.
                                ex.printStackTrace();
                            }
                        }
                        return null;

                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

        }
    };

    /**
     * True when the last visible row comes before the last adapter item, for example last visible
     * 17 of 20 items (indices 0 to 19). Returns false when there is no layout manager or adapter.
     * Callers read it before they change the list, so the choice to scroll reflects where the user
     * was.
     */
    public boolean isScrolledUp() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return layoutManager != null && adapter != null && layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration at the end of initViews, so each created view registers the
        // receiver once.
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(socketReceiver);
        super.onDestroyView();
    }

    /**
     * The payload gives the conversation ("n"), the server message ID ("m"), the client GUID ("g")
     * and the server time in ms ("s"). The message with the matching GUID gets status 2 and the
     * server ID and time. Every other message is reset to status 0, so only the latest
     * acknowledged message shows a status.
     */
    private void onMessageSent(JSONObject object) {
        long convID = object.optLong("n");
        long messageID = object.optLong("m");
        String clientID = object.optString("g");
        long serverTime = object.optLong("s");
        if (conversation.getConversationID() == convID) {
            for (ConversationMessage msg : messages) {
                if (clientID.equalsIgnoreCase(msg.getConversationMessageGUID())) {
                    msg.setMessageStatus(2);
                    msg.setConversationMessageID(messageID);
                    msg.setUtcTime(DateUtils.formatUtc(new Date(serverTime)));
                } else {
                    //clear old message status
                    msg.setMessageStatus(0);
                }
            }
            // The server time can differ from the local send time, so the list is sorted again.
            sortMessages();
            adapter.notifyDataSetChanged();
            scrollToBottom(isScrolledUp());
        }
    }

    /**
     * Parses the incoming message and appends it only if it belongs to this conversation.
     * removeDuplicates then drops any earlier copy that is equal to it, such as one already
     * loaded.
     */
    private void onNewMessage(JSONObject object) {
        long convID = object.optLong("n");
        long messageID = object.optLong("m");
        int currentSize = messages.size();
        final ConversationMessage message = WebSocketUtils.getInstance().parseMessage(object);
        if (conversation.getConversationID() == convID) {
            // Read before the add; afterwards the new last item would make the view count as
            // scrolled up.
            boolean scrolledUp = isScrolledUp();
            messages.add(message);
            removeDuplicates(messages);
            adapter.notifyDataSetChanged();
            scrollToBottom(scrolledUp);
        }
    }

    /**
     * Waits 300 ms so the list can lay out the changed data, then jumps without animation to the
     * last item unless the user had scrolled up. Math.max keeps the position at 0 when the adapter
     * is empty.
     */
    private void scrollToBottom(final boolean scrolledUp) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!scrolledUp) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    final int position = Math.max(0, adapter.getItemCount() - 1);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }, 300);
    }

    /**
     * Read receipts from the current user are ignored. For the other user, the receipt time is
     * formatted in UTC and stored on otherUser, which the adapter reads when it redraws.
     */
    private void onMessageSeen(JSONObject object) {
        long convID = object.optLong("n");
        long messageID = object.optLong("m");
        String clientID = object.optString("g");
        long userID = object.optLong("u");
        long time = object.optLong("s");
        if (currentUser.getUserID() != userID && conversation.getConversationID() == convID) {
            boolean scrolledUp = isScrolledUp();
            otherUser.setTimeSeenTo(dateFormat.format(new Date(time)));
            adapter.notifyDataSetChanged();
            scrollToBottom(scrolledUp);
        }
    }

    /**
     * Shows or hides the other user's typing indicator from the "t" flag. When the indicator
     * appears and the user has not scrolled up, the list is scrolled to its end.
     */
    private void onTypingChanged(JSONObject object) {
        long convID = object.optLong("n");
        long userID = object.optLong("u");
        boolean typing = object.optBoolean("t");
        if (currentUser.getUserID() != userID && conversation.getConversationID() == convID) {
            boolean scrolledUp = isScrolledUp();
            if (typing) {
                typingIndicator.setVisibility(View.VISIBLE);
                if (!scrolledUp) {
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount());
                }
            } else {
                typingIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are acted on only when isHostPaused() returns true.
        if (!isHostPaused()) {
            return;
        }

        int id = view.getId();
        // The keyboard is hidden for every click except send, so it stays open while the user
        // keeps writing.
        if (id != R.id.btn_send) {
            hideKeyboard();
        }

        switch (id) {
            case R.id.iv_action_bar_back:
                popFragment();
                break;
            case R.id.btn_send: {
                // createOutgoingMessage clears the input and shows the message before the async
                // save starts.
                saveMessageAsync(createOutgoingMessage(inputEditText.getText().toString(), null));
                break;
            }
            case R.id.iv_add_image:
                // A random UUID prefix gives each capture a new temporary file name, so an earlier
                // photo is not overwritten.
                requestPhotoSource(false, R.string.app_name, new CharSequence[]{getString(R.string.photo_new), getString(R.string.photo_choose), getString(R.string.alert_cancel_button)}, UUID.randomUUID() + "temp_photo.jpg");
                break;
            case R.id.tv_title: {
                // The title opens the other user's profile: the patient screen for the PATIENT
                // role, and the other profile screen for any other role.
                if("PATIENT".equalsIgnoreCase(otherUser.getRoleType())) {
                    pushFragmentWithDefaults(PatientProfileFragment.Companion.newInstance(otherUser.getUserID(), 22));
                } else {
                    pushFragmentWithDefaults(NonUSProfileBetaFragment.newInstanceWithMode(otherUser.getUserID(), 3));
                }
                break;
            }
        }
    }

    /**
     * The insert runs on a background thread. continueWith runs whether the insert succeeded or
     * failed, so sendNextPendingMessage is always called afterwards on the UI thread. The returned
     * task completes after that call; onClick ignores it.
     */
    private Task<Void> saveMessageAsync(final ConversationMessage message) {
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<Void>();
        Task.callInBackground(new Callable<Long>() {
            @Override
            public Long call() {
                return MessageDao.getInstance().insertMessage(conversation.getConversationID(), message);
            }
        }).continueWith(new bolts.Continuation<Long, Void>() {
            @Override
            public Void then(Task<Long> task) throws Exception {
                WebSocketUtils.getInstance().sendNextPendingMessage();
                tcs.trySetResult(null);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return tcs.getTask();
    }

    /**
     * Builds a local message with status 0, a fixed negative ID and a random GUID, which
     * onMessageSent later matches to fill in the server ID. For photos the text is "" and both
     * attachment URLs are the local URI. Clearing the input fires the text watcher, which disables
     * the send button. Must run on the UI thread because it changes the list and the adapter.
     */
    private ConversationMessage createOutgoingMessage(String blob, String imagePath) {
        Date now = DateUtils.getNow();
        String nowUtcString = DateUtils.formatUtc(now);
        inputEditText.getText().clear();
        ConversationMessage message = new ConversationMessage();
        message.setConversationID(conversation.getConversationID());
        message.setMessageText(blob);
        message.setAttachmentThumbUrl(imagePath);
        message.setAttachmentUrl(imagePath);
        message.setUtcTime(nowUtcString);
        message.setUserID(UserPreferences.INSTANCE.getUserId());
        message.setMessageStatus(0);
        message.setConversationMessageID(-2131182223L);
        message.setConversationMessageGUID(UUID.randomUUID().toString());
        message.setUtcTime(DateUtils.formatUtc(now));
        message.setClientSaveTime(now.getTime());
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        recyclerView.smoothScrollToPosition(Math.max(0, adapter.getItemCount() - 1));
        return message;
    }

    @Override
    protected void setInternalChange(boolean isInternalChange) {
        super.setInternalChange(isInternalChange);
        // Becoming visible resumes the timer and the typing status. When the list is empty, cached
        // messages are shown first and then the server page is requested.
        if (isInternalChange) {
            if (typingTimer != null) {
                typingTimer.resume();
            }
            startTyping();
            if (messages.isEmpty()) {
                showLoading();
                // loadMessages returns early while isEnd is true, so the flags are reset before
                // the load.
                scrollListener.setPaused(false);
                scrollListener.setEnd(false);
                scrollListener.setLoading(false);
                Task.callInBackground(new Callable<List<ConversationMessage>>() {
                    @Override
                    public List<ConversationMessage> call() {
                        // Reads up to 10 cached messages from offset 0.
                        List<ConversationMessage> prefetched = MessageDao.getInstance().getMessages(conversation.getConversationID(), 10, 0);
                        removeDuplicates(prefetched);
                        return prefetched;
                    }
                }).continueWith(new bolts.Continuation<List<ConversationMessage>, Void>() {
                    @Override
                    public Void then(Task<List<ConversationMessage>> task) {
                        if (!ActionFragment.isFailedOrCancelled(task) && task.getResult() != null) {
                            // The notify between clear and addAll gives the adapter a consistent
                            // empty state before the new items arrive.
                            messages.clear();
                            adapter.notifyDataSetChanged();
                            messages.addAll(task.getResult());
                            sortMessages();
                            adapter.notifyDataSetChanged();
                        }
                        // Runs even when the cache read failed, in which case getResult is null.
                        // With clearingCache true, the server page replaces whatever was cached.
                        loadMessages(task.getResult(), true, false, false);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        } else {
            if (typingTimer != null) {
                typingTimer.pause();
            }
            stopTyping();
        }
    }

    /**
     * Sends true only when the input holds non-whitespace text. Otherwise it sends false but still
     * marks isTypingSent, so a later stopTyping sends false once more.
     */
    private void startTyping() {
        if (!isTypingSent) {
            isTypingSent = true;
            WebSocketUtils.getInstance().updateTypingStatus(conversation.getConversationID(),
                    !TextUtils.isEmpty(inputEditText.getText()) && inputEditText.getText().toString().trim().length() > 0);
        }
    }

    private void stopTyping() {
        if (isTypingSent) {
            isTypingSent = false;
            WebSocketUtils.getInstance().updateTypingStatus(conversation.getConversationID(), false);
        }
    }

    /**
     * Worked case: text typed at t=0. At the tick near t=1000, isTypingSent is false and 1000 <
     * 3000, so typing starts. At a tick near t=4000, 4000 > 3000, so typing stops. A difference of
     * exactly 3000 matches no branch.
     */
    private void onTypingTimer() {
        if (inputEditText != null
                && !TextUtils.isEmpty(inputEditText.getText()) && inputEditText.getText().toString().trim().length() > 0) {
            if (!isTypingSent
                    && System.currentTimeMillis() - lastTypingTime < 3000L) {
                startTyping();
            } else if (System.currentTimeMillis() - lastTypingTime > 3000L) {
                // Send timeout if user stopped typing for longer than the desired duration
                stopTyping();
            }
        } else if (System.currentTimeMillis() - lastTypingTime > 3000L) {
            // Not typing and user stopped for long, send timeout
            stopTyping();
        }
    }

    /**
     * scrollListener.isEnd serves as the in-flight flag: it is set here and cleared by the
     * callback on success or failure. The cursor times come from the ends of the list: sinceTime
     * from the newest message when loadNewer is set, beforeTime from the oldest when loadOlder is
     * set. Each request asks for 10 messages.
     */
    private void loadMessages(final List<ConversationMessage> prefetchedMessages, final boolean clearingCache, final boolean loadNewer, final boolean loadOlder) {
        if (scrollListener.isEnd()) { //Prevent double loadMessages()
            Log.e("getConversation", "getConversationMessageList already loadding...!!!");
            return;
        }
        scrollListener.setEnd(true);

        final String nowUtcString = DateUtils.formatUtc(DateUtils.getNow());
        String beforeTime;
        ConversationMessage first;
        ConversationMessage last;
        final boolean localEmpty = messages.isEmpty();
        // With no local messages, or when the cache is being replaced, both cursors are the
        // current time. For example, onSocketIntent with an empty list sends beforeTime equal to
        // now.
        if (localEmpty || clearingCache) {
            last = first = new ConversationMessage();
            first.setUtcTime(nowUtcString);
            last.setUtcTime(nowUtcString);
        } else {
            first = messages.get(0);
            last = messages.get(messages.size() - 1);
        }

        String sinceTime = loadNewer ? last.getUtcTime() : null; // UTC format
        beforeTime = loadOlder ? first.getUtcTime() : null; // UTC format
        final long convID = conversation.getConversationID();

        // The callback receives every flag it needs to decide how to merge the page into the list.
        final ConversationMessagesCallback callback = new ConversationMessagesCallback(this, Objects.requireNonNull(lifecycleHelper), clearingCache, prefetchedMessages, convID,
                loadOlder, localEmpty, loadNewer);

        createApi(callback).getMessagesInConversation(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(),
                convID, 10, sinceTime, beforeTime, callback);

    }

    /**
     * Fire-and-forget. The caller passes the server page, not the merged list.
     */
    void saveMessagesAsync(final List<ConversationMessage> messages, final long convID) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                MessageDao.getInstance().saveMessages(convID, messages);
                return null;
            }
        });
    }

    /**
     * Removes each element that still has an equal copy later in the list, as judged by equals, so
     * the last occurrence survives. Trace [A, B, A]: the first A has frequency 2 and is removed; B
     * and the remaining A each have frequency 1. This costs quadratic time in the list size.
     */
    void removeDuplicates(List<ConversationMessage> list) {
        for (ListIterator<ConversationMessage> it = list.listIterator(); it.hasNext(); ) {
            if (Collections.frequency(list, it.next()) > 1) {
                it.remove();
            }
        }
    }

    /**
     * Sorts the shared list in ascending UTC time, with equal times ordered by
     * ConversationMessageID. If either time fails to parse, the pair compares as equal.
     */
    final void sortMessages() {
        Collections.sort(messages, new Comparator<ConversationMessage>() {
            @Override
            public int compare(ConversationMessage lhs, ConversationMessage rhs) {
                Log.d("compare", "- sortConversationMessageList ok");
                try {
                    Date a = DateUtils.utcDateFormat.parse(lhs.getUtcTime());
                    Date b = DateUtils.utcDateFormat.parse(rhs.getUtcTime());
                    if (a.equals(b)) {
                        // Ensure message sent later with same seconds is displayed later
                        return Long.compare(lhs.getConversationMessageID(), rhs.getConversationMessageID());
                    } else {
                        return a.compareTo(b);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    return 0;
                }
            }
        });
    }

    /**
     * Sets the fields directly instead of through arguments. With two or more related users,
     * whichever of the first two has an ID equal to userId becomes currentUser, and the other one
     * becomes otherUser. With exactly one user, that user is current and a placeholder other user
     * with ID 0 is built.
     */
    public static ConversationFragment newInstance(ConversationListResponse.Conversation conversation, boolean isStandalone) {
        ConversationFragment fragment = new ConversationFragment();
        fragment.isStandalone = isStandalone;
        fragment.conversation = conversation;
        TimeZone tz = TimeZone.getTimeZone("UTC");
        fragment.dateFormat.setTimeZone(tz);
        List<ConversationListResponse.RelatedUser> users = conversation.getRelatedUsers();
        if (users != null && !users.isEmpty()) {
            if (users.size() >= 2) {
                fragment.otherUser = conversation.getRelatedUsers().get(0);
                // userId is read from the newly constructed fragment, before any lifecycle method
                // has run.
                if (fragment.userId == fragment.otherUser.getUserID()) {
                    fragment.currentUser = conversation.getRelatedUsers().get(0);
                    fragment.otherUser = conversation.getRelatedUsers().get(1);
                } else {
                    fragment.currentUser = conversation.getRelatedUsers().get(1);
                }
            } else {
                fragment.currentUser = users.get(0);
                fragment.otherUser = new ConversationListResponse.RelatedUser();
                fragment.otherUser.setUserID(0L);
                fragment.otherUser.setFirstName("Northwind");
                fragment.otherUser.setLastName("");
            }
        }
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The soft input mode is restored before inflating, and the layout is inflated here
        // because getLayoutId returns 0.
        KeyboardUtils.restoreManifestSoftInputMode(ConversationFragment.this);
        final View fragmentView = inflater.inflate(R.layout.fragment_conversation_messages, container, false);

        initViews(fragmentView);

        return fragmentView;
    }

    /**
     * Connects every view to this fragment. The send button starts disabled at 0.7 alpha until the
     * watcher sees non-whitespace text. The EndlessScrollListener's loadPage does nothing, so it
     * is used only for its end, loading and paused flags. The socket receiver is registered at the
     * end, which ties it to this view's lifetime.
     */
    private void initViews(View fragmentView) {
        View actionbarIcon = fragmentView.findViewById(R.id.iv_action_bar_back);
        if (isStandalone) {
            ((ImageView)actionbarIcon).setImageResource(R.drawable.ic_close);
        } else {
            ((ImageView)actionbarIcon).setImageResource(R.drawable.ic_back_dark);
        }
        actionbarIcon.setOnClickListener(this);

        final TextView tvTitle = (TextView) fragmentView.findViewById(R.id.tv_title);
        // The title shows the other user's full name, with a doctor prefix for the PHYSICIAN role.
        String fullName = otherUser.getFirstName() + " " + otherUser.getLastName();

        if ("PHYSICIAN".equalsIgnoreCase(otherUser.getRoleType())) {
            tvTitle.setText(getString(R.string.prefix_doctor, fullName));
        } else {
            tvTitle.setText(fullName);
        }
        tvTitle.setOnClickListener(this);

        swipeRefresh = (CustomSwipeRefreshLayout) fragmentView.findViewById(R.id.swipe);
        swipeRefresh.setColorSchemeColors(
                ViewUtils.getColor(getContext(), android.R.color.holo_blue_dark),
                ViewUtils.getColor(getContext(), android.R.color.holo_blue_light),
                ViewUtils.getColor(getContext(), android.R.color.holo_green_light),
                ViewUtils.getColor(getContext(), android.R.color.holo_green_light));
        swipeRefresh.setOnRefreshListener(ConversationFragment.this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.lv_conversation_message);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ConversationAdapter(ConversationFragment.this, messages, conversation, currentUser, otherUser);

        adapter.setListener(ConversationFragment.this);
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener() {
            @Override
            public void loadPage(int page) {
                // Do nothing.
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Init progress bars
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
        progressBarRight = (ProgressBar) fragmentView.findViewById(R.id.progressBarRight);

        addImageButton = (ImageView) fragmentView.findViewById(R.id.iv_add_image);

        typingIndicator = fragmentView.findViewById(R.id.isTyping);

        // Init send button
        sendButton = fragmentView.findViewById(R.id.btn_send);
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.7f);

        inputEditText = (EditText) fragmentView.findViewById(R.id.edt_input_msg_text);

        sendButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);

        inputEditText.addTextChangedListener(new com.zaldezo.base.widget.LengthLimitTextWatcher(inputEditText) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!isInternalChange()) {
                    // Every edit refreshes lastTypingTime, and clearing the text stops typing at
                    // once instead of waiting for the timer.
                    lastTypingTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(s) || s.toString().trim().length() == 0) {
                        sendButton.setEnabled(false);
                        sendButton.setAlpha(0.7f);
                        stopTyping();
                    } else {
                        sendButton.setEnabled(true);
                        sendButton.setAlpha(1);
                    }
                }
            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the input always scrolls to the newest message.
                    scrollToBottom(false);
                }
            }
        });
        inputEditText.setOnKeyListener((view, keyCode, event) -> handleEnterKey(view, keyCode, event));
        // Only devices with a hardware keyboard get focus automatically.
        if(DeviceUtils.INSTANCE.hasHardKeyboard(getContext())) {
            inputEditText.requestFocus();
        }
        LocalBroadcastManager.getInstance(getAppContext())
                .registerReceiver(socketReceiver, new IntentFilter("ACTION_SOCKET_MESSAGE"));
    }
    /**
     * Enter on key down clicks send when it is enabled and consumes the event. In every other case
     * it returns false, so the key is handled normally.
     */
    private boolean handleEnterKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    if (sendButton.isEnabled()) {
                        sendButton.performClick();
                        return true;
                    }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        // 0 because the view is inflated in onCreateView instead.
        return 0;
    }

    @Override
    protected void onContentViewCreated(View fragmentView) {

    }

    /**
     * Reports the read state on two channels. The socket gets the ID of the newest message, if
     * there is one. The REST API gets the current UTC time, and ReadStatusCallback hides the
     * loading bar this method shows. Called from onPause, onResume and
     * ConversationMessagesCallback.
     */
    public void markAsRead() {
        if (!messages.isEmpty()) {
            WebSocketUtils.getInstance().updateReadStatus(conversation.getConversationID(), messages.get(messages.size() - 1).getConversationMessageID());
        }

        final long conversationID = conversation.getConversationID();
        String nowUTC = DateUtils.formatUtc(DateUtils.getNow());

        showLoading();
        ReadStatusCallback callback = new ReadStatusCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback)
                .updateConversationMessageRead(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), conversationID, nowUTC, callback);
    }

    @Override
    protected boolean isInternalChange() {
        // Always false.
        return false;
    }

    @Override
    public void onRefresh() {
        showLoading();
        //Load older messages
        scrollListener.setPaused(false);
        scrollListener.setEnd(false);
        scrollListener.setLoading(false);
        loadMessages(null, false, false, true);
    }

    @Override
    protected String getSimpleClassName() {
        return "Conversation Message Screen";
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position, boolean longClick) {
        // The keyboard is hidden before the isHostPaused check, so it closes even when the click
        // is ignored.
        hideKeyboard();
        if (!isHostPaused()) {
            return;
        }

        // The position bounds check guards against positions that no longer match the list.
        if (messages != null && messages.size() > position && position >= 0) {
            final ConversationMessage item = messages.get(position);
            if (view.getId() == R.id.cell_image) {
                List<PhotoViewItem> items = new ArrayList<>();
                List<ConversationMessage> photoMessages = new ArrayList<>();
                // Every message whose text TextFormatUtils.isEmptyMessage reports as empty is
                // treated as a photo, in list order.
                for (ConversationMessage msg : messages) {
                    if (TextFormatUtils.isEmptyMessage(msg.getMessageText())) {
                        PhotoViewItem pvItem = new PhotoViewItem();
                        pvItem.setThumbUrl(msg.getAttachmentThumbUrl());
                        pvItem.setUrl(msg.getAttachmentUrl());
                        items.add(pvItem);
                        photoMessages.add(msg);
                    }
                }

                String imageUrl = item.getAttachmentThumbUrl();
                // The viewer opens at the first photo whose thumb URL matches, ignoring case, and
                // at 0 when none matches or the URL is null.
                int index = 0;
                if (imageUrl != null) {
                    for (int i = 0; i < photoMessages.size(); i++) {
                        if (imageUrl.equalsIgnoreCase(photoMessages.get(i).getAttachmentThumbUrl())) {
                            index = i;
                            break;
                        }
                    }
                }
                UiExtensionsKt.openImageViewer(this, items, index);
            } else if (view.getId() == R.id.iv_avatar || view.getId() == R.id.tv_avatar) {
                int type = viewHolder.getItemViewType();
                // View types 1, 2 and 5 count as the current user's messages; any other type opens
                // the sender's patient profile.
                boolean isSelf = type == 1
                        || type == 2
                        || type == 5;
                if (!isSelf) {
                    pushFragmentWithDefaults(PatientProfileFragment.Companion.newInstance(item.getUserID(), 22));
                }
            }
        }
    }

    private void showLoading() {
        progressBarRight.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Progress is set to 50 while the request runs; hideLoading then sets the final value.
        progressBar.setProgress(50);
    }

    /**
     * The main bar first shows end and is hidden 300 ms later, so the final value is visible
     * briefly. The right bar is hidden at once. INVISIBLE keeps their layout space.
     */
    void hideLoading(final int end) {
        progressBar.setProgress(end);
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, 300);

        progressBarRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles only intents for this conversation. With messages present and at least one message
     * cached in MessageDao, newer messages are fetched. With an empty list, the list is rebuilt
     * from an older-page request anchored at the current time.
     */
    public void onSocketIntent(Intent intent) {
        if (isForThisConversation(intent)) {
            if (!messages.isEmpty()) {
                ConversationMessage oldest = MessageDao.getInstance().getOldestMessage();
                if (oldest != null) {
                    loadMessages(null, false, true, false);
                }
            } else {
                loadMessages(null, true, false, true);
            }
        }
    }

    public boolean isForThisConversation(Intent intent) {
        boolean isForThisConversation = false;
        if (intent != null && intent.getExtras() != null) {
            String convID = intent.getExtras().getString("conversationID", null);
            // The ID arrives as a string extra; Long.valueOf throws NumberFormatException on text
            // that is not numeric.
            isForThisConversation = convID != null && conversation.getConversationID() == Long.valueOf(convID);
        }
        return isForThisConversation;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 0 and 1 are both treated as a returned photo.
            if (requestCode == 0 || requestCode == 1) {
                final Uri imageUri = getImageUri(data);
                // The file is scanned before sending. The chain then creates the message on the UI
                // thread, inserts it on a background thread, and calls sendNextPendingMessage back
                // on the UI thread.
                MediaScannerConnection.scanFile(
                        getAppContext(),
                        new String[] { imageUri.getPath() },
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Task.call(new Callable<ConversationMessage>() {
                                    @Override
                                    public ConversationMessage call() {
                                        showLoading();
                                        return createOutgoingMessage("", imageUri.toString());
                                    }
                                }, Task.UI_THREAD_EXECUTOR)
                                        .continueWith(new bolts.Continuation<ConversationMessage, ConversationMessage>() {
                                            @Override
                                            public ConversationMessage then(Task<ConversationMessage> task) {
                                                ConversationMessage message = task.getResult();
                                                MessageDao.getInstance().insertMessage(conversation.getConversationID(), message);
                                                return message;
                                            }
                                        }, Task.BACKGROUND_EXECUTOR)
                                        .continueWith(new bolts.Continuation<ConversationMessage, Void>() {
                                            @Override
                                            public Void then(Task<ConversationMessage> task) {
                                                WebSocketUtils.getInstance().sendNextPendingMessage();
                                                return null;
                                            }
                                        }, Task.UI_THREAD_EXECUTOR);
                            }
                        });
            }
        }
    }

    @Override
    public void finishFragment(int menuResID) {
        // A standalone conversation always finishes with 6, whatever id the caller passed.
        if (isStandalone) {
            super.finishFragment(6);
        } else {
            super.finishFragment(menuResID);
        }
    }

    @Override
    public void onPause() {
        // The read and typing updates run before super.onPause.
        markAsRead();
        stopTyping();
        if (typingTimer != null) {
            typingTimer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        markAsRead();
        startTyping();
        if (typingTimer != null) {
            typingTimer.resume();
        }
        super.onResume();
    }

    public boolean isThisConversation(long conversationID) {
        // Compares against the ID of the conversation given to newInstance.
        return conversation.getConversationID() == conversationID;
    }

    // region Photo viewer
    com.stfalcon.imageviewer.StfalconImageViewer<PhotoViewItem> photoViewer = null;
    // endregion
}
