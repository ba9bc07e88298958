package com.zaldalor.shipping.general.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.joda.time.Period;
import org.junit.Test;

public class PeriodFormatterTest {

    @Test
    public void settingsPeriodsAreIso8601() {
        assertEquals(Period.minutes(15), PeriodFormatter.parse("PT15M"));
        assertEquals(2 * 3600, PeriodFormatter.parse("PT2H").toStandardSeconds().getSeconds());
        assertEquals("P1DT2H", PeriodFormatter.format(PeriodFormatter.parse("P1DT2H")));
        assertNull(PeriodFormatter.parse(null));
    }
}
