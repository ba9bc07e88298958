/*
 * Abstract base for typed form-field view models. It keeps the display and behaviour settings
 * shared by every field type, while key, parent keys, field type, order and comments go up to
 * ArlItemViewModel; subclasses add the typed value, a layout id and an input type. The static
 * getBuilder picks a concrete Builder from the field type, callers fill the shared settings on it,
 * and build creates the subclass. Parceling writes the superclass data first and then one
 * thirteen-element array, which the Parcel constructor reads back in the same order.
 */
package com.zaldalor.shipping.ui.controls.arlViewModels.fields;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaldalor.shipping.general.tools.domain.Slot;
import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.arlViewModels.ArlItemViewModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public abstract class ArlFieldViewModel<T> extends ArlItemViewModel<T> implements Parcelable {

    protected ArlFieldViewModel(String key, List<String> parentKeys, ArlFieldType fieldType, boolean isEnabled, boolean isMandatory, boolean isSelectOnly, boolean isMoreFeaturesExpanderEnabled, CharSequence label, String code, String colour, ArrayList<String> defaultValues, Long order, boolean isFullPlace, boolean isOcrVisible, boolean isOcrEnabled, boolean isBarcodeVisible, boolean isBarcodeEnabled, CommentParameters commentParameters, List<CommentItem> commentItems) {

        // Only these six values go to ArlItemViewModel; every other setting is stored in this
        // class.
        super(key, parentKeys, fieldType, order, commentParameters, commentItems);
        this.isEnabled = isEnabled;
        this.isMandatory = isMandatory;
        this.isSelectOnly = isSelectOnly;
        this.isMoreFeaturesExpanderEnabled = isMoreFeaturesExpanderEnabled;
        this.label = label;
        this.code = code;
        this.colour = colour;
        this.isFullPlace = isFullPlace;
        this.defaultValues = defaultValues;
        this.isOcrEnabled = isOcrEnabled;
        this.isOcrVisible = isOcrVisible;
        this.isBarcodeEnabled = isBarcodeEnabled;
        this.isBarcodeVisible = isBarcodeVisible;

    }

    protected ArlFieldViewModel(String key, ArlFieldType fieldType, boolean isEnabled, boolean isMandatory, boolean isSelectOnly, boolean isMoreFeaturesExpanderEnabled, CharSequence label, String code, String colour, ArrayList<String> defaultValues, Long order, boolean isFullPlace, boolean isOcrVisible, boolean isOcrEnabled, boolean isBarcodeVisible, boolean isBarcodeEnabled, CommentParameters commentParameters, List<CommentItem> commentItems) {
        // Shorter form for fields with no parents, which passes null for parentKeys.
        this(key, null, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label, code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible, isBarcodeEnabled, commentParameters, commentItems);
    }



    /**
     * Any CharSequence can be stored through the constructors and the Builder, but setLabel
     * accepts only a String. For that reason the Parcel constructor assigns this field directly.
     */
    private CharSequence label;
    public CharSequence getLabel() { return label; };
    public void setLabel(String label) { this.label = label; }

    private String code;
    public String getCode() { return code; };
    public void setCode(String code) { this.code = code; }

    private String colour;
    public String getColour() { return colour; };
    public void setColour(String colour) { this.colour = colour; }

    private boolean isSelectOnly;
    public boolean getSelectOnly () { return isSelectOnly; };
    public void setSelectOnly(boolean isSelectOnly) { this.isSelectOnly = isSelectOnly; }

    private boolean isEnabled;
    public boolean getEnabled() { return isEnabled; }
    public void setEnabled(boolean isEnabled) { this.isEnabled = isEnabled; }

    private boolean isMandatory;
    public boolean getMandatory() { return isMandatory; }
    public void setMandatory(boolean isMandatory) { this.isMandatory = isMandatory; }

    private boolean isMoreFeaturesExpanderEnabled;
    public boolean getMoreFeaturesExpanderEnabled() { return isMoreFeaturesExpanderEnabled; }
    public void setMoreFeaturesExpanderEnabled(boolean isMoreFeaturesExpanderEnabled) { this.isMoreFeaturesExpanderEnabled = isMoreFeaturesExpanderEnabled; }

    /**
     * Protected so subclasses can replace it after construction, as the Boolean model does when
     * the list is null or empty.
     */
    protected ArrayList<String> defaultValues;
    public ArrayList<String> getDefaultValues () { return defaultValues; };
    public void setDefaultValues(ArrayList<String> defaultValues) { this.defaultValues = defaultValues; }

    private boolean isFullPlace;
    public boolean getFullPlace () { return isFullPlace; };
    public void setFullPlace(boolean isFullPlace) { this.isFullPlace = isFullPlace; }

    private boolean isOcrEnabled;
    public boolean getOcrEnabled() { return isOcrEnabled; }
    public void setOcrEnabled(boolean isOcrEnabled) { this.isOcrEnabled = isOcrEnabled; }

    private boolean isOcrVisible;
    public boolean getOcrVisible() { return isOcrVisible; }
    public void setOcrVisible(boolean isOcrVisible) { this.isOcrVisible = isOcrVisible; }

    private boolean isBarcodeEnabled;
    public boolean getBarcodeEnabled() { return isBarcodeEnabled; }
    public void setBarcodeEnabled(boolean isBarcodeEnabled) { this.isBarcodeEnabled = isBarcodeEnabled; }

    private boolean isBarcodeVisible;
    public boolean getBarcodeVisible() { return isBarcodeVisible; }
    public void setBarcodeVisible(boolean isBarcodeVisible) { this.isBarcodeVisible = isBarcodeVisible; }

    /**
     * Every subclass shown returns fixed constants here: an android.text.InputType value and a
     * layout resource id.
     */
    public abstract int getInputType();
    public abstract int getLayoutId();

    /**
     * Must mirror writeToParcel. Super reads the item data first, then one array with indices 0
     * label, 1 code, 2 colour, 3 enabled, 4 mandatory, 5 select only, 6 expander, 7 default
     * values, 8 full place, 9 OCR enabled, 10 OCR visible, 11 barcode enabled and 12 barcode
     * visible. Adding or reordering a setting means changing both sides.
     */
    public ArlFieldViewModel(Parcel in) {
        super(in);
        // A null class loader makes Parcel use its default loader for the array elements.
        Object[] data = in.readArray(null);
        this.label = (CharSequence)data[0];
        setCode((String)data[1]);
        setColour((String)data[2]);
        // These slots were written from primitive getters, so they hold non-null Booleans and
        // unboxing them into the setters does not fail.
        setEnabled((Boolean)data[3]);
        setMandatory((Boolean)data[4]);
        setSelectOnly((Boolean)data[5]);
        setMoreFeaturesExpanderEnabled((Boolean)data[6]);
        setDefaultValues((ArrayList<String>)data[7]);
        setFullPlace((Boolean)data[8]);
        setOcrEnabled((Boolean)data[9]);
        setOcrVisible((Boolean)data[10]);
        setBarcodeEnabled((Boolean)data[11]);
        setBarcodeVisible((Boolean)data[12]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel to, int flags) {
        // The superclass writes first and returns the Parcel, so the array is appended after its
        // data. The flags argument is not used here.
        super.writeToParcel(to).writeArray(new Object[] {getLabel(), getCode(), getColour(), getEnabled(), getMandatory(), getSelectOnly(), getMoreFeaturesExpanderEnabled(), getDefaultValues(), getFullPlace(), getOcrEnabled(), getOcrVisible(), getBarcodeEnabled(), getBarcodeVisible()});
    }

    /**
     * Returns null when the field passes and a localized message otherwise. Only mandatory fields
     * fail, and only when the value is null or its toString is empty. A mandatory text field
     * holding "" fails with the label inserted into the format string, while a Boolean false gives
     * "false" and passes.
     */
    public String validate(Resources res) {
        return getMandatory() && (getValue() == null || getValue().toString().isEmpty())
                ? String.format(res.getString(R.string.field_mandatory).toString(), this.getLabel())
                : null;
    }

    /**
     * Chooses the concrete Builder by testing the field type predicates in a fixed order and
     * returning on the first match, so a type answering true to several predicates gets the
     * earlier builder. A type matching none falls back to a text builder. The value is cast to the
     * chosen builder's type: null passes any cast, while a mismatch such as a Double for a numeric
     * field expecting Long throws ClassCastException. The returned builder still needs key, field
     * type and the other settings before build.
     */
    public static Builder getBuilder(ArlFieldType fieldType, Object value, Resources resources) {

        if(fieldType.isNumericField())
        {
            return new ArlLongFieldViewModel.Builder().value((Long) value);
        }
        if(fieldType.isBooleanField())
        {
            return new ArlBooleanFieldViewModel.Builder().value((Boolean) value);
        }
        if(fieldType.isDoubleField())
        {
            return new ArlDoubleFieldViewModel.Builder().value((Double) value);
        }
        if(fieldType.isSlotField())
        {
            return new ArlSlotFieldViewModel.Builder().value((Slot) value);
        }
        if(fieldType.isDateTimeField())
        {
            return new ArlDateTimeFieldViewModel.Builder().value((DateTime) value);
        }
        if(fieldType.isConfigurationField())
        {
            // Raw List casts skip any element check here; the list card constructor later casts
            // each element to ArlCardViewModel.
            return new ArlListFieldViewModel.Builder().value((List)value);
        }
        if(fieldType.isConfigurationCard())
        {
            return new ArlListCardViewModel.Builder().value((List)value);
        }
        return new ArlTextFieldViewModel.Builder().value((CharSequence) value);

    }

    /**
     * Accumulates settings for build. The fields are package-private so subclass builders in this
     * package read them directly. Each setter returns this for chaining, but typed as the base
     * Builder, so subclass methods such as value must come first. Unset booleans stay false and
     * unset references stay null.
     */
    public static abstract class Builder {

        public Builder() {}

        String key;
        public String getKey() { return key; }
        public Builder setKey(String key) { this.key = key; return this; }

        List<String> parentKeys;
        public List<String> getParentKeys() { return parentKeys; }
        public Builder setParentKeys(List<String> parentKeys) { this.parentKeys = parentKeys; return this; }

        ArlFieldType fieldType;
        public ArlFieldType getFieldType() { return fieldType; }
        public Builder setFieldType(ArlFieldType fieldType) { this.fieldType = fieldType; return this; }

        Long order;
        public Long getOrder() { return order; }
        public Builder setOrder(Long order) { this.order = order; return this; }

        CommentParameters commentParameters;
        public CommentParameters getCommentParameters() { return commentParameters; }
        public Builder setCommentParameters(CommentParameters commentParameters) { this.commentParameters = commentParameters; return this; }

        List<CommentItem> commentItems;
        public List<CommentItem> getCommentItems() { return commentItems; }
        public Builder setCommentItems(List<CommentItem> commentItems) { this.commentItems = commentItems; return this; }

        boolean isEnabled;
        public boolean getIsEnabled() { return isEnabled; }
        public Builder setIsEnabled(boolean isEnabled) { this.isEnabled = isEnabled; return this; }

        boolean isMandatory;
        public boolean getIsMandatory() { return isMandatory; }
        public Builder setIsMandatory(boolean isMandatory) { this.isMandatory = isMandatory; return this; }

        boolean isSelectOnly;
        public boolean getIsSelectOnly() { return isSelectOnly; }
        public Builder setIsSelectOnly(boolean isSelectOnly) { this.isSelectOnly = isSelectOnly; return this; }

        boolean isOcrEnabled;
        public boolean getIsOcrEnabled() { return isOcrEnabled; }
        public Builder setIsOcrEnabled(boolean isOcrEnabled) { this.isOcrEnabled = isOcrEnabled; return this; }

        boolean isBarcodeEnabled;
        public boolean getIsBarcodeEnabled() { return isBarcodeEnabled; }
        public Builder setIsBarcodeEnabled(boolean isBarcodeEnabled) { this.isBarcodeEnabled = isBarcodeEnabled; return this; }

        boolean isOcrVisible;
        public boolean getIsOcrVisible() { return isOcrVisible; }
        public Builder setIsOcrVisible(boolean isOcrVisible) { this.isOcrVisible = isOcrVisible; return this; }

        boolean isBarcodeVisible;
        public boolean getIsBarcodeVisible() { return isBarcodeVisible; }
        public Builder setIsBarcodeVisible(boolean isBarcodeVisible) { this.isBarcodeVisible = isBarcodeVisible; return this; }

        String colour;
        public String getColour() { return colour; }
        public Builder setColour(String colour) { this.colour = colour; return this; }

        boolean isMoreFeaturesExpanderEnabled;
        public boolean getIsMoreFeaturesExpanderEnabled() { return isMoreFeaturesExpanderEnabled; }
        public Builder setIsMoreFeaturesExpanderEnabled(boolean isMoreFeaturesExpanderEnabled) { this.isMoreFeaturesExpanderEnabled = isMoreFeaturesExpanderEnabled; return this; }

        CharSequence label;
        public CharSequence getLabel() { return label; }
        public Builder setLabel(CharSequence label) { this.label = label; return this; }

        String code;
        public String getCode() { return code; }
        public Builder setCode(String code) { this.code = code; return this; }

        boolean isFullPlace;
        public boolean getFullPlace() { return isFullPlace; }
        public Builder setFullPlace(boolean isFullPlace) { this.isFullPlace = isFullPlace; return this; }

        ArrayList<String> defaultValues;
        public ArrayList<String> getDefaultValues() { return defaultValues; }
        public Builder setDefaultValues(ArrayList<String> defaultValues) { this.defaultValues = defaultValues; return this; }

        /**
         * Kept for subclasses whose constructor needs it; of the builders here, only the Boolean
         * builder forwards it.
         */
        Resources resources;
        public Resources getResources() { return resources; }
        public Builder setResources(Resources resources) { this.resources = resources; return this; }

        /**
         * Each subclass returns its own view model type built from the collected fields.
         */
        public abstract ArlFieldViewModel build();
    };

}
