/*
 * A SubBuzz that holds a single link string, which is stored and returned as given.
 */
package com.velvera.spicerack.data.model;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;

public class LinkSpice extends SubBuzz implements Serializable {

    private static final String PREPENDED_URI = "www.";

    @NotNullNotEmpty
    private String mLink;

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }
}
