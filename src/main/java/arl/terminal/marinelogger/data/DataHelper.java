/*
 * Parses decimal text that may use a comma as the separator, and wraps a plain-text comment into a
 * one-element JSON array of Comment objects.
 */
package arl.terminal.marinelogger.data;

import arl.terminal.marinelogger.domain.entities.Comment;
import arl.terminal.marinelogger.tools.JsonHelper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataHelper {

    /**
     * Replaces comma symbols to point symbols in Float represents.
     */
    public static Double commaToPointInFloat(String floatString) {
        Double value;

        try {
            // Tries the standard form first. On failure every comma becomes a point, so "3,5"
            // gives 3.5. Text that still fails throws NumberFormatException, and null throws
            // NullPointerException.
            value = Double.valueOf(floatString);
        } catch (NumberFormatException exc) {
            value = Double.valueOf(floatString.replace(",", "."));
        }

        return value;
    }

    public static String convertCommentToJson(String comment) throws IOException {
        // Null, empty and already valid JSON comments come back unchanged.
        if (comment != null && !comment.isEmpty()) {
            if (!JsonHelper.isJsonValid(comment)) {
                List<Comment> comments = new ArrayList<>();
                comments.add(new Comment(comment));
                Gson gson = new Gson();
                return gson.toJson(comments);
            }
        }
        return comment;
    }
}
