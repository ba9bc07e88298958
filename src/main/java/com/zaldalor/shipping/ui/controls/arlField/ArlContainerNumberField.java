/*
 * Shows a container number and splits off its last character as a separate check digit when the
 * text is exactly 11 characters long. It keeps ArlTextField's value handling and changes only the
 * layout and the rendering. refreshValueTextView fills two text views from the one string and
 * switches the value view's alignment rule to match whether the check digit is shown.
 */
package com.zaldalor.shipping.ui.controls.arlField;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;

/**
 * Container number with one check digit.
 */
public class ArlContainerNumberField extends ArlTextField {

    public ArlContainerNumberField(Context context) {
        super(context);
    }

    public ArlContainerNumberField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlContainerNumberField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initializeLayout(Context context) {
        inflate(context, R.layout.arl_container_number_field, this);
    }

    @Override
    public void refreshValueTextView() {
        TextView checkDigitTextView = getCheckDigitTextView();
        TextView valueTextView = getValueTextView();

        // Only an 11-character value counts as having a check digit, so a null value or any other
        // length is shown whole.
        boolean hasCheckDigit = value != null && value.length() == 11;

        // For example, "ABCD1234567" shows "ABCD123456" in the value view and "7" in the check
        // digit view.
        if (hasCheckDigit) {
            checkDigitTextView.setVisibility(VISIBLE);
            checkDigitTextView.setText(value.subSequence(value.length() - 1, value.length()));
            valueTextView.setText(value.subSequence(0, value.length() - 1));

            RelativeLayout.LayoutParams valueTextViewLayoutParams = (RelativeLayout.LayoutParams) (valueTextView.getLayoutParams());
            // The value view is pinned to the parent's right edge only while the check digit is
            // hidden; this branch removes that rule and the other branch adds it back.
            valueTextViewLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            valueTextView.setLayoutParams(valueTextViewLayoutParams);
        } else {
            checkDigitTextView.setVisibility(GONE);
            valueTextView.setText(value);

            RelativeLayout.LayoutParams valueTextViewLayoutParams = (RelativeLayout.LayoutParams) (valueTextView.getLayoutParams());
            valueTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            valueTextView.setLayoutParams(valueTextViewLayoutParams);
        }
    }

    private TextView getCheckDigitTextView() {
        return (TextView) findViewById(R.id.arl_container_number_field_check_digit_value);
    }
}
