/*
 * Process-wide one-shot store. putExtra keeps a value under an enum key in a static map, and
 * popExtra returns it once and removes it, so a second pop, or a pop with no put, yields null.
 */
package com.zaldezo.provider.mvvm.utils;

import java.util.HashMap;

public class TransientDataStore {

    private static HashMap<StoreKey, Object> extras = new HashMap();

    public static void putExtra(StoreKey key, Object value) {
        extras.put(key, value);
    }

    /**
     * The cast is unchecked, so a mismatched T only fails where the caller uses the result.
     */
    public static <T> T popExtra(StoreKey key) {
        Object o = extras.get(key);
        extras.remove(key);
        return (T) o;
    }

    public enum StoreKey {
        PATIENT_ID("patient.id"),
        PROFILE_SUMMARY_PATIENT("profile_summary_patient"),
        DOCTOR_PROFILE("doctor.profile"),
        ACTION_ID("action.id");

        private final String name;

        StoreKey(String s) {
            this.name = s;
        }

        /**
         * Compares against the string label, such as "patient.id", not the constant's name,
         * PATIENT_ID.
         */
        public boolean equalsName(String otherName) {
            return this.name.equals(otherName);
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
