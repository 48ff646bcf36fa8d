/*
 * Lists a patient's food log photos, each with a full image URL, a thumbnail URL, the id of its
 * meal and its own photo id. These are the same four fields DataFoodLogPhotoUploadResponse
 * carries, so a photo from either reply has the same shape.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;

/**
 * The meal photos of a patient's food log.
 */
public class DataFoodLogPhotoResponse extends ResultResponse {
    private ArrayList<Photo> photos;

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public static class Photo {
        private String imageUrl;
        private String thumbUrl;
        /**
         * The meal id is an int while the photo id is a long, so keep both types when comparing
         * with other ids.
         */
        private int trackingMealID;
        private long trackingMealPhotoID;

        public Photo() {
        }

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
}
