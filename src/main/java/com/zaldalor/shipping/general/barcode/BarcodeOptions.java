/*
 * String keys named for camera source options, plus the extra under which BarcodeLaunchActivity
 * returns the recognised text.
 */
package com.zaldalor.shipping.general.barcode;

public class BarcodeOptions {
    public static final String BARCODE_OPTIONS_CAMERA_SOURCE_USE_AUTOFOCUS = "barcode_options_camera_source_use_autofocus";
    public static final String BARCODE_OPTIONS_CAMERA_SOURCE_WIDTH = "barcode_options_camera_source_width";
    public static final String BARCODE_OPTIONS_CAMERA_SOURCE_HEIGHT = "barcode_options_camera_source_height";
    public static final String BARCODE_RESULTS_RECOGNIZED_TEXT = "barcode_results_recognized_text";
}
