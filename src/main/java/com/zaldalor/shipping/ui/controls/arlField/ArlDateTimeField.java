/*
 * Shows a Joda DateTime as text, using a pattern and a locale. initialize resolves the locale from
 * the language that ArlLocaleManager reports for the context. setStateFromAttributes reads an
 * optional format from the ArlDateTimeField styleable. refreshValueTextView then passes the value,
 * getFormat() and that locale to ArlDateTimeToStringFormatter. Both getValueFromAttributes and
 * getValueFromBundle return null.
 */
package com.zaldalor.shipping.ui.controls.arlField;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zaldalor.shipping.general.tools.ArlDateTimeToStringFormatter;
import com.zaldalor.shipping.general.tools.settings.ArlLocaleManager;
import com.zaldalor.shipping.general.uicontrols.R;

import java.util.Locale;

import org.joda.time.DateTime;

public class ArlDateTimeField extends ArlField<DateTime> {

    private String format;
    private Locale locale;

    public ArlDateTimeField(Context context) {
        super(context);
    }

    public ArlDateTimeField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlDateTimeField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        // The locale is stored only after the base initialization returns; refreshValueTextView
        // later reads it from this field.
        super.initialize(context, attrs);
        String language = ArlLocaleManager.getLanguage(context);
        locale = ArlLocaleManager.getLocale(language);
    }

    @Override
    public void initializeLayout(Context context) {
        inflate(context, R.layout.arl_datetime_field, this);
    }

    @Override
    protected void setStateFromAttributes(Context context, AttributeSet attrs) {
        super.setStateFromAttributes(context, attrs);
        // With no attributes, format stays null and getFormat falls back to the formatter's
        // default pattern.
        if (attrs != null) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ArlDateTimeField);
            // getString returns null when the attribute is not set, which also leads to the
            // default pattern.
            String format = styledAttrs.getString(R.styleable.ArlDateTimeField_format);
            setFormat(format);
        }
    }

    @Override
    public DateTime getValueFromAttributes(TypedArray typedArray) {
        return null;
    }

    @Override
    public DateTime getValueFromBundle(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void refreshValueTextView() {
        getValueTextView().setText(ArlDateTimeToStringFormatter.format(value, getFormat(), locale));
    }

    @Override
    public void saveValueIntoBundle(Bundle bundle) {
        if (isValueEmpty()) {
        }
    }

    @Override
    public boolean isValueEmpty() {
        return value == null;
    }

    /**
     * A pattern given in XML wins, and otherwise ArlDateTimeToStringFormatter.getFormat() supplies
     * one; the result is read on every refresh.
     */
    public String getFormat() {
        return format == null ? ArlDateTimeToStringFormatter.getFormat() : format;
    }

    private void setFormat(String format) {
        this.format = format;
    }
}
