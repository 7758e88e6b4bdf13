/*
 * Holds the header data of a content page: its id, title, description, publish and edit times, ad
 * flag, authors and image URLs at several sizes. It implements Content, where the flow id is the
 * page id and validity is always reported as true. Three of the image URLs feed a lazily built,
 * cached stack that callers receive as copies. The published timestamp also decides whether long
 * tweets are supported.
 */
package com.velvera.spicerack.data.model;

import androidx.annotation.Nullable;

import com.velvera.toolkit.content.Content;
import com.velvera.toolkit.content.ContentFactory;
import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

public class HeaderSpice implements Content, Serializable {

    /**
     * The only use is as the strict lower bound in supportsLongTweet, so it must be in the same
     * unit as mPublishedTimeStamp.
     */
    private static final long LONG_TWEET_TIMESTAMP = 1544054399L;

    @NotNullNotEmpty
    private String mId;

    @Nullable
    private String mPageType;

    @NotNullNotEmpty
    private String mTitle;

    @NotNullNotEmpty
    private String mDescription;

    @NotNullNotEmpty
    private String mPublishedDisplay;

    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    @NotNullNotEmpty
    private long mPublishedTimeStamp;

    @NotNullNotEmpty
    private long mEditedUpdatedTimeStamp;

    @Nullable
    private String mEditUpdated;

    private boolean mIsAd;

    @Nullable
    private List<AuthorContent> mAuthorList;

    @Nullable
    private String mBigImageUrl;

    @Nullable
    private String mDblBigImageUrl;

    @Nullable
    private String mDblWideImageUrl;

    @Nullable
    private String mSmallImageUrl;

    @Nullable
    private String mStandardImageUrl;

    @Nullable
    private String mWideImageUrl;

    /**
     * The cache for getImageStack. Null means it has not been built yet; it is built on first call
     * and then reused.
     */
    private Stack<String> mImageStack;

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @Nullable
    public String getPageType() {
        return mPageType;
    }

    public void setPageType(String pageType) {
        mPageType = pageType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getPublishedDisplay() {
        return mPublishedDisplay;
    }

    public void setPublishedDisplay(String publishedDisplay) {
        mPublishedDisplay = publishedDisplay;
    }

    public long getPublishedTimeStamp() {
        return mPublishedTimeStamp;
    }

    public void setPublishedTimeStamp(long publishedTimeStamp) {
        mPublishedTimeStamp = publishedTimeStamp;
    }

    public long getEditedUpdatedTimeStamp() {
        return mEditedUpdatedTimeStamp;
    }

    public void setEditedUpdatedTimeStamp(long editedUpdatedTimeStamp) {
        mEditedUpdatedTimeStamp = editedUpdatedTimeStamp;
    }

    public String getEditUpdated() {
        return mEditUpdated;
    }

    public void setEditUpdated(String editUpdated) {
        mEditUpdated = editUpdated;
    }

    public boolean isAd() {
        return mIsAd;
    }

    public void setAd(boolean ad) {
        mIsAd = ad;
    }

    @Nullable
    public List<AuthorContent> getAuthorList() {
        return mAuthorList;
    }

    public void setAuthorList(List<AuthorContent> authorList) {
        mAuthorList = authorList;
    }

    @Nullable
    public String getBigImageUrl() {
        return mBigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        mBigImageUrl = bigImageUrl;
    }

    @Nullable
    public String getDblBigImageUrl() {
        return mDblBigImageUrl;
    }

    public void setDblBigImageUrl(String dblBigImageUrl) {
        mDblBigImageUrl = dblBigImageUrl;
    }

    @Nullable
    public String getDblWideImageUrl() {
        return mDblWideImageUrl;
    }

    public void setDblWideImageUrl(String dblWideImageUrl) {
        mDblWideImageUrl = dblWideImageUrl;
    }

    @Nullable
    public String getSmallImageUrl() {
        return mSmallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        mSmallImageUrl = smallImageUrl;
    }

    @Nullable
    public String getStandardImageUrl() {
        return mStandardImageUrl;
    }

    public void setStandardImageUrl(String standardImageUrl) {
        mStandardImageUrl = standardImageUrl;
    }

    @Nullable
    public String getWideImageUrl() {
        return mWideImageUrl;
    }

    public void setWideImageUrl(String wideImageUrl) {
        mWideImageUrl = wideImageUrl;
    }

    /**
     * The stack is built once, from the standard, big and double-big URLs in that order, so pop
     * returns double-big first. For example, with standard and double-big set and big null, it
     * holds [standard, dblBig] and pop returns dblBig. URL setters called after the first build do
     * not change the cache unless setImageStack replaces or nulls it.
     */
    public Stack<String> getImageStack() {
        if (mImageStack != null) {
            // A copy is returned so callers can pop without draining the cached stack.
            return (Stack<String>)mImageStack.clone();
        }
        // When all three URLs are null, this caches and returns an empty stack. The wide and small
        // URLs are never included.
        mImageStack = new Stack<>();
        if (mStandardImageUrl != null) {
            mImageStack.add(mStandardImageUrl);
        }
        if (mBigImageUrl != null) {
            mImageStack.add(mBigImageUrl);
        }
        if (mDblBigImageUrl != null) {
            mImageStack.add(mDblBigImageUrl);
        }
        return (Stack<String>)mImageStack.clone();
    }

    /**
     * Storing null forces the next getImageStack call to rebuild from the current URLs. A non-null
     * stack is used as-is for all later copies.
     */
    public void setImageStack(Stack<String> imageStack) {
        mImageStack = imageStack;
    }

    @Override
    public void parse(JSONObject json, ContentFactory factory) {

    }

    @Override
    public String getFlowId() {
        // The flow id is the page id, so two headers with the same id share a flow id.
        return getId();
    }

    @Override
    public boolean isValid() {
        // Validity does not depend on any field, including those annotated NotNullNotEmpty.
        return true;
    }

    public boolean supportsLongTweet() {
        // The comparison is strict: a timestamp equal to the constant gives false, and an unset
        // timestamp of 0 also gives false.
        return getPublishedTimeStamp() > LONG_TWEET_TIMESTAMP;
    }

    /**
     * Only the first author is used, prefixed with a slash. For example, a first author named
     * "Editor" gives "/Editor". A null or empty list gives null, and a null display name gives
     * "/null".
     */
    public String getAuthorDisplayName() {
        if (mAuthorList != null && !mAuthorList.isEmpty()) {
            return "/" + mAuthorList.get(0).getDisplayName();
        }
        return null;
    }

    /**
     * Per-author data for the header. Of its fields, only the display name is read by this class,
     * in getAuthorDisplayName.
     */
    public static class AuthorContent implements Serializable {

        @Nullable
        private String mAvatarUrl;

        @NotNullNotEmpty
        private String mDisplayName;

        @Nullable
        private String mTitle;

        @Nullable
        public String getAvatarUrl() {
            return mAvatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            mAvatarUrl = avatarUrl;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public void setDisplayName(String displayName) {
            mDisplayName = displayName;
        }

        @Nullable
        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }
    }
}
