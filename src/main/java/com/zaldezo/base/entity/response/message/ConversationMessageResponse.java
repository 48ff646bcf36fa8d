/*
 * Reply to a single message request. On top of the base result it holds the message ID and the
 * message time as a UTC string, kept exactly as received without parsing.
 */
package com.zaldezo.base.entity.response.message;

import com.zaldezo.base.entity.response.ResultResponse;

public class ConversationMessageResponse extends ResultResponse {

    private String messageTimeUTC;
    private long conversationMessageID;

    public long getConversationMessageID() {
        return conversationMessageID;
    }

    public void setConversationMessageID(long conversationMessageID) {
        this.conversationMessageID = conversationMessageID;
    }


    public String getMessageTimeUTC() {
        return messageTimeUTC;
    }

    public void setMessageTimeUTC(String messageTimeUTC) {
        this.messageTimeUTC = messageTimeUTC;
    }
}
