package com.velvera.spicerack.data.model.quiz;

import android.text.TextUtils;

import kotlin.collections.CollectionsKt;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;
import java.util.List;

/**
 * The answer type parameter lets each quiz kind bind its own answer subclass. Strings start null
 * except format, the three display flags start true and the image size starts at zero.
 */
public class QuizQuestion<A extends QuizQuestionAnswer> implements Serializable {

    /**
     * The unique id of the question.
     */
    @NotNullNotEmpty
    private String id;

    /**
     * The question header for the round.
     */
    private String header;

    /**
     * The header of the quiz result.
     */
    private String resultHeader;

    /**
     * The attribution of the quiz.
     */
    private String attribution;

    /**
     * The URL of the header image for the quiz.
     */
    private String headerImageUrl;

    /**
     * Width of the question image.
     */
    private int imageWidth;

    /**
     * Height of the question image.
     */
    private int imageHeight;

    /**
     * The sponsor tagline for the round.
     */
    private String brandTagline;

    /**
     * The sponsor tagline color for the round.
     */
    private String brandTaglineColor;

    /**
     * The URL that user Will be taken to on clicking the tagline, if any
     */
    private String clickThroughUrl;

    /**
     * The caption for the image.
     */
    private String imageText;

    /**
     * The descriptive text of the question.
     */
    private String description;

    /**
     * Whether or not the question itself will be displayed.
     */
    private boolean displayPollQuestion = true;

    /**
     * Whether or not the custom text below answers will be displayed
     */
    private boolean displayAnswerTitles = true;

    /**
     * Whether or not the result image will be displayed.
     */
    private boolean displayResultImage = true;

    /**
     * Format of the question.
     */
    @NotNullNotEmpty
    private String format = "";

    /**
     * The answers that users will respond with.
     */
    private List<? extends A> answers = CollectionsKt.emptyList();


    /**
     * Returns true if the image header URL has at least 1 character, false otherwise.
     */
    public final boolean hasImageHeaderUrl() {
        // A null URL and an empty URL both report false, because TextUtils.isEmpty treats null as
        // empty.
        return !TextUtils.isEmpty(headerImageUrl);
    }

    /**
     * Returns true if the label header has at least 1 character, false otherwise.
     */
    public final boolean hasHeaderText() {
        // A null header counts as absent, the same as an empty one.
        return !TextUtils.isEmpty(header);
    }

    /**
     * Returns true if the description text has at least 1 character, false otherwise.
     */
    public final boolean hasDescriptionText() { return !TextUtils.isEmpty(description); }

    /**
     * Returns the ID of the quiz question.
     */
    public final String getId() {
        // Null on a new instance, because the field has no initial value and the annotation does
        // not enforce anything at construction.
        return this.id;
    }

    /**
     * Sets the id of the quiz question.  Should be non-null and non-empty.
     *
     * @param id The ID of the quiz question.
     */
    public final void setId(String id) {
        // Stored as given, with no check for null or empty.
        this.id = id;
    }

    /**
     * Returns the header of the quiz question, if present.
     */
    public final String getHeader() {
        return this.header;
    }

    /**
     * Sets the header of the quiz question.
     *
     * @param header The header of the quiz question.
     */
    public final void setHeader(String header) {
        this.header = header;
    }

    /**
     * Returns the header of the quiz result.
     */
    public final String getResultHeader() {
        return this.resultHeader;
    }

    /**
     * Sets the header of the quiz result.
     *
     * @param resultHeader The header of the quiz result.
     */
    public final void setResultHeader(String resultHeader) {
        this.resultHeader = resultHeader;
    }


    /**
     * Returns the attribution of the quiz question.
     */
    public final String getAttribution() {
        return this.attribution;
    }

    /**
     * Sets the attribution of the quiz question.
     *
     * @param attribution The attribution of the quiz question.
     */
    public final void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    /**
     * Returns the URL of the header image for the quiz.
     */
    public final String getHeaderImageUrl() {
        return this.headerImageUrl;
    }

    /**
     * Sets the URL of the header image for the quiz.
     *
     * @param headerImageUrl The URL of the header image for the quiz.
     */
    public final void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    /**
     * Returns the sponsor tagline of the quiz question.
     */
    public final String getBrandTagline() {
        return this.brandTagline;
    }

    /**
     * Sets the sponsor tagline of the quiz question.
     *
     * @param brandTagline The sponsor tagline of the quiz question.
     */
    public final void setBrandTagline(String brandTagline) {
        this.brandTagline = brandTagline;
    }

    /**
     * Returns the sponsor tagline color of the quiz question.
     */
    public final String getBrandTaglineColor() {
        return this.brandTaglineColor;
    }

    /**
     * Sets the sponsor tagline color of the quiz question.
     *
     * @param brandTaglineColor The sponsor tagline color of the quiz question.
     */
    public final void setBrandTaglineColor(String brandTaglineColor) {
        this.brandTaglineColor = brandTaglineColor;
    }

    /**
     * Returns the sponsor tagline click-through URL, if one exists.
     */
    public final String getClickThroughUrl() {
        return this.clickThroughUrl;
    }

    /**
     * Sets the sponsor tagline click-through URL.
     *
     * @param clickThroughUrl The sponsor tagline click-through URL, if one exists.
     */
    public final void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    /**
     * Returns the image text of the quiz question.
     */
    public final String getImageText() {
        return this.imageText;
    }

    /**
     * Sets the image text of the quiz question.
     *
     * @param imageText The image text of the quiz question.
     */
    public final void setImageText(String imageText) {
        this.imageText = imageText;
    }

    /**
     * Returns the description text of the quiz question, if any exists.
     */
    public final String getDescription() {
        return this.description;
    }

    /**
     * Sets the description text of the quiz question.
     *
     * @param description The description text of the quiz question.
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns whether or not the quiz question itself will be displayed.
     */
    public final boolean getDisplayPollQuestion() {
        // Defaults to true, like the answer-title and result-image flags, so a question built
        // without data shows all three.
        return this.displayPollQuestion;
    }

    /**
     * Sets whether or not the quiz question itself will be displayed.
     *
     * @param displayPollQuestion Whether or not the quiz question itself will be displayed.
     */
    public final void setDisplayPollQuestion(boolean displayPollQuestion) {
        this.displayPollQuestion = displayPollQuestion;
    }

    /**
     * Returns whether or not to display the custom text below answers.
     */
    public final boolean getDisplayAnswerTitles() {
        return this.displayAnswerTitles;
    }

    /**
     * Sets whether or not to display the custom text below answers.
     *
     * @param displayAnswerTitles Whether or not to display the custom text below answers.
     */
    public final void setDisplayAnswerTitles(boolean displayAnswerTitles) {
        this.displayAnswerTitles = displayAnswerTitles;
    }

    /**
     * Returns whether or not to display the result image.
     */
    public final boolean getDisplayResultImage() {
        return this.displayResultImage;
    }

    /**
     * Sets whether or not to display the result image.
     *
     * @param displayResultImage Whether or not to display the result image.
     */
    public final void setDisplayResultImage(boolean displayResultImage) {
        this.displayResultImage = displayResultImage;
    }

    /**
     * Returns the width for the image, if any exists.
     */
    public final int getImageWidth() {
        // Zero on a new instance. The setters store negative values unchanged.
        return this.imageWidth;
    }

    /**
     * Sets the width for the image.
     *
     * @param imageWidth The width for the image, if any exists.
     */
    public final void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * Returns the height for the image, if any exists.
     */
    public final int getImageHeight() {
        return this.imageHeight;
    }

    /**
     * Sets the height for the image.
     *
     * @param imageHeight The height for the image, if any exists.
     */
    public final void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Returns the format of the quiz question.
     */
    public final String getFormat() {
        // A new question has an empty format, which matches no named format such as the "input"
        // value that TriviaQuizQuestion checks.
        return this.format;
    }

    /**
     * Sets the format of the quiz question.  Must be non-null and non-empty.
     *
     * @param format The format of the quiz question.
     */
    public final void setFormat(String format) {
        // Stored unchecked. A null format makes equals-based checks such as hasInputAnswer return
        // false instead of throwing.
        this.format = format;
    }

    /**
     * Returns the list of answers for the quiz question.
     */
    public final List<A> getAnswers() {
        // Returns the stored list itself after an unchecked cast, without making a copy, so
        // callers see later changes to it.
        return (List<A>)(List)this.answers;
    }

    /**
     * Sets the list of answers for the quiz question.  Cannot be null.
     *
     * @param answers The list of answers for the quiz question.
     */
    public final void setAnswers(List<? extends A> answers) {
        // Stored by reference without a null check. A null list makes size and isEmpty callers
        // such as getAnswerId and hasInputAnswer throw.
        this.answers = answers;
    }
}
