/*
 * Metadata of one patient document: id, title, share flag, creation and modification times, image
 * GUID, thumbnail URL and page count. The two times are stored as epoch milliseconds and wrapped
 * in a new Date on each call.
 */
package com.zaldezo.provider.entity.model.patient;

import java.util.Date;

public class PatientDocument {

    private long documentID;
    private String title;
    /**
     * An int flag, returned as it is stored with no conversion to boolean.
     */
    private int isShared;
    private long dateCreated;
    private long dateModified;
    private String imageGUID;
    private String thumbUrl;
    private int pageCount;

    public long getDocumentID() {
        return documentID;
    }

    public String getTitle() {
        return title;
    }

    public int getIsShared() {
        return isShared;
    }

    /**
     * Each call returns a new Date, so a caller can change it without affecting this object. A
     * stored value of zero gives the epoch.
     */
    public Date getDateCreated() {
        return new Date(dateCreated);
    }

    public Date getDateModified() {
        return new Date(dateModified);
    }

    public String getImageGUID() {
        return imageGUID;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getPageCount() {
        return pageCount;
    }
}
