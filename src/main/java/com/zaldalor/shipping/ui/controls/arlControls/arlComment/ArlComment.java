/*
 * Abstract Android LinearLayout that shows a comment icon: the drawable shows whether a value of
 * type T is present, and the alpha shows a local enabled flag. Construction inflates the subclass
 * layout, reads the enabled flag from XML attributes and then refreshes the image. Saving wraps
 * the superclass state in a Bundle together with the enabled flag and whatever the subclass writes
 * for its value, and restoring reads them back out of that Bundle. Subclasses supply the layout,
 * the image refresh and the value's Bundle read/write.
 */
package com.zaldalor.shipping.ui.controls.arlControls.arlComment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldalor.shipping.general.uicontrols.R;

public abstract class ArlComment<T> extends LinearLayout {

    /**
     * Bundle keys shared by save and restore; both sides must use the same strings.
     */
    private static final class VARIABLES {
        private static final String instanceStateName = "instanceState";
        private static final String isEnabledName = "isEnabled";
    }

    /**
     * Image alpha when disabled; enabled uses full opacity 1.0.
     */
    private static final float disabledAlpha = 0.3F;

    protected T value;
    private boolean isEnabled;

    public ArlComment(Context context) {
        super(context);
        initialize(context, null);
    }

    public ArlComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ArlComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * Order matters: refresh looks the image up by id, so the layout must be inflated first.
     * Attributes are read before refresh so the XML enabled state is applied. With null attrs
     * nothing sets isEnabled, so it stays false and the image starts at 0.3 alpha until setEnabled
     * is called.
     */
    public void initialize(Context context, AttributeSet attrs) {
        initializeLayout(context);

        setStateFromAttributes(attrs);

        refresh();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();

        Bundle bundle = new Bundle();

        bundle.putParcelable(VARIABLES.instanceStateName, super.onSaveInstanceState());

        bundle.putBoolean(VARIABLES.isEnabledName, isEnabled);

        saveValueIntoBundle(bundle);

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Value and enabled flag are restored from the Bundle, and the superclass then gets the
        // nested state stored under instanceState. A non-Bundle state is passed to the superclass
        // unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            setValue(getValueFromBundle(bundle));

            // A missing key reads as false.
            setEnabled(bundle.getBoolean(VARIABLES.isEnabledName));

            state = bundle.getParcelable(VARIABLES.instanceStateName);
        }
        super.onRestoreInstanceState(state);
    }

    private void setStateFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled right after the subclass hook has read what it needs.
            TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.ArlComment);

            initializeFromAttributes(attributeArray);

            attributeArray.recycle();
        }
    }

    /**
     * The enabled attribute defaults to true when it is absent from the XML.
     */
    protected void initializeFromAttributes(TypedArray attributeArray) {
        isEnabled = attributeArray.getBoolean(R.styleable.ArlComment_enabled, true);
    }

    public abstract void initializeLayout(Context context);

    public void refresh() {
        refreshCommentImage();
        refreshEnabledView();
    }

    public void setValue(T newValue) {
        // Equality uses equals, so a new object with equal content causes no refresh.
        boolean areEqual = (value == null && newValue == null) || (value != null && value.equals(newValue));
        if (areEqual) return;

        value = newValue;

        refreshCommentImage();
    }

    public T getValue() {
        return value;
    }

    public boolean isValueEmpty() {
        return value == null;
    }

    public abstract void refreshCommentImage();

    /**
     * Any positive length shows the full drawable; zero or below shows the empty one.
     */
    protected void setFullImage(int valueLength) {
        ImageView commentImageView = getCommentImageView();
        if (valueLength > 0) {
            commentImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_comment_full));
        } else {
            commentImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_comment_empty));
        }
    }

    /**
     * Only the local flag and image alpha change; super is not called, so the View's own enabled
     * state stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        refreshEnabledView();
    }

    public boolean getEnabled() {
        return isEnabled;
    }

    private void refreshEnabledView() {
        getCommentImageView().setAlpha((isEnabled) ? 1.0F : disabledAlpha);
    }

    /**
     * Every subclass layout must contain a view with this id, or the refresh methods get null.
     */
    protected ImageView getCommentImageView() {
        return (ImageView) findViewById(R.id.arl_comment_image_view);
    }

    protected abstract void saveValueIntoBundle(Bundle bundle);

    protected abstract T getValueFromBundle(Bundle bundle);

}
