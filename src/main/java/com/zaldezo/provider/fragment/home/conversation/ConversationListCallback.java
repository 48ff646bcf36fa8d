/*
 * Handles the reply to a conversation-list request for ConversationMessageFragment, writing
 * results into the fragment's shared conversations list, adapter, empty view and scroll listener.
 * The reset and loadMore flags chosen by the caller decide whether the list is cleared first,
 * whether the page is saved locally through SaveConversationsTask, and whether the adapter gets a
 * ranged insert or a full refresh. Both outcomes end by lowering the end flag that the fetch
 * raised and by hiding progress.
 */
package com.zaldezo.provider.fragment.home.conversation;

import android.view.View;

import bolts.Task;

import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.util.RequestManager;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ConversationListCallback extends RequestManager.RequestCallback<ConversationListResponse> {
    final ConversationMessageFragment fragment;
    final boolean reset;
    final boolean loadMore;
    final int offset;

    ConversationListCallback(ConversationMessageFragment fragment, RequestManager requestManager, boolean reset, boolean loadMore, int offset) {
        // RequestCallback is an inner class of RequestManager, so the enclosing request manager
        // instance has to be supplied with this qualified super call.
        requestManager.super();
        this.fragment = fragment;
        this.reset = reset;
        this.loadMore = loadMore;
        this.offset = offset;
    }

    @Override
    public void onSuccess( ConversationListResponse conversationListResponse, Response response) {
        if (conversationListResponse.isSuccess()) {
            final List<ConversationListResponse.Conversation> conversationsList = conversationListResponse.getConversationList();
            if (conversationsList != null && !conversationsList.isEmpty()) {
                // Only first-page or reset results are written to the local store; appended pages
                // are shown but not saved.
                if (!loadMore || reset) {
                    Task.call(new SaveConversationsTask(this, conversationsList), Task.BACKGROUND_EXECUTOR);
                }
                if (reset) {
                    fragment.conversations.clear();
                }
                fragment.emptyView.setVisibility(View.GONE);
                fragment.conversations.addAll(conversationsList);
                if (loadMore) {
                    fragment.scrollListener.setLoading(false);
                    // A short page is taken as the last one: with LIMIT_CONVERSATION at 10, a page
                    // of 7 pauses further endless-scroll loading.
                    if (conversationsList.size() < ConversationMessageFragment.LIMIT_CONVERSATION) {
                        fragment.scrollListener.setPaused(true);
                    }
                    // offset is the list size before the append, so a page of 7 at offset 10 is
                    // reported as positions 10 to 16.
                    fragment.adapter.notifyItemRangeInserted(offset, conversationsList.size());
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                // An empty reply still clears the list on reset, so a refresh that returns nothing
                // leaves the empty view showing.
                if (reset) {
                    fragment.conversations.clear();
                    fragment.adapter.notifyDataSetChanged();
                }
                if (fragment.conversations.isEmpty()) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
            }
        } else {
            fragment.showErrorMessage(conversationListResponse.getMessage());
        }
        if (reset) {
            fragment.stopRefreshing(fragment.swipeRefreshLayout);
        }
        fragment.hideProgress();
        // Lowers the end flag that fetchConversationList raised before the request, for
        // server-reported failures as well as successes.
        fragment.scrollListener.setEnd(false);
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.showRetrofitErrorDialog(error);
        if (reset) {
            fragment.stopRefreshing(fragment.swipeRefreshLayout);
        }
        fragment.hideProgress();
        fragment.scrollListener.setEnd(false);
        // A failed load-more releases the loading flag so a later scroll can request the same page
        // again.
        if (loadMore) {
            fragment.scrollListener.setLoading(false);
        }
    }
}
