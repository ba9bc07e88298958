/*
 * A fluent builder contract for a long input dialog. It mirrors the integer builder's options,
 * with each method returning this builder type until the inherited show() is called.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces;

import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

public interface IArlLongInputDialogBuilder extends IArlInputDialogBuilder {

	/**
	 * Takes no argument, so this interface offers no way to undo it.
	 */
	IArlLongInputDialogBuilder setUnsigned();

	IArlLongInputDialogBuilder setMaxLength(Integer maxLength);

	IArlLongInputDialogBuilder setMetaInfo(String metaInfo);

	IArlLongInputDialogBuilder setReadOnly(boolean isReadOnly);

	IArlLongInputDialogBuilder useComment(CommentParameters parameters, ArlCommentListener listener);

	IArlLongInputDialogBuilder useBarcode(BarcodeParameters barcodeParameters);
	IArlLongInputDialogBuilder useBarcode();

	IArlLongInputDialogBuilder useOCR(OcrParameters parameters);
	IArlLongInputDialogBuilder useOCR();
}
