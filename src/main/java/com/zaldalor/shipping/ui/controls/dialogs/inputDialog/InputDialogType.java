/*
 * Dialog kinds; the builder's show() maps each one to a dialog class.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

public enum InputDialogType {
    Text,
    TextArea,
    Integer,
    UnsignedInteger,
    Double,
    Boolean,
    DateTime,
    Long,
    UnsignedLong
}
