package com.velvera.toolkit.content;

import org.json.JSONObject;

import java.io.Serializable;

/** A piece of feed content read from JSON: ads, quiz items, posts. */
public interface Content extends Serializable {
    String getId();

    /** The id the content is tracked under in its feed. */
    String getFlowId();

    /** False when the JSON lacked what the content needs to be shown. */
    boolean isValid();

    /** Reads this content from [source]; nested content is made by [factory]. */
    void parse(JSONObject source, ContentFactory factory);
}
