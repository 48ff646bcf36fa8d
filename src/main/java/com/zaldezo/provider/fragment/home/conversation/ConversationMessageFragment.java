/*
 * Shows the current user's conversations, filling the list first from the local MessageDao store
 * and then from the server in pages of LIMIT_CONVERSATION, with swipe-to-refresh and endless
 * scrolling. The conversations list is shared with ConversationListAdapter and
 * ConversationListCallback, and each change to it is followed by an adapter notification. Live
 * updates arrive as local broadcasts carrying socket JSON: conversations are upserted, read
 * receipts update a participant's seen time, and an auth success reloads the first page.
 * Conversations not yet listed are fetched with fetchConversation, which stores them locally
 * before completing.
 */
package com.zaldezo.provider.fragment.home.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.CustomSwipeRefreshLayout;
import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.util.websocket.WebSocketUtils;
import com.zaldezo.provider.util.database.message.MessageDao;
import com.zaldezo.provider.widget.adapter.conversation.ConversationListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConversationMessageFragment extends ActionBarFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    /**
     * Copy of the shared UTC pattern with a US locale; the static block below sets its zone to
     * UTC, so seen times are formatted in UTC whatever the device zone.
     */
    private static DateFormat utcFormat = new SimpleDateFormat(DateUtils.utcDateFormat.toPattern(), Locale.US);
    protected ConversationListAdapter adapter;
    CustomSwipeRefreshLayout swipeRefreshLayout;
    View emptyView;
    EndlessScrollListener scrollListener;
    /**
     * Backing list for the adapter; it is mutated in place so the adapter keeps seeing the same
     * list, and is changed by the fetch callback, the socket handlers and conversation intents.
     */
    List<ConversationListResponse.Conversation> conversations = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Each broadcast is handled on the UI thread through Task.call with UI_THREAD_EXECUTOR, so the
     * list and adapter are only touched on the main thread.
     */
    private BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            synchronized (ConversationMessageFragment.this) {
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        String socketMessage = intent.getStringExtra("SOCKET_MESSAGE");
                        if (!TextUtils.isEmpty(socketMessage)) {
                            try {
                                //ignore socket status messages
                                if ("DISCONNECTED_TO_WEBSOCKET".equalsIgnoreCase(socketMessage)) {
                                    return null;
                                }
                                if ("CONNECTING_TO_WEBSOCKET".equalsIgnoreCase(socketMessage)) {
                                    return null;
                                }
                                if ("SHOW_LOADING".equalsIgnoreCase(socketMessage)) {
                                    return null;
                                }
                                if ("HIDE_LOADING".equalsIgnoreCase(socketMessage)) {
                                    return null;
                                }

                                // Any other message must be a JSON object whose "c" field picks
                                // the action; a parse error lands in the catch below and the
                                // message is dropped.
                                JSONObject object = new JSONObject(socketMessage);
                                String messageCode = object.optString("c");
                                if (WebSocketUtils.authSuccessCode.equalsIgnoreCase(messageCode)) {
                                    // Once the socket authenticates, the first page is fetched
                                    // again from offset 0 with reset, replacing whatever is
                                    // listed.
                                    fetchConversationList(0, true, false);
                                    return null;
                                }
                                if ("ERR".equalsIgnoreCase(messageCode)) {
                                    // getString throws when "b" is absent, which ends handling in
                                    // the catch; a blank value falls back to the generic error
                                    // string.
                                    String errorMsg = object.getString("b");
                                    if (StringUtils.isBlank(errorMsg)) {
                                        showErrorResource(R.string.error_message_occurred);
                                    } else {
                                        showErrorMessage(errorMsg);
                                    }
                                    return null;
                                }

                                // CONV carries a conversation to insert or replace and CONV_R a
                                // read receipt; any other code is ignored.
                                if ("CONV".equalsIgnoreCase(messageCode)) {
                                    upsertConversation(object);
                                } else if ("CONV_R".equalsIgnoreCase(messageCode)) {
                                    updateSeenTime(object);
                                }
                                return null;
                            } catch (final Throwable e) {
                                //just stop processing if exception occurred while parsing incoming json
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            }
        }
    };

    static {
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public ConversationMessageFragment() {
        // Required empty public constructor
    }

    public static ConversationMessageFragment newInstance() {
        return new ConversationMessageFragment();
    }


    /**
     * Fetches one conversation by id and exposes the reply as a Task. The request callback is
     * bound to the given fragment's lifecycleHelper, which must be non-null. A successful reply
     * completes the task at once when MessageDao already holds the conversation; otherwise it is
     * saved on a background thread first, so continuations run after it is stored. A non-success
     * reply fails the task with an Exception carrying the server message, and a transport failure
     * passes the RetrofitError through.
     */
    public static Task<ConversationResponse> fetchConversation(
            final BaseScreenFragment fragment, final long conversationId) {
        final Task<ConversationResponse>.TaskCompletionSource completionSource = Task.create();
        final String token = UserPreferences.INSTANCE.getTokenValue();
        final long userId = UserPreferences.INSTANCE.getUserId();
        RequestManager.RequestCallback<ConversationResponse> callback = Objects.requireNonNull(fragment.lifecycleHelper).new RequestCallback<ConversationResponse>() {
            @Override
            public void onSuccess( final ConversationResponse response,  Response rawResponse) {
                if (response.isSuccess()) {
                    MessageDao messageDao = MessageDao.getInstance();
                    if (messageDao.conversationExists(conversationId)) {
                        completionSource.trySetResult(response);
                    } else {
                        Task.call(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                List<ConversationListResponse.Conversation> conversations = new ArrayList<>();
                                conversations.add(response.getConversation());
                                MessageDao messageDao = MessageDao.getInstance();
                                messageDao.saveConversations(conversations);
                                completionSource.trySetResult(response);
                                return null;
                            }
                        }, Task.BACKGROUND_EXECUTOR);
                    }
                } else {
                    completionSource.trySetError(new Exception(response.getMessage()));
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                completionSource.trySetError(error);
            }
        };
        fragment.createApi(callback).getConversationInfo(
                token, userId, conversationId, callback);
        // Returned before the request finishes; callers attach continuations that run when the
        // callback completes the source.
        return completionSource.getTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getSimpleClassName() {
        return "Conversation Message Tab Page";
    }

    @Override
    protected void onContentViewCreated(View view) {
        bindViews(view);
    }

    /**
     * Wires the views, adapter and scroll listener; loadConversations and fetchConversationList
     * use scrollListener, so this has to run before them.
     */
    private void bindViews(View view) {
        emptyView = view.findViewById(R.id.layoutEmpty);

        swipeRefreshLayout = view.findViewById(R.id.swipe);
        swipeRefreshLayout.setColorSchemeColors(
                ViewUtils.getColor(getContext(), android.R.color.holo_blue_dark),
                ViewUtils.getColor(getContext(), android.R.color.holo_blue_light),
                ViewUtils.getColor(getContext(), android.R.color.holo_green_light),
                ViewUtils.getColor(getContext(), android.R.color.holo_green_light));
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                        false);
        recyclerView = view.findViewById(R.id.lv_conversation_message);
        recyclerView.setLayoutManager(linearLayoutManager);


        // The adapter is given the shared conversations list itself, which is why later code
        // mutates that list and then notifies rather than passing new lists.
        adapter = new ConversationListAdapter(this, conversations);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);


        // Endless-scroll pages append from the current list size, e.g. offset 10 after a first
        // page of 10.
        scrollListener = new EndlessScrollListener() {
            @Override
            public void loadPage(int page) {
                showProgress();
                int offset = conversations.size();
                fetchConversationList(offset, false, true);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with the unregister in onDestroyView, so socket broadcasts are received only
        // while the view exists.
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(socketReceiver, new IntentFilter("ACTION_SOCKET_MESSAGE"));//register for messages from socket

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createHeader(LayoutInflater inflater, final ViewGroup container) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_conversation_messages;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress shown here is hidden by ConversationListCallback when the first network
        // fetch returns.
        showProgress();
        loadConversations();
    }

    @Override
    public void onClick(View v) {
        if (!isHostPaused()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                popFragment();
                break;
            case R.id.iv_toolbar_right1:
                removeFragment(CreateConversationFragment.newInstance());
                break;
        }

    }

    /**
     * Shows cached conversations first, then refreshes from the server. The scroll flags are
     * cleared, the first LIMIT_CONVERSATION rows for the current user are read from MessageDao in
     * the background, and on the UI thread they replace the list only when that read succeeded
     * with a non-null result. The reset network fetch runs in every case, even after a failed
     * local read, and its reply clears and replaces the list again.
     */
    public void loadConversations() {
        scrollListener.setPaused(false);
        scrollListener.setEnd(false);
        scrollListener.setLoading(false);

        Task.callInBackground(new Callable<List<ConversationListResponse.Conversation>>() {
            @Override
            public List<ConversationListResponse.Conversation> call() throws Exception {
                int offset = 0;
                return MessageDao.
                        getInstance().
                        getConversations(
                                UserPreferences.INSTANCE.getUserId(), LIMIT_CONVERSATION, offset);
            }
        }).continueWith(new Continuation<List<ConversationListResponse.Conversation>, Void>() {
            @Override
            public Void then(Task<List<ConversationListResponse.Conversation>> task) throws Exception {
                if (!ActionFragment.isFailedOrCancelled(task)) {
                    if (task.getResult() != null) {
                        conversations.clear();
                        conversations.addAll(task.getResult());
                        adapter.notifyDataSetChanged();
                    }
                }
                fetchConversationList(0, true, false);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Page size for both local and server reads; ConversationListCallback compares page sizes
     * against it to detect the last page.
     */
    static final int LIMIT_CONVERSATION = 10;

    /**
     * Starts one page request. The end flag is raised here and lowered by ConversationListCallback
     * on success or failure, and handleConversationIntent checks it to skip work while a list
     * fetch is pending. append becomes the callback's loadMore flag.
     */
    private void fetchConversationList(int offset, boolean reset, boolean append) {
        scrollListener.setEnd(true);
        String token = UserPreferences.INSTANCE.getTokenValue();
        long userId = UserPreferences.INSTANCE.getUserId();
        ConversationListCallback callback = new ConversationListCallback(this,
                Objects.requireNonNull(lifecycleHelper), reset, append, offset);
        createApi(callback).getConversationList(token, userId, LIMIT_CONVERSATION, offset, callback);
    }


    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, boolean isItemDoubleTapped) {
        if(isHostPaused()) {
            // A position of -1 or past the end is dropped here, before get() could throw
            // IndexOutOfBoundsException.
            if (position < 0 || position >= conversations.size()) {
                return;
            }
            pushFragmentWithDefaults(ConversationFragment.newInstance(
                    conversations.get(position), false));
        }
    }

    @Override
    public void onRefresh() {
        // The same reset as loadConversations without the cached read; because reset is true, the
        // callback also stops the refresh spinner.
        showProgress();
        scrollListener.setPaused(false);
        scrollListener.setEnd(false);
        scrollListener.setLoading(false);
        fetchConversationList(0, true, false);
    }

    /**
     * Handles an intent carrying a "conversationID" string extra: the conversation is fetched,
     * replaces the matching list entry or is put at the top, and the list is re-sorted. A
     * non-numeric id makes Long.valueOf throw. Nothing happens while the end flag raised by
     * fetchConversationList is set. A failed fetch is handed to setPendingData as an
     * ErrorResponse.
     */
    public void handleConversationIntent(Intent intent) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                final String conversationIdString = intent.getExtras().getString("conversationID", null);
                if (conversationIdString != null && !scrollListener.isEnd()) {
                    showProgress();
                    ConversationMessageFragment.fetchConversation(this,
                            Long.valueOf(conversationIdString))
                            .continueWith(new Continuation<ConversationResponse, Void>() {
                                @Override
                                public Void then(Task<ConversationResponse> task) throws Exception {
                                    if (task.isFaulted() || task.isCancelled()) {
                                        setPendingData(new ErrorResponse(task.getError()));
                                        return null;
                                    }
                                    final ConversationResponse response = task.getResult();
                                    //replace the conversation at position if exists in current list if not add to beginning
                                    int position = -1;
                                    for (int i = 0; i < conversations.size(); i++) {
                                        ConversationListResponse.Conversation savedConversation = conversations.get(i);
                                        if (Long.valueOf(conversationIdString) == savedConversation.getConversationID()) {
                                            position = i;
                                            break;
                                        }
                                    }
                                    final ConversationListResponse.Conversation conversation = response.getConversation();
                                    if (position != -1) {
                                        conversations.set(position, conversation);
                                    } else {
                                        // A conversation new to the list is also written to
                                        // MessageDao on a background thread, off the UI thread
                                        // this continuation runs on.
                                        conversations.add(0, conversation);
                                        Task.call(new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                List<ConversationListResponse.Conversation> conversations = new ArrayList<>();
                                                conversations.add(conversation);
                                                MessageDao messageDao = MessageDao.getInstance();
                                                messageDao.saveConversations(conversations);
                                                return null;
                                            }
                                        }, Task.BACKGROUND_EXECUTOR);
                                    }
                                    // Re-sorted because the replaced or inserted entry may carry a
                                    // different last-message time from its neighbours.
                                    sortConversations();
                                    adapter.notifyDataSetChanged();
                                    hideProgress();
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                }
            }
        }
    }

    /**
     * Sorts in place by getLastMessageTimeUTC: date2.compareTo(date1) is positive when o2 is
     * later, so o2 moves ahead of o1. A parse failure makes the pair compare as equal, leaving
     * their relative order to the sort.
     */
    private void sortConversations() {
        //sort the conversations, newest message first
        Collections.sort(conversations, new Comparator<ConversationListResponse.Conversation>() {
            @Override
            public int compare(ConversationListResponse.Conversation o1, ConversationListResponse.Conversation o2) {
                try {
                    final Date date1 = DateUtils.utcDateFormat.parse(o1.getLastMessageTimeUTC());
                    final Date date2 = DateUtils.utcDateFormat.parse(o2.getLastMessageTimeUTC());
                    return date2.compareTo(date1);
                } catch (final Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

    }

    @Override
    protected void onKeyBackPress() {
        hideProgress();
    }

    /**
     * Applies a read receipt: finds the conversation with id "n" and sets the "s" millisecond
     * time, formatted in UTC, as the seen time of a related user who is not the current user.
     * Absent numeric fields read as 0 through optLong. A conversation with fewer than two related
     * users ends the method unchanged, as does an id that is not listed.
     */
    private void updateSeenTime(JSONObject object) {
        // "n" conversation id, "m" message id, "g" group, "u" user id, "s" time seen in milliseconds
        long conversationID = object.optLong("n");
        long messageID = object.optLong("m");
        String group = object.optString("g");
        long userId = object.optLong("u");
        long timeSeen = object.optLong("s");
        for (int i = 0; i < conversations.size(); i++) {
            ConversationListResponse.Conversation savedConversation = conversations.get(i);
            if (conversationID != savedConversation.getConversationID()) {
                continue;
            }
            //update in this conversation
            List<ConversationListResponse.RelatedUser> cUsers = savedConversation.getRelatedUsers();
            if (cUsers == null || cUsers.isEmpty() || cUsers.size() < 2) {
                return;
            }
            //we have two user in conversation in ideal state and update seen to the conversation user who is not current user
            // UserPreferences.INSTANCE.getUserId() is current userId
            ConversationListResponse.RelatedUser seenUser;
            ConversationListResponse.RelatedUser unSeenUser;

            // If the first related user is the current user the second is updated, otherwise the
            // first; entries beyond the first two are not looked at.
            if (UserPreferences.INSTANCE.getUserId() == cUsers.get(0).getUserID()) {
                unSeenUser = cUsers.get(0);//current user
                seenUser = cUsers.get(1);//other user
            } else {
                unSeenUser = cUsers.get(1);
                seenUser = cUsers.get(0);
            }
            //format the seen time in UTC
            Date utcSeenTime = new Date(timeSeen);
            // For example s = 0 formats as the epoch instant in the shared pattern, in UTC.
            String timeSeenUTC = utcFormat.format(utcSeenTime);
            seenUser.setTimeSeenTo(timeSeenUTC);
            // Only the changed row is rebound, not the whole list.
            adapter.notifyItemChanged(i);
            break;
        }
    }

    /**
     * Applies a CONV socket message. The parsed conversation is always written to MessageDao in
     * the background. If id "n" is already listed, the new object takes over the listed entry's
     * related users, replaces it and the list is re-sorted. Otherwise it is put at the top and the
     * full conversation is fetched; when that completes the entry is looked up again and replaced
     * with the fetched one, or added again if it is no longer listed.
     */
    private void upsertConversation(JSONObject object) {
        long conversationID = object.optLong("n");
        final ConversationListResponse.Conversation conversation = WebSocketUtils.getInstance().parseConversation(object);
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                List<ConversationListResponse.Conversation> conversations = new ArrayList<>();
                conversations.add(conversation);
                MessageDao messageDao = MessageDao.getInstance();
                messageDao.saveConversations(conversations);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);

        ConversationListResponse.Conversation savedConversation = null;
        int position = -1;//position if doesn't exist
        for (int i = 0; i < conversations.size(); i++) {
            savedConversation = conversations.get(i);
            if (conversationID != savedConversation.getConversationID()) {
                continue;
            }
            // The parsed conversation keeps the listed entry's related users, so seen times set by
            // updateSeenTime carry over the replace.
            conversation.setRelatedUsers(savedConversation.getRelatedUsers());
            //found the index of this conversation
            position = i;
            break;
        }

        if (position != -1) {
            conversations.set(position, conversation);
            sortConversations();
            adapter.notifyDataSetChanged();
        } else {
            conversations.add(0, conversation);
            //fetch the full conversation since it is not in the list yet
            showProgress();
            ConversationMessageFragment.fetchConversation(this,
                    conversationID).continueWith(new Continuation<ConversationResponse, Void>() {
                @Override
                public Void then(Task<ConversationResponse> task) throws Exception {
                    if (task.isFaulted() || task.isCancelled()) {
                        setPendingData(new ErrorResponse(task.getError()));
                        return null;
                    }
                    final ConversationResponse response = task.getResult();
                    //replace the conversation at position if exists in current list if not add to beginning
                    int position = -1;
                    // Normally finds the entry inserted above from the socket message, so the
                    // fetched conversation takes its place.
                    for (int i = 0; i < conversations.size(); i++) {
                        ConversationListResponse.Conversation savedConversation = conversations.get(i);
                        if (conversationID == savedConversation.getConversationID()) {
                            position = i;
                            break;
                        }
                    }
                    final ConversationListResponse.Conversation conversation = response.getConversation();
                    if (position != -1) {
                        conversations.set(position, conversation);
                    } else {
                        conversations.add(0, conversation);
                        Task.call(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                List<ConversationListResponse.Conversation> conversations = new ArrayList<>();
                                conversations.add(conversation);
                                MessageDao messageDao = MessageDao.getInstance();
                                messageDao.saveConversations(conversations);
                                return null;
                            }
                        }, Task.BACKGROUND_EXECUTOR);
                    }
                    sortConversations();
                    adapter.notifyDataSetChanged();
                    hideProgress();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView so broadcasts stop once the view is gone.
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(socketReceiver);
        super.onDestroyView();
    }

}
