/*
 * Handles the result of one getMessagesInConversation request from loadMessages, keeping that
 * request's flags so it knows how to merge the page. On success it merges the prefetched cache and
 * the server page into the fragment's shared messages list, removes duplicates and sorts. Older
 * pages are announced as an insert at the top; any other load refreshes the whole list and scrolls
 * to the bottom. Success and failure both stop the refresh spinner, hide the loading bar and clear
 * scrollListener's end flag, which loadMessages uses to block a second load.
 */
package com.zaldezo.provider.fragment.home.conversation;

import com.zaldezo.base.entity.response.message.ConversationMessageListResponse;
import com.zaldezo.base.entity.response.message.ConversationMessageListResponse.ConversationMessage;
import com.zaldezo.base.util.RequestManager;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ConversationMessagesCallback extends RequestManager.ApiCallback<ConversationMessageListResponse> {
    final ConversationFragment conversationFragment;
    final boolean clearingCache;
    final List<ConversationMessage> prefetchedMessages;
    final long convID;
    final boolean loadOlder;
    final boolean localEmpty;
    final boolean loadNewer;

    ConversationMessagesCallback(ConversationFragment conversationFragment, RequestManager lifecycleHelper, boolean clearingCache, List<ConversationMessage> prefetchedMessages, long convID, boolean loadOlder, boolean localEmpty, boolean loadNewer) {
        // ApiCallback is an inner class of RequestManager, so it is constructed with
        // lifecycleHelper as its enclosing instance.
        lifecycleHelper.super();
        this.conversationFragment = conversationFragment;
        this.clearingCache = clearingCache;
        this.prefetchedMessages = prefetchedMessages;
        this.convID = convID;
        this.loadOlder = loadOlder;
        this.localEmpty = localEmpty;
        this.loadNewer = loadNewer;
    }

    @Override
    public void onSuccess(ConversationMessageListResponse response, Response rawResponse) {
        if (response.isSuccess()) {
            List<ConversationMessage> messages = response.getConversationMessageList();
            boolean isEmpty = messages == null || messages.isEmpty();
            if (!isEmpty) {

                // A cache-replacing load clears the list first, so only the prefetched and server
                // messages remain.
                if (clearingCache) {
                    conversationFragment.messages.clear();
                    conversationFragment.adapter.notifyDataSetChanged();
                }
                // The count before the merge, used to work out how many rows an older-page load
                // added.
                int before = conversationFragment.messages.size();
                if (prefetchedMessages != null && !prefetchedMessages.isEmpty()) {
                    conversationFragment.messages.addAll(prefetchedMessages);
                }
                conversationFragment.messages.addAll(messages);
                conversationFragment.removeDuplicates(conversationFragment.messages);
                conversationFragment.sortMessages();
                if (clearingCache) {
                    // Only cache-replacing loads write the server page to MessageDao.
                    conversationFragment.saveMessagesAsync(messages, convID);
                }

                if (loadOlder) {
                    // The net count after de-duplication. For example, 10 rows before and 18 after
                    // announce 8 rows at position 0. The old first row, now at index 8, is then
                    // redrawn because the rows above it changed.
                    int inserted = conversationFragment.messages.size() - before;
                    conversationFragment.adapter.notifyItemRangeInserted(0, inserted);
                    if (before > 0) {
                        conversationFragment.adapter.notifyItemChanged(inserted);
                    }
                } else {
                    conversationFragment.adapter.notifyDataSetChanged();
                    conversationFragment.recyclerView.postDelayed(new ScrollToBottomRunnable(this), 200);
                }
            } else if (localEmpty) {
                // No messages exist in this conversation, allow send message immediately
                conversationFragment.focusView(conversationFragment.inputEditText, 200);
            }
            // Every load except an older-only page marks the conversation as read.
            if (!loadOlder || loadNewer) {
                conversationFragment.markAsRead();
            }
        } else {
            conversationFragment.showErrorMessage(response.getMessage());
        }


        // Runs after both success and error responses, so the next loadMessages is not blocked.
        conversationFragment.stopRefreshing(conversationFragment.swipeRefresh);
        conversationFragment.hideLoading(0);
        conversationFragment.scrollListener.setEnd(false);
    }

    @Override
    public void onFailure2(RetrofitError error) {
        conversationFragment.showRetrofitErrorDialog(error);
        conversationFragment.stopRefreshing(conversationFragment.swipeRefresh);
        conversationFragment.hideLoading(0);
        conversationFragment.scrollListener.setEnd(false);
        // Only failed newer-message loads also reset the loading flag.
        if (loadNewer) {
            conversationFragment.scrollListener.setLoading(false);
        }
    }
}
