/*
 * Collects the settings for a speed-dial dialog, picks the dialog class that matches the requested
 * value type, and shows it through the given FragmentManager. Choices, columns, expander flag and
 * meta info are packed into an arguments Bundle under the keys of ArlSpeedDialBase, and the
 * listener is set on the new dialog. A listener set through the deprecated listener method takes
 * priority over the type.
 */
package com.zaldalor.shipping.ui.controls;

import android.app.FragmentManager;
import android.os.Bundle;

import java.util.ArrayList;

public class ArlSpeedDialBuilder {
    /**
     * CharSequence is the default type and leads to a plain ArlSpeedDialBase in show.
     */
    SpeedDialType speedDialType = SpeedDialType.CharSequence;
    private ArrayList<String> speedDials;
    private String metaInfo;
    /**
     * Two columns by default, the same fallback the dialog uses when the key is absent.
     */
    private int columnsNumber = 2;
    private boolean isMoreFeaturesExpanderEnabled = false;
    private ArlSpeedDialBase.OnSpeedDialSelectedItemListener listener = null;
    @Deprecated
    private ArlSpeedDial.OnSpeedDialSelectedListener deprecatedListener = null;

    private FragmentManager fragmentManager;

    public ArlSpeedDialBuilder(ArrayList<String> speedDials, FragmentManager fragmentManager) {
        this.speedDials =  speedDials;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Leaves the choice list null. The Boolean dialog builds its own choices and never reads this
     * list.
     */
    public ArlSpeedDialBuilder(FragmentManager fragmentManager) {
        this.speedDials =  null;
        this.fragmentManager = fragmentManager;
    }

    public ArlSpeedDialBuilder metaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    public ArlSpeedDialBuilder columnsNumber(int columnsNumber) {
        this.columnsNumber = columnsNumber;
        return this;
    }

    public ArlSpeedDialBuilder speedDialType(SpeedDialType speedDialType) {
        this.speedDialType = speedDialType;
        return this;
    }

    public ArlSpeedDialBuilder isMoreFeaturesExpanderEnabled(boolean isMoreFeaturesExpanderEnabled) {
        this.isMoreFeaturesExpanderEnabled = isMoreFeaturesExpanderEnabled;
        return this;
    }

    @Deprecated
    public ArlSpeedDialBuilder listener(ArlSpeedDial.OnSpeedDialSelectedListener listener) {
        this.deprecatedListener = listener;
        return this;
    }

    public ArlSpeedDialBuilder selectedItemListener(ArlSpeedDialBase.OnSpeedDialSelectedItemListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Once a deprecated listener is set, the chosen type is ignored. A Boolean type still
        // shows ArlSpeedDial and reports the raw label.
        if (deprecatedListener != null) {
            showDeprecatedSpeedDial();
            return;
        }

        switch (speedDialType) {
            case Boolean:
                showSpeedDial(new ArlBooleanSpeedDial());
                break;
            case Integer:
                showSpeedDial(new ArlIntegerSpeedDial());
                break;
            case Long:
                showSpeedDial(new ArlLongSpeedDial());
                break;
            case Float:
                showSpeedDial(new ArlFloatSpeedDial());
                break;
            case Double:
                showSpeedDial(new ArlDoubleSpeedDial());
                break;
            // Any type without its own case gets the base dialog, which reports the raw
            // CharSequence.
            default:
                showSpeedDial(new ArlSpeedDialBase());
                break;
        }
    }

    private void showDeprecatedSpeedDial() {
        ArlSpeedDial speedDialDialog = new ArlSpeedDial();
        speedDialDialog.setArguments(createBundle());
        speedDialDialog.setOnSpeedDialSelectedListener(deprecatedListener);
        speedDialDialog.show(fragmentManager, "speedDial");
    }

    private void showSpeedDial(ISpeedDial speedDialDialog) {
        speedDialDialog.setArguments(createBundle());
        speedDialDialog.setOnSpeedDialSelectedItemListener(listener);
        speedDialDialog.show(fragmentManager, "speedDial");
    }

    private Bundle createBundle() {
        // The 4 is an initial capacity for the four possible entries. metaInfo is written only
        // when set; otherwise the dialog reads null for it.
        Bundle b = new Bundle(4);
        b.putStringArrayList(ArlSpeedDialBase.speedDialValuesExtra, speedDials);
        b.putBoolean(ArlSpeedDialBase.isMoreFeaturesExpanderEnabledExtra, isMoreFeaturesExpanderEnabled);
        b.putInt(ArlSpeedDialBase.columnsNumberExtra, columnsNumber);
        if (metaInfo != null) {
            b.putString(ArlSpeedDialBase.metaInfoExtra, metaInfo);
        }
        return b;
    }
}
