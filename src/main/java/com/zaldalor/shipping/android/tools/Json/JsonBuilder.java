/*
 * Builds a Gson instance that handles Joda DateTime and Trustworthiness values through the
 * project's own adapters. Each call returns a new instance, and all other types use Gson's
 * defaults.
 */
package com.zaldalor.shipping.android.tools.Json;

import com.zaldalor.shipping.android.network.adapters.DateTimeAdapter;
import com.zaldalor.shipping.android.network.adapters.TrustworthinessAdapter;
import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

public class JsonBuilder {
    public static Gson create() {
        return new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                .registerTypeAdapter(Trustworthiness.class, new TrustworthinessAdapter())
                .create();
    }
}
