/*
 * Describes one image card (a key, header, description, string value and an ArlImageModel) and
 * carries it across a Parcel as a five-element Object array. writeToParcel writes key, header,
 * description, value and image in that order, and the Parcel constructor reads them back by the
 * same indices. The nested image goes into the array as a Parcelable, so its own CREATOR rebuilds
 * it while readArray runs.
 */
package com.zaldalor.shipping.ui.controls.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldalor.shipping.ui.controls.arlField.arlCardList.IArlCard;

public class ArlImageCardModel implements IArlCard, Parcelable {
    private String key;
    private CharSequence description;
    private String value;
    private CharSequence header;
    private ArlImageModel image;

    /**
     * Parameter order differs from the parcel order: header comes before description here, and
     * value and image follow.
     */
    public ArlImageCardModel(String key, CharSequence header, CharSequence description, String value, ArlImageModel image) {
        this.key = key;
        this.header = header;
        this.description = description;
        this.value = value;
        this.image = image;
    }

    public ArlImageCardModel(Parcel source) {

        // the app's class loader is needed to restore the nested ArlImageModel
        Object[] val = source.readArray(ArlImageModel.class.getClassLoader());

        // Indices 0 to 4 must match writeToParcel. val[4] is null when no image was set, since
        // Parcel writes and restores null values, and the cast then leaves image null.
        setKey((String)val[0]);
        setHeader((CharSequence)val[1]);
        setDescription((CharSequence) val[2]);
        setValue((String)val[3]);
        setImage((ArlImageModel)val[4]);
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public CharSequence getHeader() {
        return header;
    }

    public void setHeader(CharSequence header) {
        this.header = header;
    }

    public ArlImageModel getImage() {
        return image;
    }

    public void setImage(ArlImageModel image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; a new field appended here has to be
        // read at index 5 there.
        dest.writeArray(new Object[] {getKey(),
                getHeader(),
                getDescription(),
                getValue(),
                getImage()});
    }

    public static final Parcelable.Creator<ArlImageCardModel> CREATOR = new Parcelable.Creator<ArlImageCardModel>() {
        public ArlImageCardModel createFromParcel(Parcel in) {
            return new ArlImageCardModel(in);
        }

        public ArlImageCardModel[] newArray(int size) {
            return new ArlImageCardModel[size];
        }
    };
}
