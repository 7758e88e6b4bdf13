/*
 * Shows a personality-quiz question whose answers are text buttons. init tags the view with the
 * question id, fills the header, then for each answer inflates a button, tags it with the answer
 * id, gives it full width, a small bottom margin, a background picked by backgroundNumber and the
 * answer header with HTML stripped, adds it to both the container and the answer-view list, and
 * cross-fades it in. A click calls handleButtonClick with that button's position, which locks
 * every button, animates the others and reports the position to the callback. Buttons are appended
 * in answer order, so when the list starts empty the reported index is the answer's position in
 * question.getAnswers().
 */
package com.velvera.spicerack.ui.quiz.questions.personality;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestion;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestionAnswer;
import com.velvera.spicerack.data.quiz.interaction.PersonalityQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.QuestionViewUtils;
import com.velvera.spicerack.ui.quiz.questions.QuizTextAnswerView;
import com.velvera.spicerack.ui.utils.AnimationUtil;
import com.velvera.toolkit.util.ShareUtils;

/**
 * Basic implementation of QuizTextAnswerView
 */
public class PersonalityQuizTextAnswerView extends QuizTextAnswerView<PersonalityQuizQuestion> {
    /**
     * Null until set; a null callback leaves clicks locking and animating the buttons without
     * reporting the choice.
     */
    private PersonalityQuizInteractionCallback mQuizInteractionCallback;

    public PersonalityQuizTextAnswerView(Context context) {
        super(context);
    }

    public PersonalityQuizTextAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalityQuizTextAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(final PersonalityQuizQuestion question, int backgroundNumber) {
        setTag(question.getId());

        getQuizQuestionHeaderView().populate(question);

        for (int i = 0; i < question.getAnswers().size(); i++) {
            // Inflated with no parent, so any layout attributes on the XML root are dropped; the
            // LayoutParams built below supply width, height and margin instead.
            Button button = (Button) LayoutInflater.from(getContext()).inflate(Resources2.Layout2.view_personality_quiz_answer_button, null);
            // The cast expects every answer of a personality question to be a
            // PersonalityQuizQuestionAnswer; any other type throws ClassCastException here.
            PersonalityQuizQuestionAnswer answer = (PersonalityQuizQuestionAnswer) question.getAnswers().get(i);
            button.setTag(answer.getId());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = getResources().getDimensionPixelSize(com.velvera.resources.Resources2.Dimens.padding_small);
            button.setLayoutParams(params);
            button.setBackground(QuestionViewUtils.generateBackground(getContext(), backgroundNumber));
            button.setText(ShareUtils.stripHTMLFromString(getContext(), answer.getHeader()));

            getAnswerContainer().addView(button);
            getAnswerViews().add(button);
            // An effectively final copy of i, so each anonymous listener keeps its own button
            // position rather than the loop's final value.
            final int finalI = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(finalI);
                }
            });

            AnimationUtil.crossFade(button);
        }
    }

    @Override
    protected void handleButtonClick(int clickedButton) {

        // Clears listeners on all buttons, including the clicked one, so no further answer can be
        // chosen; every button except clickedButton gets the non-selected animation.
        for (int i = 0; i < getAnswerViews().size(); i++) {
            ((Button) getAnswerViews().get(i)).setOnClickListener(null);

            if (clickedButton != i) {
                AnimationUtil.animateNonSelectedAnswer((View) getAnswerViews().get(i));
            }
        }

        if (mQuizInteractionCallback != null) {
            mQuizInteractionCallback.onAnswerClicked(clickedButton);
        }
    }

    public void setQuizInteractionCallback(PersonalityQuizInteractionCallback callback) {
        this.mQuizInteractionCallback = callback;
    }
}
