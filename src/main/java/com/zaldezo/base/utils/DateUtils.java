package com.zaldezo.base.utils;

/** com.zaldezo.base.util.DateUtils under the package some files import. */
public class DateUtils extends com.zaldezo.base.util.DateUtils {
}
