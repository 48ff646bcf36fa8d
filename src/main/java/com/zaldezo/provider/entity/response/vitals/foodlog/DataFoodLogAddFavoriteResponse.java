/*
 * Result wrapper carrying one int, stored in a field named id but read and written as FavoriteID;
 * it is 0 until set.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

public class DataFoodLogAddFavoriteResponse extends ResultResponse {

    private int id;

    public int getFavoriteID() {
        return id;
    }

    public void setFavoriteID(int id) {
        this.id = id;
    }

}
