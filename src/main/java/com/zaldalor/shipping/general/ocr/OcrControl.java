/*
 * Image view used as an OCR trigger; the recognizer choice changes only its accessibility
 * description.
 */
package com.zaldalor.shipping.general.ocr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OcrControl extends ImageView {
    public OcrControl(Context context) {
        super(context);
        initialize();
    }

    public OcrControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // Runs after super, so a drawable set in XML is kept and only an empty view gets the
        // system camera icon.
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.ic_menu_camera);
        }
    }

    public void setEntityRecognizer(EntityRecognizerEnum entityRecognizer) {
        setContentDescription(entityRecognizer == EntityRecognizerEnum.ContainerNumber ? "Container number OCR" : "OCR");
    }
}
