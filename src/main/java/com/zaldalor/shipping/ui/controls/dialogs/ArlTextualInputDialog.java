/*
 * Shows a one-field text input dialog whose settings come from its arguments Bundle, and reports
 * the entered value plus a caller tag through OnValueEnteredListener. onCreateDialog inflates the
 * layout, reads the arguments into fields, then builds an AlertDialog with OK and Cancel buttons,
 * configuring the text field, OCR control and barcode control on the inflated view. The OCR and
 * barcode controls start camera activities for a result, and onActivityResult routes the first
 * recognized string through applyRecognizedResults. The listener is not part of the Bundle, so it
 * must be set with setOnValueEnteredListener before the dialog is shown.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldalor.shipping.general.barcode.BarcodeControl;
import com.zaldalor.shipping.general.barcode.BarcodeLaunchActivity;
import com.zaldalor.shipping.general.barcode.BarcodeOptions;
import com.zaldalor.shipping.general.ocr.OcrActivity;
import com.zaldalor.shipping.general.ocr.OcrControl;
import com.zaldalor.shipping.general.ocr.OcrOptions;
import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.Tools;

import java.util.ArrayList;

/**
 * This dialog allows to input some value. There are optional flags:
 * 1. Only letters or digits
 * 2. Max length
 * 3. Input type (simple input, password)
 */
@Deprecated
public class ArlTextualInputDialog extends DialogFragment {

    /**
     * Argument keys that ArlTextualInputDialogBuilder writes and initializeFromArguments reads, so
     * both sides must use these constants.
     */
    public static final String metaInfoExtra = "metaInfo";
    public static final String hintExtra = "hint";
    public static final String valueExtra = "value";
    public static final String inputTypeExtra = "inputType";
    public static final String isInputLettersOrDigitsExtra = "isInputLettersOrDigits";
    public static final String maxLengthExtra = "maxLength";
    public static final String countLinesExtra = "countLines";
    public static final String ocrParametersExtra = "ocrParametersExtra";
    public static final String barcodeParametersExtra = "barcodeParametersExtra";

    /**
     * Used when the arguments carry no input type: single-line text with all-caps capitalization
     * and no multi-line flag, so scan results are delivered immediately rather than appended.
     */
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
    private static final boolean DEFAULT_INPUT_ONLY_LETTERS_AND_DIGITS_FLAG = false;
    /**
     * Caps both typed input, through a LengthFilter, and scanned results, through Tools.truncate.
     */
    private static final int DEFAULT_MAX_LENGTH = 100;
    /**
     * One line adds no extra height in setLineHeight.
     */
    private static final int DEFAULT_COUNT_LINES = 1;

    private String metaInfo;
    private String hint;
    private String value;
    /**
     * Boxed, but filled from getInt with a default, so it is non-null once initializeFromArguments
     * has run; applyRecognizedResults unboxes it.
     */
    private Integer inputType;
    private boolean isInputLettersOrDigits;
    private int maxLength;
    private Integer countLines;
    private OcrParameters ocrParameters = null;
    private BarcodeParameters barcodeParameters = null;

    private OnValueEnteredListener listener;
    /**
     * Kept so the focus listener, onDestroyView and scan results can reach the created dialog
     * after onCreateDialog returns.
     */
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.arl_textual_input, null);

        // Without a listener, OK and scan results would have nowhere to go, so dismissal is
        // requested.
        if(listener == null) {
            this.dismiss();
        }

        // Must run before initManualEnterDialog, because the view setup reads the fields filled
        // here.
        initializeFromArguments();

        dialog = initManualEnterDialog(view);

        return dialog;
    }

    private void initializeFromArguments() {
        if(getArguments() == null) {
            throw new RuntimeException("ArlEnterValueDialog was called with empty arguments");
        }

        this.metaInfo = getArguments().getString(metaInfoExtra);
        this.hint = getArguments().getString(hintExtra);
        this.value = getArguments().getString(valueExtra);
        // Absent int and boolean keys fall back to the DEFAULT_ constants, which is how the
        // builder's null fields become defaults.
        this.inputType = getArguments().getInt(inputTypeExtra, DEFAULT_INPUT_TYPE);
        this.isInputLettersOrDigits = getArguments().getBoolean(isInputLettersOrDigitsExtra, DEFAULT_INPUT_ONLY_LETTERS_AND_DIGITS_FLAG);
        this.maxLength = getArguments().getInt(maxLengthExtra, DEFAULT_MAX_LENGTH);
        this.countLines = getArguments().getInt(countLinesExtra, DEFAULT_COUNT_LINES);
        // getSerializable yields null for an absent key, and a null parameter object leaves the
        // matching control hidden and disabled.
        this.ocrParameters = (OcrParameters)getArguments().getSerializable(ocrParametersExtra);
        this.barcodeParameters = (BarcodeParameters)getArguments().getSerializable(barcodeParametersExtra);
    }

    private AlertDialog initManualEnterDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(view);
        // AlertDialog closes itself after either button, so onOkClick only has to deliver the
        // value.
        builder.setPositiveButton(R.string.dialog_ok_button, (dialogInterface, i) -> onOkClick(dialogInterface))
               .setNegativeButton(R.string.dialog_cancel_button, (dialog, which) -> { /*Do nothing*/ });

        // Views are configured on the inflated view before create(), since the dialog's own views
        // are not reachable yet.
        initHintAndValue(view);
        initOCR(view);
        initBarcode(view);

        return builder.create();
    }

    /**
     * Keeps a retained dialog from being dismissed when its view is destroyed.
     * */
    @Override
    public void onDestroyView() {
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    private void initHintAndValue(View view) {
        EditText valueView = getValueView(view);

        // Filters are set before setText because TextView.setText runs them, so an initial value
        // longer than maxLength is cut to maxLength.
        setInputAttributes(valueView);

        valueView.setText(value);
        valueView.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                // Focus arrives only after the dialog is shown, by which time the dialog field is
                // assigned; forcing the soft keyboard visible saves the user a tap.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }});
        valueView.setHint(hint);
        // Places the cursor after the initial value so typing appends.
        valueView.setSelection(valueView.getText().length());
    }

    private void initOCR(View view) {
        OcrControl arlOcrControl = getArlOcrControl(view);

        if(arlOcrControl != null) {
            // Enabled and visible are decided separately: a control can be shown but disabled, and
            // tapping it then opens ArlLimitedFunctionalityDialog instead of the camera.
            boolean isEnabled = ocrParameters != null && ocrParameters.getEnableOcr();
            arlOcrControl.setEnabled(isEnabled);
            arlOcrControl.setVisibility(ocrParameters == null || ocrParameters.getHideOcr() ? View.GONE : View.VISIBLE);

            if(ocrParameters != null){
                // The recognizer is only passed on when parameters exist; otherwise the control
                // keeps its own setting.
                arlOcrControl.setEntityRecognizer(ocrParameters.getAutoEntityRecognizer());
            }

            if(isEnabled) {
                arlOcrControl.setOnClickListener(this::onOcrControlClick);
            } else {
                arlOcrControl.setOnClickListener(v -> ArlLimitedFunctionalityDialog.show(getFragmentManager()));
            }
        }
    }

    private void initBarcode(View view) {
        BarcodeControl arlBarcodeControl = getArlBarcodeControl(view);

        if(arlBarcodeControl != null) {
            boolean isEnabled = barcodeParameters != null && barcodeParameters.getEnableBarcode();

            arlBarcodeControl.setEnabled(isEnabled);
            arlBarcodeControl.setVisibility(barcodeParameters == null || barcodeParameters.getHideBarcode() ? View.GONE : View.VISIBLE);

            if(isEnabled) {
                arlBarcodeControl.setOnClickListener(this::onBarcodeControlClick);
            } else {
                arlBarcodeControl.setOnClickListener(v -> ArlLimitedFunctionalityDialog.show(getFragmentManager()));
            }
        }
    }

    private void onOkClick(DialogInterface dialogInterface){
        TextView valueView = getValueView(dialogInterface);
        // Normalizes the result: "  AB12 " becomes "AB12", and "   " or empty becomes null, so the
        // listener gets null for blank input.
        String stateValue = valueView.getText() == null ? null : valueView.getText().toString();
        stateValue = stateValue == null ? null : stateValue.trim();
        stateValue = stateValue != null && stateValue.isEmpty() ? null : stateValue;

        // metaInfo is echoed back so one listener can tell which field the value belongs to.
        this.listener.onValueEntered(metaInfo, stateValue);
    }

    public void onOcrControlClick(View view) {
        Intent callOcrIntent = new Intent(this.getActivity(), OcrActivity.class);

        if(ocrParameters != null) {
            callOcrIntent.putExtra(OcrOptions.OCR_OPTIONS_RECOGNIZER_TYPE, ocrParameters.getAutoEntityRecognizer());
            callOcrIntent.putExtra(OcrOptions.OCR_OPTIONS_RECOGNIZER_TRIM_SPACES, ocrParameters.getTrimSpaces());
            callOcrIntent.putExtra(OcrOptions.OCR_OPTIONS_CAMERA_SOURCE_USE_AUTOFOCUS, ocrParameters.getCameraAutoFocus());
            callOcrIntent.putExtra(OcrOptions.OCR_OPTIONS_CAMERA_SOURCE_WIDTH, ocrParameters.getCameraSourceWidth());
            callOcrIntent.putExtra(OcrOptions.OCR_OPTIONS_CAMERA_SOURCE_HEIGHT, ocrParameters.getCameraSourceHeight());
        }

        // Starts nothing when no activity resolves the intent, leaving the dialog as it was.
        if (callOcrIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Request code 777 is what onActivityResult checks to treat the result as OCR text.
            startActivityForResult(callOcrIntent, 777);
        }
    }

    public void onBarcodeControlClick(View view) {
        Intent callBarcodeIntent = new Intent(this.getActivity(), BarcodeLaunchActivity.class);

        if(barcodeParameters != null) {
            callBarcodeIntent.putExtra(BarcodeOptions.BARCODE_OPTIONS_CAMERA_SOURCE_USE_AUTOFOCUS, barcodeParameters.getCameraAutoFocus());
            callBarcodeIntent.putExtra(BarcodeOptions.BARCODE_OPTIONS_CAMERA_SOURCE_WIDTH, barcodeParameters.getCameraSourceWidth());
            callBarcodeIntent.putExtra(BarcodeOptions.BARCODE_OPTIONS_CAMERA_SOURCE_HEIGHT, barcodeParameters.getCameraSourceHeight());
        }

        if (callBarcodeIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Request code 778 marks a barcode result in onActivityResult.
            startActivityForResult(callBarcodeIntent, 778);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with at least one string is used; the first string is cut to maxLength
        // before it reaches applyRecognizedResults.
        if(requestCode == 777) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> recognizedText = data.getStringArrayListExtra(OcrOptions.OCR_RESULTS_RECOGNIZED_TEXT);
                if(recognizedText.size() > 0)
                {
                    applyRecognizedResults(Tools.truncate(recognizedText.get(0), this.maxLength));
                }
            }
        }else if(requestCode == 778){
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> recognizedText = data.getStringArrayListExtra(BarcodeOptions.BARCODE_RESULTS_RECOGNIZED_TEXT);
                if(recognizedText.size() > 0)
                {
                    applyRecognizedResults(Tools.truncate(recognizedText.get(0), this.maxLength));
                }
            }
        }
    }

    private void applyRecognizedResults(String recognizedText) {
        // Bit test for the multi-line flag: with it, the scan is appended to the field; with the
        // default input type it is not set, so the else branch runs.
        if ((inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            EditText valueView = getValueView(dialog);
            addValueInTextArea(valueView, recognizedText);
            setCursorToEnd(valueView);
        } else {
            // Delivers the scanned text directly, skipping the trimming and blank-to-null step
            // that onOkClick applies, then closes the dialog.
            listener.onValueEntered(metaInfo, recognizedText);
            if(dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private void addValueInTextArea(EditText valueView, String recognizedText)
    {
        if(recognizedText == null) {
            return;
        }
        // Joins old and new text with a space and trims: "ABC" plus "123" gives "ABC 123", an
        // empty field plus "123" gives "123"; setText runs the length filter, so the joined text
        // is still capped at maxLength.
        valueView.setText(String.format("%s %s", valueView.getText() != null ? valueView.getText() : "", recognizedText).trim());
    }

    private void setCursorToEnd(EditText valueView)
    {
        if (valueView.getText() != null) {
            valueView.setSelection(valueView.getText().length());
        }
    }

    /**
     * Grows the view by one line height per extra line: measured height 60, line height 40 and 3
     * lines give 60 + 40 × 2 = 140.
     */
    public void setLineHeight(TextView textView, int line) {
        if (line > 1) {
            // measure(0, 0) uses UNSPECIFIED specs, so the view reports its natural single-line
            // height before layout.
            textView.measure(0, 0);
            int lineHeight = textView.getLineHeight();
            int height = textView.getMeasuredHeight();
            textView.getLayoutParams().height = height + (lineHeight * (line - 1));
        }
    }

    private void setInputAttributes(EditText valueView) {
        valueView.setInputType(this.inputType);
        setLineHeight(valueView, countLines);

        // The letters-or-digits filter is added only when requested; the length filter is always
        // present.
        valueView.setFilters(isInputLettersOrDigits ?
                new InputFilter[] {new InputFilter.LengthFilter(this.maxLength), filter} :
                new InputFilter[] {new InputFilter.LengthFilter(this.maxLength)});
    }

    /**
     * Пропускаем только буквы и цифры
     */
    InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        // Rejects the whole inserted chunk if any character is not a letter or digit: returning ""
        // drops the insertion, returning null keeps it, so pasting "AB-1" inserts nothing.
        for (int i = start; i < end; i++) {
            if(!Character.isLetterOrDigit(source.charAt(i))) {
                return "";
            }
        }
        return null;
    };

    /**
     * value is null when OK is pressed on a blank field.
     */
    public interface OnValueEnteredListener {
        void onValueEntered(String metaInfo, String value);
    }

    public void setOnValueEnteredListener(OnValueEnteredListener listener){
        this.listener = listener;
    }

    /**
     * Used during setup, while only the inflated view exists.
     */
    private EditText getValueView(View view) {
        return (EditText)view.findViewById(R.id.tile_value);
    }

    /**
     * Used from button and scan callbacks, where the dialog holds the view.
     */
    private EditText getValueView(DialogInterface dialog) {
        return (EditText)((AlertDialog)dialog).findViewById(R.id.tile_value);
    }

    private OcrControl getArlOcrControl(View view) {
        return (OcrControl)view.findViewById(R.id.ocr_control);
    }

    private BarcodeControl getArlBarcodeControl(View view) {
        return (BarcodeControl)view.findViewById(R.id.barcode_control);
    }
}
