/*
 * Wraps one conversation in the base result. It reuses ConversationListResponse.Conversation, so a
 * single conversation has the same fields as an entry in the conversation list.
 */
package com.zaldezo.base.entity.response.message;

import com.zaldezo.base.entity.response.ResultResponse;

public class ConversationResponse extends ResultResponse {

    private ConversationListResponse.Conversation conversation;

    public ConversationListResponse.Conversation getConversation() {
        return conversation;
    }

    public void setConversation(ConversationListResponse.Conversation conversation) {
        this.conversation = conversation;
    }
}
