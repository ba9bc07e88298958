/*
 * Image view for a barcode. Both constructors fall back to a system icon when no drawable has been
 * set, for example from layout attributes, and always set the content description.
 */
package com.zaldalor.shipping.general.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BarcodeControl extends ImageView {
    public BarcodeControl(Context context) {
        super(context);
        initialize();
    }

    public BarcodeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.ic_menu_view);
        }
        setContentDescription("Barcode");
    }
}
