/*
 * Returns the string unless it is empty or only whitespace, in which case it returns null: "  "
 * gives null and " a " is returned unchanged.
 */
package com.zaldezo.provider.mvvm.utils;

public final class StringExtensionsKt {

    public static final String getNotBlankOrNull(String $this$getNotBlankOrNull) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$getNotBlankOrNull, "$this$getNotBlankOrNull");
        return kotlin.text.StringsKt.isBlank((CharSequence) $this$getNotBlankOrNull) ? null : $this$getNotBlankOrNull;
    }
}
