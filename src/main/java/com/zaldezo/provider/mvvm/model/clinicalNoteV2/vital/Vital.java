/*
 * Holds one set of vital-sign readings with value semantics: equals, hashCode and toString walk
 * the same seven fields in declared order, so matching readings compare equal and hash alike. Six
 * readings are VitalUnit values and blood pressure is a BloodPressure; any of them may be null.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.BloodPressure;

import kotlin.jvm.internal.Intrinsics;

public final class Vital {
    private VitalUnit bloodGlucose;
    private VitalUnit capillaryBloodGlucose;
    private BloodPressure bloodPressure;
    private VitalUnit pulse;
    private VitalUnit respiratoryRate;
    private VitalUnit spo2;
    private VitalUnit temperature;

    @Override
    public boolean equals(Object other) {
        // Same reference short-circuits to true; a non-Vital, including null, fails the instanceof
        // test and yields false.
        if (this == other) return true;
        if (!(other instanceof Vital)) return false;
        Vital that = (Vital) other;
        // Intrinsics.areEqual is null-safe: two nulls match, otherwise the first value's equals
        // decides, so a reading missing on both sides does not make the objects differ.
        return Intrinsics.areEqual(this.bloodGlucose, that.bloodGlucose)
               && Intrinsics.areEqual(this.capillaryBloodGlucose, that.capillaryBloodGlucose)
               && Intrinsics.areEqual(this.bloodPressure, that.bloodPressure)
               && Intrinsics.areEqual(this.pulse, that.pulse)
               && Intrinsics.areEqual(this.respiratoryRate, that.respiratoryRate)
               && Intrinsics.areEqual(this.spo2, that.spo2)
               && Intrinsics.areEqual(this.temperature, that.temperature);
    }

    @Override
    public int hashCode() {
        // Folds each field as 31 * result + fieldHash, with null counting as 0; if only
        // temperature is set with hash h the result is h, and if only spo2 is set it is 31 * h.
        int result = 0;
        result = 31 * result + (bloodGlucose != null ? bloodGlucose.hashCode() : 0);
        result = 31 * result + (capillaryBloodGlucose != null ? capillaryBloodGlucose.hashCode() : 0);
        result = 31 * result + (bloodPressure != null ? bloodPressure.hashCode() : 0);
        result = 31 * result + (pulse != null ? pulse.hashCode() : 0);
        result = 31 * result + (respiratoryRate != null ? respiratoryRate.hashCode() : 0);
        result = 31 * result + (spo2 != null ? spo2.hashCode() : 0);
        result = 31 * result + (temperature != null ? temperature.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        //noinspection StringBufferReplaceableByString
        StringBuilder builder = new StringBuilder("Vital(");
        // Appending a null field prints the text null, so an empty instance renders as
        // Vital(bloodGlucose=null, ..., temperature=null).
        builder.append("bloodGlucose=")
               .append(bloodGlucose);
        builder.append(", capillaryBloodGlucose=")
               .append(capillaryBloodGlucose);
        builder.append(", bloodPressure=")
               .append(bloodPressure);
        builder.append(", pulse=")
               .append(pulse);
        builder.append(", respiratoryRate=")
               .append(respiratoryRate);
        builder.append(", spo2=")
               .append(spo2);
        builder.append(", temperature=")
               .append(temperature);
        builder.append(")");
        return builder.toString();
    }
}
