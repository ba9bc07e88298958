/*
 * Holds what the pairing screen shows: a background drawable, a logo and a scope name. Each is
 * stored as passed and can be read through a public field or a getter.
 */
package com.zaldalor.shipping.ui.controls.activities.pairing;

import android.graphics.drawable.Drawable;

public class ArlPairViewModel {
    public Drawable appBackground;
    public Drawable appLogo;
    public CharSequence scopeName;

    public ArlPairViewModel(Drawable appBackGround, Drawable appLogo, CharSequence scopeName) {
        this.appBackground = appBackGround;
        this.appLogo = appLogo;
        this.scopeName = scopeName;
    }

    public Drawable getAppBackground(){
        return appBackground;
    }

    public Drawable getAppLogo() {
        return appLogo;
    }

    public CharSequence getScopeName(){
        return scopeName;
    }
}
