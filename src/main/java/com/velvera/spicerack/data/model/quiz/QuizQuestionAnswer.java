/*
 * A mutable, Serializable holder of one answer's text and image fields, set one at a time through
 * setters and read back through getters. It has no checks and no derived values. Strings that are
 * never set stay null, and image sizes that are never set stay 0.
 */
package com.velvera.spicerack.data.model.quiz;

import java.io.Serializable;

/**
 * Common fields of a quiz answer (also the base of a trivia reveal), filled by QuizSpiceMapper.
 */
public class QuizQuestionAnswer implements Serializable {
    private String id;
    private String header;
    private String text;
    private String description;
    private String attribution;
    private String imageUrl;
    private String imageText;
    /**
     * Sizes stay 0 when never set. SpicyGlideUtils' loaders skip resizing when either size is not
     * positive.
     */
    private int imageWidth;
    private int imageHeight;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getText() { return text; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAttribution() { return attribution; }
    public void setAttribution(String attribution) { this.attribution = attribution; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageText() { return imageText; }
    public void setImageText(String imageText) { this.imageText = imageText; }
    public int getImageWidth() { return imageWidth; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public int getImageHeight() { return imageHeight; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
}
