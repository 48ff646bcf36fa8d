/*
 * Holds a list of conversation messages. Each message has IDs, a GUID, text, attachment URLs, a
 * UTC time string, a client save time and a status code from StatusMessage. Messages compare equal
 * by numeric ID, plus by GUID when the message has one, and hash by ID alone. This keeps them
 * usable in hash sets and with List.contains or indexOf. The list starts empty and its getter
 * hands it out directly.
 */
package com.zaldezo.base.entity.response.message;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;
import java.util.List;

public class ConversationMessageListResponse extends ResultResponse {

    public static class ConversationMessage {

        /**
         * These are the codes stored in messageStatus. The setter accepts any int, so values
         * outside 0 to 4 are not rejected.
         */
        public interface StatusMessage {
            int LOCAL = 0, SENDING = 1, SENT = 2, READ=3, FAIL = 4;
        }

        private String attachmentGUID;
        private String conversationMessageGUID;
        private long conversationID;
        private long conversationMessageID;
        private long clientSaveTime;
        private String messageText;
        private long userID;
        private String attachmentThumbUrl;
        private String attachmentUrl;
        private String utcTime;

        /**
         * Holds one of the StatusMessage codes. It defaults to 0, which is LOCAL, until set.
         */
        private  int messageStatus;


        public int getMessageStatus() {
            return messageStatus;
        }

        public void setMessageStatus(int messageStatus) {
            this.messageStatus = messageStatus;
        }

        public String getUtcTime() {
            return utcTime;
        }

        public void setUtcTime(String utcTime) {
            this.utcTime = utcTime;
        }

        public String getAttachmentThumbUrl() {
            return attachmentThumbUrl;
        }

        public void setAttachmentThumbUrl(String attachmentThumbUrl) {
            this.attachmentThumbUrl = attachmentThumbUrl;
        }

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public long getConversationMessageID() {
            return conversationMessageID;
        }

        public void setConversationMessageID(long conversationMessageID) {
            this.conversationMessageID = conversationMessageID;
        }

        public String getConversationMessageGUID() {
            return conversationMessageGUID;
        }

        public void setConversationMessageGUID(String conversationMessageGUID) {
            this.conversationMessageGUID = conversationMessageGUID;
        }

        public String getMessageText() {
            return messageText;
        }

        public void setMessageText(String messageText) {
            this.messageText = messageText;
        }

        public long getUserID() {
            return userID;
        }

        public void setUserID(long userID) {
            this.userID = userID;
        }

        public String getAttachmentGUID() {
            return attachmentGUID;
        }

        public void setAttachmentGUID(String attachmentGUID) {
            this.attachmentGUID = attachmentGUID;
        }

        public long getConversationID() {
            return conversationID;
        }

        public void setConversationID(long conversationID) {
            this.conversationID = conversationID;
        }

        public long getClientSaveTime() {
            return clientSaveTime;
        }

        public void setClientSaveTime(long clientSaveTime) {
            this.clientSaveTime = clientSaveTime;
        }


        /**
         * Two messages match only if their conversationMessageID values are equal and that ID is
         * not the excluded constant. When this message has a GUID, the other's GUID must also
         * match, ignoring case. For example, IDs 10 and 10 with GUIDs "ab" and "AB" are equal. IDs
         * 10 and 10 with GUIDs "ab" and null are not, because equalsIgnoreCase(null) returns
         * false. If this message's GUID is null, only the IDs count.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ConversationMessage) {
                // A message whose ID equals this constant never matches by ID, so two such
                // messages are never equal even when their GUIDs agree.
                boolean isEqualByID = this.conversationMessageID == ((ConversationMessage) obj).conversationMessageID && this.conversationMessageID!=-2131182223;
                if (conversationMessageGUID != null) {
                    return conversationMessageGUID.equalsIgnoreCase(((ConversationMessage) obj).conversationMessageGUID) && isEqualByID;

                } else {
                    return isEqualByID;
                }
            }


            // Reached for null or any object that is not a ConversationMessage. Object's identity
            // check then returns false, since such an object cannot be this instance.
            return super.equals(obj);
        }

        /**
         * Folds the 64-bit ID into 32 bits by XORing its high and low halves, as Long.hashCode
         * does; an ID of 5 hashes to 5. Using only the ID keeps this consistent with equals, which
         * never reports equal for different IDs.
         */
        @Override
        public int hashCode() {
            return (int) (conversationMessageID ^ (conversationMessageID >>> 32));
        }
    }

    /**
     * Starts empty and is returned by reference, so callers edit the stored list itself.
     */
    private List<ConversationMessage> conversationMessageList = new ArrayList<ConversationMessage>();

    public List<ConversationMessage> getConversationMessageList() {
        return conversationMessageList;
    }

    public void setConversationMessageList(List<ConversationMessage> conversationMessageList) {
        this.conversationMessageList = conversationMessageList;
    }
}
