/*
 * Mutable holder for a guid with fileUrl and thumbUrl strings.
 */
package com.zaldezo.provider.entity.model;

public class PhotoUploadURL {
    public String guid;
    public String fileUrl;
    public String thumbUrl;
}
