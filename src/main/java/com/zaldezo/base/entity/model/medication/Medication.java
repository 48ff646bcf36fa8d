/*
 * Describes one scheduled medication on top of the fields inherited from InactiveMedication. It
 * adds schedule, schedule detail, form, strength unit and tracking IDs, dosage and bottle size,
 * timing text, a taken flag and a use count, each reached only through a getter and setter. Dates,
 * times and strength stay raw strings, and nothing here parses or checks them. A header flag and
 * icon ride along on the same object, and clone returns a typed copy through the superclass.
 */
package com.zaldezo.base.entity.model.medication;

import com.google.gson.annotations.Expose;

public class Medication extends InactiveMedication {
    private String arrMedicationTimes;
    /**
     * Whole-number bottle size, while MedicationForm keeps bottle sizes as floats, so copying from
     * a form needs a conversion.
     */
    private int bottleSize;
    private String dateCreated;
    private float dosage;
    private String formName;
    private long medicationFormID;
    private long medicationScheduleDetailID;
    private long medicationScheduleID;
    private String medicationTime;
    private int strengthUnitID;
    /**
     * Held as long rather than boolean, so callers compare it to numbers instead of testing it as
     * true or false.
     */
    private long takeAsNeeded;
    private String takeTime;
    private long trackingID;
    private String medication24Hour;
    private String strength;
    private String localFormName;

    @Expose(serialize = false, deserialize = false)
    private long numberUsed = 0;
    /**
     * Stored as int; the values it may take are not restricted here.
     */
    private int takenFlag;

    /**
     * Header state and its icon are plain fields; nothing here ties them to the medication fields
     * or clears those when isHeader is true.
     */
    private boolean isHeader;
    private int iconHeader;

    public boolean isHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean header) {
        isHeader = header;
    }

    public int getIconHeader() {
        return iconHeader;
    }

    public void setIconHeader(int iconHeader) {
        this.iconHeader = iconHeader;
    }

    public int getBottleSize() {
        return bottleSize;
    }

    public void setBottleSize(int bottleSize) {
        this.bottleSize = bottleSize;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public float getDosage() {
        return dosage;
    }

    public void setDosage(float dosage) {
        this.dosage = dosage;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getMedication24Hour() {
        return medication24Hour;
    }

    public void setMedication24Hour(String medication24Hour) {
        this.medication24Hour = medication24Hour;
    }

    public String getMedicationTime() {
        return medicationTime;
    }

    public void setMedicationTime(String medicationTime) {
        this.medicationTime = medicationTime;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public long getMedicationScheduleDetailID() {
        return medicationScheduleDetailID;
    }

    public void setMedicationScheduleDetailID(long medicationScheduleDetailID) {
        this.medicationScheduleDetailID = medicationScheduleDetailID;
    }

    public long getMedicationScheduleID() {
        return medicationScheduleID;
    }

    public void setMedicationScheduleID(long medicationScheduleID) {
        this.medicationScheduleID = medicationScheduleID;
    }

    public int getStrengthUnitID() {
        return strengthUnitID;
    }

    public void setStrengthUnitID(int strengthUnitID) {
        this.strengthUnitID = strengthUnitID;
    }

    public long getTakeAsNeeded() {
        return takeAsNeeded;
    }

    public void setTakeAsNeeded(long takeAsNeeded) {
        this.takeAsNeeded = takeAsNeeded;
    }

    public long getTrackingID() {
        return trackingID;
    }

    public void setTrackingID(long trackingID) {
        this.trackingID = trackingID;
    }

    public long getNumberUsed() {
        return numberUsed;
    }

    public void setNumberUsed(long numberUsed) {
        this.numberUsed = numberUsed;
    }

    public int getTakenFlag() {
        return takenFlag;
    }

    public void setTakenFlag(int takenFlag) {
        this.takenFlag = takenFlag;
    }

    public String getArrMedicationTimes() {
        return arrMedicationTimes;
    }

    public void setArrMedicationTimes(String arrMedicationTimes) {
        this.arrMedicationTimes = arrMedicationTimes;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getLocalFormName() {
        return localFormName;
    }

    public void setLocalFormName(String localFormName) {
        this.localFormName = localFormName;
    }

    public long getMedicationFormID() {
        return medicationFormID;
    }

    public void setMedicationFormID(long medicationFormID) {
        this.medicationFormID = medicationFormID;
    }

    /**
     * Narrows the return type to Medication so callers skip the cast; the copy itself comes from
     * the superclass clone, and that call's CloneNotSupportedException is passed on.
     */
    @Override
    public Medication clone() throws CloneNotSupportedException {
        return (Medication) super.clone();
    }
}
