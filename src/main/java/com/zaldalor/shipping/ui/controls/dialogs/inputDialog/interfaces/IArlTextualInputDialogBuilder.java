/*
 * A fluent builder contract for a free-text input dialog. On top of the shared metadata,
 * read-only, comment, barcode and OCR options, it adds input type, maximum length, a text-area
 * mode, a line count and a letters-or-digits restriction. All of these return the builder for
 * chaining before the inherited show().
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces;

import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

public interface IArlTextualInputDialogBuilder extends IArlInputDialogBuilder{

	IArlTextualInputDialogBuilder setInputType(Integer inputType);

	IArlTextualInputDialogBuilder setMaxLength(Integer maxLength);

	IArlTextualInputDialogBuilder setMetaInfo(String metaInfo);

	IArlTextualInputDialogBuilder setReadOnly(boolean isReadOnly);

	/**
	 * Takes no argument, unlike the line count setter below it, so text-area mode can only be
	 * switched on here.
	 */
	IArlTextualInputDialogBuilder setTextArea();
	
    IArlTextualInputDialogBuilder setCountLines(Integer countLines);

    /**
     * Takes a boxed Boolean, so null can be passed as well as true or false.
     */
    IArlTextualInputDialogBuilder useInputLettersOrDigitsOnly(Boolean useInputLettersDigitsOnly);

	IArlTextualInputDialogBuilder useComment(CommentParameters parameters, ArlCommentListener listener);

	IArlTextualInputDialogBuilder useBarcode(BarcodeParameters barcodeParameters);
	IArlTextualInputDialogBuilder useBarcode();

	IArlTextualInputDialogBuilder useOCR(OcrParameters parameters);
	IArlTextualInputDialogBuilder useOCR();
}
