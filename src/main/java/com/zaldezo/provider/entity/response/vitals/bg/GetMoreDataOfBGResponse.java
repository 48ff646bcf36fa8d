/*
 * Carries the same blood glucose fields as the quick view response (range, current date, data
 * values, latest reading and nested result) plus a time range string. Fields are declared between
 * the accessors, and Gson maps them by field name, so their order in the class does not matter.
 */
package com.zaldezo.provider.entity.response.vitals.bg;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;

import java.util.List;

public class GetMoreDataOfBGResponse {
    @Expose
    private String bgrange;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public List<BGDataValues> getBgDataValues() {
        return bgDataValues;
    }

    public void setBgDataValues(List<BGDataValues> bgDataValues) {
        this.bgDataValues = bgDataValues;
    }

    @Expose
    private String currentDate;
    @Expose
    private List<BGDataValues> bgDataValues;

    public ResultResponse getResult() {
        return result;
    }

    public void setResult(ResultResponse result) {
        this.result = result;
    }

    @Expose
    private ResultResponse result;

    public BGDataValues getLatestBG() {
        return latestBG;
    }

    public void setLatestBG(BGDataValues latestBG) {
        this.latestBG = latestBG;
    }

    @Expose
    private BGDataValues latestBG;

    public String getBgrange() {
        return bgrange;
    }

    public void setBgrange(String bgrange) {
        this.bgrange = bgrange;
    }

    /**
     * Extra string that the quick view response lacks. It stays null when the JSON omits it, as do
     * the other object fields.
     */
    @Expose
    private String timeRange;

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }
}
