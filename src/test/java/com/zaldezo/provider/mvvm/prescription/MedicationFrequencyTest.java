/*
 * Checks the codes and texts that MedicationFrequency2 builds from a list of times of day and a
 * repeat interval in hours. BaseApplication is given the Robolectric application as its context
 * before each test, and the formatting runs with that context.
 */
package com.zaldezo.provider.mvvm.prescription;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zaldezo.base.app.BaseApplication;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationAt;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationFrequency2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The frequency rules a prescribed medication is described and sent with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ProviderApplication is not in the build yet
public class MedicationFrequencyTest {

    @Before
    public void setUp() {
        BaseApplication.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void timesOfDayGoOutAsJoinedCodesAndLowercaseNames() {
        // The fourth argument is the list of times of day and the last is the interval in hours; a
        // null interval leaves the every-description empty.
        MedicationFrequency2 frequency = new MedicationFrequency2(null, 2, 1,
                Arrays.asList(new MedicationAt("Morning", MedicationAt.getMorning(), true), new MedicationAt("Night", MedicationAt.getNight(), true)), null);
        // The codes of morning and night are joined in list order as "1,4", and their names are
        // lowercased inside parentheses.
        assertEquals("1,4", frequency.getAtCodes());
        assertEquals("(morning, night)", frequency.getAtDescription());
        assertEquals("", frequency.getEveryDescription());
    }

    @Test
    public void repeatEveryHoursTakesTheSingularForOneHourAndNothingForZero() {
        // An interval of 8 gives the plural, 1 gives the singular, and 0 gives an empty text; a
        // null list of times also gives empty codes.
        assertEquals("(every 8 hours)", new MedicationFrequency2(null, 3, 1, null, 8).getEveryDescription());
        assertEquals("(every 1 hour)", new MedicationFrequency2(null, 24, 1, null, 1).getEveryDescription());
        assertEquals("", new MedicationFrequency2(null, 0, 1, null, 0).getEveryDescription());
        assertEquals("", new MedicationFrequency2(null, 0, 1, null, null).getAtCodes());
    }
}
