/*
 * Holds one step entry as a float value with distance, calories, note, date, range label and two
 * IDs, in package-private fields with no checks.
 */
package com.zaldezo.provider.entity.model.vital.step;

public class StepDataValue {

    int dataProviderID;
    String dateFor;
    double distance;
    String note;
    int trackingID;
    String trackingRange;
    double caloriesBurnt;
    /**
     * A float, while the constructor takes an int, so whole counts go in but getValue hands back a
     * float.
     */
    float value;


    public StepDataValue() {

    }

    /**
     * The int trackingPoint widens to the float value; above 2^24 that loses precision, so
     * 16,777,217 is stored as 16,777,216. Distance, calories and both IDs stay at 0 and
     * trackingRange stays null.
     */
    public StepDataValue(String note, int trackingPoint, String dateFor) {
        this.note = note;
        this.value = trackingPoint;
        this.dateFor = dateFor;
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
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

    public double getCaloriesBurnt() {
        return caloriesBurnt;
    }

    public void setCaloriesBurnt(double caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
