/*
 * Holds the patient's activity level, basal and goal calories, and a DietType that splits the goal
 * between carbs, protein and fat. The goal and all three percentages have setters, so a screen can
 * edit a loaded goal in place. The activity level, basal calories and diet type id stay read-only.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The patient's calorie goal and how it splits into carbs, protein and fat.
 */
public class DataUserDietGoalResponse extends ResultResponse {
    private String activityLevel;
    private float bmrCalories;
    private float caloriesGoal;
    private DietType dietType;

    public String getActivityLevel() {
        return activityLevel;
    }

    public float getBmrCalories() {
        return bmrCalories;
    }

    public float getCaloriesGoal() {
        return caloriesGoal;
    }

    /**
     * Changing the goal leaves the three percentages untouched, so the calories for each nutrient
     * follow the new goal at the same split.
     */
    public void setCaloriesGoal(float caloriesGoal) {
        this.caloriesGoal = caloriesGoal;
    }

    public DietType getDietType() {
        return dietType;
    }

    /** Percentages of the calories from each nutrient. */
    public static class DietType {
        private long dietTypeID;
        private float carbPercent;
        private float proteinPercent;
        private float fatPercent;

        public long getDietTypeID() {
            return dietTypeID;
        }

        public float getCarbPercent() {
            return carbPercent;
        }

        /**
         * The three percentage setters are independent; no code here keeps carb, protein and fat
         * summing to any total.
         */
        public void setCarbPercent(float carbPercent) {
            this.carbPercent = carbPercent;
        }

        public float getProteinPercent() {
            return proteinPercent;
        }

        public void setProteinPercent(float proteinPercent) {
            this.proteinPercent = proteinPercent;
        }

        public float getFatPercent() {
            return fatPercent;
        }

        public void setFatPercent(float fatPercent) {
            this.fatPercent = fatPercent;
        }
    }
}
