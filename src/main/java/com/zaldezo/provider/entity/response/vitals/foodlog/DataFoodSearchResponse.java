/*
 * Holds food search matches as FoodSearchItem records with a name, brand, description and a
 * reference id and source. The list is null when the reply carried none, and no entry can be
 * changed once read.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * The foods a search found.
 */
public class DataFoodSearchResponse extends ResultResponse {
    private List<FoodSearchItem> foodSearchEntryList;

    public List<FoodSearchItem> getFoodSearchEntryList() {
        return foodSearchEntryList;
    }

    public static class FoodSearchItem {
        private String name;
        private String brandName;
        private String description;
        /**
         * Both reference fields are strings, so ids are compared as text, with no numeric parsing.
         */
        private String referenceID;
        private String referenceSource;

        public String getName() {
            return name;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getDescription() {
            return description;
        }

        public String getReferenceID() {
            return referenceID;
        }

        public String getReferenceSource() {
            return referenceSource;
        }
    }
}
