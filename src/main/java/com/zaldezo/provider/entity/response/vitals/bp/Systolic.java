/*
 * Holds the average, maximum and minimum systolic readings for a period as doubles; they are
 * read-only here and are 0.0 when left unset.
 */
package com.zaldezo.provider.entity.response.vitals.bp;

/**
 * Systolic pressure statistics over a period.
 */
public class Systolic {
    private double averageValue;
    private double maxValue;
    private double minValue;

    public double getAverageValue() {
        return averageValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue;
    }
}
