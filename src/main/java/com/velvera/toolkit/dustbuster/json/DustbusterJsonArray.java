/*
 * Lets a JSON array take values through the shared add calls, appending each value in order.
 */
package com.velvera.toolkit.dustbuster.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Wrapper class for JSONArray
 */
public class DustbusterJsonArray extends JSONArray implements DustbusterJson {
    /**
     * The key is dropped, since array entries are positional.
     */
    @Override
    public void add(String key, Object value) throws JSONException {
        put(value);
    }

    @Override
    public void add(Object value) throws JSONException {
        put(value);
    }
}
