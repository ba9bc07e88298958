/*
 * Models a form field holding a single Long. Instances come from the nested Builder, whose build()
 * calls the private full constructor, or from a Parcel. The value field is exposed through
 * Lombok-generated getValue and setValue. Android recreates instances through CREATOR and the
 * public Parcel constructor, which hands all reading to the base class. The field reports a
 * dedicated long-value layout and a numeric input type.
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
 * This is a control model to use with ArlLongField
 */
@Getter
@Setter
public class ArlLongFieldViewModel extends ArlFieldViewModel<Long> {

    /**
     * Static, so every instance reports the same layout resource through getLayoutId.
     */
    private final static int layoutId = R.layout.arl_field_control_long_item;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Boxed, so null is a legal value, for example when the Builder's value(...) is never called.
     */
    private Long value;

    /**
     * Private, so instances come from build() or the Parcel constructor. The value is stored as
     * given, null included, with no range check.
     */
    private ArlLongFieldViewModel(String key,
                                  List<String> parentKeys,
                                  Long value,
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
     * Required by Parcelable. newArray only allocates, so its slots stay null until filled.
     */
    public static final Parcelable.Creator<ArlLongFieldViewModel> CREATOR = new Parcelable.Creator<ArlLongFieldViewModel>() {

        @Override
        public ArlLongFieldViewModel createFromParcel(Parcel source) {
            return new ArlLongFieldViewModel(source);
        }

        @Override
        public ArlLongFieldViewModel[] newArray(int size) {
            return new ArlLongFieldViewModel[size];
        }
    };

    public ArlLongFieldViewModel(Parcel in) {
        super(in);
    }

    public static class Builder extends ArlFieldViewModel.Builder {

        /**
         * Independent of any base-builder state, so setting it twice keeps the last value.
         */
        private Long value;

        public Builder value(Long value) {
            this.value = value;
            return this;
        }

        @Override
        public ArlLongFieldViewModel build() {
            return new ArlLongFieldViewModel(this.key, this.parentKeys, this.value,
                    this.fieldType, this.isEnabled, this.isMandatory, this.isSelectOnly, this.isMoreFeaturesExpanderEnabled,
                    this.label, this.code, this.colour, this.defaultValues, this.order, this.isFullPlace,
                    this.isOcrVisible, this.isOcrEnabled, this.isBarcodeVisible, this.isBarcodeEnabled,
                    this.commentParameters, this.commentItems);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened, so the content mask is zero.
        return 0;
    }

    @Override
    public int getInputType() {
        // TYPE_CLASS_NUMBER without the SIGNED or DECIMAL flags requests plain digits, so negative
        // or fractional entries are not part of this input type.
        return InputType.TYPE_CLASS_NUMBER;
    }

}
