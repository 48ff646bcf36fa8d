/*
 * Static holder whose integer is exposed read-only through getValue.
 */
package com.zaldezo.provider.util;

public class GlobalState {
    private static boolean flag;
    private static int globalValue;

    public static int getValue() {
        return globalValue;
    }
}
