package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

import android.text.InputType;

/**
 * This class implements input of unsigned (i.e. non-negative only) long
 */
public class ArlUnsignedLongInputDialog extends ArlLongInputDialog {
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_NUMBER;

    @Override
    protected void initDefaults() {
        super.initDefaults();
        // Without TYPE_NUMBER_FLAG_SIGNED the number keyboard offers no minus key. The
        // sixteen-digit limit stays.
        this.defaultInputType = DEFAULT_INPUT_TYPE;
    }


}
