/*
 * A fluent builder contract for a boolean input dialog. Each setter returns the same builder type
 * so calls can chain, and the show() inherited from IArlInputDialogBuilder ends the chain.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces;

import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

public interface IArlBooleanInputDialogBuilder extends IArlInputDialogBuilder {
	
	IArlBooleanInputDialogBuilder setMetaInfo(String metaInfo);

	IArlBooleanInputDialogBuilder setReadOnly(boolean isReadOnly);

	IArlBooleanInputDialogBuilder useComment(CommentParameters parameters, ArlCommentListener listener);

	/**
	 * Barcode and OCR each come in two overloads, one with explicit parameters and one without;
	 * what the bare overload uses is left to the implementing builder.
	 */
	IArlBooleanInputDialogBuilder useBarcode(BarcodeParameters barcodeParameters);
	IArlBooleanInputDialogBuilder useBarcode();

	IArlBooleanInputDialogBuilder useOCR(OcrParameters parameters);
	IArlBooleanInputDialogBuilder useOCR();
}
