/*
 * Holds a nullable Double value for a form field on top of the shared field settings, with its own
 * layout and a decimal number input type. It is built through the nested Builder, which hands the
 * collected settings to the private constructor, or recreated from a Parcel through CREATOR.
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

public class ArlDoubleFieldViewModel extends ArlFieldViewModel<Double> {

    private static final int layoutId = R.layout.arl_field_control_double_item;

    private ArlDoubleFieldViewModel(String key, List<String> parentKeys, Double value, ArlFieldType fieldType, boolean isEnabled, boolean isMandatory, boolean isSelectOnly, boolean isMoreFeaturesExpanderEnabled, CharSequence label, String code, String colour, ArrayList<String> defaultValues, Long order, boolean isFullPlace, boolean isOcrVisible, boolean isOcrEnabled, boolean isBarcodeVisible, boolean isBarcodeEnabled, CommentParameters commentParameters, List<CommentItem> commentItems) {

        super(key, parentKeys, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label, code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, commentItems);
        this.value = value;

    }

    @Override
    public int getLayoutId() { return layoutId; }

    /**
     * The decimal flag on top of the number class lets a decimal point be typed, as in 2.5. The
     * plain number class returned by the Boolean model allows whole numbers only.
     */
    @Override
    public int getInputType() { return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL; }

    private Double value;

    public Double getValue() { return value; }
    public void setValue(Double value) { this.value = value; }

    /**
     * Delegates all reading to the base Parcel constructor, which reads the item data and then the
     * thirteen field settings.
     */
    public ArlDoubleFieldViewModel(Parcel in) { super(in); }

    @Override
    public int describeContents() { return 0; }

    public static final Parcelable.Creator<ArlDoubleFieldViewModel> CREATOR = new Parcelable.Creator<ArlDoubleFieldViewModel>() {
        public ArlDoubleFieldViewModel createFromParcel(Parcel in) { return new ArlDoubleFieldViewModel(in); }
        public ArlDoubleFieldViewModel[] newArray(int size) {
            return new ArlDoubleFieldViewModel[size];
        }
    };


    public static class Builder extends ArlFieldViewModel.Builder {

        private Double value;

        /**
         * Returns this builder's own type, while the inherited setters return the base Builder, so
         * value has to be called before chaining them.
         */
        public ArlDoubleFieldViewModel.Builder value(Double value) {
            this.value = value;
            return this;
        }

        @Override
        public ArlDoubleFieldViewModel build() {
            // Resources held by the base Builder are not passed on, because this constructor takes
            // none.
            return new ArlDoubleFieldViewModel(key, parentKeys, value, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label, code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, commentItems);
        }
    }
}
