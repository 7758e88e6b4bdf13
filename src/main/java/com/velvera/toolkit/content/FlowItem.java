/*
 * Wraps one Content with a type string and hands id, flow id and validity to that content. parse
 * fills both fields from JSON through a ContentFactory: the type is read first and then passed on
 * to decide how the content is parsed.
 */
package com.velvera.toolkit.content;

import java.io.Serializable;

import org.json.JSONObject;

public class FlowItem implements Content, Serializable {
    private static final long serialVersionUID = 0;
    private String mType;
    private Content mContent;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public Content getContent() {
        return mContent;
    }

    @Override
    public String getId() {
        // Null when no content is set, as after the no-arg or type-only constructor.
        return mContent == null ? null : mContent.getId();
    }

    public FlowItem() {
    }

    public FlowItem(String type) {
        mType = type;
    }

    public FlowItem(String type, Content content) {
        mType = type;
        mContent = content;
    }

    @Override
    public void parse(JSONObject source, ContentFactory factory) {
        mType = factory.parseType(source);
        // Must run after parseType, since it needs the type just read.
        mContent = factory.parseContent(source, mType);
    }

    @Override
    public String getFlowId() {
        return mContent == null ? null : mContent.getFlowId();
    }

    @Override
    public boolean isValid() {
        // An item without content is invalid; otherwise the content decides.
        return mContent != null && mContent.isValid();
    }

    /**
     * The copy shares the same Content instance, so changes to it show in both items.
     */
    public FlowItem copy() {
        return new FlowItem(getType(), getContent());
    }
}
