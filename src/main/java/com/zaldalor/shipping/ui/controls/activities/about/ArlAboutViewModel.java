/*
 * Holds the values an about screen displays: a logo, the app name and version, the licensee, a
 * scope label and scope name, the device name and a license text. Each value the caller passes is
 * kept as given and can be read through a public field or a getter. Only the license text is built
 * here, from a string resource.
 */
package com.zaldalor.shipping.ui.controls.activities.about;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlAboutViewModel {

    public Drawable appLogo;
    public CharSequence appName;
    public CharSequence appVersion;
    public CharSequence licensedTo;
    public CharSequence scopeNameLabel;
    public CharSequence scopeName;
    public CharSequence deviceName;
    public CharSequence licenseText;

    public ArlAboutViewModel(Drawable appLogo,
                      CharSequence appName,
                      CharSequence appVersion,
                      CharSequence licensedTo,
                      CharSequence scopeNameLabel,
                      CharSequence scopeName,
                      CharSequence deviceName,
                      Resources resources) {
        
        this.appLogo = appLogo;
        this.appName = appName;
        this.appVersion = appVersion;
        this.licensedTo = licensedTo;
        this.scopeNameLabel = scopeNameLabel;
        this.scopeName = scopeName;
        this.deviceName = deviceName;
        // Html.fromHtml turns the markup in the arl_license_text resource into styled text. The
        // Resources argument is used only here and is not kept.
        this.licenseText = Html.fromHtml(resources.getString(R.string.arl_license_text));
    }

    public Drawable getAppLogo() {
        return appLogo;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public CharSequence getAppVersion() {
        return appVersion;
    }

    public CharSequence getLicensedTo() {
        return licensedTo;
    }

    public CharSequence getScopeNameLabel() {
        return scopeNameLabel;
    }

    public CharSequence getScopeName() {
        return scopeName;
    }

    public CharSequence getDeviceName() {
        return deviceName;
    }

    public CharSequence getLicenseText() {
        return licenseText;
    }
}
