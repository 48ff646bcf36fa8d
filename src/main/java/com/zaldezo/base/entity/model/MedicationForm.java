/*
 * Describes one medication form as float ranges and unit labels. Bottle size and dosage each get a
 * minimum, a maximum and a step increment, plus singular and plural unit names. A form name, a
 * local form name and a numeric ID complete it. Every field is reached only through its getter and
 * setter, and no method here checks the values or relates them to one another.
 */
package com.zaldezo.base.entity.model;

public class MedicationForm {

    /**
     * No ordering among increment, max and min is enforced, so a zero increment or a min above max
     * is stored exactly as given.
     */
    private float bottleSizeIncrement;
    private float bottleSizeMax;
    private float bottleSizeMin;
    /**
     * Singular and plural labels are both stored; choosing between them by count is left to the
     * caller.
     */
    private String bottleUnitName;
    private String bottleUnitNamePlural;
    private float dosageIncrement;
    private float dosageMax;
    private float dosageMin;
    private String dosageUnitName;
    private String dosageUnitNamePlural;
    private String formName;
    /**
     * Form identifier, held as long like medicationFormID in Medication.
     */
    private long medicationFormID;
    /**
     * Kept separate from formName; neither falls back to the other here.
     */
    private String localFormName;

    public float getBottleSizeIncrement() {
        return bottleSizeIncrement;
    }

    public void setBottleSizeIncrement(float bottleSizeIncrement) {
        this.bottleSizeIncrement = bottleSizeIncrement;
    }

    public float getBottleSizeMax() {
        return bottleSizeMax;
    }

    public void setBottleSizeMax(float bottleSizeMax) {
        this.bottleSizeMax = bottleSizeMax;
    }

    public float getBottleSizeMin() {
        return bottleSizeMin;
    }

    public void setBottleSizeMin(float bottleSizeMin) {
        this.bottleSizeMin = bottleSizeMin;
    }

    public String getBottleUnitName() {
        return bottleUnitName;
    }

    public void setBottleUnitName(String bottleUnitName) {
        this.bottleUnitName = bottleUnitName;
    }

    public String getBottleUnitNamePlural() {
        return bottleUnitNamePlural;
    }

    public void setBottleUnitNamePlural(String bottleUnitNamePlural) {
        this.bottleUnitNamePlural = bottleUnitNamePlural;
    }

    public float getDosageIncrement() {
        return dosageIncrement;
    }

    public void setDosageIncrement(float dosageIncrement) {
        this.dosageIncrement = dosageIncrement;
    }

    public float getDosageMax() {
        return dosageMax;
    }

    public void setDosageMax(float dosageMax) {
        this.dosageMax = dosageMax;
    }

    public float getDosageMin() {
        return dosageMin;
    }

    public void setDosageMin(float dosageMin) {
        this.dosageMin = dosageMin;
    }

    public String getDosageUnitName() {
        return dosageUnitName;
    }

    public void setDosageUnitName(String dosageUnitName) {
        this.dosageUnitName = dosageUnitName;
    }

    public String getDosageUnitNamePlural() {
        return dosageUnitNamePlural;
    }

    public void setDosageUnitNamePlural(String dosageUnitNamePlural) {
        this.dosageUnitNamePlural = dosageUnitNamePlural;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public long getMedicationFormID() {
        return medicationFormID;
    }

    public void setMedicationFormID(long medicationFormID) {
        this.medicationFormID = medicationFormID;
    }

    public String getLocalFormName() {
        return localFormName;
    }

    public void setLocalFormName(String localFormName) {
        this.localFormName = localFormName;
    }
}
