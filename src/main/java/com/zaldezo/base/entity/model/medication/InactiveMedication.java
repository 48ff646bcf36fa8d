package com.zaldezo.base.entity.model.medication;

/**
 * A medication the patient no longer takes; Medication adds the schedule to it.
 */
public class InactiveMedication implements Cloneable {
    private long medicationID;
    private String medicationName;

    public long getMedicationID() {
        return medicationID;
    }

    public String getMedicationName() {
        return medicationName;
    }

    @Override
    protected InactiveMedication clone() throws CloneNotSupportedException {
        return (InactiveMedication) super.clone();
    }
}
