/*
 * Builds and shows Android input dialogs for text, integer, long, double, boolean and date-time
 * values. Each factory method creates a new inner variant builder that holds the initial value and
 * hint. It stores the value-entered listener in a shared outer field and returns the builder
 * through a type-specific interface, so callers chain only that type's options before calling
 * show(). show() picks a dialog class from the builder's current dialog type and casts the stored
 * listener to that class's listener type. It then packs the collected options into a Bundle as
 * fragment arguments and shows the dialog through the outer fragment manager. show() reads the
 * bundle from the most recently created builder and the listener from the most recent factory
 * call, so a builder has to be shown before the next factory method runs on the same outer
 * instance.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

import android.app.FragmentManager;
import android.os.Bundle;

import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces.IArlBooleanInputDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces.IArlDateTimeInputDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces.IArlDoubleInputDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces.IArlIntegerInputDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces.IArlLongInputDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces.IArlTextualInputDialogBuilder;

import org.joda.time.DateTime;

public class ArlInputDialogBuilder<T> {
    private static final String TAG = "textualInput";
    private FragmentManager fragmentManager;
    /**
     * Typed as Object because each factory accepts a different listener interface. show() casts it
     * back according to the dialog type, so the stored listener must match the type the builder
     * ends up with.
     */
    private Object listener;
    /**
     * Overwritten by every factory call; show() takes its argument bundle from this field rather
     * than from the builder it is called on.
     */
    private ArlVariantInputDialogBuilder builder;
    private ArlCommentListener commentListener;

    public ArlInputDialogBuilder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * A null value leaves the "value" key out of the bundle entirely. The same holds for every
     * factory below.
     */
    public IArlTextualInputDialogBuilder textualInputDialogBuilder(String value, CharSequence hint, ArlInputDialog.OnValueEnteredListener listener){
        builder = new ArlVariantInputDialogBuilder(value, hint);
        this.listener = listener;
        return builder;
    }

    public IArlIntegerInputDialogBuilder integerInputDialogBuilder(Integer value, CharSequence hint, ArlIntegerInputDialog.OnValueEnteredListener listener){
        builder = new ArlVariantInputDialogBuilder(value, hint);
        this.listener = listener;
        return builder;
    }

    public IArlLongInputDialogBuilder longInputDialogBuilder(Long value, CharSequence hint, ArlLongInputDialog.OnValueEnteredListener listener){
        builder = new ArlVariantInputDialogBuilder(value, hint);
        this.listener = listener;
        return builder;
    }

    public IArlDoubleInputDialogBuilder doubleInputDialogBuilder(Double value, CharSequence hint, ArlDoubleInputDialog.OnValueEnteredListener listener){
        builder = new ArlVariantInputDialogBuilder(value, hint);
        this.listener = listener;
        return builder;
    }

    public IArlBooleanInputDialogBuilder booleanInputDialogBuilder(Boolean value, CharSequence hint, ArlBooleanInputDialog.OnValueEnteredListener listener){
        builder = new ArlVariantInputDialogBuilder(value, hint);
        this.listener = listener;
        return builder;
    }

    public IArlDateTimeInputDialogBuilder dateTimeInputDialogBuilder(DateTime value, CharSequence hint, ArlDateTimeInputDialog.OnValueEnteredListener listener){
        builder = new ArlVariantInputDialogBuilder(value, hint);
        this.listener = listener;
        return builder;
    }

    /**
     * Implements all six builder interfaces so one class can serve every factory. Each interface
     * exposes only the setters that suit its value type, while this class holds the union of all
     * options.
     */
    private class ArlVariantInputDialogBuilder
            implements IArlTextualInputDialogBuilder,
                       IArlIntegerInputDialogBuilder,
                       IArlLongInputDialogBuilder,
                       IArlDoubleInputDialogBuilder,
                       IArlBooleanInputDialogBuilder,
                       IArlDateTimeInputDialogBuilder {

        private static final String TAG = "textualInput";
        /**
         * The number is only an initial capacity; the bundle grows as getBundle() adds keys.
         */
        private Bundle bundle = new Bundle(8);
        private CharSequence hint;
        private Integer inputType;
        /**
         * Null options are skipped by getBundle(), so the dialog sees no key for them.
         */
        private Integer maxLength = null;
        /**
         * Defaults to 1, so "countLines" is written for every dialog unless a caller explicitly
         * sets it to null.
         */
        private Integer countLines = 1;
        private InputDialogType dialogType;
        private String format;
        private OcrParameters ocrParameters = null;
        private BarcodeParameters barcodeParameters = null;
        private String metaInfo;
        private Boolean useInputLettersOrDigitsOnly;
        private boolean isReadOnly;
        private CommentParameters commentParameters = null;
        private ArlCommentListener commentListener = null;

        /**
         * Strings go in with putString. The other constructors store their boxed or DateTime value
         * with putSerializable under the same "value" key.
         */
        public ArlVariantInputDialogBuilder(String value, CharSequence hint) {
            dialogType = InputDialogType.Text;
            if (value != null)
                bundle.putString("value", value);
            this.hint = hint;
        }

        public ArlVariantInputDialogBuilder(Integer value, CharSequence hint) {
            dialogType = InputDialogType.Integer;
            if (value != null)
                bundle.putSerializable("value", value);
            this.hint = hint;
        }

        public ArlVariantInputDialogBuilder(Long value, CharSequence hint) {
            dialogType = InputDialogType.Long;
            if (value != null)
                bundle.putSerializable("value", value);
            this.hint = hint;
        }

        public ArlVariantInputDialogBuilder(Double value, CharSequence hint) {
            dialogType = InputDialogType.Double;
            if (value != null)
                bundle.putSerializable("value", value);
            this.hint = hint;
        }

        public ArlVariantInputDialogBuilder(Boolean value, CharSequence hint) {
            dialogType = InputDialogType.Boolean;
            if (value != null)
                bundle.putSerializable("value", value);
            this.hint = hint;
        }

        /**
         * Joda DateTime is Serializable, which lets it travel in the bundle like the boxed
         * numbers.
         */
        public ArlVariantInputDialogBuilder(DateTime value, CharSequence hint) {
            dialogType = InputDialogType.DateTime;
            if (value != null)
                bundle.putSerializable("value", value);
            this.hint = hint;
        }

        @Override
        public ArlVariantInputDialogBuilder setUnsigned() {
            // A Long builder becomes UnsignedLong. Every other current type, Integer included,
            // becomes UnsignedInteger; for example, a Double builder would then be shown with the
            // integer listener cast.
            dialogType = dialogType==InputDialogType.Long
                    ? InputDialogType.UnsignedLong
                    : InputDialogType.UnsignedInteger;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder setTextArea() {
            // Replaces whatever type was set before, so the setter called last decides the dialog
            // class.
            this.dialogType = InputDialogType.TextArea;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder setFormat(String format) {
            this.format = format;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder setMetaInfo(String metaInfo) {
            this.metaInfo = metaInfo;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder setReadOnly(boolean isReadOnly) {
            this.isReadOnly = isReadOnly;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder setInputType(Integer inputType) {
            this.inputType = inputType;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder setCountLines(Integer countLines) {
            this.countLines = countLines;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder useInputLettersOrDigitsOnly(Boolean useInputLettersOrDigitsOnly) {
            this.useInputLettersOrDigitsOnly = useInputLettersOrDigitsOnly;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder setMaxLength(Integer maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder useOCR() {
            ocrParameters = new OcrParameters();
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder useOCR(OcrParameters ocrParameters) {
            this.ocrParameters = ocrParameters;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder useBarcode() {
            barcodeParameters = new BarcodeParameters();
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder useBarcode(BarcodeParameters barcodeParameters) {
            this.barcodeParameters = barcodeParameters;
            return this;
        }

        @Override
        public ArlVariantInputDialogBuilder useComment(CommentParameters params, ArlCommentListener listener) {
            commentParameters = params;
            commentListener = listener;
            return this;
        }

        @Override
        public void show() {
            // Deliberately reads the outer builder field; with a single factory call this is the
            // same object as this builder.
            Bundle bundle = builder.getBundle();
            ArlInputDialog dialog;
            // Text has no case of its own and falls through to the plain dialog in the default
            // branch.
            switch (dialogType) {
                case Integer:
                    dialog = new ArlIntegerInputDialog();
                    ((ArlIntegerInputDialog)dialog).setOnValueEnteredListener((ArlIntegerInputDialog.OnValueEnteredListener) listener);
                    break;
                case UnsignedInteger:
                    // Unsigned integer dialogs reuse the integer listener interface, and unsigned
                    // long dialogs below reuse the long one, so the same listener works for signed
                    // and unsigned input.
                    dialog = new ArlUnsignedIntegerInputDialog();
                    ((ArlIntegerInputDialog)dialog).setOnValueEnteredListener((ArlIntegerInputDialog.OnValueEnteredListener) listener);
                    break;
                case Long:
                    dialog = new ArlLongInputDialog();
                    ((ArlLongInputDialog)dialog).setOnValueEnteredListener((ArlLongInputDialog.OnValueEnteredListener) listener);
                    break;
                case UnsignedLong:
                    dialog = new ArlUnsignedLongInputDialog();
                    ((ArlLongInputDialog)dialog).setOnValueEnteredListener((ArlLongInputDialog.OnValueEnteredListener) listener);
                    break;
                case Double:
                    dialog = new ArlDoubleInputDialog();
                    ((ArlDoubleInputDialog)dialog).setOnValueEnteredListener((ArlDoubleInputDialog.OnValueEnteredListener) listener);
                    break;
                case DateTime:
                    dialog = new ArlDateTimeInputDialog();
                    ((ArlDateTimeInputDialog)dialog).setOnValueEnteredListener((ArlDateTimeInputDialog.OnValueEnteredListener) listener);
                    break;
                case Boolean:
                    dialog = new ArlBooleanInputDialog();
                    ((ArlBooleanInputDialog)dialog).setOnValueEnteredListener((ArlBooleanInputDialog.OnValueEnteredListener) listener);
                    break;
                case TextArea:
                    // A text area keeps the plain text listener type, matching the listener that
                    // textualInputDialogBuilder stored.
                    dialog = new ArlTextAreaInputDialog();
                    ((ArlTextAreaInputDialog)dialog).setOnValueEnteredListener((ArlInputDialog.OnValueEnteredListener) listener);
                    break;
                default:
                    dialog = new ArlInputDialog();
                    dialog.setOnValueEnteredListener((ArlInputDialog.OnValueEnteredListener) listener);
                    break;
            }

            // All three conditions are required. Parameters without a listener, or with comments
            // disabled, still travel in the bundle but no comment callback is registered.
            if (commentParameters != null && commentListener != null && commentParameters.getEnableComment())
                dialog.setOnCommentListener(commentListener);
            // Arguments are set before show() attaches the fragment, which is when Android still
            // accepts them.
            dialog.setArguments(bundle);
            // Every dialog type is shown under the same inner tag "textualInput".
            dialog.show(fragmentManager, TAG);
        }

        /**
         * Writes into the bundle the constructor created, so calling it again overwrites earlier
         * keys rather than starting fresh. An option later set to null keeps its previously
         * written key.
         */
        public Bundle getBundle(){
            // The hint is always written, even when null, unlike the optional keys that follow.
            bundle.putCharSequence("hint", hint);
            if (metaInfo!=null)
                bundle.putString("metaInfo", metaInfo);
            if (format!=null)
                bundle.putString("format", format);
            if (useInputLettersOrDigitsOnly!=null)
                bundle.putBoolean("useInputLettersOrDigitsOnly", useInputLettersOrDigitsOnly);
            if (inputType!=null)
                bundle.putInt("inputType", inputType);
            if (maxLength!=null)
                bundle.putInt("maxLength", maxLength);
            if (countLines!=null)
                bundle.putInt("countLines", countLines);
            // The OCR and barcode parameters are stored as Serializable under their "Extra" keys,
            // while the comment parameters below go in as a Parcelable.
            if (ocrParameters!=null)
                bundle.putSerializable("ocrParametersExtra", ocrParameters);
            if (barcodeParameters!=null)
                bundle.putSerializable("barcodeParametersExtra", barcodeParameters);
            if (commentParameters!=null)
                bundle.putParcelable("commentParametersExtra", commentParameters);
            // Always written, so a builder that never called setReadOnly passes false.
            bundle.putBoolean("isReadOnly", isReadOnly);
            return bundle;
        }
    }
}
