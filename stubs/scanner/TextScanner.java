// Stand-in for the device camera with the Google text (OCR) and barcode recognizers: scan() gives back the text
// that the camera would read, as set by a test.
package scanner;

public final class TextScanner {
    public static volatile String text;

    public static String scan() {
        return text;
    }
}
