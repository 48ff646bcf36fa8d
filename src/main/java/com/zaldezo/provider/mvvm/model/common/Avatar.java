/*
 * Describes an avatar image by file name, URL, identifier and storage path, of which only the URL
 * can be read, through two getters. No constructor is declared, so every field starts null;
 * equality, hashing and the text form cover all four fields.
 */
package com.zaldezo.provider.mvvm.model.common;

import kotlin.jvm.internal.Intrinsics;

public final class Avatar {
    private Object fileName;
    private String fileURL;
    private Object guid;
    private String storePath;

    public String getFileURL() { return fileURL; }
    /**
     * Returns the same field as getFileURL, so callers may use either.
     */
    public String getUrl() { return fileURL; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Avatar)) {
            return false;
        }
        Avatar avatar = (Avatar) obj;
        return Intrinsics.areEqual(fileName, avatar.fileName) && Intrinsics.areEqual(fileURL, avatar.fileURL) && Intrinsics.areEqual(guid, avatar.guid) && Intrinsics.areEqual(storePath, avatar.storePath);
    }

    @Override
    public int hashCode() {
        // fileName and guid are typed Object, so their hash and equality come from whatever
        // runtime type they hold.
        int hashCode = 31 * (fileName != null ? fileName.hashCode() : 0);
        int hashCode2 = 31 * (hashCode + (fileURL != null ? fileURL.hashCode() : 0));
        int hashCode3 = 31 * (hashCode2 + (guid != null ? guid.hashCode() : 0));
        String path = storePath;
        return hashCode3 + (path != null ? path.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Avatar(fileName=" + fileName + ", fileURL=" + fileURL + ", guid=" + guid + ", storePath=" + storePath + ")";
    }
}
