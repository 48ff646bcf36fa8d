/*
 * Writes one page of conversations to the MessageDao store; ConversationListCallback runs it on
 * the background executor so the database write happens off the UI thread.
 */
package com.zaldezo.provider.fragment.home.conversation;

import com.zaldezo.provider.util.database.message.MessageDao;

import java.util.List;
import java.util.concurrent.Callable;

class SaveConversationsTask implements Callable<Void> {
    final List conversationList;
    final ConversationListCallback callback;

    SaveConversationsTask(ConversationListCallback conversationListCallback, List conversationList) {
        this.callback = conversationListCallback;
        this.conversationList = conversationList;
    }

    @Override
    public Void call() throws Exception {
        MessageDao messageDao = MessageDao.getInstance();
        messageDao.saveConversations(conversationList);
        return null;
    }
}
