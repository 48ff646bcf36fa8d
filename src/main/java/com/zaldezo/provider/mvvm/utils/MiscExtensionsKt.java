/*
 * Two small helpers. lazyNone builds a Kotlin Lazy without synchronization, so it suits values
 * used from one thread. parseIntOrZero coerces a value to an int.
 */
package com.zaldezo.provider.mvvm.utils;

import android.util.Log;

public final class MiscExtensionsKt {

    public static final <T> kotlin.Lazy<T> lazyNone(kotlin.jvm.functions.Function0<? extends T> initializer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initializer, "initializer");
        return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer);
    }

    public static final int parseIntOrZero(Object $this$parseIntOrZero) {
        if ($this$parseIntOrZero instanceof Integer) {
            return (int) $this$parseIntOrZero;
        } else if ($this$parseIntOrZero instanceof String) {
            // Text that is not a number, such as "12a", is logged and gives 0. Any other type,
            // null included, gives 0 without logging.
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
