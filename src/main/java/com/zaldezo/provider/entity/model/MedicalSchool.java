package com.zaldezo.provider.entity.model;

/**
 * A medical school the doctor graduated from, as the server lists it.
 */
public class MedicalSchool {
    private long medSchoolID;
    private String name;
    private long countryID;
    private int graduationYear;

    public long getMedSchoolID() {
        return medSchoolID;
    }

    public String getName() {
        return name;
    }

    public long getCountryID() {
        return countryID;
    }

    public int getGraduationYear() {
        return graduationYear;
    }

    @Override
    public String toString() {
        return name;
    }
}
