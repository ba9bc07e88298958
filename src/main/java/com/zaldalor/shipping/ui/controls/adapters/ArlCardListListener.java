/*
 * Callbacks a card list raises for item clicks, removal, adding and value changes. Each callback
 * receives an EventArguments holding the position, the field type and an untyped value.
 */
package com.zaldalor.shipping.ui.controls.adapters;

import com.zaldalor.shipping.ui.controls.ArlFieldType;

public interface ArlCardListListener {
    void onCardListClickItem(EventArguments args);
    void onCardListClickRemove(EventArguments args);
    void onCardListClickAdd(EventArguments args);
    void onCardListValueChanged(EventArguments args);

    /**
     * Read-only carrier: its fields are set once in the constructor and have only getters.
     */
    class EventArguments {
        private Object value;
        private int position;
        private ArlFieldType fieldType;

        public EventArguments(int position, ArlFieldType fieldType, Object value) {
            this.value = value;
            this.position = position;
            this.fieldType = fieldType;
        }

        public Object getValue() {
            return this.value;
        }

        public ArlFieldType getFieldType() {
            return this.fieldType;
        }

        public int getPosition() {
            return this.position;
        }
    }
}
