/*
 * Models a form field whose value is a group of child field models, held in a LinkedHashMap keyed
 * by each child's key in list order. Callers fill the nested Builder, whose build() passes the
 * child list to the constructor, where createMapArlListValues turns it into the map. Android
 * recreates instances through CREATOR and the Parcel constructor, which leave all reading to the
 * base class. The field reports a fixed card-list layout and no text input type.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * This is a control model to use with ArlListField
 */
@Getter
@Setter
public class ArlListFieldViewModel<T> extends ArlFieldViewModel<Map<String, T>> {

    private final static int layoutId = R.layout.arl_field_control_configuration_card_list_item;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    private Map<String, T> value;

    protected ArlListFieldViewModel(String key,
                                    List<String> parentKeys,
                                    List<T> value,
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
        // The list is converted here rather than stored, so a null or empty list still yields an
        // empty map, never null.
        this.value = createMapArlListValues(value);
    }

    /**
     * Android finds this static field by name to rebuild parcelled instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ArlListFieldViewModel> CREATOR = new Parcelable.Creator<ArlListFieldViewModel>() {
        @Override
        public ArlListFieldViewModel createFromParcel(Parcel source) {
            return new ArlListFieldViewModel(source);
        }

        @Override
        public ArlListFieldViewModel[] newArray(int size) {
            return new ArlListFieldViewModel[size];
        }
    };

    public ArlListFieldViewModel(Parcel in) {
        super(in);
    }

    public static class Builder extends ArlFieldViewModel.Builder {

        /**
         * Typed as ArlFieldViewModel, matching the cast that createMapArlListValues makes on every
         * element.
         */
        private List<ArlFieldViewModel> value;

        public Builder value(List<ArlFieldViewModel> value) {
            this.value = value;
            return this;
        }

        @Override
        public ArlListFieldViewModel build() {
            // The raw type is built, so this list enters the List<T> parameter unchecked; every
            // other argument comes from fields inherited from ArlFieldViewModel.Builder.
            return new ArlListFieldViewModel(this.key, this.parentKeys, this.value,
                    this.fieldType, this.isEnabled, this.isMandatory, this.isSelectOnly, this.isMoreFeaturesExpanderEnabled,
                    this.label, this.code, this.colour, this.defaultValues, this.order, this.isFullPlace,
                    this.isOcrVisible, this.isOcrEnabled, this.isBarcodeVisible, this.isBarcodeEnabled,
                    this.commentParameters, this.commentItems);
        }
    }

    /**
     * Each element must be an ArlFieldViewModel or the cast throws ClassCastException. On a
     * repeated key the later element replaces the value, but the entry keeps its first position:
     * keys a, b, a give entries a then b, with a mapped to the third element.
     */
    public Map<String, T> createMapArlListValues(List<T> values) {
        Map<String, T> valuesMap = new LinkedHashMap<>();

        if (values != null && values.size() > 0) {
            for (T value : values) {
                valuesMap.put(((ArlFieldViewModel) value).getKey(), value);
            }
        }

        return valuesMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getInputType() {
        // TYPE_NULL marks the field as taking no typed text.
        return InputType.TYPE_NULL;
    }
}
