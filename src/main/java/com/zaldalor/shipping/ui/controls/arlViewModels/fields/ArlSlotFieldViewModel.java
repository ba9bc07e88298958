/*
 * Models a form field whose value is a Slot domain object. The nested Builder configures it and
 * hands it to the private constructor, which stores the Slot as given, and Lombok generates
 * getValue and setValue for that field. Android rebuilds instances from a Parcel through CREATOR
 * and the public Parcel constructor, which delegates to the base class. The field reports the slot
 * item layout and no text input type.
 */
package com.zaldalor.shipping.ui.controls.arlViewModels.fields;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import com.zaldalor.shipping.general.tools.domain.Slot;
import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * This is a control model to use with ArlSlotField
 */
@Getter
@Setter
public class ArlSlotFieldViewModel extends ArlFieldViewModel<Slot> {

    /**
     * ArlTextFieldViewModel also uses this resource, so a change here affects both field types.
     */
    private final static int layoutId = R.layout.arl_field_control_slot_item;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Held by reference, so changes made to the Slot object after building are visible through
     * getValue.
     */
    private Slot value;

    /**
     * Takes all base-class settings positionally, so the order must match the super call exactly;
     * several adjacent booleans would swap without any compile error.
     */
    private ArlSlotFieldViewModel(String key,
                                  List<String> parentKeys,
                                  Slot value,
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
     * newArray returns an array of nulls; createFromParcel is the method Parcel readers call for
     * each element.
     */
    public static final Parcelable.Creator<ArlSlotFieldViewModel> CREATOR = new Parcelable.Creator<ArlSlotFieldViewModel>() {

        @Override
        public ArlSlotFieldViewModel createFromParcel(Parcel source) {
            return new ArlSlotFieldViewModel(source);
        }

        @Override
        public ArlSlotFieldViewModel[] newArray(int size) {
            return new ArlSlotFieldViewModel[size];
        }
    };

    public ArlSlotFieldViewModel(Parcel in) {
        super(in);
    }

    public static class Builder extends ArlFieldViewModel.Builder {

        /**
         * Null until value(...) is called; otherwise build() creates a field with no Slot.
         */
        private Slot value;

        public Builder value(Slot value) {
            this.value = value;
            return this;
        }

        @Override
        public ArlSlotFieldViewModel build() {
            // Builds a fresh instance on each call, so one Builder can produce several fields that
            // share the same Slot reference.
            return new ArlSlotFieldViewModel(this.key, this.parentKeys, this.value,
                    this.fieldType, this.isEnabled, this.isMandatory, this.isSelectOnly, this.isMoreFeaturesExpanderEnabled,
                    this.label, this.code, this.colour, this.defaultValues, this.order, this.isFullPlace,
                    this.isOcrVisible, this.isOcrEnabled, this.isBarcodeVisible, this.isBarcodeEnabled,
                    this.commentParameters, this.commentItems);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getInputType() {
        // TYPE_NULL means no keyboard text entry; the Slot reaches the model through setValue or
        // the Builder rather than through typed text.
        return InputType.TYPE_NULL;
    }

}
