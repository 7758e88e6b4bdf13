/*
 * Wraps a native custom template ad that carries a poll: a question and two answers, each with an
 * image and a text, plus brand styling and a clickthrough URL. The constructor copies the text
 * assets through getTextSanitized and turns the four image assets into URI strings, storing null
 * when an image or its URI is absent, so the getters return fixed values. isValid decides whether
 * enough assets are present to show the ad, getId reads the poll id from the ad again, and the
 * flow id is always null.
 */
package com.velvera.ads.model;

import com.velvera.ads.utils.AdFormatExtensionsKt;
import com.velvera.toolkit.content.Content;
import com.velvera.toolkit.content.ContentFactory;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Wraps a [NativeCustomTemplateAd] holding a pop quiz ad.
 *
 * Unused but overridden content
 * flowId always null for the popquiz ad.
 * parse(JSONObject jsonObj, ContentFactory parser) null implementation
 */
public final class PopQuizAd implements GoogleAdContent, Content {

    /**
     * Holds no members; the only instance is this static one.
     */
    public static final Companion Companion = new Companion();

    /**
     * Source of every asset; destroy is forwarded to it.
     */
    private final NativeCustomTemplateAd dfpAd;

    /**
     * PopQuizAd brand name.
     */
    private final String brandName;

    /**
     * PopQuizAd pollId.
     */
    private final String pollId;

    /**
     * PopQuizAd brand logo url.
     */
    private final String brandLogo;

    /**
     * PopQuizAd brand color.
     */
    private final String brandColor;

    /**
     * PopQuizAd brand tagline.
     */
    private final String brandTagline;

    /**
     * PopQuizAd brand tagline text color.
     */
    private final String brandTaglineColor;

    /**
     * PopQuizAd question image url.
     */
    private final String questionImage;

    /**
     * PopQuizAd question image text.
     */
    private final String questionImageText;

    /**
     * PopQuizAd answer one image url.
     */
    private final String answerImageOne;

    /**
     * PopQuizAd answer one image text.
     */
    private final String answerImageOneText;

    /**
     * PopQuizAd answer two image url.
     */
    private final String answerImageTwo;

    /**
     * PopQuizAd answer two image text.
     */
    private final String answerImageTwoText;

    /**
     * PopQuizAd accessible Clickthrough URL.
     */
    private final String clickThroughUrl;

    /**
     * Reads each asset once; text assets go through getTextSanitized while brand logo, question
     * image and both answer images go through getImage.
     */
    public PopQuizAd(NativeCustomTemplateAd ad) {
        this.dfpAd = ad;
        this.brandName =
            AdFormatExtensionsKt.getTextSanitized(this.dfpAd, BRAND_NAME);

        this.pollId = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, POLL_ID);

        NativeAd.Image imageBrandLogo = this.dfpAd.getImage(BRAND_LOGO);
        // A missing image, or one without a URI, yields null here rather than an empty string, and
        // isValid rejects it.
        this.brandLogo = imageBrandLogo == null || imageBrandLogo.getUri() == null ? null : imageBrandLogo.getUri().toString();

        // Brand color, tagline and tagline color are stored but not required by isValid.
        this.brandColor = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, BRAND_COLOR);
        this.brandTagline = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, BRAND_TAGLINE);
        this.brandTaglineColor =
            AdFormatExtensionsKt.getTextSanitized(this.dfpAd, BRAND_TAGLINE_COLOR);

        NativeAd.Image imageQuestion = this.dfpAd.getImage(QUESTION_IMAGE);
        this.questionImage = imageQuestion == null || imageQuestion.getUri() == null ? null : imageQuestion.getUri().toString();

        // The only text that isValid checks for whitespace, not just for emptiness.
        this.questionImageText = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, QUESTION_IMAGE_TEXT);

        NativeAd.Image imageAnswerOne = this.dfpAd.getImage(ANSWER_IMAGE_ONE);
        this.answerImageOne = imageAnswerOne == null || imageAnswerOne.getUri() == null ? null : imageAnswerOne.getUri().toString();

        this.answerImageOneText = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, ANSWER_IMAGE_ONE_TEXT);

        NativeAd.Image imageAnswerTwo = this.dfpAd.getImage(ANSWER_IMAGE_TWO);
        this.answerImageTwo = imageAnswerTwo == null || imageAnswerTwo.getUri() == null ? null : imageAnswerTwo.getUri().toString();

        this.answerImageTwoText = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, ANSWER_IMAGE_TWO_TEXT);

        // Read from the accessible clickthrough key; this is the last asset isValid requires.
        this.clickThroughUrl = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, CLICK_THROUGH_URL);
    }

    public final NativeCustomTemplateAd getDfpAd() {
        return this.dfpAd;
    }

    public final String getBrandName() {
        return this.brandName;
    }

    public final String getPollId() {
        return this.pollId;
    }

    public final String getBrandLogo() {
        return this.brandLogo;
    }

    public final String getBrandColor() {
        return this.brandColor;
    }

    public final String getBrandTagline() {
        return this.brandTagline;
    }

    public final String getBrandTaglineColor() {
        return this.brandTaglineColor;
    }

    public final String getQuestionImage() {
        return this.questionImage;
    }

    public final String getQuestionImageText() {
        return this.questionImageText;
    }

    public final String getAnswerImageOne() {
        return this.answerImageOne;
    }

    public final String getAnswerImageOneText() {
        return this.answerImageOneText;
    }

    public final String getAnswerImageTwo() {
        return this.answerImageTwo;
    }

    public final String getAnswerImageTwoText() {
        return this.answerImageTwoText;
    }

    public final String getClickThroughUrl() {
        return this.clickThroughUrl;
    }

    /**
     * Requires ten assets: brand name, poll id, brand logo, question image and text, both answer
     * images and texts, and the clickthrough URL. Each is checked only for null or zero length,
     * except the question text, which must also contain a non-whitespace character.
     */
    @Override
    public boolean isValid() {
        CharSequence str = this.brandName;
        boolean isBlankBrandName = str == null || str.length() == 0;
        if (!isBlankBrandName) {
            CharSequence str1 = this.pollId;
            // Each flag in this chain is true when its asset is missing, so the nested ifs
            // continue only while assets are present.
            boolean pollIdIsNotBlank = str1 == null || str1.length() == 0;
            if (!pollIdIsNotBlank) {
                CharSequence str2 = this.brandLogo;
                boolean brandLogoIsNotBlank = str2 == null || str2.length() == 0;
                if (!brandLogoIsNotBlank) {
                    CharSequence str3 = this.questionImage;
                    boolean questionImageIsNotBlank = str3 == null || str3.length() == 0;
                    if (!questionImageIsNotBlank) {
                        CharSequence str4 = this.questionImageText;
                        // Only this check uses isBlank: a question text of "   " fails here, while
                        // an answer text of " " passes its length check.
                        boolean questionImageTextIsNotBlank = str4 == null || StringsKt.isBlank(str4);
                        if (!questionImageTextIsNotBlank) {
                            CharSequence str5 = this.answerImageOne;
                            boolean answerImageOneIsNotBlank = str5 == null || str5.length() == 0;
                            if (!answerImageOneIsNotBlank) {
                                CharSequence str6 = this.answerImageOneText;
                                boolean answerImageOneTextIsNotBlank = str6 == null || str6.length() == 0;
                                if (!answerImageOneTextIsNotBlank) {
                                    CharSequence str7 = this.answerImageTwo;
                                    boolean answerImageTwoIsNotBlank = str7 == null || str7.length() == 0;
                                    if (!answerImageTwoIsNotBlank) {
                                        CharSequence str8 = this.answerImageTwoText;
                                        boolean answerImageTwoTextIsNotBlank =
                                            str8 == null || str8.length() == 0;
                                        if (!answerImageTwoTextIsNotBlank) {
                                            CharSequence str9 = this.clickThroughUrl;
                                            boolean clickThroughUrlIsNotBlank =
                                                str9 == null || str9.length() == 0;
                                            if (!clickThroughUrlIsNotBlank) {
                                                // Reached only when all ten checks pass; any missing
                                                // asset falls through to false.
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String getId() {
        // Reads the poll id asset from the wrapped ad on each call instead of returning the pollId
        // field.
        return AdFormatExtensionsKt.getTextSanitized(this.dfpAd, POLL_ID);
    }

    @Override
    public String getFlowId() {
        // Always null for this ad type, so callers must handle a missing flow id.
        return null;
    }

    @Override
    public void destroy() {
        // Forwards to the wrapped ad; the stored strings stay readable.
        dfpAd.destroy();
    }

    /**
     * Keys used by the constructor and getId; being static, they are set before any instance is
     * built, even though they are declared after the constructor.
     */
    private static final String BRAND_NAME = "BrandName";
    private static final String POLL_ID = "PollID";
    private static final String BRAND_LOGO = "BrandLogo";
    private static final String BRAND_COLOR = "BrandColor";
    private static final String BRAND_TAGLINE = "BrandTagline";
    private static final String BRAND_TAGLINE_COLOR = "BrandTaglineColor";
    private static final String QUESTION_IMAGE = "QuestionImage";
    private static final String QUESTION_IMAGE_TEXT = "QuestionImageText";
    private static final String ANSWER_IMAGE_ONE = "AnswerImageOne";
    private static final String ANSWER_IMAGE_ONE_TEXT = "AnswerImageOneText";
    private static final String ANSWER_IMAGE_TWO = "AnswerImageTwo";
    private static final String ANSWER_IMAGE_TWO_TEXT = "AnswerImageTwoText";
    private static final String CLICK_THROUGH_URL = "AccessibleClickthroughURL";

    /**
     * This is a null implementation.
     */
    @Override
    public void parse(JSONObject jsonObj, ContentFactory parser) {}

    /**
     * Holds no members; its private constructor leaves the static field as the only instance.
     */
    public static final class Companion {

        private Companion() {
        }
    }
}
