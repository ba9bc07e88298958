/*
 * A serializable card model holding a key, a header and a description. The card list casts its
 * items to IArlCard and stores them by this key, while getValue and setValue read and write the
 * description.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList;

import android.app.FragmentManager;

import java.io.Serializable;

public class ArlCard implements IArlCard, Serializable
{
    protected FragmentManager fragmentManager;

    private String key;
    private CharSequence header;
    private CharSequence description;

    public ArlCard(String key, CharSequence header, CharSequence description)
    {
        this.key = key;
        this.header = header;
        this.description = description;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The card's value is its description text.
     */
    public CharSequence getValue() {
        return description;
    }

    public void setValue(CharSequence value) {
        this.description = value;
    }

    public CharSequence getHeader() {
        return header;
    }

    public void setHeader(CharSequence header) {
        this.header = header;
    }
}
