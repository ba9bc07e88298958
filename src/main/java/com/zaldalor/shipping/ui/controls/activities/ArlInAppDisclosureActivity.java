/*
 * Shows a disclosure screen once, then forwards to the activity named in this activity's
 * "nextActivity" manifest meta-data. The accepted state is a boolean in preferences private to
 * this activity, read in onCreate. If it is already set, the screen starts the next activity and
 * finishes at once. Otherwise the Accept button stores the flag, starts the next activity with a
 * fade and finishes, and the Cancel button only finishes.
 */
package com.zaldalor.shipping.ui.controls.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;

/**
 * In app disclosure screen
 */
public class ArlInAppDisclosureActivity extends Activity {
    private static final String TAG = "ArlInAppDisclosureAct";
    /**
     * Public, so other code can refer to the same preference key for the stored acceptance.
     */
    public static final String PREF_KEY_IS_DISCLOSURE_ACCEPTED = "isDisclosureAccepted";

    private SharedPreferences disclosureScreenSettings;
    Intent nextActivityIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.arl_title_in_app_disclosure_activity);
        setContentView(R.layout.arl_activity_in_app_disclosure);

        // getPreferences returns a file tied to this activity class, so the flag is not shared
        // with other activities' preferences.
        disclosureScreenSettings = getPreferences(MODE_PRIVATE);
        final boolean isAccepted = disclosureScreenSettings.getBoolean(PREF_KEY_IS_DISCLOSURE_ACCEPTED, false);

        String nextActivity = null;

        // Any failure to read the meta-data is only logged, and nextActivity then stays null when
        // it is passed on.
        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;

            if (metaData == null) {
                throw new Exception("Not found meta-data parameters to create activity");
            }

            nextActivity = metaData.getString("nextActivity");
            if (nextActivity == null) {
                throw new Exception("Not found next activity parameter to create activity. Add 'nextActivity' meta-data parameter.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Can not create activity.", e);
        }

        initializeNextActivityIntent(nextActivity);

        // Disclosure screen already accepted. Skip it...
        if (isAccepted) {
            // Finishing right after starting the next activity keeps the disclosure screen out of
            // the back stack once it has been accepted.
            startActivity(nextActivityIntent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the link movement method is applied again whenever the screen
        // returns to the foreground.
        initializeScreen();
    }

    private void initializeScreen() {
        //Enable clickable text for policy link
        TextView privacyPolicyLinkTextView = (TextView) findViewById(R.id.privacy_policy_link_textView);
        // LinkMovementMethod makes links inside the TextView's text respond to taps.
        privacyPolicyLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initializeNextActivityIntent(String nextActivity) {
        Class nextActivityClass = null;
        try {
            nextActivityClass = Class.forName(nextActivity);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Next activity intent initialization error", e);
        }

        // The application context is used, so the intent does not keep a reference to this
        // activity.
        nextActivityIntent = new Intent(getApplicationContext(), nextActivityClass);
    }

    // Click on Accept
    public void onAgreeInAppDisclosureButtonClick(View v) {
        disclosureScreenAccept();

        startActivity(nextActivityIntent);
        overridePendingTransition(R.anim.arl_fade_out_activity, R.anim.arl_fade_in_activity);

        finish();
    }

    // Click on Cancel
    public void onDisagreeInAppDisclosureButtonClick(View v) {
        // Close current activity
        finish();
    }

    public void disclosureScreenAccept() {
        SharedPreferences.Editor editor = disclosureScreenSettings.edit();
        editor.putBoolean(PREF_KEY_IS_DISCLOSURE_ACCEPTED, true);
        // commit writes synchronously and returns only once the value is stored, so the flag is
        // persisted before the next activity starts.
        editor.commit();
    }
}
