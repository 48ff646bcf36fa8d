/*
 * Describes one patient chat request: request, user, accepter and conversation IDs, creation and
 * cancellation dates as unparsed strings, a status, a message, and patient name and image data. It
 * is a plain holder with no @Expose marks and no ResultResponse base, and serves as the element
 * type of the list in UserChatRequestResponse.
 */
package com.zaldezo.provider.entity.response;

public class UserChatRequestItemResponse {

    /**
     * The four ID fields are primitive longs, so an absent value reads 0 rather than null.
     */
    private long userChatRequestID;
    private long userID;
    /**
     * patientName is separate from patientFirstName and patientLastName; nothing here joins or
     * splits them, so each may be set without the others.
     */
    private String patientName;
    private String patientFirstName;
    private String patientLastName;
    private long conversationID;
    private String dateCreated;
    private long acceptedByUserID;
    /**
     * A String that stays null when no cancellation date is given; no parsing or format check
     * happens here.
     */
    private String dateCancelled;
    private String message;
    /**
     * The image GUID and URL are independent fields; nothing here builds the URL from the GUID.
     */
    private String patientImageGUID;
    /**
     * Free text; no fixed set of values is enforced.
     */
    private String status;
    private String patientImageURL;
    private String patientChatRequest;

    public String getPatientFirstName() {
        return patientFirstName;
    }

    public void setPatientFirstName(String patientFirstName) {
        this.patientFirstName = patientFirstName;
    }

    public String getPatientLastName() {
        return patientLastName;
    }

    public void setPatientLastName(String patientLastName) {
        this.patientLastName = patientLastName;
    }

    public long getUserChatRequestID() {
        return userChatRequestID;
    }

    public void setUserChatRequestID(long userChatRequestID) {
        this.userChatRequestID = userChatRequestID;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getConversationID() {
        return conversationID;
    }

    public void setConversationID(long conversationID) {
        this.conversationID = conversationID;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getAcceptedByUserID() {
        return acceptedByUserID;
    }

    public void setAcceptedByUserID(long acceptedByUserID) {
        this.acceptedByUserID = acceptedByUserID;
    }

    public String getDateCancelled() {
        return dateCancelled;
    }

    public void setDateCancelled(String dateCancelled) {
        this.dateCancelled = dateCancelled;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPatientImageGUID() {
        return patientImageGUID;
    }

    public void setPatientImageGUID(String patientImageGUID) {
        this.patientImageGUID = patientImageGUID;
    }

    public String getPatientImageURL() {
        return patientImageURL;
    }

    public void setPatientImageURL(String patientImageURL) {
        this.patientImageURL = patientImageURL;
    }

    public String getPatientChatRequest() {
        return patientChatRequest;
    }

    public void setPatientChatRequest(String patientChatRequest) {
        this.patientChatRequest = patientChatRequest;
    }
}
