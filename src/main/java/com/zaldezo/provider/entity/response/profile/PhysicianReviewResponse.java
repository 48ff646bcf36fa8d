/*
 * Extends ResultResponse with a list of PhysicianReview entries held in ratingList and exposed
 * only through its getter.
 */
package com.zaldezo.provider.entity.response.profile;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.PhysicianReview;

import java.util.ArrayList;

public class PhysicianReviewResponse extends ResultResponse {

    private ArrayList<PhysicianReview> ratingList;

    public ArrayList<PhysicianReview> getRatingList() {
        return ratingList;
    }

}
