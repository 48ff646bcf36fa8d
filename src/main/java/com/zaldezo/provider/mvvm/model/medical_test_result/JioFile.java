/*
 * Describes a stored file by name, storage path and URL; all three are final and may be null, and
 * only the URL has a getter. MedicalTestResultDetail holds two of these, for its published and
 * thumbnail files, and its equality depends on this class's equals.
 */
package com.zaldezo.provider.mvvm.model.medical_test_result;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class JioFile {
    private final String fileName;
    private final String storePath;
    private final String fileURL;

    public JioFile(String fileName, String storePath, String fileURL) {
        this.fileName = fileName;
        this.storePath = storePath;
        this.fileURL = fileURL;
    }

    /**
     * Mask 7 sets all three bits, so every field starts null.
     */
    public JioFile() { this(null, null, null, 7, null); }

    // Bits set in the mask select which arguments fall back to their default value (null).
    public JioFile(String fileName, String storePath, String fileURL, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 replaces fileName and storePath with null and keeps fileURL.
        this((mask & 1) != 0 ? null : fileName, (mask & 2) != 0 ? null : storePath, (mask & 4) != 0 ? null : fileURL);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JioFile)) {
            return false;
        }
        JioFile jioFile = (JioFile) obj;
        return Intrinsics.areEqual(fileName, jioFile.fileName) && Intrinsics.areEqual(storePath, jioFile.storePath) && Intrinsics.areEqual(fileURL, jioFile.fileURL);
    }

    @Override
    public int hashCode() {
        String name = fileName;
        // fileName "a" with the rest null gives 97*31=3007, then 3007*31=93217, plus 0 for the
        // URL.
        int hashCode = 31 * ((name != null ? name.hashCode() : 0));
        String path = storePath;
        int hashCode2 = (hashCode + (path != null ? path.hashCode() : 0))*31;
        String url = fileURL;
        return hashCode2 + (url != null ? url.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "JioFile(fileName=" + fileName + ", storePath=" + storePath + ", fileURL=" + fileURL + ")";
    }

    public final String getFileURL() {
        return fileURL;
    }
}
