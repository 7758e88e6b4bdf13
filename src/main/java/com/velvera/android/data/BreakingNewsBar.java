package com.velvera.android.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flow item holding a breaking news message. It is valid only when both id and content are
 * non-empty.
 */
public class BreakingNewsBar implements FlowItem.Content {

    private String content;
    private String json;
    protected String id;

    /**
     * Gets the id for this breaking news bar.
     *
     * @return The id of the {@link BreakingNewsBar}.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isValid() {
        return (getId() != null && !getId().isEmpty()) && (getContent() != null && !getContent().isEmpty());
    }

    /**
     * Sets the id for this breaking news bar.
     *
     * @param id The id of the breaking news bar.
     * @return This {@link BreakingNewsBar}.
     */
    public BreakingNewsBar setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Parses the JSON object to populate the breakingNewsBar.
     *
     * @param jsonBuzz JSON object
     * @throws JSONException
     */
    @Override
    public void parse(JSONObject jsonBuzz) throws JSONException {
        // optString returns "" for a missing key, so a missing id or content fails isValid instead
        // of being null.
        setId(jsonBuzz.optString("id"));
        // Keeps the whole source object as text.
        setJson(jsonBuzz.toString());
        setContent(jsonBuzz.optString("content"));
    }

    /**
     * Parses the JSON string to populate the breakingNewsBar.
     *
     * @param jsonStr JSON string
     * @throws JSONException if the string is not valid JSON
     */
    @Override
    public void parse(String jsonStr) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        parse(new JSONObject(jsonStr));
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }
}
