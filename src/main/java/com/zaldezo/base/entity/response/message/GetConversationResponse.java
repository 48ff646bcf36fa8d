/*
 * Adds two long values, conversationID and id, to the base result. They are stored separately,
 * nothing here relates one to the other, and both stay 0 until set.
 */
package com.zaldezo.base.entity.response.message;

import com.zaldezo.base.entity.response.ResultResponse;

public class GetConversationResponse extends ResultResponse {

    private long conversationID;
    private long id;

    public long getConversationID() {
        return conversationID;
    }

    public void setConversationID(long conversationID) {
        this.conversationID = conversationID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
