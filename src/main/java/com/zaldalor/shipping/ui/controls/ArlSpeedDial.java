/*
 * A speed-dial dialog that reports the tapped label's raw CharSequence to a listener set on this
 * class, not to the generic item listener of the base.
 */
package com.zaldalor.shipping.ui.controls;

import android.view.View;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;

@Deprecated
public class ArlSpeedDial extends ArlSpeedDialBase {

    @Deprecated
    public interface OnSpeedDialSelectedListener {
        void onSpeedDialSelected(String metaInfo, CharSequence speedDialItem);
    }

    /**
     * Hides the base class's listener field. Only a listener set through
     * setOnSpeedDialSelectedListener is called on a click here.
     */
    private OnSpeedDialSelectedListener listener;

    @Deprecated
    public void setOnSpeedDialSelectedListener(OnSpeedDialSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void  onSpeedDialButtonClick(View v) {
        TextView speedDialItemView = (TextView)v.findViewById(R.id.speed_dial_item_view);
        if (listener != null) {
            CharSequence charSequenceValue = speedDialItemView.getText();
            listener.onSpeedDialSelected(metaInfo, charSequenceValue);
        }
    }
}
