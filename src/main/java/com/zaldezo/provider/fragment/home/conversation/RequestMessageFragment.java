/*
 * Shows the user's incoming chat requests in a paged, pull-to-refresh list and lets the user
 * accept one and open its conversation. Every load goes through loadRequests, which sends the page
 * offset, a page size of 10 and the device time-zone id, and hands the reply to a
 * RequestListCallback that fills the requests list this fragment owns. The first view, swipe
 * refresh and reload start at offset 0 and replace the list, while the EndlessScrollListener asks
 * for the next page at the current list size. Accepting chains two bolts tasks, acceptRequest then
 * fetchConversationInfo, each wrapping one callback-based API call.
 */
package com.zaldezo.provider.fragment.home.conversation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.CustomSwipeRefreshLayout;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.UserChatRequestItemResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.util.ViewClickHelper;
import com.zaldezo.provider.widget.adapter.conversation.ChatRequestAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RequestMessageFragment extends ActionBarFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    private RecyclerView conversationList;

    /**
     * Package-visible, like emptyLayout, requests, requestAdapter and swipeRefresh, because
     * RequestListCallback reads and updates them directly.
     */
    EndlessScrollListener scrollListener;
    View emptyLayout;

    /**
     * The adapter is given this same list instance, so the callback's clear and addAll show up on
     * screen after its notify calls; assigning a new list to the field would detach it from the
     * adapter.
     */
    List<UserChatRequestItemResponse> requests = new ArrayList<>();
    ChatRequestAdapter requestAdapter;

    CustomSwipeRefreshLayout swipeRefresh;

    public RequestMessageFragment() {
    }

    public static RequestMessageFragment newInstance() {
        return new RequestMessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_conversation_request_messages;
    }

    @Override
    protected void onContentViewCreated(View rootView) {
        initViews(rootView);
    }

    /**
     * scrollListener is created here, and onViewCreated, onRefresh and loadRequests all
     * dereference it.
     */
    private void initViews(View rootView) {
        emptyLayout = rootView.findViewById(R.id.layoutEmpty);

        swipeRefresh = (CustomSwipeRefreshLayout) rootView
                .findViewById(R.id.swipe);
        swipeRefresh.setColorSchemeColors(
                ViewClickHelper.getColor(getContext(), android.R.color.holo_blue_dark),
                ViewClickHelper.getColor(getContext(), android.R.color.holo_blue_light),
                ViewClickHelper.getColor(getContext(), android.R.color.holo_green_light),
                ViewClickHelper.getColor(getContext(), android.R.color.holo_green_light));
        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        conversationList = (RecyclerView) rootView.findViewById(R.id.lv_conversation_message);
        conversationList.setLayoutManager(mLayoutManager);

        requestAdapter = new ChatRequestAdapter(this, requests);
        requestAdapter.setListener(this);
        conversationList.setAdapter(requestAdapter);

        // Each scroll page starts at the number of items already loaded, so with 20 loaded rows it
        // asks for offset 20; it is not a refresh, so the list is kept and the swipe indicator is
        // left alone.
        scrollListener = new EndlessScrollListener() {
            @Override
            public void loadPage(int page) {
                showProgress();
                loadRequests(requests.size(), false, true);
            }
        };
        conversationList.addOnScrollListener(scrollListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgress();
        // Resets the paging flags so a fresh view can scroll-load again, then loads the first page
        // as a refresh so any old items are cleared.
        scrollListener.setPaused(false);
        scrollListener.setEnd(false);
        scrollListener.setLoading(false);
        loadRequests(0, true, false);
    }

    @Override
    public void onClick(View v) {
        if (!isHostPaused()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_toolbar_right1) { //new
            pushFragmentWithDefaults(CreateConversationFragment.newInstance());
        }
    }

    /**
     * Reloads only when rows are already shown; an empty list is left as it is.
     */
    public void reloadIfNeeded() {
        if (requests != null && !requests.isEmpty()) {
            reload();
        }
    }

    public void reload() {
        loadRequests(0, true, false);
    }

    private void loadRequests(final int offset, final boolean refresh, final boolean fromScroll) {
        // Sets the listener's end flag while the call is in flight; RequestListCallback clears it
        // again on both success and failure.
        scrollListener.setEnd(true);

        String timezone = TimeZone.getDefault().getID();
        // requireNonNull fails fast with a NullPointerException when lifecycleHelper is null,
        // since the callback is an inner instance of that helper.
        RequestListCallback callback = new RequestListCallback(this, Objects.requireNonNull(lifecycleHelper),
                refresh, fromScroll, offset);
        // Asks for 10 items starting at offset; the callback compares the page size with the same
        // 10 to decide when paging stops.
        createApi(callback).getUserChatRequestList(tokenValue, userId, timezone, 10, offset, callback);
    }

    @Override
    protected String getSimpleClassName() {
        return "Request Message Tab Page";
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, final int position, final boolean isLongClick) {
        if (!isHostPaused()) {
            return;
        }

        logEvent("Accept_Chat_Request");

        // The tapped row is looked up by its adapter position in the shared list; a null entry
        // shows no dialog.
        final UserChatRequestItemResponse item = requests.get(position);
        if (item != null) {
            DialogUtils.createYesNoAlert(getActivity(),
                    getString(R.string.conversation_message_accept_request_message),
                    new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) { //Yes
                                // The conversation is fetched only after the accept call has
                                // completed with a successful reply.
                                acceptRequest(RequestMessageFragment.this, item.getConversationID()).continueWithTask(new Continuation<ResultResponse, Task<ConversationResponse>>() {
                                    @Override
                                    public Task<ConversationResponse> then(Task<ResultResponse> result) throws Exception {
                                        if (result.getResult() != null) {
                                            if (result.getResult().isSuccess()) {
                                                return fetchConversationInfo(RequestMessageFragment.this, item.getConversationID());
                                            } else {
                                                // An unsuccessful accept reply is turned into an
                                                // ErrorResponse with the generic error code and the
                                                // server's message.
                                                return Task.forError(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), result.getResult().getMessage()));
                                            }
                                        }
                                        // No result means the accept call failed; its error is
                                        // passed on so the next step shows task.getError().
                                        return Task.forError(result.getError());
                                    }
                                }).continueWith(new Continuation<ConversationResponse, Void>() {
                                    @Override
                                    public Void then(Task<ConversationResponse> task) throws Exception {
                                        // A non-null result means the conversation was fetched, so
                                        // its screen is pushed; otherwise the error from either
                                        // step is shown in an exception dialog.
                                        if (task.getResult() != null) {
                                            if (task.getResult().isSuccess()) {
                                                pushFragmentWithDefaults(ConversationFragment.newInstance(task.getResult().getConversation(), false));
                                            } else {
                                                showErrorMessage(task.getResult().getMessage());
                                            }
                                        } else {
                                            showExceptionDialog(task.getError());
                                        }
                                        return null;
                                    }
                                });
                            }
                        }
                    }
            ).show();
        }
    }

    /**
     * Wraps the callback-based conversation-info call in a bolts Task: a successful reply
     * completes it with the response, while an unsuccessful reply (as an Exception carrying its
     * message) or a Retrofit failure completes it with an error. The trySet methods ignore a
     * second completion attempt instead of throwing.
     */
    public static Task<ConversationResponse> fetchConversationInfo(final BaseScreenFragment instance,
                                                                   long conversationId) {
        final Task.TaskCompletionSource completionSource = Task.create();
        RequestManager.RequestCallback<ConversationResponse> callback =
                Objects.requireNonNull(instance.lifecycleHelper)
                        .new RequestCallback<ConversationResponse>() {
                    @Override
                    public void onSuccess(ConversationResponse response, Response rawResponse) {
                        if (response.isSuccess()) {
                            completionSource.trySetResult(response);
                        } else {
                            completionSource.trySetError(new Exception(response.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        completionSource.trySetError(error);
                    }
                };
        instance.createApi(callback).getConversationInfo(instance
                .tokenValue, instance.getUserId(), conversationId, callback);
        return completionSource.getTask();
    }

    /**
     * Same pattern as fetchConversationInfo, here for accepting the chat request of the given
     * conversation id; callers chain further steps on the returned task.
     */
    public static Task<ResultResponse> acceptRequest(final BaseScreenFragment instance,
                                                     long conversationId) {
        final Task.TaskCompletionSource completionSource = Task.create();
        RequestManager.RequestCallback<ResultResponse> callback =
                Objects.requireNonNull(instance.lifecycleHelper)
                        .new RequestCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse response, Response rawResponse) {
                        if (response.isSuccess()) {
                            completionSource.trySetResult(response);
                        } else {
                            completionSource.trySetError(new Exception(response.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        completionSource.trySetError(error);
                    }
                };
        instance.createApi(callback).acceptChatRequest(instance
                .tokenValue, instance.getUserId(), conversationId, callback);
        return completionSource.getTask();
    }

    @Override
    public void onRefresh() {
        // Resets paging as on first load. When the navigator's current fragment is the
        // conversation list, it also reloads that list and updates its badge counts. It then loads
        // page one as a refresh, so the callback replaces the rows and stops the swipe indicator.
        showProgress();
        scrollListener.setPaused(false);
        scrollListener.setEnd(false);
        scrollListener.setLoading(false);

        BaseFragment base = getNavigator().getCurrentFragment();
        if (base instanceof ConversationListFragment) {
            ((ConversationListFragment) base).reload();
            ((ConversationListFragment) base).updateBadgeCounts();
        }

        loadRequests(0, true, false);
    }

    @Override
    protected void onKeyBackPress() {
        hideProgress();
    }
}
