/*
 * Converts between imperial and metric units with fixed factors. isMetric is always false, and the
 * lettered identity methods multiply or divide by 1, so they return their input.
 */
package com.zaldezo.base.util;

public class UnitConverter {
    public static boolean isMetric() {
        return false;
    }

    public static double identityUnitA(double value) {
        return value / 1.0d;
    }

    public static double identityUnitB(double value) {
        return value * 1.0d;
    }

    public static double identityUnitC(double value) {
        return value / 1.0d;
    }

    public static double identityUnitD(double value) {
        return value * 1.0d;
    }

    public static double milesToKm(double value) {
        return value * 1.60934d;
    }

    public static double identityUnitE(double value) {
        return value * 1.0d;
    }

    public static double identityUnitF(double value) {
        return value / 1.0d;
    }

    public static double kgToLb(double value) {
        // Divides by the pound's size in kilograms, so 1 kg gives about 2.2046 lb.
        return value / 0.453592d;
    }

    public static double lbToKg(double value) {
        return value * 0.453592d;
    }

    public static double inchToCm(double value) {
        return value * 2.54d;
    }

    public static long toCentimetersRounded(double inch) {
        return Math.round(inchToCm(inch));
    }

    public static long getFeet(double inches) {
        // Rounds to whole inches first, then divides by 12 as whole numbers: 70.4 gives 70, so 5
        // ft, and 71.6 gives 72, so 6 ft. The outer round leaves that whole value unchanged.
        return Math.round(Math.round(inches) / 12);
    }

    public static long getInchesRemainder(double inches) {
        // Rounds the same way as getFeet so the two parts agree: 70.4 gives 70 % 12 = 10 in.
        return Math.round(Math.round(inches) % 12);
    }

    // The conversions above under the names the vitals screens call: blood pressure is shown
    // with B, glucose shown with D and stored with C, insulin shown with E and stored with F.
    public static double convertBloodPressure(double value) {
        return identityUnitB(value);
    }

    public static double toDisplayGlucose(double value) {
        return identityUnitD(value);
    }

    /**
     * Same conversion as toDisplayGlucose.
     */
    public static double convertBloodGlucose(double value) {
        return identityUnitD(value);
    }

    public static double toStoredGlucose(double value) {
        return identityUnitC(value);
    }

    public static double toDisplayInsulin(double value) {
        return identityUnitE(value);
    }

    public static double toStoredInsulin(double value) {
        return identityUnitF(value);
    }
}
