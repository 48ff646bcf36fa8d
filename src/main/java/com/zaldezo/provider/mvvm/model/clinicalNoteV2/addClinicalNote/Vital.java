/*
 * Value object for one set of readings: blood glucose, capillary blood glucose, a blood pressure
 * object, pulse, respiratory rate, spo2 and temperature, all nullable. equals, hashCode and
 * toString cover the same seven fields in declaration order, so two instances are equal exactly
 * when every field pair matches.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import kotlin.jvm.internal.Intrinsics;

public final class Vital {

    private Float bloodGlucose;
    private Float capillaryBloodGlucose;
    private BloodPressure bloodPressure;
    private Integer pulse;
    private Integer respiratoryRate;
    private Integer spo2;
    private Float temperature;

    public Vital() {
        // The no-argument form leaves every reading null but still builds a BloodPressure from two
        // nulls, so bloodPressure is non-null by default and whether two defaults are equal rests
        // on BloodPressure.equals.
        this(null, null, new BloodPressure(null, null), null, null, null, null);
    }

    public Vital(Float bloodGlucose, Float capillaryBloodGlucose, BloodPressure bloodPressure, Integer pulse,
            Integer respiratoryRate, Integer spo2, Float temperature) {
        this.bloodGlucose = bloodGlucose;
        this.capillaryBloodGlucose = capillaryBloodGlucose;
        this.bloodPressure = bloodPressure;
        this.pulse = pulse;
        this.respiratoryRate = respiratoryRate;
        this.spo2 = spo2;
        this.temperature = temperature;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Vital)) {
            return false;
        }
        Vital vital = (Vital) obj;
        // areEqual is null-safe: two nulls match, a null and a value do not, and otherwise the
        // field's own equals decides, so Float 36.6f matches 36.6f while null does not match 0f.
        return Intrinsics.areEqual(this.bloodGlucose, vital.bloodGlucose)
                && Intrinsics.areEqual(this.capillaryBloodGlucose, vital.capillaryBloodGlucose)
                && Intrinsics.areEqual(this.bloodPressure, vital.bloodPressure) && Intrinsics.areEqual(this.pulse, vital.pulse)
                && Intrinsics.areEqual(this.respiratoryRate, vital.respiratoryRate) && Intrinsics.areEqual(this.spo2, vital.spo2)
                && Intrinsics.areEqual(this.temperature, vital.temperature);
    }

    @Override
    public int hashCode() {
        Float bloodGlucose = this.bloodGlucose;
        int lastHash = 0;
        // Each field's hash is added and the running total multiplied by 31, with null counting as
        // 0 and int overflow wrapping silently; with pulse 72 and every other field null, the
        // result is 72 * 31^3 = 2144952.
        int hashCode = (bloodGlucose != null ? bloodGlucose.hashCode() : 0) * 31;
        Float capillaryBloodGlucose = this.capillaryBloodGlucose;
        int hashCode2 = (hashCode + (capillaryBloodGlucose != null ? capillaryBloodGlucose.hashCode() : 0)) * 31;
        BloodPressure bloodPressure = this.bloodPressure;
        int hashCode3 = (hashCode2 + (bloodPressure != null ? bloodPressure.hashCode() : 0)) * 31;
        Integer pulse = this.pulse;
        int hashCode4 = (hashCode3 + (pulse != null ? pulse.hashCode() : 0)) * 31;
        Integer respiratoryRate = this.respiratoryRate;
        int hashCode5 = (hashCode4 + (respiratoryRate != null ? respiratoryRate.hashCode() : 0)) * 31;
        Integer spo2 = this.spo2;
        int hashCode6 = (hashCode5 + (spo2 != null ? spo2.hashCode() : 0)) * 31;
        Float temperature = this.temperature;
        // The last field is added without another multiply by 31.
        if (temperature != null) {
            lastHash = temperature.hashCode();
        }
        return hashCode6 + lastHash;
    }

    @Override
    public String toString() {
        // Fields print in the same order as in equals, and a null field prints as null.
        return "Vital(bloodGlucose=" + this.bloodGlucose + ", capillaryBloodGlucose=" + this.capillaryBloodGlucose
                + ", bloodPressure=" + this.bloodPressure + ", pulse=" + this.pulse + ", respiratoryRate="
                + this.respiratoryRate + ", spo2=" + this.spo2 + ", temperature=" + this.temperature + ")";
    }
}
