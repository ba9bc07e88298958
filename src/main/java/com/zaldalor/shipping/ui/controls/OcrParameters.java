/*
 * Serializable holder of OCR camera settings: capture size, autofocus, which entity recognizer
 * runs automatically, whether spaces are trimmed, and the enable and hide flags, each with a
 * get/set pair. The no-argument constructor keeps the field defaults, and the seven-argument one
 * replaces all of them.
 */
package com.zaldalor.shipping.ui.controls;

import com.zaldalor.shipping.general.ocr.EntityRecognizerEnum;
import com.zaldalor.shipping.general.ocr.OcrOptions;

import java.io.Serializable;

public class OcrParameters implements Serializable
{
    public OcrParameters()
    {
    }

    /**
     * Each argument is stored as given; a null autoEntityRecognizer is kept as null, not replaced
     * by the default.
     */
    public OcrParameters(
            int width,
            int height,
            boolean cameraAutoFocus,
            EntityRecognizerEnum autoEntityRecognizer,
            boolean trimSpaces,
            boolean enableOcr,
            boolean hideOcr)
    {
        this.cameraSourceWidth = width;
        this.cameraSourceHeight = height;
        this.cameraAutoFocus = cameraAutoFocus;
        this.autoEntityRecognizer = autoEntityRecognizer;
        this.trimSpaces = trimSpaces;
        this.enableOcr = enableOcr;
        this.hideOcr = hideOcr;
    }

    /**
     * Defaults: 480 by 740, autofocus on, spaces trimmed, enabled and not hidden. The size is
     * smaller than BarcodeParameters' default of 1024 by 1600.
     */
    private int cameraSourceWidth = 480;
    private int cameraSourceHeight = 740;
    private boolean cameraAutoFocus = true;
    /**
     * The recognizer default is read from OcrOptions each time an instance is created, so every
     * instance built without arguments starts from that shared setting.
     */
    private EntityRecognizerEnum autoEntityRecognizer = OcrOptions.OcrDefaultOptions.Recognizer.Type;
    private boolean trimSpaces = true;
    private boolean enableOcr = true;
    private boolean hideOcr = false;

    public int getCameraSourceWidth()
    {
        return cameraSourceWidth;
    }

    public void setCameraSourceWidth(int cameraSourceWidth)
    {
        this.cameraSourceWidth = cameraSourceWidth;
    }

    public int getCameraSourceHeight()
    {
        return cameraSourceHeight;
    }

    public void setCameraSourceHeight(int cameraSourceHeight)
    {
        this.cameraSourceHeight = cameraSourceHeight;
    }

    public boolean getCameraAutoFocus()
    {
        return cameraAutoFocus;
    }

    public void setCameraAutoFocus(boolean cameraAutoFocus)
    {
        this.cameraAutoFocus = cameraAutoFocus;
    }

    public EntityRecognizerEnum getAutoEntityRecognizer()
    {
        return autoEntityRecognizer;
    }

    public void setAutoEntityRecognizer(EntityRecognizerEnum autoEntityRecognizer)
    {
        this.autoEntityRecognizer = autoEntityRecognizer;
    }

    public boolean getTrimSpaces()
    {
        return trimSpaces;
    }

    public void setTrimSpaces(boolean trimSpaces)
    {
        this.trimSpaces = trimSpaces;
    }

    public boolean getEnableOcr()
    {
        return enableOcr;
    }

    public void setEnableOcr(boolean enableOcr)
    {
        this.enableOcr = enableOcr;
    }

    public boolean getHideOcr()
    {
        return hideOcr;
    }

    public void setHideOcr(boolean hideOcr)
    {
        this.hideOcr = hideOcr;
    }
}
