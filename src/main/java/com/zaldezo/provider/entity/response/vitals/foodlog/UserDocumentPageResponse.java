/*
 * Result wrapper describing one stored document page: its document and page ids, an image
 * identifier string, and image and thumbnail URL strings, all marked @Expose for Gson.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;

public class UserDocumentPageResponse extends ResultResponse {

    /**
     * The int ids default to 0 when not set, so 0 cannot be told apart from a missing id.
     */
    @Expose
    private int documentID;
    @Expose
    private int documentPageID;
    /**
     * The string fields stay null when absent, and nothing here checks their form.
     */
    @Expose
    private String imageGUID;
    @Expose
    private String imageUrl;
    @Expose
    private String thumbUrl;

    public int getDocumentID() {
        return documentID;
    }

    public void setDocumentID(int documentID) {
        this.documentID = documentID;
    }

    public int getDocumentPageID() {
        return documentPageID;
    }

    public void setDocumentPageID(int documentPageID) {
        this.documentPageID = documentPageID;
    }

    public String getImageGUID() {
        return imageGUID;
    }

    public void setImageGUID(String imageGUID) {
        this.imageGUID = imageGUID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
