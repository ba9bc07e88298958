/*
 * Holds one checkable card entry (a key, a description and a nullable Boolean state) and carries
 * it across a Parcel as a three-element Object array that writeToParcel fills and the Parcel
 * constructor, reached through CREATOR, reads back by index.
 */
package com.zaldalor.shipping.ui.controls.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldalor.shipping.ui.controls.arlField.arlCardList.IArlCard;

public class ArlCheckCardModel implements IArlCard, Parcelable {
    private String key;
    private CharSequence description;
    private Boolean value;

    public ArlCheckCardModel(String key, Boolean value, CharSequence description) {
        this.key = key;
        this.value = value;
        this.description = description;
    }

    public ArlCheckCardModel(Parcel source) {

        // No class loader is passed because every entry is a platform type (String, CharSequence,
        // Boolean) that Parcel restores from its own type tag.
        Object[] val = source.readArray(null);

        setKey((String)val[0]);
        setDescription((CharSequence) val[1]);
        setValue((Boolean)val[2]);

    }

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Index order here is the contract with the Parcel constructor: reordering or inserting an
        // entry on one side only would put values in the wrong fields or fail a cast.
        dest.writeArray(new Object[] {getKey(),
                                      getDescription(),
                                      getValue()});
    }

    public static final Parcelable.Creator<ArlCheckCardModel> CREATOR = new Parcelable.Creator<ArlCheckCardModel>() {
        public ArlCheckCardModel createFromParcel(Parcel in) {
            return new ArlCheckCardModel(in);
        }

        public ArlCheckCardModel[] newArray(int size) {
            return new ArlCheckCardModel[size];
        }
    };
}
