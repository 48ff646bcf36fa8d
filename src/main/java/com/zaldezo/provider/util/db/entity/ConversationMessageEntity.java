/*
 * Row holder for the ConversationMessage table. Each private field carries an @Column name that
 * appears in ConversationMessageDao's definition and is written only through its setter; the class
 * has no getters.
 */
package com.zaldezo.provider.util.db.entity;

import com.e.a.a.b.Column;

public class ConversationMessageEntity {

    @Column(name = "ConversationMessageID")
    private long conversationMessageId;

    /**
     * Text identifier that the DAO also declares as a primary-key column, alongside the long
     * message ID.
     */
    @Column(name = "ConversationMessageGUID")
    private String conversationMessageGuid;

    @Column(name = "ConversationID")
    private long conversationId;

    @Column(name = "UserID")
    private long userId;

    @Column(name = "MessageText")
    private String messageText;

    @Column(name = "AttachmentGUID")
    private String attachmentGuid;

    /**
     * Held as a plain long; this class applies no time conversion to it.
     */
    @Column(name = "MessageTimeUTC")
    private long messageTimeUtc;

    @Column(name = "AttachmentURL")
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
