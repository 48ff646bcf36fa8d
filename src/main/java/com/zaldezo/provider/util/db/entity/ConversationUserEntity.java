/*
 * Row holder for ConversationUser: two long IDs mapped by @Column to ConversationID and UserID,
 * each set only through its setter.
 */
package com.zaldezo.provider.util.db.entity;

import com.e.a.a.b.Column;

public class ConversationUserEntity {
    @Column(name = "ConversationID")
    private long conversationId;

    @Column(name = "UserID")
    private long userId;

    public void setConversationId (long conversationId) {
        this.conversationId = conversationId;
    }

    public void setUserId (long userId) {
        this.userId = userId;
    }
}
