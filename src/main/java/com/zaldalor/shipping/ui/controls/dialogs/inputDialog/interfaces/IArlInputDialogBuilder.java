/*
 * The common base of the typed input dialog builders, contributing the show() call that ends each
 * chain.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces;

public interface IArlInputDialogBuilder {
	void show();
}
