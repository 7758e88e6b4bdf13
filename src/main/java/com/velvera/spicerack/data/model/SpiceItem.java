/*
 * Serializable data holder for one spice item: its identity, page and edition fields, author
 * details, feature and safety flags, tag and section lists, a header, and an ordered list of
 * sub-buzz entries. Code elsewhere fills the fields through setters, and the parse hook from
 * Content leaves the object unchanged. A few query methods scan the stored lists: they collect the
 * forms of unsupported sub-buzzes, find the first quiz entry, test tags against a given set, and
 * look for a shopping section. Each scan treats a null list as empty, so callers may query before
 * the lists are set.
 */
package com.velvera.spicerack.data.model;

import androidx.annotation.Nullable;

import com.velvera.spicerack.data.constant.SpicyViewState;
import com.velvera.spicerack.data.model.quiz.QuizSpice;
import com.velvera.toolkit.content.Content;
import com.velvera.toolkit.content.ContentFactory;
import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SpiceItem implements Content, Serializable {

    @NotNullNotEmpty
    private String mId;

    @NotNullNotEmpty
    private String mPageType;

    @Nullable
    private String mPageWidth;

    @NotNullNotEmpty
    private String mTitle;

    @NotNullNotEmpty
    private String mDescription;

    @NotNullNotEmpty
    private String mCategory;

    @NotNullNotEmpty
    private String mSection;

    @NotNullNotEmpty
    private String mEdition;

    @Nullable
    private String mMetaVertical;

    @Nullable
    private String mUri;

    @Nullable
    private String mUsername;

    @Nullable
    private String mAuthorId;

    @Nullable
    private String mAuthorUserName;

    @Nullable
    private String mAuthorDisplayName;

    @Nullable
    private String mDestinationName;

    /**
     * Boolean flags default to false until their setters run.
     */
    private boolean mCommentsEnabled;

    private boolean mReactionsEnabled;

    private boolean mIsAd;

    @Nullable
    private String mNSFW;

    private boolean mSensitive;

    private  boolean mIsBrandSafe;

    @Nullable
    private Map<String, String> mRawFlags;

    @Nullable
    private List<String> mTags;

    @Nullable
    private List<String> mEditions;

    @Nullable
    private List<String> mSections;

    private HeaderSpice mHeaderSpice;

    /**
     * Sub-buzz entries in display order; the scans below walk this list in order and tell entry
     * kinds apart by runtime type, such as UnsupportedSubBuzz or QuizSpice.
     */
    private List<SubBuzz> mSubBuzzes;

    @Nullable
    private SpicyViewState mSpicyViewState;

    /**
     * Defaults to false, so an item reads as not fully loaded until setFullyLoaded(true) is
     * called.
     */
    private boolean mIsFullyLoaded;

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPageType() {
        return mPageType;
    }

    public void setPageType(String PageType) {
        mPageType = PageType;
    }

    @Nullable
    public String getPageWidth() {
        return mPageWidth;
    }

    public void setPageWidth(String pageWidth) {
        mPageWidth = pageWidth;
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

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getSection() {
        return mSection;
    }

    public void setSection(String section) {
        this.mSection = section;
    }

    public String getEdition() {
        return mEdition;
    }

    public void setEdition(String pSrc) {
        this.mEdition = pSrc;
    }

    @Nullable
    public String getMetaVertical() {
        return mMetaVertical;
    }

    public void setMetaVertical(String metaVertical) {
        mMetaVertical = metaVertical;
    }

    @Nullable
    public String getUri() {
        return mUri;
    }

    public void setUri(String pUri) {
        this.mUri = pUri;
    }

    @Nullable
    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    @Nullable
    public String getAuthorId() {
        return mAuthorId;
    }

    public void setAuthorId(String authorId) {
        this.mAuthorId = authorId;
    }

    @Nullable
    public String getAuthorUserName() {
        return mAuthorUserName;
    }

    public void setAuthorUserName(String authorUserName) {
        this.mAuthorUserName = authorUserName;
    }

    /**
     * Prefixes the stored user name with a slash, so "jdoe" gives "/jdoe"; when the name is null,
     * string concatenation yields "/null".
     */
    public String getAuthorUserPage() {
        return "/" + mAuthorUserName;
    }

    @Nullable
    public String getAuthorDisplayName() {
        return mAuthorDisplayName;
    }

    public void setAuthorDisplayName(String authorDisplayName) {
        this.mAuthorDisplayName = authorDisplayName;
    }

    @Nullable
    public String getDestinationName() {
        return mDestinationName;
    }

    public void setDestinationName(@Nullable String destinationName) {
        this.mDestinationName = destinationName;
    }

    public boolean isCommentsEnabled() {
        return mCommentsEnabled;
    }

    public void setCommentsEnabled(boolean commentsEnabled) {
        mCommentsEnabled = commentsEnabled;
    }

    public boolean isReactionsEnabled() {
        return mReactionsEnabled;
    }

    public void setReactionsEnabled(boolean reactionsEnabled) {
        mReactionsEnabled = reactionsEnabled;
    }

    public boolean isAd(){ return this.mIsAd;}

    public void setAd(boolean isAd) {
        mIsAd = isAd;
    }

    @Nullable
    public String getNSFW() { return mNSFW;}

    public void setNSFW(String NSFW) { this.mNSFW = NSFW;}

    public boolean isSensitive() { return this.mSensitive;}

    public boolean getIsBrandSafe() { return this.mIsBrandSafe;}

    public void setIsBrandSafe(boolean brandSafe) { this.mIsBrandSafe = brandSafe;}

    public void setSensitive(boolean sensitive) { this.mSensitive = sensitive;}

    @Nullable
    public Map<String, String> getRawFlags() {
        return mRawFlags;
    }

    public void setRawFlags(@Nullable Map<String, String> rawFlags) {
        mRawFlags = rawFlags;
    }

    @Nullable
    public List<String> getEditions() {
        return mEditions;
    }

    public void setEditions(@Nullable List<String> editions) {
        mEditions = editions;
    }

    @Nullable
    public List<String> getSections() {
        return mSections;
    }

    public void setSections(@Nullable List<String> sections) {
        mSections = sections;
    }

    @Nullable
    public List<String> getTags() {
        return mTags;
    }

    public void setTags(@Nullable List<String> tags) {
        mTags = tags;
    }

    public HeaderSpice getHeaderSpice() {
        return mHeaderSpice;
    }

    public void setHeaderSpice(HeaderSpice headerSpice) {
        this.mHeaderSpice = headerSpice;
    }

    public List<SubBuzz> getSubBuzzes() {
        return mSubBuzzes;
    }

    public void setSubBuzzes(List<SubBuzz> subBuzzes) {
        this.mSubBuzzes = subBuzzes;
    }

    @Nullable
    public SpicyViewState getSpicyViewState() {
        return mSpicyViewState;
    }

    public void setSpicyViewState(SpicyViewState spicyViewState) {
        mSpicyViewState = spicyViewState;
    }

    /**
     * Returns true whatever the field values are, so this class itself rejects no item.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void parse(JSONObject data, ContentFactory contentFactory) {

    }

    public boolean isFullyLoaded() {
        return mIsFullyLoaded;
    }

    public void setFullyLoaded(boolean fullyLoaded) {
        mIsFullyLoaded = fullyLoaded;
    }

    /**
     * Uses the item id as the flow id, which is null until setId is called.
     */
    @Override
    public String getFlowId() {
        return getId();
    }

    /**
     * Collects the form of each UnsupportedSubBuzz in list order and keeps duplicates: sub-buzzes
     * [text, unsupported "poll", unsupported "poll"] give ["poll", "poll"]. A null list gives a
     * new empty list, never null.
     */
    public List<String> getUnsupportedForms() {
        List<String> unsupportedForms = new ArrayList<>();
        if (mSubBuzzes == null) {
            return unsupportedForms;
        }
        for (SubBuzz subBuzz : mSubBuzzes) {
            if (subBuzz instanceof UnsupportedSubBuzz) {
                unsupportedForms.add(subBuzz.getForm());
            }
        }
        return unsupportedForms;
    }

    /**
     * Returns the first QuizSpice in list order, or null when the list is null or holds no quiz,
     * so callers must check the result for null.
     */
    public QuizSpice getQuizSubBuzz() {
        if (mSubBuzzes == null) {
            return null;
        }
        for (SubBuzz subBuzz : mSubBuzzes) {
            if (subBuzz instanceof QuizSpice) {
                return (QuizSpice) subBuzz;
            }
        }
        return null;
    }

    /**
     * @param pTags the tags to look for
     * @return True if this spice has any of the given tags, False otherwise.
     */
    boolean isAddYours(String[] pTags) {
        // Copies the wanted tags into a set so each item tag costs one lookup, and duplicate
        // wanted tags collapse into one. Example: wanted {"a", "b"} and item tags ["x", "b"]
        // return true at the second tag. An empty wanted array or null item tags give false.
        Set<String> allSuccess = new HashSet<>();
        Collections.addAll(allSuccess, pTags);

        List<String> tags = getTags();
        if (tags == null) {
            return false;
        }
        for (String tag : tags) {
            if (allSuccess.contains(tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches a section named "shopping" in any letter case, such as "Shopping", by lowercasing
     * with the default locale. Spaces are not trimmed, so " shopping" does not match, and a null
     * list gives false.
     */
    public boolean hasShoppingSection() {
        if (mSections == null) {
            return false;
        }
        for (String section : mSections) {
            if (section.toLowerCase().equals("shopping")) {
                return true;
            }
        }
        return false;
    }

}
