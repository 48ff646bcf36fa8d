/*
 * One past prescription as received from the server: its creation time, diagnosis, after-visit
 * summary, prescribing doctor, image list and medications.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import java.util.ArrayList;

/**
 * A prescription the patient was given: who wrote it, when, why, and its medications and photos.
 */
public final class Prescription {
    private long dateCreated;
    private String diagnosis;
    private String afterVisitSummary;
    private Doctor doctor;
    private ArrayList<String> images;
    private ArrayList<PrescriptionMedication> prescriptionMedications;

    public long getDateCreated() {
        return dateCreated;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getAfterVisitSummary() {
        return afterVisitSummary;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    /**
     * Returns the stored list itself, so changes made by a caller change this prescription. It may
     * be null when absent from the data.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<PrescriptionMedication> getPrescriptionMedications() {
        return prescriptionMedications;
    }
}
