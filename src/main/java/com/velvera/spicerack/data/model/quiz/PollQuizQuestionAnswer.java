/*
 * Extends a quiz answer with poll state: a percentage string, a selected flag and a float result.
 * It also has helpers that pick the label text to show and decide whether the answer has a usable
 * image.
 */
package com.velvera.spicerack.data.model.quiz;

import android.text.TextUtils;

import com.velvera.commonutils.StringUtils;

import java.io.Serializable;

public final class PollQuizQuestionAnswer extends QuizQuestionAnswer implements Serializable {

    /**
     * Starts as the text "0%" and result starts at 1.0 until a caller sets them.
     */
    private String percentage = "0%";
    private boolean selected;
    private float result = 1.0f;

    public PollQuizQuestionAnswer() {
    }

    public final String getPercentage() {
        return this.percentage;
    }

    public final void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public final float getResult() {
        return this.result;
    }

    public final void setResult(float result) {
        this.result = result;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Falls back from header to text to image caption, treating null and empty alike through
     * TextUtils.isEmpty. For example, a null header with text "Yes" returns "Yes", and when all
     * three are empty the result is "", never null.
     */
    public final String getAnswerText() {
        if(!TextUtils.isEmpty(this.getHeader())) {
            return this.getHeader();
        } else if(!TextUtils.isEmpty(this.getText())) {
            return this.getText();
        } else {
            return !TextUtils.isEmpty(this.getImageText()) ? this.getImageText() : "";
        }
    }

    public final boolean hasImage() {
        // XOR with true negates isBlank, so this needs a non-blank URL and both dimensions above
        // zero. A valid URL with width 0 returns false.
        return StringUtils.isBlank(this.getImageUrl()) ^ true
                && this.getImageHeight() > 0
                && this.getImageWidth() > 0;
    }
}
