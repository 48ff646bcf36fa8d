package com.zaldezo.provider.mvvm.model.clinicalNoteV2.media;

/**
 * Where the server wants one file uploaded, and the id the file will have.
 */
public class FileUploadEndpoint {
    private String guid;
    private String url;

    public String getGuid() {
        return guid;
    }

    public String getUrl() {
        return url;
    }
}
