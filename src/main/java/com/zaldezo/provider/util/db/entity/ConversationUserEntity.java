package com.zaldezo.provider.util.db.entity;

import com.e.a.a.b.a_2;

/**
 * The annotation names repeat ConversationUserDao's columns. Both of that DAO's columns use a
 * primary-key type.
 */
public class ConversationUserEntity {
    @a_2(a = "ConversationID")
    private long conversationId;

    @a_2(a = "UserID")
    private long userId;

    public void setConversationId (long conversationId) {
        this.conversationId = conversationId;
    }

    public void setUserId (long userId) {
        this.userId = userId;
    }
}
