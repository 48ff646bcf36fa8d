/*
 * Reports one uploaded meal photo: its full and thumbnail URLs, the id of the meal it was attached
 * to and the photo's own id, next to the success and message of ResultResponse.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * Where an uploaded meal photo went and the meal it joined.
 */
public class DataFoodLogPhotoUploadResponse extends ResultResponse {
    private String imageUrl;
    private String thumbUrl;
    private int trackingMealID;
    private long trackingMealPhotoID;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getTrackingMealID() {
        return trackingMealID;
    }

    public long getTrackingMealPhotoID() {
        return trackingMealPhotoID;
    }
}
