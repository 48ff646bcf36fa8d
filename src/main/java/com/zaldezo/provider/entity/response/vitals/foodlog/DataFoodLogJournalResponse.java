/*
 * Models a food log journal as nested records: the response holds a list of TrackingMeals, each
 * meal holds a list of FoodItem entries, and each FoodItem holds one Macronutrients breakdown.
 * AverageMacronutrientResponse, DataFoodLogByTypeResponse, GetMealDetailByIDResponse and
 * DataFoodLogNutritionResponse reuse these nested types, so changing a field here changes what
 * they carry. The nested classes are inner, not static, so code outside this class must create
 * them through an enclosing instance, as in journal.new FoodItem().
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;

public class DataFoodLogJournalResponse extends ResultResponse {

    /**
     * Null until set; the getter returns the stored list itself, not a copy, so callers must check
     * for null and edits through it change this response.
     */
    private ArrayList<TrackingMeals> trackingMeals;

    public ArrayList<TrackingMeals> getTrackingMeals() {
        return trackingMeals;
    }

    public void setTrackingMeals(ArrayList<TrackingMeals> trackingMeals) {
        this.trackingMeals = trackingMeals;
    }

    /**
     * One logged meal: its date string, meal type string, whole-number calorie total, ids and the
     * food items in it.
     */
    public class TrackingMeals {

        private String dateFor;
        /**
         * Nothing here keeps isFavorite and favoriteId in step; each is set on its own.
         */
        private boolean isFavorite;
        /**
         * totalCal is an int while Macronutrients.totalCalories is a float, so copying one into
         * the other needs a cast, and casting 512.7f to int gives 512.
         */
        private int totalCal;
        private int trackingMealID;
        /**
         * mealType and dateFor are plain strings; no format or allowed values are checked here.
         */
        private String mealType ;
        private int favoriteId;
        /**
         * Null until set; the getter hands back the stored list itself.
         */
        private ArrayList<FoodItem> foodItems;
        public int getFavoriteId() {
            return favoriteId;
        }
        public void setFavoriteId(int favoriteId) {
            this.favoriteId = favoriteId;
        }
        public boolean isFavorite() {
            return isFavorite;
        }
        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }
        public int getTotalCal() {
            return totalCal;
        }
        public void setTotalCal(int totalCal) {
            this.totalCal = totalCal;
        }
        public int getTrackingMealID() {
            return trackingMealID;
        }
        public void setTrackingMealID(int trackingMealID) {
            this.trackingMealID = trackingMealID;
        }
        public String getMealType() {
            return mealType;
        }
        public void setMealType(String mealType) {
            this.mealType = mealType;
        }
        public String getDateFor() {
            return dateFor;
        }
        public void setDateFor(String dateFor) {
            this.dateFor = dateFor;
        }
        public ArrayList<FoodItem> getFoodItems() {
            return foodItems;
        }
        public void setFoodItems(ArrayList<FoodItem> foodItems) {
            this.foodItems = foodItems;
        }
    }

    /**
     * One food entry in a meal: ids, serving amount and unit, names, and its macronutrient
     * breakdown.
     */
    public class FoodItem {

        private int    foodID;
        private int    foodItemID;
        private int    foodFavoriteID;
        /**
         * Kept as an int rather than a boolean, so callers compare it as a number.
         */
        private int    isFraction;
        /**
         * Both serving values are floats and nothing here multiplies or checks them, so a caller
         * wanting the total for 3 servings of size 0.5 multiplies them itself, getting 1.5.
         */
        private float  numberOfServings;
        private float  servingSizeQty;
        private String servingSizeUnit;
        private String foodName;
        private String brandName;
        /**
         * Null until set, so callers reading calories or grams through it must check for null
         * first.
         */
        private Macronutrients macronutrients;
        public Macronutrients getMacronutrients() {
            return macronutrients;
        }
        public void setMacronutrients(Macronutrients macronutrients) {
            this.macronutrients = macronutrients;
        }
        public int getFoodID() {
            return foodID;
        }
        public void setFoodID(int foodID) {
            this.foodID = foodID;
        }
        public int getFoodItemID() {
            return foodItemID;
        }
        public void setFoodItemID(int foodItemID) {
            this.foodItemID = foodItemID;
        }
        public int getFoodFavoriteID() {
            return foodFavoriteID;
        }
        public void setFoodFavoriteID(int foodFavoriteID) {
            this.foodFavoriteID = foodFavoriteID;
        }
        public String getFoodName() {
            return foodName;
        }
        public void setFoodName(String foodName) {
            this.foodName = foodName;
        }
        public String getServingSizeUnit() {
            return servingSizeUnit;
        }
        public void setServingSizeUnit(String servingSizeUnit) {
            this.servingSizeUnit = servingSizeUnit;
        }
        public float getServingSizeQty() {
            return servingSizeQty;
        }
        public void setServingSizeQty(float servingSizeQty) {
            this.servingSizeQty = servingSizeQty;
        }
        public float getNumberOfServings() {
            return numberOfServings;
        }
        public void setNumberOfServings(float numberOfServings) {
            this.numberOfServings = numberOfServings;
        }
        public int getIsFraction() {
            return isFraction;
        }
        public void setIsFraction(int isFraction) {
            this.isFraction = isFraction;
        }
        public String getBrandName() {
            return brandName;
        }
        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }

    /**
     * Calorie and gram breakdown for protein, fat and carbs; no code here checks that the
     * per-nutrient calories add up to totalCalories.
     */
    public class Macronutrients {

        /**
         * All fields default to 0 until set, so a missing value reads the same as a real zero.
         */
        private float totalCalories;
        private float proteinGrams;
        private float fatGrams;
        private float carbGrams;
        private float proteinCalories;
        private float fatCalories;
        private float carbCalories;

        public float getTotalCalories() {
            return totalCalories;
        }

        public void setTotalCalories(float calories) {
            this.totalCalories = calories;
        }

        /**
         * An int argument picks this overload and is widened, so setTotalCalories(450) stores
         * 450.0f; ints above 16,777,216 may lose precision in the float.
         */
        public void setTotalCalories(int calories) {
            this.totalCalories = calories;
        }

        public float getProteinGrams() {
            return proteinGrams;
        }

        public void setProteinGrams(float proteinGrams) {
            this.proteinGrams = proteinGrams;
        }

        public float getFatGrams() {
            return fatGrams;
        }

        public void setFatGrams(float fatGrams) {
            this.fatGrams = fatGrams;
        }

        public float getCarbGrams() {
            return carbGrams;
        }

        public void setCarbGrams(float carbGrams) {
            this.carbGrams = carbGrams;
        }

        /**
         * Same int widening as setTotalCalories(int): setCarbGrams(30) stores 30.0f.
         */
        public void setCarbGrams(int carbGrams) {
            this.carbGrams = carbGrams;
        }

        public float getProteinCalories() {
            return proteinCalories;
        }

        public void setProteinCalories(float proteinCalories) {
            this.proteinCalories = proteinCalories;
        }

        public float getFatCalories() {
            return fatCalories;
        }

        public void setFatCalories(float fatCalories) {
            this.fatCalories = fatCalories;
        }

        public float getCarbCalories() {
            return carbCalories;
        }

        public void setCarbCalories(float carbCalories) {
            this.carbCalories = carbCalories;
        }
    }

}
