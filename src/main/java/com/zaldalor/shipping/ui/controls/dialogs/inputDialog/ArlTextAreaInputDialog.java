/*
 * Multi-line text variant of ArlInputDialog that keeps the base callback and parsing, changing
 * only the defaults: up to Integer.MAX_VALUE characters over 5 lines.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

import android.text.InputType;

public class ArlTextAreaInputDialog extends ArlInputDialog {
    private static final int DEFAULT_INPUT_TYPE =
            InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    private static final int DEFAULT_MAX_LENGTH = Integer.MAX_VALUE;
    private static final int DEFAULT_COUNT_LINES = 5;


    @Override
    protected void initDefaults() {
        // Base defaults are applied first, so the three assignments below override them.
        super.initDefaults();
        this.defaultInputType = DEFAULT_INPUT_TYPE;
        this.defaultMaxLength = DEFAULT_MAX_LENGTH;
        this.defaulCountLines = DEFAULT_COUNT_LINES;
    }
}
