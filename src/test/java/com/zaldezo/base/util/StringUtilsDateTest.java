/*
 * Runs under Robolectric for the app's string resources. Each test gives server-format date text
 * to StringUtils.formatDateWithPattern or to DateUtils and checks what comes back.
 */
package com.zaldezo.base.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zaldezo.provider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Server dates read with DateUtils and shown as the list screens show them. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsDateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A fixed pattern and locale, so the expected text does not depend on the machine's locale.
     */
    private final SimpleDateFormat display = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    @Test
    public void serverDateIsShownInTheGivenPattern() {
        // An old date is neither today nor yesterday, so it goes through the pattern: 2 January
        // 2020 becomes 02/01/2020, day first.
        assertEquals("02/01/2020", StringUtils.formatDateWithPattern(context, "2020-01-02 10:30:00", display));
    }

    @Test
    public void todayAndYesterdayGetTheirLabels() {
        String now = DateUtils.getCurrentDateTime();
        // 86400000 ms is one day, so this is the current moment minus a day, written in DateUtils'
        // own format.
        String yesterday = DateUtils.formatMillis(System.currentTimeMillis() - 86400000L, DateUtils.DATE_FORMAT);

        assertEquals(context.getString(R.string.format_date_today), StringUtils.formatDateWithPattern(context, now, display));
        assertEquals(context.getString(R.string.format_yesterday), StringUtils.formatDateWithPattern(context, yesterday, display));
    }

    @Test
    public void utcTextReadsBackAsTheSameInstant() throws Exception {
        Date instant = new Date(1577961000000L); // 2020-01-02 10:30:00 UTC
        assertEquals("2020-01-02 10:30:00", DateUtils.formatUtc(instant));
        assertEquals(instant.getTime(), DateUtils.parseMillis("2020-01-02 10:30:00", DateUtils.utcDateFormat));
        // Text that does not parse yields 0 and no exception.
        assertEquals(0L, DateUtils.parseMillis("not a date", DateUtils.utcDateFormat));
    }
}
