/*
 * Models a text field of the Arl field controls: a CharSequence value on top of the common
 * settings held by ArlFieldViewModel. Instances come from Builder.build(), which passes the
 * inherited builder fields and the value through the private constructor, or from CREATOR when a
 * Parcel is read back. Parceling is handed to the superclass, and the layout and input type are
 * fixed for every instance.
 */
package com.zaldalor.shipping.ui.controls.arlViewModels.fields;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * This is a control model to use with ArlTextField
 */
@Getter
@Setter
public class ArlTextFieldViewModel extends ArlFieldViewModel<CharSequence> implements Parcelable {

    /**
     * A single layout resource shared by every instance; getLayoutId returns it, so all text
     * fields inflate the same item layout.
     */
    private final static int layoutId = R.layout.arl_field_control_text_item;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * The class-level Lombok annotations generate getValue and setValue for this field; it starts
     * as whatever the builder held.
     */
    private CharSequence value;

    /**
     * Private, so instances are made only by Builder.build or the Parcel constructor; every
     * argument except value goes to the superclass constructor in the same order.
     */
    private ArlTextFieldViewModel(String key,
                                  List<String> parentKeys,
                                  CharSequence value,
                                  ArlFieldType fieldType,
                                  boolean isEnabled,
                                  boolean isMandatory,
                                  boolean isSelectOnly,
                                  boolean isMoreFeaturesExpanderEnabled,
                                  CharSequence label,
                                  String code,
                                  String colour,
                                  ArrayList<String> defaultValues,
                                  Long order,
                                  boolean isFullPlace,
                                  boolean isOcrVisible,
                                  boolean isOcrEnabled,
                                  boolean isBarcodeVisible,
                                  boolean isBarcodeEnabled,
                                  CommentParameters commentParameters,
                                  List<CommentItem> commentItems) {
        super(key, parentKeys, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled,
                label, code, colour, defaultValues, order, isFullPlace, isOcrVisible,
                isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, commentItems);
        this.value = value;
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel; newArray only allocates an
     * array of null slots of the given size.
     */
    public static final Parcelable.Creator<ArlTextFieldViewModel> CREATOR = new Parcelable.Creator<ArlTextFieldViewModel>() {
        @Override
        public ArlTextFieldViewModel createFromParcel(Parcel source) {
            return new ArlTextFieldViewModel(source);
        }

        @Override
        public ArlTextFieldViewModel[] newArray(int size) {
            return new ArlTextFieldViewModel[size];
        }
    };

    /**
     * Reading is delegated to ArlFieldViewModel(Parcel), which must read fields in the same order
     * that writeToParcel writes them.
     */
    public ArlTextFieldViewModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static class Builder extends ArlFieldViewModel.Builder {

        private CharSequence value;

        public Builder value(CharSequence value) {
            this.value = value;
            return this;
        }

        @Override
        public ArlTextFieldViewModel build() {
            // If value(...) was never called, the built model holds a null value.
            return new ArlTextFieldViewModel(this.key, this.parentKeys, this.value,
                    this.fieldType, this.isEnabled, this.isMandatory, this.isSelectOnly, this.isMoreFeaturesExpanderEnabled,
                    this.label, this.code, this.colour, this.defaultValues, this.order, this.isFullPlace,
                    this.isOcrVisible, this.isOcrEnabled, this.isBarcodeVisible, this.isBarcodeEnabled,
                    this.commentParameters, this.commentItems);
        }
    }

    @Override
    public int describeContents() {
        // Zero states that the parceled data carries no file descriptors.
        return 0;
    }

    @Override
    public int getInputType() {
        // Reports InputType.TYPE_NULL, meaning no explicit content type, rather than a text input
        // class.
        return InputType.TYPE_NULL;
    }
}
