package com.zaldezo.provider.entity.response.vitals.weight;

/**
 * Weight statistics over a period; success and message sit at the top.
 */
public class WeightActivityResponse {
    private Boolean success;
    private String message;
    private double averageBMI;
    private double maxValue;
    private double minValue;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public double getAverageBMI() {
        return averageBMI;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue;
    }
}
