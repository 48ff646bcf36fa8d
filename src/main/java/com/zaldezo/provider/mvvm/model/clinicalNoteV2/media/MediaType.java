package com.zaldezo.provider.mvvm.model.clinicalNoteV2.media;

/**
 * The kinds of file a clinical note can carry, with their MIME types.
 */
public enum MediaType {
    TYPE_IMAGE_JPG("image/jpeg"),
    TYPE_IMAGE_PNG("image/png"),
    TYPE_VIDEO("video/mp4");

    private final String mime;

    MediaType(String mime) {
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }
}
