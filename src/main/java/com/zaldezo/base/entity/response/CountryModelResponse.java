/*
 * Server reply that carries the country list next to the success flag and message inherited from
 * ResultResponse.
 */
package com.zaldezo.base.entity.response;

import java.util.List;

/**
 * The countries the server offers.
 */
public class CountryModelResponse extends ResultResponse {
    private List<Country> countryList;

    public List<Country> getCountryList() {
        return countryList;
    }

    /**
     * One country as id, name and code, fixed at construction with no setters.
     */
    public static class Country {
        private long countryID;
        private String name;
        private String countryCode;

        public Country(long countryID, String name, String countryCode) {
            this.countryID = countryID;
            this.name = name;
            this.countryCode = countryCode;
        }

        public long getCountryID() {
            return countryID;
        }

        public String getName() {
            return name;
        }

        public String getCountryCode() {
            return countryCode;
        }

        /**
         * Returns just the name, so an adapter that renders items through toString shows the
         * country name.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
