package com.zaldezo.provider.util.db.entity;

import com.e.a.a.b.a_2;

/**
 * The annotation names repeat the column names that ConversationDao declares. Rename both
 * together.
 */
public class ConversationEntity {
    @a_2(a = "ConversationID")
    private long conversationId;

    @a_2(a = "LastSeenTime")
    private long lastSeenTime;

    public void setConversationId (long conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastSeenTime (long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }
}
