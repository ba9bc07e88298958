/*
 * Checks whether text is well-formed JSON by walking every token with Gson's streaming JsonReader
 * instead of building objects. The String and Reader overloads only wrap their input and hand it
 * to the JsonReader version, which does the work.
 */
package arl.terminal.marinelogger.tools;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class JsonHelper {

    public static boolean isJsonValid(String json) throws IOException {
        Reader reader = new StringReader(json);
        return isJsonValid(reader);
    }

    public static boolean isJsonValid(Reader jsonAsReader) throws IOException {
        return isJsonValid(new JsonReader(jsonAsReader));
    }

    /**
     * Each token is consumed with its matching call, so the reader checks structure such as
     * brackets and name/value order as it goes; scalar values are skipped because only the syntax
     * matters.
     */
    public static boolean isJsonValid(JsonReader reader) throws IOException {
        try {
            while (true) {
                JsonToken token = reader.peek();
                // Reaching the end of the document without an error means the input is valid.
                if(token == JsonToken.END_DOCUMENT || token == null) { break; }
                switch (token) {
                    case BEGIN_ARRAY: reader.beginArray(); break;
                    case END_ARRAY: reader.endArray(); break;
                    case BEGIN_OBJECT: reader.beginObject(); break;
                    case END_OBJECT: reader.endObject(); break;
                    case NAME: reader.nextName(); break;
                    case STRING:
                    case NUMBER:
                    case BOOLEAN:
                    case NULL: reader.skipValue(); break;
                    case END_DOCUMENT: break;
                    default: throw new AssertionError(token);
                }
            }
            return true;
        } catch (MalformedJsonException | EOFException ex) { return false; }
    }
}
