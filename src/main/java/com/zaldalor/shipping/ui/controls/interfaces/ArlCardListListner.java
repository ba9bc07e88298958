/*
 * Callbacks for adding, removing, clicking and changing card list items, each item passed as
 * Object.
 */
package com.zaldalor.shipping.ui.controls.interfaces;

public interface ArlCardListListner {
    void onClickAddItem();

    void onClickRemoveItem(Object item);

    void onClickItem(Object item);

    void onClickItem(Object item, Object value);

    void onChangeItem(Object item, Object value);
}
