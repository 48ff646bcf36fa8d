package com.zaldezo.provider.entity.model;

import java.io.Serializable;

/**
 * One photo shown in a photo viewer: its picture, thumbnail and the meal photo it belongs to.
 */
public class PhotoViewItem implements Serializable {
    private String url;
    private String thumbUrl;
    private long mealPhotoId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getMealPhotoId() {
        return mealPhotoId;
    }

    public void setMealPhotoId(long mealPhotoId) {
        this.mealPhotoId = mealPhotoId;
    }
}
