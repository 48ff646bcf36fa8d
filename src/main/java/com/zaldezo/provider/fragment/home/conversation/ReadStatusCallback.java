/*
 * Handles the REST response to markAsRead: a response that is not successful shows the server's
 * message. After any response the loading bar is hidden with 100, and after a transport failure it
 * is hidden with 0.
 */
package com.zaldezo.provider.fragment.home.conversation;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ReadStatusCallback extends RequestManager.ApiCallback<ResultResponse> {
    final ConversationFragment conversationFragment;

    ReadStatusCallback(ConversationFragment conversationFragment, RequestManager lifecycleHelper) {
        lifecycleHelper.super();
        this.conversationFragment = conversationFragment;
    }

    @Override
    public void onSuccess(ResultResponse response, Response rawResponse) {
        if (!response.isSuccess()) {
            conversationFragment.showErrorMessage(response.getMessage());
        }
        conversationFragment.hideLoading(100);
    }

    @Override
    public void onFailure2(RetrofitError e) {
        conversationFragment.showRetrofitErrorDialog(e);
        conversationFragment.hideLoading(0);
    }
}
