package com.zaldezo.base.util;

/** NumberFormatUtils' locale members under the name some screens import. */
public class LocaleUtils extends NumberFormatUtils {
}
