/*
 * Base type for one entry in a spice item's sub-buzz list, holding its id, page type, form,
 * header, number and description; subclasses add fields for their kind of media. Validity is not
 * computed here: isValid returns whatever setIsValid last stored.
 */
package com.velvera.spicerack.data.model;

import androidx.annotation.Nullable;

import com.velvera.toolkit.content.Content;
import com.velvera.toolkit.content.ContentFactory;
import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;

import org.json.JSONObject;

public class SubBuzz implements Content, Serializable {

    @Nullable
    private String mId;

    @NotNullNotEmpty
    private String mPageType;

    @NotNullNotEmpty
    private String mForm;

    @Nullable
    private String mHeader;

    /**
     * Defaults to 0 when never set.
     */
    private int mNumber;

    @Nullable
    private String mDescription;

    /**
     * Defaults to false, so an entry reads as invalid until setIsValid(true) is called.
     */
    private boolean isValid;

    @Nullable
    @Override
    public String getId() {
        return mId;
    }

    public void setId(@Nullable String id) {
        this.mId = id;
    }

    public String getPageType() {
        return mPageType;
    }

    public void setPageType(String PageType) {
        this.mPageType = PageType;
    }

    public String getForm() {
        return mForm;
    }

    public void setForm(String form) {
        this.mForm = form;
    }

    @Nullable
    public String getHeader() {
        return mHeader;
    }

    public void setHeader(@Nullable String header) {
        this.mHeader = header;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        this.mNumber = number;
    }

    @Nullable
    public String getDescription() {
        return mDescription;
    }

    public void setDescription(@Nullable String Description) {
        this.mDescription = Description;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    @Override
    public void parse(JSONObject json, ContentFactory contentFactory) {}

    /**
     * Uses the entry id as the flow id; since the id is nullable, this may return null.
     */
    @Override
    public String getFlowId() {
        return getId();
    }

}
