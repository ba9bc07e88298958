/*
 * Extends a card's key, title and details with an ArlImage that holds a bitmap and its background
 * color.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList.imageCard;

import com.zaldalor.shipping.ui.controls.arlField.arlCardList.ArlCard;

import java.io.Serializable;

public class ArlImageCard extends ArlCard implements Serializable {

    private ArlImage image;

    public ArlImageCard(String key, CharSequence title, CharSequence details, ArlImage image) {
        super(key, title, details);
        this.image = image;
    }

    public ArlImage getImage() {
        return image;
    }

    public void setImage(ArlImage image) {
        this.image = image;
    }
}
