package com.zaldezo.base.utils;

/** com.zaldezo.base.util.DateUtils under the name some files import. */
public class BaseDateUtils extends com.zaldezo.base.util.DateUtils {
}
