/*
 * A fluent builder contract for a double input dialog, offering maximum length, metadata,
 * read-only, comment, barcode and OCR settings. Each returns the builder itself, so a chain of
 * settings ends with the inherited show().
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces;

import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

public interface IArlDoubleInputDialogBuilder extends IArlInputDialogBuilder {

	/**
	 * Boxed Integer, so null is a legal argument here.
	 */
	IArlDoubleInputDialogBuilder setMaxLength(Integer maxLength);

	IArlDoubleInputDialogBuilder setMetaInfo(String metaInfo);

	IArlDoubleInputDialogBuilder setReadOnly(boolean isReadOnly);

	IArlDoubleInputDialogBuilder useComment(CommentParameters parameters, ArlCommentListener listener);

	IArlDoubleInputDialogBuilder useBarcode(BarcodeParameters barcodeParameters);
	IArlDoubleInputDialogBuilder useBarcode();

	IArlDoubleInputDialogBuilder useOCR(OcrParameters parameters);
	IArlDoubleInputDialogBuilder useOCR();
}
