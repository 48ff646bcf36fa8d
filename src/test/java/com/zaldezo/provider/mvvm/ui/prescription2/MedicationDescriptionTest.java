/*
 * Checks the one-line text that PrescriptionHelper.describeMedication builds from a Medication. It
 * runs under Robolectric so that an application exists to hand to BaseApplication. Every case is
 * built through the medication helper, which fixes the unit and the route, so each test varies
 * only the quantity, frequency, instruction and days. The expected strings keep the exact spacing
 * the helper produces, including the space before each comma and the double space before the day
 * count.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zaldezo.base.app.BaseApplication;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;
import com.zaldezo.provider.mvvm.model.prescription2.Medication;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationAt;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationFrequency2;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The line a prescribed medication is listed with (PrescriptionHelper.describeMedication). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedicationDescriptionTest {

    @Before
    public void setUp() {
        // Gives BaseApplication the Robolectric application before each test, so any code under
        // test that reads its context finds one.
        BaseApplication.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Every medication here has unit "Tablet" and route "By mouth" with the verb "Take", which is
     * why each expected line starts "Take … Tablet". The first argument and the last two are left
     * null.
     */
    private static Medication medication(float quantity, MedicationFrequency2 when, MedicationInstruction instruction, int days) {
        return new Medication(null, quantity, new MedicationUnit(1L, "Tablet", false), new MedicationHow(1L, "By mouth", "Take"),
                when, instruction, days, null, null);
    }

    @Test
    public void aRepeatEveryHoursIsDescribedAfterTheLowercasedInstructionWithPluralDoses() {
        // The frequency's 3 shows as "3 times per day" and its 8 as "(every 8 hours)". The float
        // 2f prints as "2.0", "After meals" is lowercased, and 5 days keeps the plural.
        Medication medication = medication(2f, new MedicationFrequency2(null, 3, 1, null, 8), new MedicationInstruction(1L, "After meals", false), 5);
        assertEquals("Take 2.0 Tablet, 3 times per day after meals(every 8 hours) , for  5 days", PrescriptionHelper.INSTANCE.describeMedication(medication));
    }

    @Test
    public void timesOfDayWithOneDoseAndOneDayTakeTheSingular() {
        // A single time of day is lowercased inside parentheses. With one dose and one day, both
        // "time" and "day" stay singular.
        MedicationFrequency2 morning = new MedicationFrequency2(null, 1, 1, Collections.singletonList(new MedicationAt("Morning", MedicationAt.getMorning(), true)), null);
        assertEquals("Take 1.0 Tablet, 1 time per day (morning) , for  1 day", PrescriptionHelper.INSTANCE.describeMedication(medication(1f, morning, null, 1)));
    }
}
