package com.zaldezo.provider.entity.response.vitals.steps;

/**
 * Step or distance statistics over a period, as the server writes the numbers.
 */
public class ItemStepStats {
    private String averageValue;
    private String maxValue;
    private String totalValue;

    public String getAverageValue() {
        return averageValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getTotalValue() {
        return totalValue;
    }
}
