/*
 * Comment control whose value is text. The icon is full when the text is non-empty, and the
 * initial text can come from the XML value attribute.
 */
package com.zaldalor.shipping.ui.controls.arlControls.arlComment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlCommentText extends ArlComment<CharSequence> {

    private static final class VARIABLES {
        private static final String valueName = "value";
    }

    public ArlCommentText(Context context) {

        super(context);
    }

    public ArlCommentText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlCommentText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initializeLayout(Context context) {
        View.inflate(context, R.layout.arl_comment, this);
    }

    @Override
    protected void saveValueIntoBundle(Bundle bundle) {
        // The base emptiness check only tests for null, so an empty string is still saved.
        if (isValueEmpty()) return;

        bundle.putCharSequence(VARIABLES.valueName, value);
    }

    @Override
    protected CharSequence getValueFromBundle(Bundle bundle) {
        return bundle.getCharSequence(VARIABLES.valueName);
    }

    @Override
    protected void initializeFromAttributes(TypedArray attributeArray) {
        super.initializeFromAttributes(attributeArray);
        // getString returns null when the attribute is absent, which leaves the control empty.
        value = attributeArray.getString(R.styleable.ArlComment_value);
    }

    @Override
    public void refreshCommentImage() {
        // For example, null or "" gives length 0 and the empty icon, and "ok" gives 2 and the full
        // icon.
        setFullImage((value != null) ? value.length() : 0);
    }


}
