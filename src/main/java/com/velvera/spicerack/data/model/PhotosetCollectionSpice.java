/*
 * Models a photoset sub-buzz: an optional set-level attribution plus a list of Photo entries. Each
 * Photo carries its own id, optional texts and link, a thumbnail source string and up to four
 * Image sizes. getImages gathers three of those sizes into an ordered list, and its annotations
 * let the validation library treat a non-empty result as an invariant of each Photo.
 */
package com.velvera.spicerack.data.model;

import androidx.annotation.Nullable;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import net.sf.oval.configuration.annotation.IsInvariant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotosetCollectionSpice extends SubBuzz implements Serializable {

    /**
     * The list is stored and returned by reference, so changes made by a caller are visible
     * through this object.
     */
    @NotNullNotEmpty
    private List<Photo> mPhotoList;

    @Nullable
    private String mAttribution;

    /**
     * This set-level attribution is separate from each Photo's own attribution.
     */
    public void setAttribution(@Nullable String attribution) {
        mAttribution = attribution;
    }

    @Nullable
    public String getAttribution() {
        return mAttribution;
    }

    public void setPhotoList(List<Photo> photoList) {
        mPhotoList = photoList;
    }

    public List<Photo> getPhotoList() {
        return mPhotoList;
    }

    /**
     * One photo in the set. Its images are Image objects, while its thumbnail is only a source
     * string.
     */
    public static class Photo implements Serializable {

        @NotNullNotEmpty
        private String mId;

        @Nullable
        private String mAttribution;

        @Nullable
        private String mDescription;

        @Nullable
        private Image mMobileImage;

        @Nullable
        private Image mOriginalImage;

        @Nullable
        private Image mStandardImage;

        @Nullable
        private Image mWideImage;

        /**
         * A plain string kept apart from the Image fields and not included in getImages.
         */
        @Nullable
        private String mThumbnailSrc;

        @Nullable
        private String mLinkText;

        /**
         * The link URL and link text are independent fields; either can be set without the other.
         */
        @Nullable
        private String mLinkUrl;

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        @Nullable
        public String getAttribution() {
            return mAttribution;
        }

        public void setAttribution(@Nullable String attribution) {
            mAttribution = attribution;
        }

        @Nullable
        public String getDescription() {
            return mDescription;
        }

        public void setDescription(@Nullable String description) {
            mDescription = description;
        }

        @Nullable
        public Image getMobileImage() {
            return mMobileImage;
        }

        public void setMobileImage(Image mobileImage) {
            mMobileImage = mobileImage;
        }

        @Nullable
        public Image getOriginalImage() {
            return mOriginalImage;
        }

        public void setOriginalImage(Image originalImage) {
            mOriginalImage = originalImage;
        }

        @Nullable
        public Image getStandardImage() {
            return mStandardImage;
        }

        public void setStandardImage(Image standardImage) {
            mStandardImage = standardImage;
        }

        @Nullable
        public Image getWideImage() {
            return mWideImage;
        }

        public void setWideImage(Image wideImage) {
            mWideImage = wideImage;
        }

        @Nullable
        public String getThumbnailSrc() {
            return mThumbnailSrc;
        }

        public void setThumbnailSrc(String thumbnailSrc) {
            mThumbnailSrc = thumbnailSrc;
        }

        @Nullable
        public String getLinkText() {
            return mLinkText;
        }

        public void setLinkText(@Nullable String linkText) {
            mLinkText = linkText;
        }

        @Nullable
        public String getLinkUrl() {
            return mLinkUrl;
        }

        public void setLinkUrl(@Nullable String linkUrl) {
            mLinkUrl = linkUrl;
        }

        /**
         * getImages builds a new list on each call in the order original, standard, mobile, so
         * index 0 is the largest available. For example, with only the standard and mobile images
         * set, it returns [standard, mobile]. The wide image is never included.
         */
        @NotNullNotEmpty
        @IsInvariant
        public List<Image> getImages() {
            // Each image is added only when its getter returns non-null, so null entries never
            // appear in the list.
            List<Image> imageList = new ArrayList<>();
            if (getOriginalImage() != null) {
                imageList.add(getOriginalImage());
            }
            if (getStandardImage() != null) {
                imageList.add(getStandardImage());
            }
            if (getMobileImage() != null) {
                imageList.add(getMobileImage());
            }
            // An empty list is returned when the original, standard and mobile images are all
            // null.
            return imageList;
        }
    }
}
