/*
 * A fluent builder contract for a date-time input dialog. Besides the metadata, read-only,
 * comment, barcode and OCR options that the other typed builders share, it adds a format string
 * and a maximum length. Every method returns this builder type so settings chain before the
 * inherited show().
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces;

import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

public interface IArlDateTimeInputDialogBuilder extends IArlInputDialogBuilder {
	
	IArlDateTimeInputDialogBuilder setFormat(String format);

	/**
	 * The boxed Integer parameter accepts null as well as a length.
	 */
	IArlDateTimeInputDialogBuilder setMaxLength(Integer maxLength);

	IArlDateTimeInputDialogBuilder setMetaInfo(String metaInfo);

	IArlDateTimeInputDialogBuilder setReadOnly(boolean isReadOnly);

	IArlDateTimeInputDialogBuilder useComment(CommentParameters parameters, ArlCommentListener listener);

	IArlDateTimeInputDialogBuilder useBarcode(BarcodeParameters barcodeParameters);
	IArlDateTimeInputDialogBuilder useBarcode();

	IArlDateTimeInputDialogBuilder useOCR(OcrParameters parameters);
	IArlDateTimeInputDialogBuilder useOCR();
}
