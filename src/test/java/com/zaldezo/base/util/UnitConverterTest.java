package com.zaldezo.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The conversions the weight and height screens show. */
public class UnitConverterTest {

    @Test
    public void weightRoundTripsBetweenKilogramsAndPounds() {
        assertEquals(220.462, UnitConverter.kgToLb(100), 0.001);
        assertEquals(100, UnitConverter.lbToKg(UnitConverter.kgToLb(100)), 1e-9);
    }

    @Test
    public void heightInInchesSplitsIntoFeetAndInches() {
        assertEquals(5, UnitConverter.getFeet(70));
        assertEquals(10, UnitConverter.getInchesRemainder(70));
        assertEquals(178, UnitConverter.toCentimetersRounded(70));
    }
}
