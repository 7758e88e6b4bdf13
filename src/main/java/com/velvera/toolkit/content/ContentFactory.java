package com.velvera.toolkit.content;

import org.json.JSONObject;

/** Makes the content of a feed item from its JSON. */
public interface ContentFactory {
    /** The type of the item [source] holds. */
    String parseType(JSONObject source);

    /** The content of [source], of the given [type]. */
    Content parseContent(JSONObject source, String type);
}
