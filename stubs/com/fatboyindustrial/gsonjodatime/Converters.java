// Stand-in for gson-jodatime's com.fatboyindustrial.gsonjodatime.Converters: Joda DateTime as an ISO-8601 string.
package com.fatboyindustrial.gsonjodatime;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;

public class Converters {
    public static GsonBuilder registerDateTime(GsonBuilder builder) {
        return builder.registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
            @Override
            public void write(JsonWriter out, DateTime value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(ISODateTimeFormat.dateTime().print(value));
                }
            }

            @Override
            public DateTime read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                String text = in.nextString();
                return text.isEmpty() ? null : ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text);
            }
        });
    }
}
