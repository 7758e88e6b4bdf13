/*
 * Models an image sub-buzz with an optional attribution, up to four Image sizes and an optional
 * blurred overlay. getImageStack gathers the original, standard and mobile images into a stack.
 * Its annotations let the validation library check that stack as an invariant: an ImageSpice needs
 * at least one of those three images.
 */
package com.velvera.spicerack.data.model;

import androidx.annotation.Nullable;

import com.velvera.toolkit.networking.model.spicerack.BlurredOverlay;
import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import net.sf.oval.configuration.annotation.IsInvariant;

import java.io.Serializable;
import java.util.Stack;

public class ImageSpice extends SubBuzz implements Serializable {

    @Nullable
    private String mAttribution;

    @Nullable
    private Image mMobileImage;

    @Nullable
    private Image mOriginalImage;

    @Nullable
    private Image mStandardImage;

    @Nullable
    private Image mWideImage;

    /**
     * The overlay is held only for callers; nothing in this class reads it.
     */
    @Nullable
    private BlurredOverlay mBlurredOverlay;

    @Nullable
    public String getAttribution() {
        return mAttribution;
    }

    public void setAttribution(@Nullable String attribution) {
        mAttribution = attribution;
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
    public BlurredOverlay getBlurredOverlay() {
        return mBlurredOverlay;
    }

    public void setBlurredOverlay(@Nullable BlurredOverlay blurredOverlay) {
        mBlurredOverlay = blurredOverlay;
    }

    /** Get a stack of valid Images starting with originals and going down to mobile */
    @NotNullNotEmpty(restrictToClass = ImageSpice.class)
    @IsInvariant
    public Stack<Image> getImageStack() {
        // A new stack is built on every call, so callers may pop freely without affecting later
        // calls, unlike the cached stack in HeaderSpice.
        Stack<Image> imageStack = new Stack<>();
        // Push order is original, then standard, then mobile, so the mobile image ends on top and
        // is popped first.
        if (mOriginalImage != null) {
            imageStack.add(mOriginalImage);
        }
        if (mStandardImage != null) {
            imageStack.add(mStandardImage);
        }
        if (mMobileImage != null) {
            imageStack.add(mMobileImage);
        }
        // The stack is empty when all three images are null. The wide image is never added.
        return imageStack;
    }
}
