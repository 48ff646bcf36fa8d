package com.zaldezo.provider.mvvm.utils;

import android.util.Log;

public final class MiscExtensionsKt {

    public static final <T> kotlin.e_2<T> lazyNone(kotlin.e.a.a_2<? extends T> initializer) {
        kotlin.e.b.m.d(initializer, "initializer");
        return kotlin.f_2.a(kotlin.j.NONE, initializer);
    }

    /**
     * Integers are returned as they are and strings are parsed. Unparsable or out-of-range strings
     * like "3000000000" are logged and give 0, as do other types such as Long.
     */
    public static final int parseIntOrZero(Object $this$parseIntOrZero) {
        if ($this$parseIntOrZero instanceof Integer) {
            return (int) $this$parseIntOrZero;
        } else if ($this$parseIntOrZero instanceof String) {
            try {
                return Integer.parseInt((String) $this$parseIntOrZero);
            } catch (Exception e) {
                Log.e("DEBUG", "ex = " + e);
                return 0;
            }
        } else {
            return 0;
        }
    }
}
