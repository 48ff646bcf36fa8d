/*
 * Carries the result of an attachment upload request. On top of the base result it holds one
 * nested record with the attachment GUID, the message ID it belongs to, and the file and thumbnail
 * URLs. Gson fills that record from the JSON key named in the annotation, and callers read it
 * through getAttachmentUploadURL.
 */
package com.zaldezo.base.entity.response.message;

import com.google.gson.annotations.SerializedName;
import com.zaldezo.base.entity.response.ResultResponse;

public class AttachmentUploadURLResponse extends ResultResponse {

    /**
     * Gson reads this field from the JSON key "conversationMessage" rather than from the field
     * name. Renaming the Java field leaves parsing unchanged, but changing the key string does
     * not.
     */
    @SerializedName(value="conversationMessage")
    private AttachmentUploadURL attachmentUploadURL;

    public AttachmentUploadURL getAttachmentUploadURL() {
        return attachmentUploadURL;
    }

    public void setAttachmentUploadURL(AttachmentUploadURL attachmentUploadURL) {
        this.attachmentUploadURL = attachmentUploadURL;
    }

    public static class AttachmentUploadURL {
        private String attachmentGUID;
        private int conversationMessageID;
        private String fileUrl;
        private String thumbUrl;

        public String getAttachmentGUID() {
            return attachmentGUID;
        }

        public void setAttachmentGUID(String attachmentGUID) {
            this.attachmentGUID = attachmentGUID;
        }

        public int getConversationMessageID() {
            return conversationMessageID;
        }

        public void setConversationMessageID(int conversationMessageID) {
            this.conversationMessageID = conversationMessageID;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }
}
