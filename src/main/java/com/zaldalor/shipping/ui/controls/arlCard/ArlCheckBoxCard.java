/*
 * Card whose value is a check model with a key, a description and a check state that is true,
 * false or null. Tapping the description or the background advances the check box to its next
 * state, while tapping the check box itself goes straight to onAreaClick. Either path builds a new
 * model with the new state, stores it through setValue and then reports a card click. The left
 * border colour follows the state. The value is saved to and restored from the instance Bundle as
 * a Parcelable, and XML attributes never supply one.
 */
package com.zaldalor.shipping.ui.controls.arlCard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;
import com.zaldalor.shipping.ui.controls.arlField.ArlCheckList.ArlCheckBoxThreeStates;
import com.zaldalor.shipping.ui.controls.models.ArlCheckCardModel;

public class ArlCheckBoxCard extends ArlCard<ArlCheckCardModel> {

    public ArlCheckBoxCard(Context context) {
        super(context);
        initialize(context, null);
    }

    public ArlCheckBoxCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ArlCheckBoxCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
    }

    @Override
    public ArlCheckCardModel getValueFromAttributes(TypedArray attributes) {
        // No XML value is supported, so a card built from XML starts with null and the first
        // setValue(null) does nothing.
        return null;
    }

    @Override
    public void saveValueIntoBundle(Bundle outState) {
        // Nothing is written for a null value; getValueFromBundle then reads a missing key and
        // returns null.
        if (isValueEmpty()) {
            return;
        }

        outState.putParcelable(VARIABLES.valueName, value);
    }

    @Override
    public ArlCheckCardModel getValueFromBundle(Bundle savedInstanceState) {
        return (ArlCheckCardModel) savedInstanceState.getParcelable(VARIABLES.valueName);
    }

    @Override
    public void initializeLayout(Context context) {
        View.inflate(context, R.layout.arl_card_check_box, this);
    }

    @Override
    public ArlFieldType getCardType() {
        return ArlFieldType.arlCheckBoxCard;
    }

    @Override
    protected boolean areValuesEqual(ArlCheckCardModel newValue) {

        if (value == null && newValue == null)
            return true;

        if (value == null || newValue == null)
            return false;

        if (value.getValue() == null && newValue.getValue() == null)
            return true;

        if (value.getValue() != null && newValue.getValue() != null && value.getValue().equals(newValue.getValue()))
            return true;

        return false;
    }

    @Override
    public boolean isValueEmpty() {
        return value == null;
    }

    @Override
    public void refreshView() {
        // With a null value nothing is drawn and no click handlers are attached, so onAreaClick is
        // only reachable once a model exists.
        if (value != null) {
            TextView textViewNormal = getTextView();
            textViewNormal.setText(value.getDescription());
            textViewNormal.setOnClickListener(v -> onClickNextState());

            View layout = getLayoutView();
            layout.setOnClickListener(x -> onClickNextState());

            ArlCheckBoxThreeStates checkBoxView = getCheckBoxView();
            // A tap on the check box skips nextState here and only calls onAreaClick, which reads
            // the box's current state.
            checkBoxView.setOnClickListener(x -> onAreaClick());
            checkBoxView.setState(value.getValue());
            getBorderLeftView().setBackgroundColor(GetLeftBorderColor(value.getValue()));

            getArlCommentControl().refreshCommentImage();
        }
    }

    // Events
    protected  void onClickNextState() {
        ArlCheckBoxThreeStates checkBoxView = getCheckBoxView();
        // The state is advanced before onAreaClick reads it back.
        checkBoxView.nextState();
        onAreaClick();
    }
    @Override
    protected void onAreaClick() {
        Boolean checkBoxValue = getCheckBoxView().getState();
        // The border is recoloured here because setValue skips refreshView when the state did not
        // change.
        getBorderLeftView().setBackgroundColor(GetLeftBorderColor(checkBoxValue));
        // The new model keeps the old key and description; setValue redraws and fires the value
        // listener only if the state differs, and the card click below gets the model now stored
        // either way.
        setValue(new ArlCheckCardModel(value.getKey(), checkBoxValue, value.getDescription()));
        invokeCardClickListener(getValue());
    }

    // class methods
    /**
     * Gets the layout view
     *
     * @return LayoutView
     */
    private View getLayoutView() {
        return findViewById(R.id.background_item);
    }

    /**
     * Gets the checkbox view
     *
     * @return ArlCheckBox view
     */
    private ArlCheckBoxThreeStates getCheckBoxView() {
        return (ArlCheckBoxThreeStates)findViewById(R.id.arl_field_check_box);
    }

    @Override
    public ArlCommentConfiguration getArlCommentControl() {
        return (ArlCommentConfiguration)findViewById(R.id.comment_control);
    }

    /**
     * Gets the description textView
     *
     * @return TextView
     */
    private TextView getTextView() {
        return (TextView)findViewById(R.id.arl_field_description);
    }

    private View getBorderLeftView() {
        return findViewById(R.id.border_left);
    }

    // Support method

    /**
     * Gets the left border color for a check state
     *
     * @param value check state, null when undetermined
     * @return grey for null, green for true, red for false
     */
    private int GetLeftBorderColor(Boolean value) {
        // All three colours are fully opaque, with alpha 255.
        if (value == null) {
            return Color.argb(255, 154, 154, 154);
        } else if (value) {
            return Color.argb(255, 0, 144, 0);
        } else {
            return Color.argb(255, 187, 0, 0);
        }
    }

    // Values
    private static final class VARIABLES {
        /**
         * The key carries the card name, so it cannot collide with the base keys in the same
         * Bundle.
         */
        private static final String valueName = "arlCheckCard_value";
    }
}
