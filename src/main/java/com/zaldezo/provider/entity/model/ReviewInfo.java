/*
 * Holds a doctor's average rating and review count; hasReviews is true only when the count is
 * above zero.
 */
package com.zaldezo.provider.entity.model;

/**
 * The rating summary of a doctor.
 */
public class ReviewInfo {
    private float averageRating;
    private int numberOfReviews;

    public boolean hasReviews() {
        return numberOfReviews > 0;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public int getNumberOfReviews() {
        return numberOfReviews;
    }
}
