/*
 * Plain JUnit checks of UnitConverter's arithmetic, with worked values, and of how UnitSettings
 * picks imperial units from the settings object held in GlobalDataStore.
 */
package com.zaldezo.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.provider.entity.response.setting.UserSettingResponse;
import com.zaldezo.provider.util.UnitSettings;

import org.junit.Test;

/** The conversions the weight, height and step screens show, and the setting that picks the units. */
public class UnitConverterTest {

    @Test
    public void weightRoundTripsBetweenKilogramsAndPounds() {
        // 100 kg at about 2.20462 lb per kg; converting back must return 100 within floating
        // error.
        assertEquals(220.462, UnitConverter.kgToLb(100), 0.001);
        assertEquals(100, UnitConverter.lbToKg(UnitConverter.kgToLb(100)), 1e-9);
    }

    @Test
    public void heightInInchesSplitsIntoFeetAndInches() {
        // 70 inches is 5 feet with 10 inches left over, and 70 × 2.54 = 177.8 cm rounds to 178.
        assertEquals(5, UnitConverter.getFeet(70));
        assertEquals(10, UnitConverter.getInchesRemainder(70));
        assertEquals(178, UnitConverter.toCentimetersRounded(70));
    }

    @Test
    public void distanceInMilesShowsInKilometres() {
        // 1.60934 km per mile, so 10 miles is 16.0934 km.
        assertEquals(16.0934, UnitConverter.milesToKm(10), 1e-9);
    }

    @Test
    public void imperialUnitsUnlessTheUsersSettingSaysOtherwise() {
        // With no settings stored, imperial is the default. The value "e" keeps imperial and "M"
        // turns it off. The slot is emptied again at the end so later tests start without
        // settings.
        GlobalDataStore.INSTANCE.removeGlobalData(8);
        assertTrue(UnitSettings.isImperialDisplayUnit());
        UserSettingResponse settings = new UserSettingResponse();
        GlobalDataStore.INSTANCE.addGlobalData(8, settings);
        settings.setDisplayUnit("e");
        assertTrue(UnitSettings.isImperialDisplayUnit());
        settings.setDisplayUnit("M");
        assertFalse(UnitSettings.isImperialDisplayUnit());
        GlobalDataStore.INSTANCE.removeGlobalData(8);
    }
}
