package com.zaldalor.shipping.ui.controls.internals;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zaldalor.shipping.general.uicontrols.R;

import java.util.List;

/**
 * Items of the speed dial grid: one text view (speed_dial_item_view) per value.
 */
public class SpeedDialItemsAdapter extends ArrayAdapter<String> {

    public SpeedDialItemsAdapter(Context context, List<String> items) {
        super(context, R.layout.arl_speed_dial_item, R.id.speed_dial_item_view, items);
    }
}
