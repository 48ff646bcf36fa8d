/*
 * Describes a list of conversations. Each conversation holds its ID, a summary of its latest
 * message (ID, text, attachment GUID, UTC time string and sender) and the users taking part in it.
 * Lists start as empty ArrayLists, so a getter called before any setter returns an empty list
 * rather than null. Getters return the stored list itself, so a caller's changes show up in the
 * object. ConversationResponse reuses the nested Conversation type for a single conversation.
 */
package com.zaldezo.base.entity.response.message;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;
import java.util.List;

public class ConversationListResponse extends ResultResponse {

    /**
     * Summary of one conversation. It is also used on its own by ConversationResponse.
     */
    public static class Conversation {

        private long conversationID;
        private long lastConversationMessageID;
        private String lastAttachmentGUID;
        private String lastMessage;
        /**
         * Time values are kept as strings exactly as received; nothing here parses or checks their
         * format.
         */
        private String lastMessageTimeUTC;
        private long lastUserID;
        /**
         * Conversation and RelatedUser each have their own timeSeenTo, and setting one does not
         * change the other.
         */
        private String timeSeenTo;
        /**
         * Starts as an empty list. getRelatedUsers hands out this same list, so adding to it
         * changes the conversation directly.
         */
        private List<RelatedUser> relatedUsers = new ArrayList<RelatedUser>();

        public long getConversationID() {
            return conversationID;
        }

        public void setConversationID(long conversationID) {
            this.conversationID = conversationID;
        }

        public long getLastConversationMessageID() {
            return lastConversationMessageID;
        }

        public void setLastConversationMessageID(long lastConversationMessageID) {
            this.lastConversationMessageID = lastConversationMessageID;
        }

        public String getLastAttachmentGUID() {
            return lastAttachmentGUID;
        }

        public void setLastAttachmentGUID(String lastAttachmentGUID) {
            this.lastAttachmentGUID = lastAttachmentGUID;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(String lastMessage) {
            this.lastMessage = lastMessage;
        }

        public String getLastMessageTimeUTC() {
            return lastMessageTimeUTC;
        }

        public void setLastMessageTimeUTC(String lastMessageTimeUTC) {
            this.lastMessageTimeUTC = lastMessageTimeUTC;
        }

        public long getLastUserID() {
            return lastUserID;
        }

        public void setLastUserID(long lastUserID) {
            this.lastUserID = lastUserID;
        }

        public String getTimeSeenTo() {
            return timeSeenTo;
        }

        public void setTimeSeenTo(String timeSeenTo) {
            this.timeSeenTo = timeSeenTo;
        }

        public List<RelatedUser> getRelatedUsers() {
            return relatedUsers;
        }

        /**
         * Stores the reference it is given, null included, and replaces the initial empty list.
         */
        public void setRelatedUsers(List<RelatedUser> relatedUsers) {
            this.relatedUsers = relatedUsers;
        }
    }

    /**
     * One participant in a conversation. image and imageURL are separate strings, and nothing here
     * derives one from the other. roleType is a free string that is not checked against any set of
     * values.
     */
    public static class RelatedUser {

        private String firstName;
        private String image;
        private String imageURL;
        private String lastName;
        private boolean physician;
        private String timeSeenTo;
        private long userID;
        private String roleType;
        private boolean connected;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public boolean isPhysician() {
            return physician;
        }

        public void setPhysician(boolean physician) {
            this.physician = physician;
        }

        public String getTimeSeenTo() {
            return timeSeenTo;
        }

        public void setTimeSeenTo(String timeSeenTo) {
            this.timeSeenTo = timeSeenTo;
        }

        public long getUserID() {
            return userID;
        }

        public void setUserID(long userID) {
            this.userID = userID;
        }

        public String getImageURL() {
            return imageURL;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }
    }

    /**
     * Same pattern as relatedUsers: empty until replaced, and returned by reference from the
     * getter.
     */
    private List<Conversation> conversationList = new ArrayList<Conversation>();

    public List<Conversation> getConversationList() {
        return conversationList;
    }

    public void setConversationList(List<Conversation> conversationList) {
        this.conversationList = conversationList;
    }
}
