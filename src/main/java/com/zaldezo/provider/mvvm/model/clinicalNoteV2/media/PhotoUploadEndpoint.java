package com.zaldezo.provider.mvvm.model.clinicalNoteV2.media;

/**
 * Where the server wants one photo uploaded, and the id the photo will have.
 */
public class PhotoUploadEndpoint {
    private String guid;
    private String url;

    public PhotoUploadEndpoint(String guid, String url) {
        this.guid = guid;
        this.url = url;
    }

    public String getGuid() {
        return guid;
    }

    public String getUrl() {
        return url;
    }
}
