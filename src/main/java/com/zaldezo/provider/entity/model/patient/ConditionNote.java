package com.zaldezo.provider.entity.model.patient;

/**
 * A condition of the patient with the doctor's note on it.
 */
public class ConditionNote {
    private long conditionID;
    private String condition;
    private String notes;

    public long getConditionID() {
        return conditionID;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
