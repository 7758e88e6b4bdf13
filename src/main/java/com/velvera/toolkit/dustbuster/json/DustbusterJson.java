package com.velvera.toolkit.dustbuster.json;

import org.json.JSONException;

/**
 * What the Dustbuster JSON wrappers (DustbusterJsonObject, DustbusterJsonArray) share: adding an
 * entry, with or without a key. Written from its two implementers.
 */
public interface DustbusterJson {

    void add(String key, Object value) throws JSONException;

    void add(Object value) throws JSONException;
}
