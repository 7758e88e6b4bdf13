/*
 * Shows one image answer of a personality question: it inflates its own layout into itself and,
 * after the base class populates it, paints the header text background with the cta value.
 */
package com.velvera.spicerack.ui.quiz.questions.personality;

import android.content.Context;
import android.util.AttributeSet;

import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestion;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestionAnswer;
import com.velvera.spicerack.ui.quiz.questions.SelectableAnswerImageView;

public final class PersonalitySelectableAnswerImageView
        extends SelectableAnswerImageView<PersonalityQuizQuestion, PersonalityQuizQuestionAnswer> {

    public PersonalitySelectableAnswerImageView(Context context) {
        // Both shorter constructors pass 0 as defStyleAttr, so no default style attribute is
        // applied.
        this(context, null, 0);
    }

    public PersonalitySelectableAnswerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalitySelectableAnswerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflate() {
        // Passing this as root attaches the layout's views as children of this view.
        inflate(getContext(), Resources2.Layout2.view_selectable_answer_image, this);
    }

    @Override
    public void populate(PersonalityQuizQuestion question, PersonalityQuizQuestionAnswer answer, int cta, boolean adjustHeader) {
        super.populate(question, answer, cta, adjustHeader);

        // cta is used as a colour int; it is set after super.populate, so it is the last
        // background this call gives the header.
        mTextHeader.setBackgroundColor(cta);
    }
}
