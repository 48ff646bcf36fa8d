/*
 * Models a nutrition lookup result: one detailed NutritionFoodItem with fat breakdown, mineral and
 * vitamin fields, a list of journal FoodItem entries, and a reference source and id string.
 * NutritionFoodItem is also carried alone by AllNutrientsResponse and
 * NutritionFoodItemByIdResponse, so field changes here reach those too. Only the serving count
 * getter does more than store and return: it falls back to the ONE constant when its string is
 * empty. Like the journal types, NutritionFoodItem is an inner class and needs an enclosing
 * instance to be created with new.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import android.text.TextUtils;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;

public class DataFoodLogNutritionResponse extends ResultResponse {

    /**
     * Fallback serving count returned by getNumberofServing; it is a String because that field is.
     */
    public static final String ONE = "1";

    private NutritionFoodItem foodItem;
    /**
     * Uses the journal FoodItem type, not NutritionFoodItem, so list entries carry a
     * Macronutrients breakdown rather than the full nutrient set; null until set.
     */
    private ArrayList<DataFoodLogJournalResponse.FoodItem> foodItems;
    /**
     * referenceSource and referenceID are strings stored as given; nothing here checks or parses
     * them.
     */
    private String referenceSource;
    private String referenceID;

    public ArrayList<DataFoodLogJournalResponse.FoodItem> getFoodItems() {
        return foodItems;
    }

    public void setFoodItems(ArrayList<DataFoodLogJournalResponse.FoodItem> foodItems) {
        this.foodItems = foodItems;
    }

    public String getReferenceSource() {
        return referenceSource;
    }

    public void setReferenceSource(String referenceSource) {
        this.referenceSource = referenceSource;
    }

    public String getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public NutritionFoodItem getFoodItem() {
        return foodItem;
    }

    public void setFoodItem(NutritionFoodItem foodItem) {
        this.foodItem = foodItem;
    }

    /**
     * Full nutrient record for one food item with its serving size; every numeric value is a float
     * that stays 0 until set, so an absent nutrient reads as zero.
     */
    public class NutritionFoodItem {

        private int foodItemID;
        private int sourceUserID;
        /**
         * sourceNFItemID is a string while foodItemID and sourceUserID are ints; no conversion
         * happens between them.
         */
        private String sourceNFItemID;
        private String foodName;
        private String brandName;
        private String servingSizeUnit;
        private float servingSizeQty;
        private float calories;
        /**
         * caloriesFromFat is stored separately from totalFat; nothing here derives one from the
         * other.
         */
        private float caloriesFromFat;
        private float totalFat;
        private float saturatedFat;
        private float transFat;
        private float polyunsaturatedFat;
        private float monounsaturatedFat;
        private float cholesterol;
        private float sodium;
        private float potassium;
        private float totalCarb;
        private float dietaryFiber;
        private float sugars;
        private float protein;
        /**
         * The four _dv fields are stored and returned as given, with no range check.
         */
        private float vitaminA_dv;
        private float vitaminC_dv;
        private float calcium_dv;
        private float iron_dv;
        /**
         * water, like the other amounts, has no unit recorded in this class.
         */
        private float water;

        /**
         * Stored as a string, unlike the float numberOfServings in the journal FoodItem, so
         * callers parse it before doing math; parsing the fallback "1" gives 1.0.
         */
        private String numberofServing;

        /**
         * Because of the fallback, callers cannot tell an unset serving count from an explicit
         * "1"; TextUtils is an Android framework class, so calling this getter in a plain JVM unit
         * test needs the framework or a test double.
         */
        public String getNumberofServing() {
            // TextUtils.isEmpty is true for null and for a zero-length string, so both return ONE,
            // while " " or "0" is not empty and comes back unchanged; after
            // setNumberofServing(null) the getter gives "1", after setNumberofServing("2.5") it
            // gives "2.5".
            if(TextUtils.isEmpty(numberofServing)){
                return ONE;
            }else {
                return numberofServing;
            }
        }

        /**
         * Stores the raw value; the fallback to "1" is applied only on read, so anything reading
         * the field directly still sees null or empty.
         */
        public void setNumberofServing(String numberofServing) {
            this.numberofServing = numberofServing;
        }

        public int getFoodItemID() {
            return foodItemID;
        }

        public void setFoodItemID(int foodItemID) {
            this.foodItemID = foodItemID;
        }

        public int getSourceUserID() {
            return sourceUserID;
        }

        public void setSourceUserID(int sourceUserID) {
            this.sourceUserID = sourceUserID;
        }

        public String getSourceNFItemID() {
            return sourceNFItemID;
        }

        public void setSourceNFItemID(String sourceNFItemID) {
            this.sourceNFItemID = sourceNFItemID;
        }

        public String getFoodName() {
            return foodName;
        }

        public void setFoodName(String foodName) {
            this.foodName = foodName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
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

        public float getCalories() {
            return calories;
        }

        public void setCalories(float calories) {
            this.calories = calories;
        }

        public float getTotalFat() {
            return totalFat;
        }

        public void setTotalFat(float totalFat) {
            this.totalFat = totalFat;
        }

        public float getTotalCarb() {
            return totalCarb;
        }

        public void setTotalCarb(float totalCarb) {
            this.totalCarb = totalCarb;
        }

        public float getProtein() {
            return protein;
        }

        public void setProtein(float protein) {
            this.protein = protein;
        }

        public float getWater() {
            return water;
        }

        public void setWater(float water) {
            this.water = water;
        }

        public float getCaloriesFromFat() {
            return caloriesFromFat;
        }

        public void setCaloriesFromFat(float caloriesFromFat) {
            this.caloriesFromFat = caloriesFromFat;
        }

        public float getSaturatedFat() {
            return saturatedFat;
        }

        public void setSaturatedFat(float saturatedFat) {
            this.saturatedFat = saturatedFat;
        }

        public float getTransFat() {
            return transFat;
        }

        public void setTransFat(float transFat) {
            this.transFat = transFat;
        }

        public float getPolyunsaturatedFat() {
            return polyunsaturatedFat;
        }

        public void setPolyunsaturatedFat(float polyunsaturatedFat) {
            this.polyunsaturatedFat = polyunsaturatedFat;
        }

        public float getMonounsaturatedFat() {
            return monounsaturatedFat;
        }

        public void setMonounsaturatedFat(float monounsaturatedFat) {
            this.monounsaturatedFat = monounsaturatedFat;
        }

        public float getCholesterol() {
            return cholesterol;
        }

        public void setCholesterol(float cholesterol) {
            this.cholesterol = cholesterol;
        }

        public float getSodium() {
            return sodium;
        }

        public void setSodium(float sodium) {
            this.sodium = sodium;
        }

        public float getDietaryFiber() {
            return dietaryFiber;
        }

        public void setDietaryFiber(float dietaryFiber) {
            this.dietaryFiber = dietaryFiber;
        }

        public float getSugars() {
            return sugars;
        }

        public void setSugars(float sugars) {
            this.sugars = sugars;
        }

        public float getPotassium() {
            return potassium;
        }

        public void setPotassium(float potassium) {
            this.potassium = potassium;
        }

        public float getVitaminA_dv() {
            return vitaminA_dv;
        }

        public void setVitaminA_dv(float vitaminA_dv) {
            this.vitaminA_dv = vitaminA_dv;
        }

        public float getVitaminC_dv() {
            return vitaminC_dv;
        }

        public void setVitaminC_dv(float vitaminC_dv) {
            this.vitaminC_dv = vitaminC_dv;
        }

        public float getCalcium_dv() {
            return calcium_dv;
        }

        public void setCalcium_dv(float calcium_dv) {
            this.calcium_dv = calcium_dv;
        }

        public float getIron_dv() {
            return iron_dv;
        }

        public void setIron_dv(float iron_dv) {
            this.iron_dv = iron_dv;
        }
    }
}
