/*
 * Carries the background drawable for the initial sync screen, readable through a public field or
 * a getter.
 */
package com.zaldalor.shipping.ui.controls.activities.initial;

import android.graphics.drawable.Drawable;

public class ArlInitialSyncViewModel {

    public Drawable appBackground;

    public ArlInitialSyncViewModel(Drawable appBackGround) {
        this.appBackground = appBackGround;
    }

    public Drawable getAppBackground() {
        return appBackground;
    }
}
