/*
 * Turns a JSON object into a MangoResponse by reading the top-level message, success and error
 * fields, then the nested data object, whose results object becomes an insertion-ordered map. The
 * key names live in static fields that the static initializer sets before any deserialize call. A
 * JSON null yields a null response; otherwise every key is required.
 */
package com.velvera.toolkit.networking.model.spicerack;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MangoResponseDeserializer implements JsonDeserializer<MangoResponse> {
    @Override
    public MangoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json.isJsonNull()) {
            return null;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        // JsonObject.get returns null for an absent key, so a missing field here throws
        // NullPointerException rather than JsonParseException.
        String message = jsonObject.get(KEY_MESSAGE).getAsString();
        int success = jsonObject.get(KEY_SUCCESS).getAsInt();
        int error = jsonObject.get(KEY_ERROR).getAsInt();
        MangoResponse.MangoData mangoData = readResultsData(jsonObject);
        return new MangoResponse(message, mangoData, success, error);
    }

    private MangoResponse.MangoData readResultsData(JsonObject jsonObject) {
        JsonObject data = jsonObject.get(KEY_DATA).getAsJsonObject();

        String source = data.get(KEY_SOURCE).getAsString();
        String pollId = data.get(KEY_POLL_ID).getAsString();

        JsonObject results = data.get(KEY_RESULTS).getAsJsonObject();
        // LinkedHashMap keeps the answers in the order the JSON lists them, e.g. {"0":3,"1":1}
        // iterates 0 then 1.
        Map<String, Float>map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : results.entrySet()) {
            // getAsFloat also accepts numeric strings such as "3".
            map.put(entry.getKey(), entry.getValue().getAsFloat());
        }

        return new MangoResponse.MangoData(source, map, pollId);
    }

    public static final Companion Companion = new Companion();

    private static String KEY_MESSAGE;

    private static String KEY_SUCCESS;

    private static String KEY_ERROR;

    private static String KEY_DATA;

    private static String KEY_SOURCE;

    private static String KEY_RESULTS;

    private static String KEY_POLL_ID;

    static {
        KEY_MESSAGE = "message";
        KEY_SUCCESS = "success";
        KEY_ERROR = "error";
        KEY_DATA = "data";
        KEY_SOURCE = "source";
        KEY_RESULTS = "results";
        KEY_POLL_ID = "poll_id";
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
