/*
 * Holds five nullable strings that describe one stored file: an identifier, its MIME type, a
 * stored identifier, a storage path and a file URL. Only the MIME type and the file URL have
 * getters. All fields are final, so an instance cannot change after construction.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Media {

    private final String guid;
    private final String mimeType;
    private final String storedGUID;
    private final String storePath;
    private final String fileURL;

    public Media() {
        // Mask 31 is 1+2+4+8+16, so all five bits are set and every field ends up null.
        this(null, null, null, null, null, 31, null);
    }

    public Media(String guid, String mimeType, String storedGUID, String storePath, String fileURL) {
        this.guid = guid;
        this.mimeType = mimeType;
        this.storedGUID = storedGUID;
        this.storePath = storePath;
        this.fileURL = fileURL;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with null.
    public Media(String guid, String mimeType, String storedGUID, String storePath, String fileURL, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : guid, (mask & 2) != 0 ? null : mimeType, (mask & 4) != 0 ? null : storedGUID, (mask & 8) != 0 ? null : storePath, (mask & 16) != 0 ? null : fileURL);
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final String getFileURL() {
        return this.fileURL;
    }
}
