/*
 * Holds one weight entry with a nullable Double value, a bmivalue number, a date, a note, a range
 * label and two nullable Integer IDs; every field is marked @Expose, so Gson includes all of them
 * even when set to exposed-only.
 */
package com.zaldezo.provider.entity.model.vital.weight;

import com.google.gson.annotations.Expose;

/*
 * public class: WeightDataValue
 * description: class attribute for return api weight
 */

public class WeightDataValue {


    @Expose
    private String trackingRange;
    @Expose
    private Integer dataProviderID;
    @Expose
    private Integer trackingID;
    @Expose
    private String dateFor;
    @Expose
    private Double value;
    @Expose
    private String note;
    /**
     * A primitive double, so it reads 0.0 rather than null when never set or absent from the JSON,
     * unlike the boxed value and ID fields.
     */
    @Expose
    private double bmivalue;

    public WeightDataValue() {

    }

    /**
     * Leaves trackingID, dataProviderID and trackingRange null and bmivalue at 0.0.
     */
    public WeightDataValue(String dateFor, Double value, String note) {
        this.dateFor = dateFor;
        this.value = value;
        this.note = note;
    }

    public Integer getTrackingID() {
        return trackingID;
    }

    public void setTrackingID(Integer trackingID) {
        this.trackingID = trackingID;
    }

    public String getDateFor() {
        return dateFor;
    }

    public void setDateFor(String dateFor) {
        this.dateFor = dateFor;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getDataProviderID() {
        return dataProviderID;
    }

    public void setDataProviderID(Integer dataProviderID) {
        this.dataProviderID = dataProviderID;
    }

    public String getTrackingRange() {
        return trackingRange;
    }

    public void setTrackingRange(String trackingRange) {
        this.trackingRange = trackingRange;
    }

    public void setBmivalue(double bmivalue) {
        this.bmivalue = bmivalue;
    }

    public double getBmivalue() {
        return bmivalue;
    }

}
