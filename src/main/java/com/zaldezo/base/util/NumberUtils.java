package com.zaldezo.base.util;

/** NumberFormatUtils under the name some screens import. */
public class NumberUtils extends NumberFormatUtils {
}
