package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;

import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;

/**
 * Основной класс для вызова диалога по вводу произвольного текста. С помощью него можно вызвать диалог
 * с настройками и отобразить его.
 * Обязательные параметры (устанавливаются через конструктор):
 *     initialValue - начальное значение
 *     hint - ненастоящее значение, которое отображается полупрозрачным (по сути подсказка) - используется в том случае, когда пользователь не вводит значение
 *     fragmentManager - обязательный параметр для всех диалоговых окон, сделан для задания фрагмента родителя
 */
@Deprecated
public class ArlTextualInputDialogBuilder {

    /**
     * Tag under which the dialog is added to the fragment manager.
     */
    private static final String TAG = "textualInput";
    private FragmentManager fragmentManager;
    private ArlTextualInputDialog.OnValueEnteredListener listener;

    private String metaInfo;
    private CharSequence hint;
    private String value;
    /**
     * Null means unset: show() then omits the key and the dialog's own default applies.
     */
    private Integer inputType;
    private Boolean isInputLettersOrDigits;
    /**
     * Same defaults as the dialog; setting either to null leaves the choice to the dialog, whose
     * defaults are also 100 and 1.
     */
    private Integer maxLength = 100;
    private Integer countLines = 1;
    private OcrParameters ocrParameters = null;
    private BarcodeParameters barcodeParameters = null;

    public ArlTextualInputDialogBuilder(String initialValue, CharSequence hint, FragmentManager fragmentManager) {
        this.value = initialValue;
        this.hint = hint;
        this.fragmentManager = fragmentManager;
    }

    public ArlTextualInputDialogBuilder metaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    public ArlTextualInputDialogBuilder value(String value) {
        this.value = value;
        return this;
    }

    public ArlTextualInputDialogBuilder inputType(Integer inputType) {
        this.inputType = inputType;
        return this;
    }

    public ArlTextualInputDialogBuilder countLines(Integer countLines) {
        this.countLines = countLines;
        return this;
    }

    public ArlTextualInputDialogBuilder isInputLettersOrDigits(Boolean isInputLettersOrDigits) {
        this.isInputLettersOrDigits = isInputLettersOrDigits;
        return this;
    }

    /**
     * Устанавливает максимальную длину вводимого значения
     * @param maxLength максимальная допустимая длина вводимого значения
     * @return Возвращает текущий объект для построения fluentApi
     */
    public ArlTextualInputDialogBuilder maxLength(Integer maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /**
     * Устанавливает возможность распознавания текста с помощью OCR с настройкой параметров по умолчанию
     * @return Возвращает текущий объект для построения fluentApi
     */
    public ArlTextualInputDialogBuilder useOCR() {
        this.ocrParameters = new OcrParameters();
        return this;
    }

    /**
     * Устанавливает возможность распознавания текста с помощью OCR с переданными параметрами
     * @param ocrParameters параметры распознавания и отрисовки OCR (объединение сигнатурных параметров OCR)
     * @return Возвращает текущий объект для построения fluentApi
     */
    public ArlTextualInputDialogBuilder useOCR(OcrParameters ocrParameters) {
        // Passing null removes OCR; the dialog then hides and disables the control.
        this.ocrParameters = ocrParameters;
        return this;
    }

    /**
     * Устанавливает возможность распознавания штрихкода с настройкой параметров по умолчанию
     * @return Возвращает текущий объект для построения fluentApi
     */
    public ArlTextualInputDialogBuilder useBarcode() {
        this.barcodeParameters = new BarcodeParameters();
        return this;
    }

    /**
     * Устанавливает возможность распознавания штрихкода с переданными параметрами
     * @return Возвращает текущий объект для построения fluentApi
     */
    public ArlTextualInputDialogBuilder useBarcode(BarcodeParameters barcodeParameters) {
        // Passing null removes barcode scanning; the dialog then hides and disables the control.
        this.barcodeParameters = barcodeParameters;
        return this;
    }

    public ArlTextualInputDialogBuilder listener(ArlTextualInputDialog.OnValueEnteredListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Выполнить построения диадлога и его показ на экране
     */
    public void show() {
        ArlTextualInputDialog stringValueDialog = new ArlTextualInputDialog();
        // 7 is only an initial capacity; the bundle grows to hold all nine possible keys.
        Bundle bundle = new Bundle(7);

        // Value and hint are always written, even as null; the dialog then shows no text or no
        // hint.
        bundle.putString(ArlTextualInputDialog.valueExtra, value);
        bundle.putCharSequence(ArlTextualInputDialog.hintExtra, hint);

        if(metaInfo != null) {
            bundle.putString(ArlTextualInputDialog.metaInfoExtra, metaInfo);
        }

        if(isInputLettersOrDigits != null) {
            bundle.putBoolean(ArlTextualInputDialog.isInputLettersOrDigitsExtra, isInputLettersOrDigits);
        }

        if(inputType != null) {
            bundle.putInt(ArlTextualInputDialog.inputTypeExtra, inputType);
        }

        if(maxLength != null) {
            bundle.putInt(ArlTextualInputDialog.maxLengthExtra, maxLength);
        }

        if(countLines != null) {
            bundle.putInt(ArlTextualInputDialog.countLinesExtra, countLines);
        }


        if(ocrParameters != null) {
            bundle.putSerializable(ArlTextualInputDialog.ocrParametersExtra, ocrParameters);
        }

        if(barcodeParameters != null) {
            bundle.putSerializable(ArlTextualInputDialog.barcodeParametersExtra, barcodeParameters);
        }

        stringValueDialog.setArguments(bundle);
        // The listener is handed over directly and is not part of the arguments.
        stringValueDialog.setOnValueEnteredListener(listener);
        stringValueDialog.show(fragmentManager, TAG);
    }
}
