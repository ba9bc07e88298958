/*
 * Gson adapter that writes Joda DateTime values as their ISO-8601 toString text and reads them
 * back. Reading first tries DateTime.parse. If that throws, it falls back to
 * DateHelper.parseUTCDate, which reads the "yyyy-MM-dd HH:mm:ss.SSS" pattern as UTC.
 */
package com.zaldalor.shipping.android.network.adapters;

import com.zaldalor.shipping.android.refactor.DateHelper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.DateTime;

public class DateTimeAdapter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {
    public JsonElement serialize(DateTime src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

    public DateTime deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
        String dateStr = json.getAsString();

        try {
            // Text with a 'T' between the date and the time parses here. The space-separated form
            // used by DateHelper throws and goes to the fallback.
            return dateStr == null ? null : DateTime.parse(dateStr);
        } catch (Exception e) {
            Date date = DateHelper.parseUTCDate(dateStr);

            return new DateTime(date);
        }
    }
}
