/*
 * Localizes the activity's context and applies a stored landscape or portrait lock on each resume.
 * From Android M onward, each resume also checks the manifest's runtime permissions. Subclasses
 * get shared toast helpers and methods that start activities with a fade transition.
 * checkPermissions asks for every non-normal permission that is still denied, and
 * onRequestPermissionsResult acts on the first denial it finds. If the user can no longer be
 * asked, a settings dialog is shown and a flag is set that makes later resumes return early.
 * Otherwise the app shows a toast, finishes and moves the task to the back.
 */
package com.zaldalor.shipping.ui.controls.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.zaldalor.shipping.general.tools.settings.ArlLandscapeSwitcher;
import com.zaldalor.shipping.general.tools.settings.ArlLocaleManager;
import com.zaldalor.shipping.general.uicontrols.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Activity to include in other Activities for some features
 * 1. Multilanguage
 * 2. Landscape/portrait switching
 * 3. Show Toast
 * 4. Open other activity
 */
public class ArlBaseActivity extends Activity {
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so only results for
     * this activity's own request are handled.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 50;
    private static final String TAG = "ArlBaseActivity";
    /**
     * Static, so one Toast is shared by every instance; reusing it makes a new message replace the
     * one on screen instead of queuing behind it.
     */
    private static Toast currentToast;
    /**
     * Set once the settings dialog is shown; nothing in this class clears it, so later resumes
     * skip the permission check, the orientation lock and the locale step.
     */
    private boolean isPermissionSettingsDialogShowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context before the activity loads any resources, so strings and
        // layouts resolve in the chosen locale from the start.
        super.attachBaseContext(ArlLocaleManager.onAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runtime permission requests exist only from API 23 (M); on older devices the manifest
        // grants apply at install time and this block is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isPermissionSettingsDialogShowed) {
                // Returns before checking permissions again while the user is sent to the settings
                // dialog or screen, which avoids repeated prompts.
                return;
            }

            checkPermissions();
        }

        //Set landscape/portrait orientation
        setRequestedOrientation(ArlLandscapeSwitcher.isLandscapeEnabled(this) ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        //Set Local
        ArlLocaleManager.onAttach(getBaseContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Show Toast
     *
     * @param msg      Toast text
     * @param duration Toast showing duration
     */
    protected void showToast(String msg, int duration) {
        // The first call creates the toast with an empty text, and later calls reuse it; text and
        // duration are set on every call, so the duration from creation does not stick.
        if (currentToast == null) {
            //only create if needed
            currentToast = Toast.makeText(this, "", duration);
        }

        currentToast.setText(msg);
        currentToast.setDuration(duration);
        currentToast.show();
    }

    /**
     * Show Toast
     *
     * @param msg Toast text
     */
    @SuppressWarnings("unused")
    public void showToast(String msg) {
        // Null or empty messages are dropped, so no blank toast ever appears.
        if (msg != null && !msg.equals("")) {
            showToast(msg, Toast.LENGTH_LONG);
        }
    }

    @SuppressWarnings("unused")
    protected void showToastShort(String msg) {
        if (msg != null && !msg.equals("")) {
            showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Open new Activity
     *
     * @param activityClass Class for new Activity
     */
    public void openActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
        // overridePendingTransition must follow startActivity directly to replace the default
        // animation for this transition.
        overridePendingTransition(R.anim.arl_fade_out, R.anim.arl_fade_in);
    }

    /**
     * Open new Activity in a new, cleared task
     *
     * @param activityClass Class for new Activity
     */
    @SuppressWarnings("unused")
    public void openActivityInNewTask(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so the new
        // one becomes its root and Back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.arl_fade_out, R.anim.arl_fade_in);
    }


    // Permission check (listed in manifest)
    public void checkPermissions() {
        try {
            Log.d(TAG, "Start checking permission");
            //get a list of permissions that are being requested
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares no uses-permission entries.
            if (info.requestedPermissions == null) {
                // no permission request from the manifest
                return;
            }

            Log.d(TAG, String.format("Requested permissions %d", info.requestedPermissions.length));

            //list of permissions, to be requested at runtime
            List<String> permissionsRequest = new ArrayList<>();

            for (String permission : info.requestedPermissions) {
                Log.d(TAG, "Permission: " + permission);

                try {
                    // Normal-protection permissions are granted at install and cannot be requested
                    // at runtime, so only the others are gathered; a name the system does not know
                    // is skipped too.
                    if (getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA).protectionLevel
                            == PermissionInfo.PROTECTION_NORMAL) {
                        Log.d(TAG, "This is normal permission. Skip");
                        continue; // skip normal permissions
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "Permission is not found. Skip");
                    continue;
                }

                // Only still-denied permissions are collected, so a permission granted earlier is
                // not asked for again.
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                    permissionsRequest.add(permission);
                    Log.d(TAG, "Added permission for request");
                }
            }

            Log.d(TAG, String.format("Request %d permission", permissionsRequest.size()));

            if (permissionsRequest.size() == 0) {
                // no permission request
                return;
            }

            // All missing permissions go out in one request, so the system dialogs appear one
            // after another and a single callback comes back.
            requestPermissions(permissionsRequest.toArray(new String[permissionsRequest.size()]),
                    PERMISSIONS_REQUEST_CODE);

            Log.d(TAG, "Finish checking permission");
        } catch (Exception e) {
            // Any failure is only printed, so the activity keeps running without asking for
            // permissions.
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        Log.d(TAG, "Request permission handler");

        boolean isNeedFinishing = false;

        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // An empty result means the request was interrupted, for example by a configuration
            // change, so nothing is decided.
            if (grantResults.length == 0) {
                return;
            }

            // Stops at the first denied permission. Example: permissions [CAMERA, LOCATION] with
            // results [GRANTED, DENIED]; for LOCATION, if a rationale can still be shown,
            // isNeedFinishing becomes true and the app closes with a toast.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Log.d(TAG, String.format("Permission %s denied. Show dialog.", permissions[i]));

                    // false after a denial means the system will not show the prompt again, so the
                    // only way to grant it is the app settings screen.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        // user denied flagging NEVER ASK AGAIN,
                        // direct to the app settings
                        isPermissionSettingsDialogShowed = true;
                        permissionSettingsDialog();
                    } else {
                        isNeedFinishing = true;
                    }
                    break;
                }
            }

            if (isNeedFinishing) {
                showToast(getResources().getString(R.string.permissions_necessary_not_granted));

                finish();
                // Sends the whole task to the background, not just this activity, so the app
                // leaves the screen.
                moveTaskToBack(true);
            }

            return;
        }
    }


    // Dialog for opens App Settings when not all necessary permissions were provided
    public void permissionSettingsDialog() {
        // The dialog cannot be cancelled, so the user must pick a button, and both buttons finish
        // the activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_dialog_message)
                .setPositiveButton(R.string.permission_dialog_positive_button, (dialog, which) ->
                {
                    redirectToAppDetailsSettings();
                    finish();
                })
                .setNegativeButton(R.string.permission_dialog_negative_button, (dialog, which) ->
                {
                    finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }


    // Open the application's details settings screen
    public void redirectToAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK lets the system settings screen open in a separate task from this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "package" scheme with this app's package name tells the settings screen which app's
        // details to show.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
