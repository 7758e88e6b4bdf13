package com.velvera.spicerack.data.model.quiz;

import kotlin.text.StringsKt;

import java.io.Serializable;

public final class TriviaQuizQuestion extends QuizQuestion<TriviaQuizQuestionAnswer> implements Serializable {

    private TriviaReveal reveal;

    public TriviaQuizQuestion() {
        // With no reveal, hasMetadata returns false.
        this(null);
    }

    public TriviaQuizQuestion(TriviaReveal reveal) {
        this.reveal = reveal;
    }

    public final TriviaReveal getReveal() {
        return this.reveal;
    }

    public final void setReveal(TriviaReveal reveal) {
        this.reveal = reveal;
    }

    /**
     * Returns true if the reveal has a non-blank header or a non-blank description.
     */
    public final boolean hasMetadata() {
        // The header is tested before the description, and either one alone is enough. A null
        // reveal or null texts return false without calling isBlank.
        TriviaReveal reveal = this.reveal;
        if(reveal != null) {
            CharSequence text = reveal.getHeader();
            if(text != null && !StringsKt.isBlank(text)) {
                return true;
            }

            text = reveal.getDescription();
            if(text != null && !StringsKt.isBlank(text)) {
                return true;
            }
        }

        return false;
    }

    public final boolean hasInputAnswer() {
        // Needs the format to be exactly "input", compared case-sensitively, and at least one
        // answer. A null answer list throws.
        return "input".equals(this.getFormat()) && !this.getAnswers().isEmpty();
    }
}
