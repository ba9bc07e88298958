/*
 * A compound view that inflates the comment layout and shows one image, which switches between an
 * empty and a full comment icon depending on whether the stored text is empty. The image is dimmed
 * to a lower alpha when the control is disabled. Both values can come from XML attributes, can be
 * set later through setValue and setEnabled, and survive view-state saving in a Bundle. The image
 * is looked up again on each refresh, so the layout must be inflated before any refresh runs.
 */
package com.zaldalor.shipping.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlComment extends LinearLayout {

    /**
     * Alpha applied to the comment image while disabled; 1 is used when enabled.
     */
    private static final float disabledAlpha = 0.3f;

    protected CharSequence value;
    private boolean isEnabled;

    public ArlComment(Context context) {
        super(context);
        initialize(context, null);
    }

    public ArlComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ArlComment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * The order matters: the refresh calls need the inflated image view, and they draw the
     * attribute values read just before.
     */
    public void initialize(Context context, AttributeSet attrs) {
        inflate(context, R.layout.arl_comment, this);
        setStateFromAttributes(attrs);
        refresh();
    }

    // region state save & restore

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();

        // The parent's state is nested under its own key, so onRestoreInstanceState can unwrap it
        // and hand it back to the superclass.
        Bundle state = new Bundle();
        state.putParcelable(VARIABLES.instanceStateName, super.onSaveInstanceState());
        state.putBoolean(VARIABLES.isEnabledName, isEnabled);
        state.putCharSequence(VARIABLES.valueName, value);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A Bundle is unpacked: value and enabled flag are applied, then the nested parent state
        // is passed on. Any other Parcelable goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            setValue(bundle.getCharSequence(VARIABLES.valueName));
            setEnabled(bundle.getBoolean(VARIABLES.isEnabledName));
            state = bundle.getParcelable(VARIABLES.instanceStateName);
        }
        super.onRestoreInstanceState(state);
    }

    // endregion

    // region properties

    //region initialization

    protected void setStateFromAttributes(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, value stays null and isEnabled
        // keeps the field default false. Such a control starts dimmed until setEnabled(true) is
        // called.
        if (attrs != null) {
            final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ArlComment);
            initializeFromAttributes(attributes);
        }
    }

    private void initializeFromAttributes(final TypedArray a) {
        this.value = a.getString(R.styleable.ArlComment_value);
        // A missing enabled attribute counts as true. The TypedArray is recycled here, so it must
        // not be read after this call.
        this.isEnabled = a.getBoolean(R.styleable.ArlComment_enabled, true);
        a.recycle();
    }

    // endregion

    public void refresh() {
        refreshCommentImage();
        refreshEnabledView();
    }

    // region value

    public void setValue(CharSequence value) {
        // Skips the redraw when both values are null, or when the stored value's equals accepts
        // the new one.
        boolean isValueSame = (this.value == null && value == null) || (this.value != null && this.value.equals(value));
        if (isValueSame) return;

        this.value = value;
        refreshCommentImage();
    }

    public CharSequence getValue() {
        return value;
    }

    protected void refreshCommentImage() {
        ImageView commentImageView = getCommentImageView();
        // Null and zero-length text both show the empty icon. Any text of one or more characters
        // shows the full icon.
        if (value == null || value.length() == 0) {
            commentImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_comment_empty));
        } else {
            commentImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_comment_full));
        }
    }

    // endregion

    // region enabled

    @Override
    public void setEnabled(boolean enabled) {
        // Only the stored flag and the image alpha change here. The inherited View enabled state
        // is not passed to super.
        isEnabled = enabled;
        refreshEnabledView();
    }

    /**
     * Returns the flag kept by this class, which setEnabled and state restore update.
     */
    public boolean getEnabled() {
        return isEnabled;
    }

    protected void refreshEnabledView() {
        ImageView commentImageImageView = getCommentImageView();
        if (this.isEnabled) {
            commentImageImageView.setAlpha(1f);
        } else {
            commentImageImageView.setAlpha(disabledAlpha);
        }
    }

    // endregion

    // endregion

    // region view

    private ImageView getCommentImageView() {
        return (ImageView)findViewById(R.id.arl_comment_image_view);
    }

    // region read internal values auxiliary object

    private static final class VARIABLES {
        private static final String instanceStateName = "instanceState";
        private static final String valueName = "value";
        private static final String isEnabledName = "isEnabled";
    }

    // endregion
}
