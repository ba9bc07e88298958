/*
 * Intent extra keys for passing recognizer and camera settings to an OCR screen and reading its
 * recognized text back, plus default values for the recognizer type and space trimming.
 */
package com.zaldalor.shipping.general.ocr;

public class OcrOptions {
    public static final String OCR_OPTIONS_RECOGNIZER_TYPE = "ocr_options_recognizer_type";
    public static final String OCR_OPTIONS_RECOGNIZER_TRIM_SPACES = "ocr_options_recognizer_trim_spaces";
    public static final String OCR_OPTIONS_CAMERA_SOURCE_USE_AUTOFOCUS = "ocr_options_camera_source_use_autofocus";
    public static final String OCR_OPTIONS_CAMERA_SOURCE_WIDTH = "ocr_options_camera_source_width";
    public static final String OCR_OPTIONS_CAMERA_SOURCE_HEIGHT = "ocr_options_camera_source_height";
    public static final String OCR_RESULTS_RECOGNIZED_TEXT = "ocr_results_recognized_text";

    /**
     * Defaults exist only for the recognizer type and space trimming; the camera options have none
     * here.
     */
    public static class OcrDefaultOptions {
        public static class Recognizer {
            public static final EntityRecognizerEnum Type = EntityRecognizerEnum.None;
            public static final boolean TrimSpaces = true;
        }
    }
}
