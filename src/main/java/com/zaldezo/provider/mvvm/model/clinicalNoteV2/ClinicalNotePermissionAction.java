/*
 * Lists the clinical note sections and vital signs that permissions can refer to;
 * GetOrCreateClinicalNoteRespone carries a list of these as its hidden fields.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2;

public enum ClinicalNotePermissionAction {
    HEIGHT,
    WEIGHT,
    BMI,
    ALLERGY,
    BLOOD_PRESSURE,
    PULSE,
    TEMPERATURE,
    BLOOD_GLUCOSE,
    CAPILLARY_BLOOD_GLUCOSE,
    RESPIRATORY_RATE,
    SPO2,
    CHIEF_COMPLAINT,
    DIAGNOSIS,
    DIAGNOSIS_ADD,
    HISTORY_ILLNESS,
    PHYSICAL_EXAM,
    FAMILY_MEDICAL_HISTORY,
    ADDITIONAL_NOTES,
    PAST_MEDICAL_HISTORY,
    PAST_MEDICAL_HISTORY_ADD,
    INVESTIGATION,
    PRESCRIPTION,
    PRIVATE_NOTES,
    MEDIA,
    VITALS
}
