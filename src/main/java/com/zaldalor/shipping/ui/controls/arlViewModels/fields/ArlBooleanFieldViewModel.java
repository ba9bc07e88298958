/*
 * Holds a nullable Boolean value for a form field on top of the shared field settings, and
 * supplies its own layout and input type. Instances come either from the nested Builder, whose
 * build passes the collected settings plus Resources into the private constructor, or from a
 * Parcel through CREATOR. When no default values are given, the constructor fills them from the
 * boolean view strings.
 */
package com.zaldalor.shipping.ui.controls.arlViewModels.fields;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import com.zaldalor.shipping.general.tools.BooleanToViewStringFormatter;
import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

import java.util.ArrayList;
import java.util.List;

public class ArlBooleanFieldViewModel extends ArlFieldViewModel<Boolean> implements  Parcelable {

    private static final int layoutId = R.layout.arl_field_control_boolean_item;

    private ArlBooleanFieldViewModel(String key, List<String> parentKeys, Boolean value, ArlFieldType fieldType, boolean isEnabled, boolean isMandatory, boolean isSelectOnly, boolean isMoreFeaturesExpanderEnabled, CharSequence label, String code, String colour, ArrayList<String> defaultValues, Long order, boolean isFullPlace, boolean isOcrVisible, boolean isOcrEnabled, boolean isBarcodeVisible, boolean isBarcodeEnabled, CommentParameters commentParameters, Resources resources, List<CommentItem> commentItems) {

        super(key, parentKeys, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label, code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, commentItems);
        this.value = value;

        // Runs after super has already stored defaultValues, so it overwrites a null or empty
        // list. A non-empty list passed in, such as two custom strings, is kept as it is. This
        // needs the resources set on the builder.
        if ((defaultValues == null || defaultValues.isEmpty())) {
            this.defaultValues = BooleanToViewStringFormatter.getViewStringDictionary(resources);
        }

    }

    @Override
    public int getLayoutId() { return layoutId; }

    @Override
    public int getInputType() { return InputType.TYPE_CLASS_NUMBER; }

    private Boolean value;

    public Boolean getValue() { return value; }
    public void setValue(Boolean value) { this.value = value; }

    /**
     * Delegates all reading to the base Parcel constructor, which reads the item data and then the
     * array of thirteen field settings.
     */
    public ArlBooleanFieldViewModel(Parcel in) { super(in); }

    @Override
    public int describeContents() { return 0; }

    public static final Parcelable.Creator<ArlBooleanFieldViewModel> CREATOR = new Parcelable.Creator<ArlBooleanFieldViewModel>() {
        public ArlBooleanFieldViewModel createFromParcel(Parcel in) { return new ArlBooleanFieldViewModel(in); }
        public ArlBooleanFieldViewModel[] newArray(int size) {
            return new ArlBooleanFieldViewModel[size];
        }
    };


    public static class Builder extends ArlFieldViewModel.Builder {

        private Boolean value;

        /**
         * Returns this builder's own type, while the inherited setters return the base Builder.
         * Call value before chaining inherited setters, as getBuilder does.
         */
        public ArlBooleanFieldViewModel.Builder value(Boolean value) {
            this.value = value;
            return this;
        }

        @Override
        public ArlBooleanFieldViewModel build() {
            // Unlike the date-time, double and list card builders, this passes resources on so the
            // constructor can fill default values.
            return new ArlBooleanFieldViewModel(key, parentKeys, value, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label, code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, resources, commentItems);
        }
    }
}
