/*
 * Gives each card the key that card lists use to store and remove it.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList;

public interface IArlCard {
    String getKey();
}
