/*
 * Serializable holder of the camera capture size, the autofocus flag and the barcode enable and
 * hide flags, with a get/set pair for each. The no-argument constructor keeps the field defaults:
 * 1024 by 1600, autofocus on, enabled, not hidden. The full constructor replaces all five.
 */
package com.zaldalor.shipping.ui.controls;

import java.io.Serializable;

public class BarcodeParameters implements Serializable
{
    public BarcodeParameters()
    {
    }

    /**
     * isEnabled and isHidden are stored as enableBarcode and hideBarcode.
     */
    public BarcodeParameters(int width, int height, boolean cameraAutoFocus, boolean isEnabled, boolean isHidden)
    {
        this.cameraSourceWidth = width;
        this.cameraSourceHeight = height;
        this.cameraAutoFocus = cameraAutoFocus;
        this.enableBarcode = isEnabled;
        this.hideBarcode = isHidden;
    }

    /**
     * Java runs these initializers before the constructor body, so the five-argument constructor's
     * values override them.
     */
    private int cameraSourceWidth = 1024;
    private int cameraSourceHeight = 1600;
    private boolean cameraAutoFocus = true;
    private boolean enableBarcode = true;
    private boolean hideBarcode = false;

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

    public boolean getEnableBarcode()
    {
        return enableBarcode;
    }

    public void setEnableBarcode(boolean enableBarcode)
    {
        this.enableBarcode = enableBarcode;
    }

    public boolean getHideBarcode()
    {
        return hideBarcode;
    }

    public void setHideBarcode(boolean hideBarcode)
    {
        this.hideBarcode = hideBarcode;
    }
}
