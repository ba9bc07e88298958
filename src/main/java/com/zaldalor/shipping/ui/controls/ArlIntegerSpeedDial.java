/*
 * A speed-dial dialog that parses the tapped label with Integer.valueOf and sends the Integer to
 * the listener.
 */
package com.zaldalor.shipping.ui.controls;

import android.view.View;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlIntegerSpeedDial extends ArlSpeedDialBase {
    @Override
    protected void  onSpeedDialButtonClick(View v) {
        TextView speedDialItemView = (TextView)v.findViewById(R.id.speed_dial_item_view);
        if (listener != null) {
            String value = speedDialItemView.getText() != null ? speedDialItemView.getText().toString() : null;
            // Only whole numbers in int range parse: "42" works, while "4.2" throws
            // NumberFormatException.
            Integer integerValue = Integer.valueOf(value);
            listener.onSpeedDialSelected(metaInfo, integerValue);
        }
    }
}
