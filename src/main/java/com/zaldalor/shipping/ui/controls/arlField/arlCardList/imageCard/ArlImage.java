/*
 * Pairs a bitmap with a background color, stored as a packed ARGB int, for an image card.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList.imageCard;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ArlImage {
    private Bitmap bitmap;
    private int background;

    public ArlImage() {
    }

    public ArlImage(Bitmap bitmap) {
        // Defaults the background to opaque white.
        this(bitmap, "#ffffffff");
    }

    public ArlImage(Bitmap bitmap, String backgroundColor) {
        this.bitmap = bitmap;
        // Color.parseColor throws IllegalArgumentException for a color string it does not
        // recognize.
        this.background = Color.parseColor(backgroundColor);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
