/*
 * Chooses how OcrActivity parses scanned text; any value other than ContainerNumber keeps plain
 * lines.
 */
package com.zaldalor.shipping.general.ocr;

public enum EntityRecognizerEnum {
    None,
    ContainerNumber
}
