package com.zaldezo.provider.mvvm.utils;

public final class StringExtensionsKt {

    /**
     * Returns null when the check on the text holds, otherwise the text itself.
     */
    public static final String getNotBlankOrNull(String $this$getNotBlankOrNull) {
        kotlin.e.b.m.d($this$getNotBlankOrNull, "$this$getNotBlankOrNull");
        return kotlin.i.g.a((CharSequence) $this$getNotBlankOrNull) ? null : $this$getNotBlankOrNull;
    }
}
