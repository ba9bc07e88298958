/*
 * A dialog fragment for entering one text value, with optional OCR, barcode and comment
 * attachments, configured through its arguments Bundle. onCreateDialog inflates the layout, checks
 * the listener, loads defaults and then the arguments, since the defaults are the fallbacks for
 * absent keys. It then builds an AlertDialog whose OK button is rewired in onResume, so a rejected
 * value keeps the dialog open. Subclasses type the value by overriding the protected hooks for
 * defaults, value reading, display, filters and delivery; delivery treats IllegalArgumentException
 * or ClassCastException from the listener as rejection. Scanner results return through
 * onActivityResult and are either appended to a multi-line field or delivered at once.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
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
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlAddCommentActivity;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.dialogs.ArlLimitedFunctionalityDialog;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces.IArlInputDialog;

import java.util.ArrayList;

public class ArlInputDialog extends DialogFragment implements IArlInputDialog {
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
    private static final int DEFAULT_MAX_LENGTH = 100;
    private static final int DEFAULT_COUNT_LINES = 1;
    private static final boolean DEFAULT_INPUT_ONLY_LETTERS_AND_DIGITS_FLAG = false;

    /**
     * Keys of the arguments Bundle read in initializeFromArguments; the subclasses read the value
     * under the literal "value", which matches valueExtra.
     */
    public static final String formatExtra = "format";
    public static final String hintExtra = "hint";
    public static final String inputTypeExtra = "inputType";
    public static final String metaInfoExtra = "metaInfo";
    public static final String valueExtra = "value";
    public static final String maxLengthExtra = "maxLength";
    public static final String countLinesExtra = "countLines";
    public static final String isInputLettersOrDigitsExtra = "useInputLettersOrDigitsOnly";
    public static final String ocrParametersExtra = "ocrParametersExtra";
    public static final String barcodeParametersExtra = "barcodeParametersExtra";
    public static final String commentParametersExtra = "commentParametersExtra";
    public static final String isReadOnlyExtra = "isReadOnly";

    protected String format;
    private String hint;
    protected Integer inputType;
    private String value;
    protected String metaInfo;
    protected boolean isReadOnly;
    protected int maxLength;
    private boolean isInputLettersOrDigits;
    private Integer countLines;

    protected AlertDialog dialog;
    /**
     * Fallbacks set by initDefaults before the arguments are read; the subclasses leave
     * defaulCountLines at 0, which setLineHeight treats like a single line.
     */
    protected Integer defaultInputType;
    protected int defaultMaxLength;
    protected int defaulCountLines;
    private ArlCommentListener commentListener;

    /**
     * Rejects the whole inserted chunk if any character in it is not a letter or digit: returning
     * "" inserts nothing and returning null keeps the source as typed, so pasting "AB-1" adds
     * nothing while "AB1" is kept.
     */
    private InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            if (!Character.isLetterOrDigit(source.charAt(i))) {
                return "";
            }
        }
        return null;
    };

    private OcrParameters ocrParameters = null;
    private BarcodeParameters barcodeParameters = null;
    private CommentParameters commentParameters = null;

    /**
     * Set only when comment parameters are present; addComment does nothing while it is still
     * null.
     */
    ArlCommentConfiguration arlCommentControl = null;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }

    /**
     * Subclasses declare their own typed setters and listener fields, so this listener stays null
     * for them, and each of them overrides checkListener and setListenerOnValueEntered.
     */
    public void setOnValueEnteredListener(OnValueEnteredListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnCommentListener(ArlCommentListener listener) {
        this.commentListener = listener;
    }

    private OnValueEnteredListener listener;

    /**
     * The layout is inflated first because the later init steps find views in it, and initDefaults
     * runs before initializeFromArguments so the Bundle lookups have their fallbacks.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getViewLayout(LayoutInflater.from(getActivity()));

        // With no listener the fragment is dismissed, yet the remaining setup still runs and a
        // dialog is returned.
        checkListener();
        initDefaults();
        initializeFromArguments();

        this.dialog = initManualEnterDialog(v);
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 777 and 778 pair with the request codes used by the OCR and barcode launchers below.
        // Only the first recognized string is used, passed through Tools.truncate with maxLength,
        // and an empty list changes nothing.
        if (requestCode == 777) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> recognizedResultsList = data.getStringArrayListExtra(OcrOptions.OCR_RESULTS_RECOGNIZED_TEXT);
                if (recognizedResultsList.size() > 0) {
                  applyRecognizedResults(Tools.truncate(recognizedResultsList.get(0), maxLength));
                }
            }
        }

        if (requestCode == 778) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> recognizedResultsList = data.getStringArrayListExtra(BarcodeOptions.BARCODE_RESULTS_RECOGNIZED_TEXT);
                if (recognizedResultsList.size() > 0) {
                    applyRecognizedResults(Tools.truncate(recognizedResultsList.get(0), maxLength));
                }
            }
        }

        if (requestCode == ArlAddCommentActivity.COMMENT_EVENTS_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The comment is handed to the comment listener first and then shown in the
                // comment control.
                CommentItem commentItem = data.getParcelableExtra("commentResultExtra");
                if (commentItem != null) {
                    this.commentListener.saveComment(commentItem);
                    addComment(commentItem);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down on a configuration change.
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Sets height, input type, filters, focus behavior and hint on the value field; inputType and
     * countLines must already be loaded from the arguments.
     */
    private void initializeInputAttributes(View v) {
        EditText valueView = getValueView(v);

        setLineHeight(valueView, countLines);
        setInputAttributes(valueView);

        // Whenever the field gains focus, the soft keyboard is forced visible through the dialog
        // field's window; that field is assigned once initManualEnterDialog returns.
        valueView.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        valueView.setHint(hint);
    }

    private void initializeOCR(View v) {
        OcrControl arlOcr = getArlOcrControl(v);

        if (arlOcr != null) {
            // The control is shown only when parameters exist and do not hide it, and is enabled
            // only when they enable OCR; otherwise a click opens the limited-functionality dialog.
            boolean enableOcr = ocrParameters != null && ocrParameters.getEnableOcr();
            arlOcr.setEnabled(enableOcr);
            arlOcr.setVisibility(ocrParameters == null || ocrParameters.getHideOcr() ? View.GONE : View.VISIBLE);

            if (ocrParameters != null)
                arlOcr.setEntityRecognizer(ocrParameters.getAutoEntityRecognizer());

            if (enableOcr) {
                arlOcr.setOnClickListener(view -> onOcrControlClick(view));
            } else {
                arlOcr.setOnClickListener(view -> ArlLimitedFunctionalityDialog.show(getFragmentManager()));
            }
        }
    }

    private void initializeBarcode(View v) {
        BarcodeControl arlBarcode = getArlBarcodeControl(v);

        if (arlBarcode != null) {
            // Same visibility and enable rules as for OCR, without an entity recognizer.
            boolean enableBarcode = barcodeParameters != null && barcodeParameters.getEnableBarcode();
            arlBarcode.setEnabled(enableBarcode);
            arlBarcode.setVisibility(barcodeParameters == null || barcodeParameters.getHideBarcode() ? View.GONE : View.VISIBLE);

            if (enableBarcode) {
                arlBarcode.setOnClickListener(view -> onBarcodeControlClick(view));
            } else {
                arlBarcode.setOnClickListener(view -> ArlLimitedFunctionalityDialog.show(getFragmentManager()));
            }
        }
    }

    /**
     * Without comment parameters the comment control is left untouched; with them it is visible
     * only when a comment listener is also set.
     */
    protected void initializeComment(View v) {
        if(commentParameters == null) return;

        arlCommentControl = getArlCommentControl(v);

        boolean enableComment = commentParameters.getEnableComment();

        arlCommentControl.setEnabled(enableComment);
        arlCommentControl.setVisibility(commentListener == null || commentParameters.getHideComment() ? View.GONE : View.VISIBLE);

        if (commentParameters.getValue() != null) {
            arlCommentControl.setValue(new ArrayList<>(commentParameters.getValue()));
        }

        if (enableComment) {
            arlCommentControl.setOnClickListener(view -> onCommentControlClick(view));
        } else {
            arlCommentControl.setOnClickListener(view -> ArlLimitedFunctionalityDialog.show(getFragmentManager()));
        }
    }

    /**
     * Ignores null items and does nothing when the comment control was never set up.
     */
    private void addComment(CommentItem newComment) {
        if (newComment != null && arlCommentControl != null) {
            arlCommentControl.addItemValue(newComment);
        }
    }

    private void onOcrControlClick(View view) {
        Intent ocrActivityIntent = new Intent(getActivity(), OcrActivity.class);

        // Without OCR parameters the activity starts with no option extras.
        if (ocrParameters != null) {
            ocrActivityIntent.putExtra(OcrOptions.OCR_OPTIONS_RECOGNIZER_TYPE, ocrParameters.getAutoEntityRecognizer());
            ocrActivityIntent.putExtra(OcrOptions.OCR_OPTIONS_RECOGNIZER_TRIM_SPACES, ocrParameters.getTrimSpaces());

            ocrActivityIntent.putExtra(OcrOptions.OCR_OPTIONS_CAMERA_SOURCE_USE_AUTOFOCUS, ocrParameters.getCameraAutoFocus());
            ocrActivityIntent.putExtra(OcrOptions.OCR_OPTIONS_CAMERA_SOURCE_WIDTH, ocrParameters.getCameraSourceWidth());
            ocrActivityIntent.putExtra(OcrOptions.OCR_OPTIONS_CAMERA_SOURCE_HEIGHT, ocrParameters.getCameraSourceHeight());
        }
        // Launching is skipped when no activity resolves the intent, so nothing comes back to
        // onActivityResult.
        if (ocrActivityIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(ocrActivityIntent, 777);
        }
    }

    private void onBarcodeControlClick(View view) {
        Intent barcodeActivityIntent = new Intent(getActivity(), BarcodeLaunchActivity.class);

        if (barcodeParameters != null) {
            barcodeActivityIntent.putExtra(BarcodeOptions.BARCODE_OPTIONS_CAMERA_SOURCE_USE_AUTOFOCUS, barcodeParameters.getCameraAutoFocus());
            barcodeActivityIntent.putExtra(BarcodeOptions.BARCODE_OPTIONS_CAMERA_SOURCE_WIDTH, barcodeParameters.getCameraSourceWidth());
            barcodeActivityIntent.putExtra(BarcodeOptions.BARCODE_OPTIONS_CAMERA_SOURCE_HEIGHT, barcodeParameters.getCameraSourceHeight());
        }
        if (barcodeActivityIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(barcodeActivityIntent, 778);
        }
    }

    private void onCommentControlClick(View view) {
        Intent commentActivityIntent = new Intent(getActivity(), ArlAddCommentActivity.class);

        // commentParameters is read without a null check; the click handler that calls this method
        // is only installed when commentParameters exists.
        commentActivityIntent.putParcelableArrayListExtra("commentConfigurationExtra", commentParameters.getCommentConfiguration());
        if (commentActivityIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(commentActivityIntent, ArlAddCommentActivity.COMMENT_EVENTS_REQUEST);
        }
    }

    /**
     * inputType is unboxed here, so initializeFromArguments must have set it first.
     */
    private void setInputAttributes(EditText valueView) {
        valueView.setInputType(inputType);
        valueView.setFilters(getInputFilters());
    }

    private EditText getValueView(DialogInterface dialog) {
        return ((AlertDialog) dialog).findViewById(R.id.tile_value);
    }

    private OcrControl getArlOcrControl(View view) {
        return (OcrControl) view.findViewById(R.id.ocr_control);
    }

    private BarcodeControl getArlBarcodeControl(View view) {
        return (BarcodeControl) view.findViewById(R.id.barcode_control);
    }

    private ArlCommentConfiguration getArlCommentControl(View view) {
        return (ArlCommentConfiguration) view.findViewById(R.id.comment_control);
    }


    /**
     * Trims the field text and maps an empty result to null, so "  42 " is delivered as "42" and "
     * " as null. The returned boolean is the listener's verdict and decides whether onResume's
     * handler dismisses the dialog.
     */
    private Boolean onOkClick(DialogInterface dialog) {
        final TextView valueView = getValueView(dialog);
        final String entered = ((valueView.getText() == null) ? null : valueView.getText().toString().trim()) ;
        final String enteredCheckedValue = (entered != null && entered.isEmpty()) ? null : entered;
        return setListenerOnValueEntered(metaInfo, enteredCheckedValue);
    }
    
    private void addValueInTextArea(EditText valueView, String value) {
        if (value == null) {
            return;
        }
        // Appends with a single space and trims, so "ABC" plus "123" gives "ABC 123", while an
        // empty field gives just "123".
        valueView.setText(String.format("%s %s", (valueView.getText() != null) ? valueView.getText() : "", value).trim());
    }

    //Устанавливаем значение в поле
    private void setValue(View dialog, String value) {
        EditText valueView = getValueView(dialog);
        valueView.setText(value);
        valueView.setSelection(valueView.getText().length());
    }
    
    private void setCursorToEnd(EditText valueView) {
        if (valueView.getText() != null) {
            valueView.setSelection(valueView.getText().length());
        }
    }

    private void setLineHeight(TextView textView, int lines) {
        if (lines > 1) {
            // measure(0, 0) measures with unspecified constraints, and each extra line adds one
            // line height; for example, measured 60, line height 40 and 3 lines give 60 + 40 * 2 =
            // 140.
            textView.measure(0, 0);
            int lineHeight = textView.getLineHeight();
            int measuredHeight = textView.getMeasuredHeight();
            textView.getLayoutParams().height = (measuredHeight + lineHeight * (lines - 1));
        }
    }

    //Загружаем параметры из Бандла
    protected void initializeFromArguments() {
        // Throws on a missing Bundle. Each field falls back to its default, null or false when its
        // key is absent, and initializeValueFromArguments runs last so a subclass can read its
        // typed value.
        if (getArguments() == null) {
            throw new RuntimeException("ArlEnterValueDialog was called with empty arguments");
        }

        metaInfo = getArguments().getString(metaInfoExtra);
        hint = getArguments().getString(hintExtra);
        format = getArguments().getString(formatExtra);
        inputType = getArguments().getInt(inputTypeExtra, defaultInputType);
        isInputLettersOrDigits = getArguments().getBoolean(isInputLettersOrDigitsExtra, DEFAULT_INPUT_ONLY_LETTERS_AND_DIGITS_FLAG);
        maxLength = getArguments().getInt(maxLengthExtra, defaultMaxLength);
        countLines = getArguments().getInt(countLinesExtra, defaulCountLines);
        ocrParameters = (OcrParameters) getArguments().getSerializable(ocrParametersExtra);
        barcodeParameters = (BarcodeParameters) getArguments().getSerializable(barcodeParametersExtra);
        commentParameters = (CommentParameters) getArguments().getParcelable(commentParametersExtra);
        isReadOnly = getArguments().getBoolean(isReadOnlyExtra, false);

        initializeValueFromArguments();
    }

    protected AlertDialog initManualEnterDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(v);

        // Registers the OK button; its no-op handler is replaced in onResume after the dialog is
        // shown.
        builder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        })
        .setNegativeButton(R.string.dialog_cancel_button,
                (dialogInterface, which) -> {});

        // Filters are installed before initValue sets the text, so the initial value also passes
        // through them, including the length limit.
        initializeInputAttributes(v);

        initValue(v);

        // The field is disabled only after its value is set, so a read-only field still displays
        // the value but cannot be edited.
        setReadOnly(v);

        initializeOCR(v);
        initializeBarcode(v);
        initializeComment(v);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // DialogFragment shows its dialog in onStart, so by onResume the button exists and can be
        // given a new handler.
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // Replaces the default handler so the dialog stays open when the value is rejected
            d.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick(dialog)) {
                    d.dismiss();
                }
            }
        });
        }
    }


    //По умолчанию используются следующие параметры
    protected void initDefaults() {
        defaultInputType = DEFAULT_INPUT_TYPE;
        defaultMaxLength = DEFAULT_MAX_LENGTH;
        defaulCountLines = DEFAULT_COUNT_LINES;
    }

    protected View getViewLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.arl_textual_input, null);
    }

    protected void checkListener() {
        if (listener == null) {
            dismiss();
        }
    }

    //Считываем value из аргументов
    protected void initializeValueFromArguments() {
        value = getArguments().getString(valueExtra);
    }

    //Устанавливаем значение поля
    protected void initValue(View dialog) {
        // A null value leaves the field empty, and the cursor is moved to the end of the text.
        EditText valueView = getValueView(dialog);
        valueView.setText(value);
        valueView.setSelection(valueView.getText().length());
    }

    private void setReadOnly(View dialog) {
        EditText valueView = getValueView(dialog);
        valueView.setEnabled(!isReadOnly);
    }

    //Применяем результаты распознавания в зависимости от типа InputType. Если многострочный, то добавляем в конец, а иначе устанавливаем по окончании диалога
    protected void applyRecognizedResults(String recognizedText) {
        // If the listener rejects a single-line result, the text is placed in the field so the
        // user can correct it and press OK.
        if ((inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            final EditText valueView = getValueView(dialog);
            addValueInTextArea(valueView, recognizedText);
            setCursorToEnd(valueView);
        } else {
            Boolean ok = setListenerOnValueEntered(metaInfo, recognizedText);
            if ((dialog != null) && ok) {
                dialog.dismiss();
            } else {
                // getValueView(dialog) already returns the EditText; setValue's own lookup then
                // finds that same view, because findViewById returns a view whose own id matches.
                setValue(getValueView(dialog), recognizedText);
            }
        }
    }
    //Устанавливаем длину value
    protected InputFilter[] getInputFilters() {
        InputFilter[] inputFilters;

        // Length is always capped; the letters-or-digits filter is added only when the argument
        // asks for it.
        if (isInputLettersOrDigits)
            inputFilters = new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength),
                    filter
            };
        else
            inputFilters = new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength),
            };
        return inputFilters;
    }

    //По окончании ввода возвращаем значение String
    protected boolean setListenerOnValueEntered(String metaInfo, String value) {
        // Listener exceptions of these two types signal an invalid value and keep the dialog open;
        // any other exception propagates.
        try {
            listener.onValueEntered(metaInfo, value);
        } catch (IllegalArgumentException | ClassCastException ex) {
            return false;
        }

        return true;
    }

    /**
     * Looks the field up inside the inflated layout; the DialogInterface overload looks it up in
     * the AlertDialog instead.
     */
    protected EditText getValueView(View dialog) {
        return dialog.findViewById(R.id.tile_value);
    }
    public interface OnValueEnteredListener {
        void onValueEntered(String idTile, String value);
    }
}
