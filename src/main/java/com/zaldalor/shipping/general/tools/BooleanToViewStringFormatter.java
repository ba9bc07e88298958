/*
 * Converts between Boolean values and the localized true/false strings shown in views, with null
 * standing for an empty or unrecognized value.
 */
package com.zaldalor.shipping.general.tools;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;

public class BooleanToViewStringFormatter {
    public static ArrayList<String> getViewStringDictionary(Resources resources) {
        // Two entries, true first and then false.
        return new ArrayList<>(Arrays.asList(resources.getString(R.string.valueTrue), resources.getString(R.string.valueFalse)));
    }

    public static Boolean parse(String value, Resources resources) {
        if (resources.getString(R.string.valueTrue).equals(value)) {
            return true;
        }
        if (resources.getString(R.string.valueFalse).equals(value)) {
            return false;
        }
        // Any other text, including empty or null, parses to null rather than false.
        return null;
    }

    public static String format(Boolean value, Resources resources) {
        if (value == null) {
            return "";
        }
        return resources.getString(value ? R.string.valueTrue : R.string.valueFalse);
    }
}
