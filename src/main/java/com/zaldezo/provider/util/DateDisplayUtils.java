package com.zaldezo.provider.util;

import com.zaldezo.base.util.StringUtils;

/** StringUtils' date labels under the name some vitals screens import. */
public class DateDisplayUtils extends StringUtils {
}
