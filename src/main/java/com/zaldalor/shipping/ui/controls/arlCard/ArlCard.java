/*
 * Abstract base for a LinearLayout card that holds one typed value, inflates its own layout and
 * reports value changes, card clicks and remove clicks to listeners. Each constructor runs
 * initialize. initialize asks the subclass to inflate its views and then, when XML attributes
 * exist, reads the initial value, the enabled flag and handler method names from the ArlCard
 * styleable. setValue is the single path for changing the value: it skips equal values, lets the
 * subclass redraw through refreshView, then notifies the value listener with the old and new
 * values. Instance state is saved as a Bundle that wraps the superclass state next to the card's
 * flags and the subclass's value.
 */
package com.zaldalor.shipping.ui.controls.arlCard;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;
import com.zaldalor.shipping.ui.controls.interfaces.ArlCardListListner;
import com.zaldalor.shipping.ui.controls.internals.WidgetEventListener;

/**
 * T is the model type; subclasses decide for it how emptiness is judged, how it is stored in a
 * Bundle and how it is parsed from attributes.
 */
public abstract class ArlCard<T> extends LinearLayout {

    // data Attributes
    private static final boolean ENABLED_DEFAULT = true;

    // Protected data
    protected boolean isEnabled;
    /**
     * Only stored and saved here; subclasses read it when drawing to decide whether removal is
     * offered.
     */
    protected boolean isRemoveEnabled;
    protected FragmentManager fragmentManager;
    /**
     * Written only through setValue in this class, while subclasses read it directly; it stays
     * null until a non-null value is set.
     */
    protected T value;
    /**
     * Caller-supplied identifier, kept as given and not written into instance state.
     */
    private String key;

    /**
     * Null unless set by setOnValueChangedListener or created from the onCardValueChanged XML
     * attribute; a later setter call replaces the XML one.
     */
    private OnValueChangedListener onValueChangedListener;
    private OnCardClickListener onCardClickListener;
    private OnRemoveCardClickListener onRemoveCardClickListener;

    private ArlCardListListner listner;


    /**
     * Hook run after each setEnabled; it is empty here, so a subclass redraws on an enabled change
     * only if it overrides this.
     */
    protected void refreshEnabledView() {
    }

    // Abstraction
    public abstract void initializeLayout(Context context);
    public abstract ArlFieldType getCardType();
    public abstract boolean isValueEmpty();

    public abstract T getValueFromAttributes(TypedArray attributes);
    /**
     * Writes into the same Bundle as the base keys in VARIABLES, so subclass keys must not reuse
     * those names.
     */
    public abstract void saveValueIntoBundle(Bundle outState);
    public abstract T getValueFromBundle(Bundle savedInstanceState);
    public abstract ArlCommentConfiguration getArlCommentControl();

    protected abstract void onAreaClick();
    protected abstract void refreshView();

    // Constructors
    public ArlCard(Context context) {
        super(context);
        initialize(context, null);
    }

    public ArlCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ArlCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    // Initialization
    /**
     * initializes the control
     *
     * @param context function context
     * @param attrs function attributes
     */
    protected void initialize(Context context, AttributeSet attrs) {
        // Layout comes first because setStateFromAttributes may call setValue and setEnabled, and
        // both touch views.
        initializeLayout(context);
        setStateFromAttributes(context, attrs);
    }

    /**
     * sets the control state
     *
     * @param context function context
     * @param attrs function attributes
     */
    protected void setStateFromAttributes(Context context, AttributeSet attrs) {
        // Without XML attributes, as with the one-argument constructor, the card keeps value null
        // and the isEnabled field at its Java default of false until a setter runs.
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(
                    attrs, R.styleable.ArlCard);
            initializeFromAttributes(styledAttributes);
        }
    }

    /**
     * Sets control attributes
     *
     * @param styledAttributes styled attributes of the control
     */
    private void initializeFromAttributes(TypedArray styledAttributes) {
        // The value is applied before the listeners are read from attributes, so this first
        // setValue cannot reach a listener declared in XML.
        setValue(getValueFromAttributes(styledAttributes));
        setEnabled(styledAttributes.getBoolean(R.styleable.ArlCard_enabled, ENABLED_DEFAULT));
        setEventListeners(styledAttributes);
        // Recycled last; the TypedArray must not be read after this.
        styledAttributes.recycle();
    }

    /**
     * sets the event listeners of the control
     *
     * @param styledAttributes styled attributes of the control
     */
    private void setEventListeners(TypedArray styledAttributes) {
        // In the layout editor preview no handler is created, so method names given in XML are
        // ignored there.
        if (isInEditMode()) {
            return;
        }

        String onValueChangedMethodName = styledAttributes.getString(R.styleable.ArlCard_onCardValueChanged);
        // A missing attribute gives null and leaves any existing listener in place.
        if (onValueChangedMethodName != null)
            onValueChangedListener = new DeclaredOnValueChangedListener(
                    this, onValueChangedMethodName);

        String onCardClickName = styledAttributes.getString(R.styleable.ArlCard_onCardClick);
        if (onCardClickName != null)
            onCardClickListener = new DeclaredOnCardClickListener(
                    this, onCardClickName);
    }

    // Getters and Setters
    /**
     * Gets the control value
     *
     * @return current value
     */
    public T getValue() {
        return value;
    }

    /**
     * sets the control value
     *
     * @param newValue new value of the control
     */
    public void setValue(T newValue) {

        // In the layout editor preview the value never changes and refreshView is not called.
        if (isInEditMode()) {
            return;
        }

        // Equal values return early, so neither refreshView nor the value listener runs.
        if (areValuesEqual(newValue)) {
            return;
        }

        T oldValue = this.value;
        this.value = newValue;

        // The card is redrawn before notifying, so a listener that inspects the card already sees
        // the new value on screen.
        refreshView();

        invokeValueChangeListener(oldValue, newValue);
    }

    /**
     * Null-safe equality: null against null gives true, null against non-null gives false either
     * way round, and otherwise value.equals(newValue) decides; an old "A" against a new "A"
     * returns true and setValue stops.
     */
    protected boolean areValuesEqual(T newValue) {

        if (this.value != null || newValue != null) {
            if (this.value == null || !this.value.equals(newValue)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the status of the control (Enable / Disable)
     *
     * @return boolean
     */
    public boolean getEnabled() {
        return isEnabled;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // The View flag is set as well, so the View's own isEnabled() and getEnabled() agree after
        // this call.
        super.setEnabled(isEnabled);
        this.isEnabled = isEnabled;
        refreshEnabledView();
    }

    /**
     * Gets if it is possible to remove the card
     * @return isRemoveEnabled
     */
    public boolean getRemoveEnabled() {
        return isRemoveEnabled;
    }

    public void setRemoveEnabled(boolean isRemoveEnabled) {
        this.isRemoveEnabled = isRemoveEnabled;
    }

    /**
     * Set the key of the model
     *
     * @param key card key
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    // Support views
    /**
     * Gets the empty background view
     *
     * @return empty background view
     */
    private View getEmptyBackGroundView() {
        return findViewById(R.id.background_empty_item);
    }

    // State saving and restoring
    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();

        // The returned Bundle wraps the superclass state under instanceStateName, and
        // onRestoreInstanceState unwraps the same shape.
        Bundle outState = new Bundle();
        outState.putParcelable(VARIABLES.instanceStateName, super.onSaveInstanceState());
        outState.putBoolean(VARIABLES.isEnabledName, isEnabled);
        outState.putBoolean(VARIABLES.isRemoveEnabledName, isRemoveEnabled);

        // The subclass adds its value last and may add nothing when the value is empty.
        saveValueIntoBundle(outState);

        return outState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle savedInstanceState = (Bundle) state;

            // The value is restored through setValue, so refreshView and the value listener run as
            // for any change; a missing value key gives null.
            setValue(getValueFromBundle(savedInstanceState));
            // Bundle.getBoolean returns false for an absent key.
            setEnabled(savedInstanceState.getBoolean(VARIABLES.isEnabledName));
            setRemoveEnabled(savedInstanceState.getBoolean(VARIABLES.isRemoveEnabledName));

            // The superclass must get back the exact Parcelable it produced, not the wrapping
            // Bundle.
            state = savedInstanceState.getParcelable(VARIABLES.instanceStateName);
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Method to invoke the value changed listener
     */
    protected void invokeValueChangeListener(T oldValue, T newValue) {
        // Without a listener the change is not reported anywhere, and nothing is kept for a
        // listener set later.
        if (onValueChangedListener == null) {
            return;
        }

        OnValueChangedListener.EventArgs args =  OnValueChangedListener.EventArgs.create(this, oldValue, newValue);
        onValueChangedListener.onValueChanged(args);
    }

    /**
     * Sets the on value changed listener
     *
     * @param onValueChangedListener new value changed listener
     */
    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * Method to invoke the card click listener
     */
    protected void invokeCardClickListener(T values) {
        if (onCardClickListener == null) {
            return;
        }

        // The card type comes from the subclass, so one listener can tell kinds of cards apart.
        OnCardClickListener.EventArgs args = OnCardClickListener.EventArgs.create(this, values, getCardType());
        onCardClickListener.onCardClick(args);
    }

    /**
     * Sets the on card click listener
     *
     * @param onCardClickListener new card click listener
     */
    public void setOnCardClickListener(OnCardClickListener onCardClickListener) {
        this.onCardClickListener = onCardClickListener;
    }

    /**
     * Method to invoke the remove card click listener
     */
    protected void invokeRemoveCardClickListener(T values) {
        if (onRemoveCardClickListener == null) {
            return;
        }

        OnRemoveCardClickListener.EventArgs args = OnRemoveCardClickListener.EventArgs.create(this, values);
        onRemoveCardClickListener.onRemoveCardClick(args);
    }

    /**
     * Sets the on button remove listener
     *
     * @param onRemoveCardClickListener new remove card click listener
     */
    public void setOnRemoveCardClickListener(OnRemoveCardClickListener onRemoveCardClickListener) {
        this.onRemoveCardClickListener = onRemoveCardClickListener;
    }

    // Event Listeners
    public interface OnValueChangedListener {
        /**
         * The parameter is the raw EventArgs type, so getPrevious and getCurrent return Object
         * unless the handler casts.
         */
        void onValueChanged(EventArgs eventArgs);

        class EventArgs<T> {
            private final View view;
            private final T previous;
            private final T current;

            EventArgs(View view, T previous, T current) {
                this.view = view;
                this.previous = previous;
                this.current = current;
            }

            /**
             * Package-private factory, so only code in this package builds these arguments.
             */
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
    }
    public interface OnCardClickListener {
        void onCardClick(EventArgs eventArgs);

        class EventArgs<T> {
            private final View view;
            private final T card;
            private final ArlFieldType type;

            EventArgs(View view, T card, ArlFieldType type) {
                this.view = view;
                this.card = card;
                this.type = type;
            }

            static <T> EventArgs<T> create(View view, T card, ArlFieldType type) {
                return new EventArgs<>(view, card, type);
            }

            public View getView() {
                return view;
            }

            public T getCard() {
                return card;
            }
            public ArlFieldType getType() {
                return type;
            }
        }
    }
    public interface OnRemoveCardClickListener {
        void onRemoveCardClick(EventArgs eventArgs);

        class EventArgs<T> {
            private final View view;
            private final T card;

            EventArgs(View view, T card) {
                this.view = view;
                this.card = card;
            }

            static <T> EventArgs<T> create(View view, T card) {
                return new EventArgs<>(view, card);
            }

            public View getView() {
                return view;
            }

            public T getCard() {
                return card;
            }
        }
    }
    /**
     * Adapter that turns a handler method name read from XML into an OnValueChangedListener; each
     * event is passed to the inherited invoke, bound to the view given at construction.
     */
    private class DeclaredOnValueChangedListener extends WidgetEventListener<OnValueChangedListener.EventArgs> implements OnValueChangedListener {
        DeclaredOnValueChangedListener(View view, String methodName) {
            super(view, methodName, OnValueChangedListener.EventArgs.class);
        }

        @Override public void onValueChanged(OnValueChangedListener.EventArgs eventArgs) {
            invoke(eventArgs);
        }
    }
    /**
     * Same adapter for card clicks, built from the onCardClick attribute.
     */
    private class DeclaredOnCardClickListener extends WidgetEventListener<OnCardClickListener.EventArgs> implements OnCardClickListener {
        DeclaredOnCardClickListener(View view, String methodName) {
            super(view, methodName, OnCardClickListener.EventArgs.class);
        }

        @Override public void onCardClick(OnCardClickListener.EventArgs eventArgs) {
            invoke(eventArgs);
        }
    }
    private class DeclaredOnRemoveCardClickListener extends WidgetEventListener<OnRemoveCardClickListener.EventArgs> implements OnRemoveCardClickListener {
        DeclaredOnRemoveCardClickListener(View view, String methodName) {
            super(view, methodName, OnRemoveCardClickListener.EventArgs.class);
        }

        @Override public void onRemoveCardClick(OnRemoveCardClickListener.EventArgs eventArgs) {
            invoke(eventArgs);
        }
    }

    // Values
    private static final class VARIABLES {
        private static final String instanceStateName = "instanceState";
        private static final String isEnabledName = "isEnabled";
        private static final String isRemoveEnabledName = "isRemoveEnabled";
    }
}
