/*
 * Holds a blood pressure response: current date, a nested result object, the list of BP data
 * values, the latest reading and the current BP range string. Each field names its JSON key
 * explicitly with @SerializedName, so renaming a Java field keeps the wire format the same.
 */
package com.zaldezo.provider.entity.response.vitals.bp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureResponse {

    /**
     * Current date
     */
    @SerializedName(value = "currentDate")
    @Expose()
    private String currentDate;

    /**
     * GSON Map for {@link ResultResponse} to store result.
     */
    @SerializedName(value = "result")
    @Expose()
    private ResultResponse result;
    /**
     * List Of {@link com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue}
     */
    @SerializedName(value = "bpDataValues")
    @Expose()
    private List<BloodPressureDataValue> bpDataValues = new ArrayList<BloodPressureDataValue>();

    /**
     * Latest Blood Pressure{@link BloodPressureDataValue}
     */
    @SerializedName(value = "latestBP")
    @Expose()
    private BloodPressureDataValue latestBP;

    /**
     * JSON key is "currentBPRange". Null if the response omits it.
     */
    @SerializedName(value = "currentBPRange")
    @Expose()
    private String currentBPRange;

    public ResultResponse getResult() {
        return result;
    }

    public void setResult(ResultResponse result) {
        this.result = result;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public BloodPressureDataValue getLatestBP() {
        return latestBP;
    }

    public void setLatestBP(BloodPressureDataValue latestBP) {
        this.latestBP = latestBP;
    }

    public String getCurrentBPRange() {
        return currentBPRange;
    }

    public void setCurrentBPRange(String currentBPRange) {
        this.currentBPRange = currentBPRange;
    }

    /**
     * Returns the stored list. When the JSON has no "bpDataValues" key, this is the empty
     * ArrayList made by the field initializer rather than null, unless a caller has set null.
     */
    public List<BloodPressureDataValue> getBpDataValues() {
        return bpDataValues;
    }

    /**
     * Replaces the list reference without copying and accepts null.
     */
    public void setBpDataValues(List<BloodPressureDataValue> bpDataValues) {
        this.bpDataValues = bpDataValues;
    }
}
