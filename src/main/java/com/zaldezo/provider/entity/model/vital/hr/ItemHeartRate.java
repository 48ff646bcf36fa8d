/*
 * Holds one heart-rate item as an int value with a date, a note, a range label and two IDs, in
 * package-private fields that code in the same package can read directly.
 */
package com.zaldezo.provider.entity.model.vital.hr;

public class ItemHeartRate {

    int dataProviderID;
    int trackingID;
    String dateFor;
    /**
     * Starts as an empty string, so an instance from the no-arg constructor has a non-null note;
     * the three-argument constructor overwrites it with whatever is passed, null included.
     */
    String note = "";
    int value;
    String trackingRange;

    public ItemHeartRate() {

    }

    public ItemHeartRate(String dateFor, int value, String note) {
        this.dateFor = dateFor;
        this.value = value;
        this.note = note;
    }

    public int getDataProviderID() {
        return dataProviderID;
    }

    public void setDataProviderID(int dataProviderID) {
        this.dataProviderID = dataProviderID;
    }

    public String getDateFor() {
        return dateFor;
    }

    public void setDateFor(String dateFor) {
        this.dateFor = dateFor;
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

    public String getTrackingRange() {
        return trackingRange;
    }

    public void setTrackingRange(String trackingRange) {
        this.trackingRange = trackingRange;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
