package com.zaldezo.provider.mvvm.model.pharmacy;

/**
 * The patient an appointment or prescription is for.
 */
public final class Patient {
    private long userID;
    private String fullName;

    public long getUserID() {
        return userID;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public String toString() {
        return "Patient(userID=" + userID + ", fullName=" + fullName + ")";
    }
}
