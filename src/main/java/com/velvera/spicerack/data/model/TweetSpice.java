/*
 * Sub-buzz for an embedded tweet that holds its id plus the tweet and its entity data as raw JSON
 * strings; nothing here parses them, so readers must decode the strings themselves.
 */
package com.velvera.spicerack.data.model;

import androidx.annotation.NonNull;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;

public class TweetSpice extends SubBuzz implements Serializable {
    @NotNullNotEmpty
    private String mTweetId;

    private String mTweetJson;

    private String mTweetEntitiesJson;

    public TweetSpice() {}

    public String getTweetId(){
        return mTweetId;
    }

    public void setTweetId(String tweetId){
        this.mTweetId = tweetId;
    }

    public String getTweetJson() {
        return mTweetJson;
    }

    /**
     * Annotated NonNull, so callers are expected to pass a string rather than null.
     */
    public void setTweetJson(@NonNull String tweetJson) {
        this.mTweetJson = tweetJson;
    }

    public void setTweetEntitiesJson(String mTweetEntitiesJson) {
        this.mTweetEntitiesJson = mTweetEntitiesJson;
    }

    public String getTweetEntitiesJson() {
        return mTweetEntitiesJson;
    }
}
