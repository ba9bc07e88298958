package com.zaldalor.shipping.ui.controls.arlField.arlCardList.checkBoxCard;

import com.zaldalor.shipping.ui.controls.models.ArlCheckCardModel;

/**
 * Item of a check list: the same data as ArlCheckCardModel (value null = not checked yet).
 */
public class ArlCheckBoxCard extends ArlCheckCardModel {

    public ArlCheckBoxCard(String key, Boolean value, CharSequence description) {
        super(key, value, description);
    }
}
