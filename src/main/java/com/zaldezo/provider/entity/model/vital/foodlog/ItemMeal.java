package com.zaldezo.provider.entity.model.vital.foodlog;

/**
 * Blood glucose statistics around one kind of meal.
 */
public class ItemMeal {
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
