/*
 * Base view for a read-only, labelled value of type T. Each subclass inflates the layout and
 * decides how the value is read from XML attributes and from saved state, when it counts as empty
 * and how it is saved. Construction runs initialize, which inflates the subclass layout and then
 * applies the attributes: value, label, text size, enabled and mandatory flags, background color
 * and listeners declared in XML. Every change through setValue recolors the label background,
 * redraws the value text and notifies the value-changed listener. Instance state nests the parent
 * view's state in a Bundle together with the field's own data and the subclass's value.
 */
package com.zaldalor.shipping.ui.controls.arlField;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.internals.WidgetEventListener;

/**
 * General read only field that contains a label and a value.
 */
public abstract class ArlField<T> extends LinearLayout {

    /**
     * Overlay alpha over the label background: 0.5 while the value is empty, 0.3 once it is
     * filled.
     */
    private static final float EMPTY_VALUE_BACKGROUND_OVERLAY_ALPHA = 0.5f;
    private static final float FULL_VALUE_BACKGROUND_OVERLAY_ALPHA = 0.3f;
    private static final int INVALID_INPUT_BACKGROUND_COLOR = Color.RED;

    private static final boolean MANDATORY_DEFAULT = false;
    private static final boolean ENABLED_DEFAULT = true;

    /**
     * Marks "no color". Attributes without backgroundResource yield it, and refreshLabelBackground
     * skips recoloring while backgroundColor equals it.
     */
    private static final int UNDEFINED_RECOURSE = -1;

    /**
     * Holds a resolved color, not a resource id. It only feeds the label background, because
     * setBackgroundColor is overridden to store it instead of painting this layout.
     */
    private int backgroundColor;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        // Values are ignored in the layout editor preview.
        if (isInEditMode())
            return;

        // An equal value, including null over null, returns before any refresh or notification, so
        // the listener fires only on real changes: setting 5 twice notifies once.
        if (areValuesEqual(value))
            return;

        T previous = this.value;
        this.value = value;

        // Both refreshes read this.value and isValueEmpty, so they must follow the assignment.
        refreshLabelBackground();
        refreshValueTextView();

        /* The listener is invoked after the new value has been set, so getValue() already returns it */
        invokeValueChangeListener(previous, value);
    }

    protected T value;

    private CharSequence label;
    private boolean isMandatory;
    private boolean isEnabled;

    private OnValueChangedListener onValueChangedListener;

    public ArlField(Context context) {
        super(context);
        initialize(context, null);
    }

    public ArlField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ArlField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    public abstract void initializeLayout(Context context);

    public abstract T getValueFromAttributes(TypedArray styledAttributes);

    public abstract T getValueFromBundle(Bundle savedInstanceState);

    public abstract boolean isValueEmpty();

    public abstract void saveValueIntoBundle(Bundle bundle);

    protected void initialize(Context context, AttributeSet attrs) {
        // The layout must be inflated before attributes are applied, since every setter looks up
        // child views by id.
        initializeLayout(context);
        setStateFromAttributes(context, attrs);
    }

    protected void setStateFromAttributes(Context context, AttributeSet attrs) {
        // Views built from code pass null attrs and skip all attribute handling, including
        // listener binding.
        if (attrs != null) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ArlField);
            initializeFromAttributes(styledAttrs);
        }
    }

    private void initializeFromAttributes(TypedArray typedArray) {
        // The value is set before the background color is read, so the refresh inside setValue may
        // run without a color. The explicit refreshLabelBackground below repaints once the color
        // is known.
        setValue(getValueFromAttributes(typedArray));
        setLabel(typedArray.getString(R.styleable.ArlField_label));
        // getDimension returns pixels, with the large text size as fallback, which matches the
        // pixel unit used by setValueTextSize.
        setValueTextSize(typedArray.getDimension(R.styleable.ArlField_valueTextSize, getResources().getDimension(R.dimen.arl_text_size_large)));
        setEnabled(typedArray.getBoolean(R.styleable.ArlField_enabled, ENABLED_DEFAULT));
        setMandatory(typedArray.getBoolean(R.styleable.ArlField_mandatory, MANDATORY_DEFAULT));
        setBackgroundColorResource(typedArray.getInt(R.styleable.ArlField_backgroundResource, UNDEFINED_RECOURSE));
        refreshLabelBackground();
        setEventListeners(typedArray);
        // Recycled last because the TypedArray must not be read after recycle.
        typedArray.recycle();
    }

    private void setEventListeners(TypedArray typedArray) {
        // Listeners named in XML are not bound in the layout editor.
        if (isInEditMode())
            return;

        String onValueChanged = typedArray.getString(R.styleable.ArlField_onValueChanged);
        // The attribute holds a method name. The wrapper passes it, this view and the EventArgs
        // type to WidgetEventListener and forwards each event to invoke. setOnValueChangedListener
        // can later replace it.
        if (onValueChanged != null)
            onValueChangedListener = new DeclaredOnValueChangedListener(this, onValueChanged);

        String onLongClick = typedArray.getString(R.styleable.ArlField_onLongClick);
        if (onLongClick != null)
            setOnLongClickListener(new DeclaredOnLongClickListener(this, onLongClick));

    }

    public void clear() {
        // Goes through setValue, so clearing a filled field repaints and notifies the listener,
        // while clearing an empty one does nothing.
        setValue(null);
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setBackgroundColorResource(int colorResourceId) {
        // A resource id is resolved to a color, and the sentinel is passed through unchanged.
        setBackgroundColor(colorResourceId != UNDEFINED_RECOURSE ? getResources().getColor(colorResourceId) : UNDEFINED_RECOURSE);
    }

    protected void refreshLabelBackground() {
        if (backgroundColor == UNDEFINED_RECOURSE)
            return;
        // An empty value gets a transparent label background, whatever color is configured.
        final int labelColor = isValueEmpty() ? getResources().getColor(R.color.arl_transparent) : backgroundColor;
        getBackgroundRelativeLayout().setBackgroundColor(labelColor);
        getBackgroundOverlay().setAlpha(isValueEmpty() ? EMPTY_VALUE_BACKGROUND_OVERLAY_ALPHA : FULL_VALUE_BACKGROUND_OVERLAY_ALPHA);
    }

    protected boolean areValuesEqual(T newValue) {
        // Null equals only null; otherwise the current value's equals decides, so each value type
        // defines what counts as a change.
        return (this.value == null && newValue == null) || (this.value != null && this.value.equals(newValue));
    }

    protected void refreshValueTextView() {
        // Null shows as empty text, CharSequence values keep their spans, and anything else goes
        // through String.valueOf, so 2.5f becomes "2.5".
        final CharSequence value =
                this.value == null ? "" :
                        CharSequence.class.isAssignableFrom(this.value.getClass()) ? (CharSequence) this.value : String.valueOf(this.value);

        getValueTextView().setText(value);
    }

    public boolean getEnabled() {
        return isEnabled;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        this.isEnabled = isEnabled;
        refreshEnabledView();
    }

    protected void refreshEnabledView() {
        final int backgroundResource = isEnabled ? R.drawable.arl_field_enabled_background_ripple : R.drawable.arl_field_disabled_background_ripple;
        final ViewGroup layoutView = getArlFieldLayout();
        // The layout is looked up by id and may be missing, in which case the background stays as
        // it is.
        if (layoutView != null)
            layoutView.setBackground(getResources().getDrawable(backgroundResource));
    }

    protected void invokeValueChangeListener(T oldValue, T newValue) {
        /* Check if valueChanged listener exists, if not do nothing */
        if (onValueChangedListener == null)
            return;

        /* Build Event Data using the value change listener */
        final OnValueChangedListener.EventArgs<T> args = OnValueChangedListener.EventArgs.create(this, oldValue, newValue);

        /* Invoke the value change listener */
        onValueChangedListener.onValueChanged(args);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * Set the label that explains the value
     */
    public void setLabel(CharSequence label) {
        this.label = label;
        refreshLabelTextView();
    }

    public CharSequence getLabel() {
        return label;
    }

    /**
     * Set the label that explains the value
     */
    public void setLabel(Spanned spannedLabel) {
        this.label = spannedLabel;
        refreshLabelTextView();
    }

    private void refreshLabelTextView() {
        // Both setLabel overloads end here, so a Spanned label keeps its spans in the text view.
        getLabelTextView().setText(label);
    }

    public boolean getMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
        refreshMandatoryIndicator();
    }

    private void refreshMandatoryIndicator() {
        getMandatoryIndicator().setVisibility(isMandatory ? VISIBLE : GONE);
    }

    public boolean isValid() {
        // A non-mandatory field is always valid; a mandatory one is valid only while isValueEmpty
        // is false.
        return !isMandatory || !isValueEmpty();
    }

    /**
     * Set the text size of the value in pixels
     */
    protected void setValueTextSize(float size) {
        // The view is looked up by id in the layout the subclass inflated, so it is checked before
        // use.
        if (getValueTextView() != null)
            getValueTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    protected TextView getValueTextView() {
        return (TextView) findViewById(R.id.arl_field_value);
    }

    protected ViewGroup getArlFieldLayout() {
        return (ViewGroup) findViewById(R.id.arl_field_layout);
    }

    private TextView getLabelTextView() {
        return (TextView) findViewById(R.id.arl_field_label);
    }

    private View getBackgroundRelativeLayout() {
        return findViewById(R.id.arl_field_background);
    }

    private View getBackgroundOverlay() {
        return findViewById(R.id.arl_field_background_overlay);
    }

    private View getMandatoryIndicator() {
        return findViewById(R.id.arl_field_mandatory_indicator);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Get the parent class data (so we can restore it in RestoreInstanceState)
        super.onSaveInstanceState();

        // Create a bundle to put data into
        Bundle bundle = new Bundle();

        // Store the parent class data using the key "instanceState"
        bundle.putParcelable(VARIABLES.instanceStateName, super.onSaveInstanceState());

        // Store local data
        bundle.putInt(VARIABLES.labelBackgroundColorName, backgroundColor);
        bundle.putBoolean(VARIABLES.isEnabledName, getEnabled());
        bundle.putCharSequence(VARIABLES.labelName, label);
        bundle.putBoolean(VARIABLES.isMandatoryName, isMandatory);
        // The subclass adds its value under its own key, or nothing when empty, and
        // getValueFromBundle reads a missing key as empty.
        saveValueIntoBundle(bundle);

        // Return the current state, referenced by a bundle
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Is this the same type as we put into the bundle?
        if (state instanceof Bundle) {
            // Downcast the state to confirm
            Bundle bundle = (Bundle) state;

            // Reset local data
            setBackgroundColor(bundle.getInt(VARIABLES.labelBackgroundColorName));
            // The color is restored before the value so that the label background repainted by
            // setValue uses it. This setValue also notifies the listener when the restored value
            // differs.
            setValue(getValueFromBundle(bundle));
            setLabel(bundle.getCharSequence(VARIABLES.labelName));
            setEnabled(bundle.getBoolean(VARIABLES.isEnabledName));

            // Take out the parent class data
            state = bundle.getParcelable(VARIABLES.instanceStateName);
        }

        // Invoke super with the parent class data
        super.onRestoreInstanceState(state);
    }

    /**
     * Interfaces
     */
    public interface OnValueChangedListener {

        /**
         * value changed event data
         */
        class EventArgs<T> {

            private final View view;
            private final T previous;
            private final T current;

            EventArgs(View view, T previous, T current) {
                this.view = view;
                this.previous = previous;
                this.current = current;
            }

            static <T> EventArgs<T> create(View view, T previous, T current) {
                return new EventArgs<>(view, previous, current);
            }

            public View getView() {
                return view;
            }

            public T getPrevious() {
                return previous;
            }

            public T getCurrent() {
                return current;
            }
        }

        /**
         * Declared with raw EventArgs, so handlers must cast getPrevious and getCurrent to the
         * field's value type.
         */
        void onValueChanged(EventArgs args);
    }

    /**
     * Inner Classes
     */
    private class DeclaredOnValueChangedListener extends WidgetEventListener<OnValueChangedListener.EventArgs> implements OnValueChangedListener {
        DeclaredOnValueChangedListener(View view, String methodName) {
            super(view, methodName, EventArgs.class);
        }

        @Override
        public void onValueChanged(EventArgs args) {
            invoke(args);
        }
    }

    private class DeclaredOnLongClickListener extends WidgetEventListener<View> implements View.OnLongClickListener {

        public DeclaredOnLongClickListener(View view, String methodName) {
            super(view, methodName, View.class);
        }

        @Override
        public boolean onLongClick(View view) {
            invoke(view);
            // Returning false tells Android the long click was not consumed.
            return false;
        }
    }

    private static final class VARIABLES {
        private static final String instanceStateName = "instanceState";
        private static final String labelBackgroundColorName = "backgroundColor";
        private static final String isEnabledName = "isEnabled";
        private static final String labelName = "label";
        private static final String isMandatoryName = "isMandatory";
    }
}
