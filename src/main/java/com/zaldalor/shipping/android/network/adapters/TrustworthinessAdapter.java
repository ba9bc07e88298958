/*
 * Gson serializer that writes a Trustworthiness as the primitive returned by its getValue, not as
 * an object. It implements only JsonSerializer, so this class handles no deserialization.
 */
package com.zaldalor.shipping.android.network.adapters;

import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TrustworthinessAdapter implements JsonSerializer<Trustworthiness> {
    public JsonElement serialize(Trustworthiness src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }
}
