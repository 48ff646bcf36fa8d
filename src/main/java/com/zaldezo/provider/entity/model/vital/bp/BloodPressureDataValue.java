/*
 * Holds one blood-pressure reading as systolic and diastolic numbers, a pulse of open type, a
 * note, a range label, a date string and a tracking ID, each mapped to a JSON key spelled the same
 * as its field.
 */
package com.zaldezo.provider.entity.model.vital.bp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * public class: BloodPressureDataValue
 * description: class attribute for return api Blood Pressure
 */

public class BloodPressureDataValue {


    @Expose
    @SerializedName("trackingID")
    private Integer trackingID;
    @Expose
    @SerializedName("dateFor")
    private String dateFor;
    @Expose
    @SerializedName("systolic")
    private double systolic;
    @Expose
    @SerializedName("diastolic")
    private double diastolic;
    /**
     * Declared as Object, so Gson fills it with whatever type matches the JSON value, such as a
     * Double for a number or a String for text; callers must check the runtime type before using
     * it.
     */
    @Expose
    @SerializedName("pulse")
    private Object pulse;
    @Expose
    @SerializedName("note")
    private String note;
    @Expose
    @SerializedName("bpRange")
    private String bpRange;
    private int dataProviderID;

    public int getDataProviderID() {
        return dataProviderID;
    }

    public void setDataProviderID(int dataProviderID) {
        this.dataProviderID = dataProviderID;
    }

    public BloodPressureDataValue() {

    }

    /**
     * Leaves trackingID, pulse, note and bpRange null and dataProviderID at 0.
     */
    public BloodPressureDataValue(String dateFor, double systolic, double diastolic) {
        this.dateFor = dateFor;
        this.systolic = systolic;
        this.diastolic = diastolic;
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

    public double getSystolic() {
        return systolic;
    }

    public void setSystolic(double systolic) {
        this.systolic = systolic;
    }

    public double getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(double diastolic) {
        this.diastolic = diastolic;
    }

    public Object getPulse() {
        return pulse;
    }

    public void setPulse(Object pulse) {
        this.pulse = pulse;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBpRange() {
        return bpRange;
    }

    public void setBpRange(String bpRange) {
        this.bpRange = bpRange;
    }
}
