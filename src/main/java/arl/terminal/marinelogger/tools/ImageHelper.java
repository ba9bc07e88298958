package arl.terminal.marinelogger.tools;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageHelper {

    /**
     * Converts a bitmap to a Base64 PNG string for embedding into HTML.
     */
    public static String convert(Bitmap bitmap) {
        if (bitmap == null)
            return "";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
