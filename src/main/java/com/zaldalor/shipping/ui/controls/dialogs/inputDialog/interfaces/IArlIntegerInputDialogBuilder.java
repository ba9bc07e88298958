/*
 * A fluent builder contract for an integer input dialog. Every setter returns the same builder
 * type for chaining, ending with the inherited show().
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces;

import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

public interface IArlIntegerInputDialogBuilder extends IArlInputDialogBuilder {

    /**
     * Takes no argument, so through this interface it can only be switched on, never back off.
     */
    IArlIntegerInputDialogBuilder setUnsigned();

    IArlIntegerInputDialogBuilder setMaxLength(Integer maxLength);

    IArlIntegerInputDialogBuilder setMetaInfo(String metaInfo);

    IArlIntegerInputDialogBuilder setReadOnly(boolean isReadOnly);

    /**
     * The comment parameters and the listener are supplied together in one call.
     */
    IArlIntegerInputDialogBuilder useComment(CommentParameters parameters, ArlCommentListener listener);

    IArlIntegerInputDialogBuilder useBarcode(BarcodeParameters barcodeParameters);
    IArlIntegerInputDialogBuilder useBarcode();

    IArlIntegerInputDialogBuilder useOCR(OcrParameters parameters);
    IArlIntegerInputDialogBuilder useOCR();
}
