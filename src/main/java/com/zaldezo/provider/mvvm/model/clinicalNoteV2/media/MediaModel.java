package com.zaldezo.provider.mvvm.model.clinicalNoteV2.media;

import android.net.Uri;

/**
 * A picture or video picked for a note: the temporary file it is copied to, the file itself, and
 * the server's id for it once uploaded.
 */
public class MediaModel {
    private final Uri tempUri;
    private final MediaType type;
    private Uri uri;
    private String guid;
    private boolean uploaded;

    /** The file's uri stays empty until the picked source (tempUri) is processed into a file. */
    public MediaModel(Uri uri, MediaType type) {
        this(uri, type, null);
    }

    public MediaModel(Uri uri, MediaType type, Uri tempUri) {
        this.tempUri = tempUri;
        this.type = type;
        this.uri = uri;
    }

    public Uri getTempUri() {
        return tempUri;
    }

    public MediaType getType() {
        return type;
    }

    public String getMimeType() {
        return type.getMime();
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
