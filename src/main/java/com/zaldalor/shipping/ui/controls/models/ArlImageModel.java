/*
 * Pairs an optional Bitmap with a background colour held as a packed ARGB int, and parcels both as
 * a two-element Object array that the Parcel constructor reads back by index.
 */
package com.zaldalor.shipping.ui.controls.models;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class ArlImageModel implements Parcelable {
    private Bitmap bitmap;
    private int background;

    /**
     * Leaves bitmap null and background 0, which is fully transparent black.
     */
    public ArlImageModel() {}

    public ArlImageModel(Bitmap bitmap) {
        // Defaults to opaque white: "#FFFFFFFF" parses to 0xFFFFFFFF, which is -1 as a Java int.
        this(bitmap, "#FFFFFFFF");
    }

    public ArlImageModel(Bitmap bitmap, String backgroundHex) {
        this.bitmap = bitmap;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // construction fails.
        this.background = Color.parseColor(backgroundHex);
    }

    public ArlImageModel(Parcel source) {

        Object[] val = source.readArray(null);

        setBitmap((Bitmap)val[0]);
        // The int is boxed into an Integer when written, so it comes back as a non-null Integer
        // and unboxes here.
        setBackground((Integer)val[1]);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeArray(new Object[] {getBitmap(), getBackground()});
    }

    public static final Parcelable.Creator<ArlImageModel> CREATOR = new Parcelable.Creator<ArlImageModel>() {
        public ArlImageModel createFromParcel(Parcel in) {
            return new ArlImageModel(in);
        }

        public ArlImageModel[] newArray(int size) {
            return new ArlImageModel[size];
        }
    };
}
