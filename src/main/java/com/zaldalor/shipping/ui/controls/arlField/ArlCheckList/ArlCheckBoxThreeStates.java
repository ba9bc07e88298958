package com.zaldalor.shipping.ui.controls.arlField.ArlCheckList;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box with a third state: null (not checked yet) -> true (OK) -> false (failed) -> null.
 * A click moves it to the next state before the click listener runs.
 */
public class ArlCheckBoxThreeStates extends CheckBox {

    private Boolean state;

    public ArlCheckBoxThreeStates(Context context) {
        super(context);
        setState(null);
    }

    public ArlCheckBoxThreeStates(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(null);
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
        setChecked(state != null && state);
        setButtonTintList(ColorStateList.valueOf(getStateColor(state)));
    }

    public void nextState() {
        setState(state == null ? Boolean.TRUE : state ? Boolean.FALSE : null);
    }

    @Override
    public void toggle() {
        nextState();
    }

    private int getStateColor(Boolean state) {
        if (state == null)
            return Color.argb(255, 154, 154, 154);
        else if (state)
            return Color.argb(255, 0, 144, 0);
        else
            return Color.argb(255, 187, 0, 0);
    }
}
