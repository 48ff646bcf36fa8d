/*
 * Pairs a float amount with its unit text; the constructor sets both, the setters let either
 * change afterwards, and neither value is validated anywhere in this class.
 */
package com.zaldezo.base.entity.model;

public class MedicationData {
    private float number;
    private String unitString;

    public MedicationData(float number, String unitString) {
        this.number = number;
        this.unitString = unitString;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public String getUnitString() {
        return unitString;
    }

    public void setUnitString(String unitString) {
        this.unitString = unitString;
    }
}
