/*
 * Models an embedded-content sub-buzz with an optional attribution, an embed URL and the original
 * URL. It can report whether the embed URL points at an Instagram post.
 */
package com.velvera.spicerack.data.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;

public class EmbedSpice extends SubBuzz implements Serializable {

    /**
     * This is matched as a substring anywhere in mUrl, so both the scheme and the host prefix are
     * ignored.
     */
    private static final String INSTAGRAM_EMBED_DOMAIN_BASE = "instagram.com/p/";

    @Nullable
    private String mAttribution;

    @NotNullNotEmpty
    private String mUrl;

    @NotNullNotEmpty
    private String mOriginalUrl;

    @Nullable
    public String getAttribution() {
        return mAttribution;
    }

    public void setAttribution(@Nullable String attribution) {
        mAttribution = attribution;
    }

    public String getUrl() { return mUrl; }

    public void setUrl(String url) {  mUrl = url; }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        mOriginalUrl = originalUrl;
    }

    public boolean isInstagramEmbed() {
        return !TextUtils.isEmpty(mUrl) && mUrl.contains(INSTAGRAM_EMBED_DOMAIN_BASE);
    }

}
