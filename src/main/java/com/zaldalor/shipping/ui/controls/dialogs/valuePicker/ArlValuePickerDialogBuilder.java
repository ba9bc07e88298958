/*
 * Collects settings for up to three number pickers through chained setters and turns them into an
 * ArlValuePickerDialog. show() picks an array shape from valuePickerType. The numbered types build
 * one, two or three generic PickerParameters from the first, second and third picker fields. The
 * year, month, month-and-year and hour types use preset subclasses that take no label. The array,
 * header, color, type and optional metaInfo go into the dialog's arguments bundle, while the
 * listener is set on the dialog directly, and the dialog is shown under a fixed tag. Nothing is
 * reset after show(), so calling it again opens another dialog with the same settings.
 */
package com.zaldalor.shipping.ui.controls.dialogs.valuePicker;

import android.app.FragmentManager;
import android.os.Bundle;

public class ArlValuePickerDialogBuilder  {

    /**
     * Fragment tag for every dialog this builder shows; repeated show() calls add fragments under
     * the same tag.
     */
    private final static String TAG = "valuePickerInput";

    private FragmentManager fragmentManager;
    /**
     * Boxed so that an unset value can stay null; the dialog skips any picker property that
     * arrives as null.
     */
    private Integer valueFirstPicker, valueSecondPicker, valueThirdPicker;
    private Integer minValueFirstPicker, minValueSecondPicker, minValueThirdPicker;
    private Integer maxValueFirstPicker, maxValueSecondPicker, maxValueThirdPicker;
    private CharSequence labelFirst, labelSecond, labelThird;
    private String[] displayedValuesFirstPicker, displayedValuesSecondPicker, displayedValuesThirdPicker;
    private String metaInfo;
    private CharSequence header;
    /**
     * The shape used when valuePickerType is never called: a single generic picker.
     */
    private ValuePickerType valuePickerType = ValuePickerType.OneNumberPicker;
    /**
     * Stays 0 unless color() is called. It is passed on to setBackgroundColor for the header
     * background, so it is treated as a color value.
     */
    private int color;
    private ArlValuePickerDialog.OnValueEnteredListener listener;


    public ArlValuePickerDialogBuilder(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }

    /**
     * Passing null makes show() throw a NullPointerException at its switch, since switching on a
     * null enum fails.
     */
    public ArlValuePickerDialogBuilder valuePickerType(ValuePickerType valuePickerType){
        this.valuePickerType = valuePickerType;
        return this;
    }

    public ArlValuePickerDialogBuilder metaInfo(String metaInfo){
        this.metaInfo = metaInfo;
        return this;
    }

    public ArlValuePickerDialogBuilder color(int color){
        this.color = color;
        return this;
    }

    public ArlValuePickerDialogBuilder header(CharSequence header){
        this.header = header;
        return this;
    }

    /**
     * Labels reach the dialog only for the OneNumberPicker, TwoNumberPickers and
     * ThreeNumberPickers types, because the preset types' constructors take no label.
     */
    public ArlValuePickerDialogBuilder labelFirst(CharSequence labelFirst){
        this.labelFirst = labelFirst;
        return this;
    }

    public ArlValuePickerDialogBuilder labelSecond(CharSequence labelSecond){
        this.labelSecond = labelSecond;
        return this;
    }

    public ArlValuePickerDialogBuilder labelThird(CharSequence labelThird){
        this.labelThird = labelThird;
        return this;
    }

    public ArlValuePickerDialogBuilder valueFirstPicker(Integer valueFirstPicker){
        this.valueFirstPicker = valueFirstPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder minValueFirstPicker(Integer minValueFirstPicker){
        this.minValueFirstPicker = minValueFirstPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder maxValueFirstPicker(Integer maxValueFirstPicker){
        this.maxValueFirstPicker = maxValueFirstPicker;
        return this;
    }

    /**
     * Passed on as the first picker's displayed strings. For HourPicker, HourPickerParameters
     * generates hour labels if none end up set.
     */
    public ArlValuePickerDialogBuilder displayedValuesFirstPicker(String[] displayedValuesFirstPicker){
        this.displayedValuesFirstPicker = displayedValuesFirstPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder valueSecondPicker(Integer valueSecondPicker){
        this.valueSecondPicker = valueSecondPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder minValueSecondPicker(Integer minValueSecondPicker){
        this.minValueSecondPicker = minValueSecondPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder maxValueSecondPicker(Integer maxValueSecondPicker){
        this.maxValueSecondPicker = maxValueSecondPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder displayedValuesSecondPicker(String[] displayedValuesSecondPicker){
        this.displayedValuesSecondPicker = displayedValuesSecondPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder valueThirdPicker(Integer valueThirdPicker){
        this.valueThirdPicker = valueThirdPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder minValueThirdPicker(Integer minValueThirdPicker){
        this.minValueThirdPicker = minValueThirdPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder maxValueThirdPicker(Integer maxValueThirdPicker){
        this.maxValueThirdPicker = maxValueThirdPicker;
        return this;
    }

    public ArlValuePickerDialogBuilder displayedValuesThirdPicker(String[] displayedValuesThirdPicker){
        this.displayedValuesThirdPicker = displayedValuesThirdPicker;
        return this;
    }

    /**
     * Not stored in the bundle; it is handed to the dialog instance in show().
     */
    public ArlValuePickerDialogBuilder listener(ArlValuePickerDialog.OnValueEnteredListener listener){
        this.listener = listener;
        return this;
    }

    public void show(){

        PickerParameters [] pickerParameters;
        // A new dialog is created on each call, so each show() uses the builder's settings as they
        // stand at that moment.
        ArlValuePickerDialog dialog = new ArlValuePickerDialog();

        // Each case decides how many pickers appear and which field groups feed them. For example,
        // TwoNumberPickers uses the first and second groups and ignores the third.
        switch (valuePickerType){
            case OneNumberPicker:
                pickerParameters = createOnePickerParameters();
                break;
            case TwoNumberPickers:
                pickerParameters = createTwoPickerParameters();
                break;
            case ThreeNumberPickers:
                pickerParameters = createThreePickerParameters();
                break;
            case YearPicker:
                pickerParameters = createYearPickerParameters();
                break;
            case MonthPicker:
                pickerParameters = createMonthPickerParameters();
                break;
            case MonthYearPicker:
                pickerParameters = createMonthYearPickerParameters();
                break;
            case HourPicker:
                pickerParameters = createHourPickerParameters();
                break;
            // Any enum constant without its own case falls back to a single generic picker.
            default:
                pickerParameters = createOnePickerParameters();
        }
        Bundle bundle = createBundle(pickerParameters);
        // Arguments are set before show() because onCreateDialog reads them and throws when they
        // are missing.
        dialog.setArguments(bundle);
        dialog.setOnValueEnteredListener(listener);
        dialog.show(fragmentManager, TAG);
    }

    /**
     * The array length becomes the number of visible pickers in the dialog.
     */
    private PickerParameters[] createOnePickerParameters(){

        PickerParameters [] pickerParameters = new PickerParameters[1];
        pickerParameters[0] = new PickerParameters(valueFirstPicker, minValueFirstPicker, maxValueFirstPicker, labelFirst, displayedValuesFirstPicker);
        return pickerParameters;
    }

    private PickerParameters[] createTwoPickerParameters(){

        PickerParameters [] pickerParameters = new PickerParameters[2];
        pickerParameters[0] = new PickerParameters(valueFirstPicker, minValueFirstPicker, maxValueFirstPicker, labelFirst, displayedValuesFirstPicker);
        pickerParameters[1] = new PickerParameters(valueSecondPicker, minValueSecondPicker, maxValueSecondPicker, labelSecond, displayedValuesSecondPicker);
        return pickerParameters;
    }

    private PickerParameters[] createThreePickerParameters(){

        PickerParameters [] pickerParameters = new PickerParameters[3];
        pickerParameters[0] = new PickerParameters(valueFirstPicker, minValueFirstPicker, maxValueFirstPicker, labelFirst, displayedValuesFirstPicker);
        pickerParameters[1] = new PickerParameters(valueSecondPicker, minValueSecondPicker, maxValueSecondPicker, labelSecond, displayedValuesSecondPicker);
        pickerParameters[2] = new PickerParameters(valueThirdPicker, minValueThirdPicker, maxValueThirdPicker, labelThird, displayedValuesThirdPicker);
        return pickerParameters;
    }

    /**
     * The year, month and hour presets each fill the single slot from the first-picker fields.
     */
    private PickerParameters[] createYearPickerParameters(){

        PickerParameters [] pickerParameters = new PickerParameters[1];
        pickerParameters[0] = new YearPickerParameters(valueFirstPicker, minValueFirstPicker, maxValueFirstPicker, displayedValuesFirstPicker);
        return pickerParameters;
    }

    private PickerParameters[] createMonthPickerParameters(){

        PickerParameters [] pickerParameters = new PickerParameters[1];
        pickerParameters[0] = new MonthPickerParameters(valueFirstPicker, minValueFirstPicker, maxValueFirstPicker, displayedValuesFirstPicker);
        return pickerParameters;
    }

    /**
     * Month takes the first slot from the first-picker fields and year takes the second from the
     * second-picker fields, so the listener receives the month as firstValue and the year as
     * secondValue.
     */
    private PickerParameters[] createMonthYearPickerParameters(){

        PickerParameters [] pickerParameters = new PickerParameters[2];
        pickerParameters[0] = new MonthPickerParameters(valueFirstPicker, minValueFirstPicker, maxValueFirstPicker, displayedValuesFirstPicker);
        pickerParameters[1] = new YearPickerParameters(valueSecondPicker, minValueSecondPicker, maxValueSecondPicker, displayedValuesSecondPicker);
        return pickerParameters;
    }

    private PickerParameters[] createHourPickerParameters(){

        PickerParameters [] pickerParameters = new PickerParameters[1];
        pickerParameters[0] = new HourPickerParameters(valueFirstPicker, minValueFirstPicker, maxValueFirstPicker, displayedValuesFirstPicker);
        return pickerParameters;
    }

    /**
     * The parameter is typed as the interface array, but the cast below needs a PickerParameters
     * array at runtime, which every create method returns.
     */
    private Bundle createBundle(IPickerParameters[] pickerParameters){

        // Initial capacity matching the five keys this method can write.
        Bundle bundle = new Bundle(5);
        bundle.putSerializable(ArlValuePickerDialog.pickerParametersExtra, (PickerParameters [])pickerParameters);
        bundle.putCharSequence(ArlValuePickerDialog.headerPickerExtra, header);
        bundle.putInt(ArlValuePickerDialog.colorPickerExtra, color);
        bundle.putInt(ArlValuePickerDialog.valuePickerTypeExtra, valuePickerType.getValue());
        // Only a non-null metaInfo is stored. When it is absent, the dialog's getString returns
        // null, and the listener then receives null as its tag.
        if (metaInfo != null){
            bundle.putString(ArlValuePickerDialog.metaInfoExtra, metaInfo);
        }
        return bundle;
    }

}
