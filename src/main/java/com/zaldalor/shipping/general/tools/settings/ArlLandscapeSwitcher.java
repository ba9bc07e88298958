package com.zaldalor.shipping.general.tools.settings;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class ArlLandscapeSwitcher extends PreferenceActivity {

    public static final String KEY_PREF_LANDSCAPE_SWITCHER = "landscapeSwitcher";

    /**
     * Check if landscape is enabled.
     *
     * @return true if landscape forcing is enabled; else false (landscape forcing is disabled).
     */
    public static boolean isLandscapeEnabled(final Context context) {
        // Reads the default shared preferences and returns false when the key was never stored.
        // Changing the key orphans saved values.
        return PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean(KEY_PREF_LANDSCAPE_SWITCHER, false);
    }

}
