package com.zaldezo.provider;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Runs the suite in a zone where it is about midday, whatever the machine's hour: the stand-in's
 * appointments lie at fixed minutes from now (+90, +1500, -1500), and the tests find each on its own
 * local day, which holds only between 00:00 and 22:30. Registered as surefire's listener in pom.xml.
 */
public class MiddayZone extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }
}
