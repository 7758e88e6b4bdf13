package com.velvera.toolkit.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velvera.toolkit.networking.model.spicerack.GsonFactory;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;

/**
 * Reads a spice-rack page's JSON with the spice-rack Gson (snake_case keys, lenient primitives).
 */
public class SpiceRackResponseMapper {

    private final Gson gson = GsonFactory.createGson();

    /** Null when the JSON can't be read as a page. */
    public SpiceRackResponse map(String json) {
        try {
            return gson.fromJson(json, SpiceRackResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
