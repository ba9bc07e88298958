/*
 * Converts Joda Periods to and from text with the standard ISO formatter; parse passes null
 * through as null.
 */
package com.zaldalor.shipping.general.tools;

import org.joda.time.Period;
import org.joda.time.format.ISOPeriodFormat;

/**
 * Settings periods as ISO-8601 strings, e.g. "PT15M", "P1DT2H".
 */
public class PeriodFormatter {
    public static Period parse(String value) {
        return value == null ? null : ISOPeriodFormat.standard().parsePeriod(value);
    }

    public static String format(Period period) {
        return ISOPeriodFormat.standard().print(period);
    }
}
