package com.zaldezo.provider.util.db.entity;

import com.e.a.a.b.a_2;

/**
 * Each annotation name matches a column that ConversationMessageDao declares. A column renamed in
 * one file must be renamed in the other.
 */
public class ConversationMessageEntity {

    @a_2(a = "ConversationMessageID")
    private long conversationMessageId;

    /**
     * ConversationMessageDao declares this column and ConversationMessageID both with primary-key
     * types, so set both before inserting.
     */
    @a_2(a = "ConversationMessageGUID")
    private String conversationMessageGuid;

    @a_2(a = "ConversationID")
    private long conversationId;

    @a_2(a = "UserID")
    private long userId;

    @a_2(a = "MessageText")
    private String messageText;

    @a_2(a = "AttachmentGUID")
    private String attachmentGuid;

    @a_2(a = "MessageTimeUTC")
    private long messageTimeUtc;

    @a_2(a = "AttachmentURL")
    private String attachmentUrl;

    public void setConversationMessageId (long conversationMessageId) {
        this.conversationMessageId = conversationMessageId;
    }

    public void setConversationMessageGuid (String conversationMessageGuid) {
        this.conversationMessageGuid = conversationMessageGuid;
    }

    public void setConversationId (long conversationId) {
        this.conversationId = conversationId;
    }

    public void setUserId (long userId) {
        this.userId = userId;
    }

    public void setMessageText (String messageText) {
        this.messageText = messageText;
    }

    public void setAttachmentGuid (String attachmentGuid) {
        this.attachmentGuid = attachmentGuid;
    }

    public void setMessageTimeUtc (long messageTimeUtc) {
        this.messageTimeUtc = messageTimeUtc;
    }

    public void setAttachmentUrl (String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
