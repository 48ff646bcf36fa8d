/*
 * The server's record of one uploaded verification document: its ids, a string review status, the
 * image GUID and URLs, a title, a sort order and the rejection reason. Unlike the int states in
 * VerificationDocType, its status is a string.
 */
package com.zaldezo.provider.entity.model.verification;

public class VerificationDocument {
    /**
     * The values the status field is checked against.
     */
    public static final String STATUS_NEW = "NEW";
    public static final String STATUS_VERIFIED = "VERIFIED";
    public static final String STATUS_REJECTED = "REJECTED";

    public long documentId;
    public int docTypeId;
    public int countryDocTypeId;
    public String status;
    public String guid;
    public String imageURL;
    public String imageURLThumbnail;
    public String documentTitle;
    public int sortOrder;
    public int rejectReasonId;
    public String rejectReasonDescription;
    public long ecpid;

}
