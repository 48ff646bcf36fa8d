package com.zaldezo.base.util;

import com.google.gson.Gson;

/** The one Gson the app shares. */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }
}
