/*
 * Carries one BG reading as a double value with its date string, insulin type ID, insulin units,
 * meal info and note, plus a tracking ID, a range label and a provider ID. Values sit in plain
 * fields with no validation, and the date stays an unparsed string.
 */
package com.zaldezo.provider.entity.model.vital.bg;

public class BGDataValues {
    private String note;
    private String bgRange;
    private int trackingID;
    private String dateFor;
    private double value;
    private int insulinTypeID;
    private String insulinUnits;
    private String mealInfo;
    /**
     * A long here, while the heart-rate, step and blood-pressure models hold their provider ID as
     * an int, so copying it from this model into those needs a narrowing cast.
     */
    private long dataProviderID;

    public long getDataProviderID() {
        return dataProviderID;
    }

    public void setDataProviderID(long dataProviderID) {
        this.dataProviderID = dataProviderID;
    }

    /**
     * Sets the six reading fields and leaves trackingID and dataProviderID at 0 and bgRange null.
     */
    public BGDataValues(String dateFor, int insulinTypeID, String insulinUnits, String mealInfo, String note, double value) {
        this.dateFor = dateFor;
        this.insulinTypeID = insulinTypeID;
        this.insulinUnits = insulinUnits;
        this.mealInfo = mealInfo;
        this.note = note;
        this.value = value;
    }

    /**
     * Leaves every field at its default: 0 for numbers and null for strings.
     */
    public BGDataValues() {

    }

    public String getBgRange() {
        return bgRange;
    }

    public void setBgRange(String bgRange) {
        this.bgRange = bgRange;
    }

    public String getDateFor() {
        return dateFor;
    }

    public void setDateFor(String dateFor) {
        this.dateFor = dateFor;
    }

    public int getInsulinTypeID() {
        return insulinTypeID;
    }

    public void setInsulinTypeID(int insulinTypeID) {
        this.insulinTypeID = insulinTypeID;
    }

    public String getInsulinUnits() {
        return insulinUnits;
    }

    public void setInsulinUnits(String insulinUnits) {
        this.insulinUnits = insulinUnits;
    }

    public String getMealInfo() {
        return mealInfo;
    }

    public void setMealInfo(String mealInfo) {
        this.mealInfo = mealInfo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getTrackingID() {
        return trackingID;
    }

    public void setTrackingID(int trackingID) {
        this.trackingID = trackingID;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
