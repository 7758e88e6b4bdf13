/*
 * Lets a JSON object take keyed values through the shared add calls, and stores a null value as
 * the JSON null marker.
 */
package com.velvera.toolkit.dustbuster.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for JSONObject
 * This class adds a check for null values
 */
public class DustbusterJsonObject extends JSONObject implements DustbusterJson {

    @Override
    public void add(String key, Object value) throws JSONException {
        put(key, value);
    }

    @Override
    public void add(Object value) throws JSONException {
        // Unkeyed adds always fail, because an object entry needs a name.
        throw new IllegalArgumentException("Must have key for json Object");
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        if (value == null) {
            // Storing NULL keeps the key present, whereas JSONObject.put with null removes it.
            return super.put(name, NULL);
        }

        return super.put(name, value);
    }
}
