/*
 * Handles the reply to one page request of chat requests for a RequestMessageFragment, writing
 * directly into that fragment's package-visible list, adapter, empty view, swipe-refresh view and
 * EndlessScrollListener. The fragment creates one callback per loadRequests call, passing the
 * offset it sent and whether the call came from a refresh or from scrolling. A successful refresh
 * clears the list before new items are added, while a scroll page appends and notifies only the
 * inserted range. Both success and failure end by hiding progress and clearing the listener's end
 * flag, which loadRequests set when the call began.
 */
package com.zaldezo.provider.fragment.home.conversation;

import android.view.View;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.UserChatRequestItemResponse;
import com.zaldezo.provider.entity.response.UserChatRequestResponse;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RequestListCallback extends RequestManager.RequestCallback<UserChatRequestResponse> {

    final RequestMessageFragment fragment;
    final boolean refresh;
    final boolean fromScroll;
    final int offset;

    RequestListCallback(final RequestMessageFragment fragment, RequestManager manager, boolean refresh, boolean fromScroll, int offset) {
        manager.super();
        this.fragment = fragment;
        this.refresh = refresh;
        this.fromScroll = fromScroll;
        this.offset = offset;
    }

    @Override
    public void onSuccess(UserChatRequestResponse response, Response rawResponse) {
        if (response.isSuccess()) {
            if (refresh) {
                fragment.requests.clear();
                fragment.requestAdapter.notifyDataSetChanged();
            }
            List<UserChatRequestItemResponse> feedlist = response.getUserChatRequestList();
            if (feedlist != null && !feedlist.isEmpty()) {
                fragment.emptyLayout.setVisibility(View.GONE); // EMPTY LAYOUT MSG HIDE
                fragment.requests.addAll(feedlist);
                if (fromScroll) {
                    fragment.scrollListener.setLoading(false);
                    // A page shorter than the 10 items the fragment asks for is taken as the last
                    // page, so further scroll loads are paused; for example, 7 returned items stop
                    // paging, while exactly 10 leave it on.
                    if (feedlist.size() < 10) {
                        fragment.scrollListener.setPaused(true);
                    }
                    fragment.requestAdapter.notifyItemRangeInserted(offset, feedlist.size());
                } else {
                    fragment.requestAdapter.notifyDataSetChanged();
                }
            } else if (fragment.requests.isEmpty()) {
                fragment.emptyLayout.setVisibility(View.VISIBLE); // EMPTY LAYOUT MSG SHOW
            }
        } else {
            fragment.showErrorMessage(response.getMessage());
            if (fromScroll) {
                fragment.scrollListener.setLoading(false);
            }
        }

        if (refresh) {
            fragment.stopRefreshing(fragment.swipeRefresh);
        }

        fragment.hideProgress();
        fragment.scrollListener.setEnd(false);
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.showRetrofitErrorDialog(error);

        if (refresh) {
            fragment.stopRefreshing(fragment.swipeRefresh);
        }

        fragment.hideProgress();
        fragment.scrollListener.setEnd(false);

        if (fromScroll) {
            fragment.scrollListener.setLoading(false);
        }
    }
}
