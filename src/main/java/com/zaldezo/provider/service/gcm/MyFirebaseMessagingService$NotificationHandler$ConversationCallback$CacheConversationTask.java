/*
 * Wraps one conversation response as a background Callable. A successful response has its
 * conversation saved to the local message store, and the same response is returned for the
 * continuation that follows.
 */
package com.zaldezo.provider.service.gcm;

import android.util.Log;

import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.provider.util.database.message.MessageDao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

final class MyFirebaseMessagingService$NotificationHandler$ConversationCallback$CacheConversationTask<V> implements Callable<ConversationResponse> {

    final ConversationResponse response;

    MyFirebaseMessagingService$NotificationHandler$ConversationCallback$CacheConversationTask(ConversationResponse conversationResponse) {
        this.response = conversationResponse;
    }

    public final ConversationResponse cacheConversation() {
        Log.d("check", "getConversationIDWithUserID");
        // A failed response is not cached but is still returned, so the continuation runs in both
        // cases.
        if (this.response.isSuccess()) {
            // saveConversations takes a list, so the single conversation goes in a one-element
            // list.
            ArrayList arrayList = new ArrayList();
            arrayList.add(this.response.getConversation());
            MessageDao.getInstance().saveConversations(arrayList);
        }
        return this.response;
    }

    @Override
    public ConversationResponse call() {
        return cacheConversation();
    }
}
