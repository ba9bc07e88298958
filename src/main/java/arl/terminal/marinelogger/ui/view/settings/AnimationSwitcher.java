package arl.terminal.marinelogger.ui.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import arl.terminal.marinelogger.R;

/**
 * Settings screen: landscape, animations and language.
 */
public class AnimationSwitcher extends PreferenceActivity {

    public static final String KEY_PREF_ANIMATION_SWITCHER = "animationSwitcher";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screens_action_settings);
        addPreferencesFromResource(R.xml.screens_settings);
    }

    /**
     * Check if animations are enabled.
     *
     * @return true if animations are enabled; else false.
     */
    public static boolean isAnimationEnabled(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean(KEY_PREF_ANIMATION_SWITCHER, true);
    }

}
