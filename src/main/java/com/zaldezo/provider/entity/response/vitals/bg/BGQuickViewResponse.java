/*
 * Carries a blood glucose quick view: a range string, a current date, a list of BG data values,
 * the latest reading and a nested result object. It does not extend ResultResponse, so the status
 * comes in the separate result field.
 */
package com.zaldezo.provider.entity.response.vitals.bg;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;

import java.util.List;

public class BGQuickViewResponse {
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

    /**
     * Read from a nested "result" JSON object. It stays null if the key is absent, so check it
     * before reading the status.
     */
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

    public ResultResponse getResult() {
        return result;
    }

    public void setResult(ResultResponse result) {
        this.result = result;
    }

}
