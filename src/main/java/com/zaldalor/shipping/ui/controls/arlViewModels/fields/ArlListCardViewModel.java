/*
 * Holds a list of card view models as a map from each card's key to the card, keeping list order,
 * on top of the shared field settings. It has its own layout and a TYPE_NULL input type. The
 * Builder takes a List of ArlCardViewModel, the constructor turns it into the map through
 * createMapArlListValues, and CREATOR rebuilds instances from a Parcel.
 */
package com.zaldalor.shipping.ui.controls.arlViewModels.fields;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArlListCardViewModel<T> extends ArlFieldViewModel<Map<String, T>> {

    private static final int layoutId = R.layout.arl_field_control_configuration_card_list_item;

    protected ArlListCardViewModel(String key, List<String> parentKeys, List<T> value, ArlFieldType fieldType, boolean isEnabled, boolean isMandatory, boolean isSelectOnly, boolean isMoreFeaturesExpanderEnabled, CharSequence label, String code, String colour, ArrayList<String> defaultValues, Long order, boolean isFullPlace, boolean isOcrVisible, boolean isOcrEnabled, boolean isBarcodeVisible, boolean isBarcodeEnabled, CommentParameters commentParameters, List<CommentItem> commentItems) {

        super(key, parentKeys, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label, code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, commentItems);
        // The list is converted once here, and later reads and writes work on the map only.
        this.value = createMapArlListValues(value);

    }

    @Override
    public int getLayoutId() { return layoutId; }

    @Override
    public int getInputType() { return InputType.TYPE_NULL; }

    private Map<String, T> value;

    public Map<String, T> getValue() { return value; }
    public void setValue(Map<String, T> value) { this.value = value; }

    /**
     * Delegates all reading to the base Parcel constructor, which reads the item data and then the
     * thirteen field settings.
     */
    public ArlListCardViewModel(Parcel in) {
        super(in);
    }

    /**
     * Never returns null: a null or empty list gives an empty LinkedHashMap. Each element is cast
     * to ArlCardViewModel, so any other element type throws ClassCastException. Map order follows
     * the list, and a repeated key replaces the earlier card but keeps its first position. For
     * example, keys a, b, a give a then b, with a mapped to the third card.
     */
    public Map<String, T> createMapArlListValues(List<T> listValues) {

        Map<String, T> map = new LinkedHashMap<String, T>();

        if (listValues==null || listValues.size() <= 0) return map;

        for (T itm : listValues) {
            map.put(((ArlCardViewModel)itm).getKey(),itm);

        }

        return map;

    }

    @Override
    public int describeContents() { return 0; }

    public static final Parcelable.Creator<ArlListCardViewModel> CREATOR = new Parcelable.Creator<ArlListCardViewModel>() {
        public ArlListCardViewModel createFromParcel(Parcel in) { return new ArlListCardViewModel(in); }
        public ArlListCardViewModel[] newArray(int size) {
            return new ArlListCardViewModel[size];
        }
    };


    public static class Builder extends ArlFieldViewModel.Builder {

        private List<ArlCardViewModel> value;

        /**
         * Returns this builder's own type, so value has to be called before the inherited setters,
         * which return the base Builder.
         */
        public ArlListCardViewModel.Builder value(List<ArlCardViewModel> value) {
            this.value = value;
            return this;
        }

        @Override
        public ArlListCardViewModel build() {
            // The List of ArlCardViewModel goes into a raw ArlListCardViewModel, so T is not
            // checked here.
            return new ArlListCardViewModel(key, parentKeys, value, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label, code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, commentItems);
        }
    }
}
