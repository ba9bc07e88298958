/*
 * Holds a nullable Joda DateTime value for a form field on top of the shared field settings, with
 * its own layout and an input type of TYPE_NULL. It is built through the nested Builder, which
 * hands the collected settings to the private constructor, or recreated from a Parcel through
 * CREATOR. Parcelable support comes from the base class.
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

import org.joda.time.DateTime;

public class ArlDateTimeFieldViewModel extends ArlFieldViewModel<DateTime> {

    private static final int layoutId = R.layout.arl_field_control_date_time_item;

    private ArlDateTimeFieldViewModel(String key, List<String> parentKeys, DateTime value, ArlFieldType fieldType, boolean isEnabled, boolean isMandatory, boolean isSelectOnly, boolean isMoreFeaturesExpanderEnabled, CharSequence label, String code, String colour, ArrayList<String> defaultValues, Long order, boolean isFullPlace, boolean isOcrVisible, boolean isOcrEnabled, boolean isBarcodeVisible, boolean isBarcodeEnabled, CommentParameters commentParameters, List<CommentItem> commentItems) {

        super(key, parentKeys, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label, code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, commentItems);
        this.value = value;

    }

    /**
     * These two methods implement the abstract methods of ArlFieldViewModel even without the
     * annotation, and both return fixed constants.
     */
    public int getLayoutId() { return layoutId; }

    /**
     * TYPE_NULL sets no input class, unlike the number class that the Boolean and Double models
     * return.
     */
    public int getInputType() { return InputType.TYPE_NULL; }

    private DateTime value;

    public DateTime getValue() { return value; }
    public void setValue(DateTime value) { this.value = value; }

    /**
     * Delegates all reading to the base Parcel constructor, which reads the item data and then the
     * thirteen field settings.
     */
    public ArlDateTimeFieldViewModel(Parcel in) { super(in); }

    @Override
    public int describeContents() { return 0; }

    public static final Parcelable.Creator<ArlDateTimeFieldViewModel> CREATOR = new Parcelable.Creator<ArlDateTimeFieldViewModel>() {
        public ArlDateTimeFieldViewModel createFromParcel(Parcel in) { return new ArlDateTimeFieldViewModel(in); }
        public ArlDateTimeFieldViewModel[] newArray(int size) {
            return new ArlDateTimeFieldViewModel[size];
        }
    };


    public static class Builder extends ArlFieldViewModel.Builder {

        private DateTime value;

        /**
         * Returns this builder's own type, while the inherited setters return the base Builder, so
         * value has to be called before chaining them.
         */
        public ArlDateTimeFieldViewModel.Builder value(DateTime value) {
            this.value = value;
            return this;
        }

        @Override
        public ArlDateTimeFieldViewModel build() {
            // Takes no Resources from the base Builder, since this constructor has no parameter
            // for it.
            return new ArlDateTimeFieldViewModel(key, parentKeys, value, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label, code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, commentItems);
        }
    }
}
