/*
 * Row holder for the Conversation table: a conversation ID and a last-seen time, each tagged by
 * @Column with its column name and written only through its setter, with no getters.
 */
package com.zaldezo.provider.util.db.entity;

import com.e.a.a.b.Column;

public class ConversationEntity {
    @Column(name = "ConversationID")
    private long conversationId;

    @Column(name = "LastSeenTime")
    private long lastSeenTime;

    public void setConversationId (long conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastSeenTime (long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }
}
