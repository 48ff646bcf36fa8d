/*
 * Keeps one process-wide map from integer codes to objects, through the single enum constant, so
 * one component can leave a value for another to fetch by its code. Putting a new value under a
 * code replaces the old one.
 */
package com.zaldezo.base.app.data;

import java.util.LinkedHashMap;

public enum GlobalDataStore {
    INSTANCE;

    private final LinkedHashMap<Integer, Object> mGlobalData = new LinkedHashMap<>();

    public final void addGlobalData(int pCodePair, Object pIntentDataResult) {
        this.mGlobalData.put(pCodePair, pIntentDataResult);
    }

    public final <T> T getGlobalData(int pCodePair, boolean pIsRemoveAfterGet) {
        Integer key = Integer.valueOf(pCodePair);
        // The cast to T is unchecked: a value of another type fails with ClassCastException where
        // the caller assigns it, and a missing code yields null.
        T value = (T) this.mGlobalData.get(key);
        if (pIsRemoveAfterGet) {
            this.mGlobalData.remove(key);
        }
        return value;
    }

    public final <T> T getGlobalData(int pCodePair) {
        return (T) getGlobalData(pCodePair, false);
    }

    public final void removeGlobalData(int pCodePair) {
        this.mGlobalData.remove(Integer.valueOf(pCodePair));
    }

    public final void clearGlobalData() {
        this.mGlobalData.clear();
    }
}
