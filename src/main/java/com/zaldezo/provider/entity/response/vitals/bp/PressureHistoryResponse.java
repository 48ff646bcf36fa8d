/*
 * Holds a blood pressure history response: current date, time range, BP range string, the list of
 * BP data values, a current reading and a nested result object. Its keys differ from the other BP
 * response, since the reading arrives under "currentBP" and the range under "bpRange".
 */
package com.zaldezo.provider.entity.response.vitals.bp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;

import java.util.ArrayList;
import java.util.List;

public class PressureHistoryResponse {

    /**
     * Current date
     */
    @SerializedName(value = "currentDate")
    @Expose()
    private Object currentDate;

    /**
     * GSON Map for {@link ResultResponse} to store result.
     */
    @SerializedName(value = "result")
    @Expose()
    private ResultResponse result;

    @SerializedName(value = "timeRange")
    @Expose()
    private Object timeRange;

    @SerializedName(value = "bpRange")
    @Expose()
    private String bpRange;

    public ResultResponse getResult() {
        return result;
    }

    public void setResult(ResultResponse result) {
        this.result = result;
    }

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a string gives a String,
     * a number such as 5 gives a Double 5.0, and an object gives a map. Callers must check the
     * type before casting.
     */
    public Object getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Object currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * The same Object typing as currentDate applies here.
     */
    public Object getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(Object timeRange) {
        this.timeRange = timeRange;
    }

    public String getBpRange() {
        return bpRange;
    }



    public void setBpRange(String bpRange) {
        this.bpRange = bpRange;
    }

    public BloodPressureDataValue getCurrentBP() {
        return currentBP;
    }

    public void setCurrentBP(BloodPressureDataValue currentBP) {
        this.currentBP = currentBP;
    }

    /**
     * Holds the empty list from the field initializer when the key is absent. Returns the stored
     * reference, not a copy.
     */
    public List<BloodPressureDataValue> getBpDataValues() {
        return bpDataValues;
    }

    public void setBpDataValues(List<BloodPressureDataValue> bpDataValues) {
        this.bpDataValues = bpDataValues;
    }

    /**
     * List Of {@link BloodPressureDataValue}
     */
    @SerializedName(value = "bpDataValues")
    @Expose()
    private List<BloodPressureDataValue> bpDataValues = new ArrayList<BloodPressureDataValue>();



    /**
     * Latest Blood Pressure{@link BloodPressureDataValue}
     */
    @SerializedName(value = "currentBP")
    @Expose()
    private BloodPressureDataValue currentBP;
}
