/*
 * Reads the language chosen in default shared preferences and applies it as the locale of a
 * context's resources. The stored value "default", or no value at all, means the system locale.
 */
package com.zaldalor.shipping.general.tools.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class ArlLocaleManager {

    public static final String KEY_PREF_LANGUAGE = "language";
    private static final String DEFAULT_LANGUAGE = "default";

    /**
     * Applies the language chosen in the settings to the resources of the context.
     */
    public static Context onAttach(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes the context's Resources configuration in place and returns the same context.
        configuration.setLocale(getLocale(getLanguage(context)));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_PREF_LANGUAGE, DEFAULT_LANGUAGE);
    }

    public static Locale getLocale(String language) {
        if (language == null || DEFAULT_LANGUAGE.equals(language)) {
            // Takes the first locale of the system configuration, not the app's, so an earlier
            // override does not carry over.
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return new Locale(language);
    }
}
