/*
 * Text-based checklist question that builds one ChecklistCheckmarkButton per answer, stacked in
 * the answer container, and hands taps to a checklist callback that decides selection. init()
 * populates the header and creates the buttons. handleButtonClick() and restoreAnswers() then
 * update buttons by position in the shared answer-view list, which is filled in the same order as
 * quiz.getAnswers().
 */
package com.velvera.spicerack.ui.quiz.questions.checklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvera.resources.R;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.data.quiz.interaction.ChecklistQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.QuizTextAnswerView;
import com.velvera.spicerack.ui.utils.AnimationUtil;
import com.velvera.toolkit.util.ShareUtils;

import java.util.List;

/**
 * Checklist implementation of QuizTextAnswerView.
 */
public class ChecklistQuizTextAnswerView extends QuizTextAnswerView {
    public ChecklistQuizTextAnswerView(Context context) {
        super(context);
    }

    public ChecklistQuizTextAnswerView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public ChecklistQuizTextAnswerView(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ChecklistQuizInteractionCallback mInteractionCallback;

    public void setInteractionCallback(ChecklistQuizInteractionCallback callback) {
        mInteractionCallback = callback;
    }

    @Override
    public void init(QuizQuestion quiz, int primaryColor) {
        // The view is tagged with the question ID, and each button below with its answer ID.
        setTag(quiz.getId());
        getQuizQuestionHeaderView().populate(quiz);
        findViewById(R.id.view_quiz_question_padding).setVisibility(VISIBLE);

        // Each pass appends to both the container and getAnswerViews() in answer order, so list
        // position i matches answer i. A second init() call would append another set rather than
        // replace these.
        for (int i = 0; i < quiz.getAnswers().size(); i++) {
            final ChecklistCheckmarkButton answerButton = new ChecklistCheckmarkButton(getContext());
            final QuizQuestionAnswer answer = (QuizQuestionAnswer) quiz.getAnswers().get(i);
            answerButton.setTag(answer.getId());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.padding_small);
            answerButton.setLayoutParams(layoutParams);
            // Every button starts unchecked; saved states are applied afterwards through
            // restoreAnswers().
            answerButton.init(primaryColor, ShareUtils.format(getContext(), answer.getHeader()), false);
            getAnswerContainer().addView(answerButton);

            getAnswerViews().add(answerButton);

            // Copied into a final local so the anonymous listener captures this pass's index
            // rather than the loop variable.
            final int answerPosition = i;
            answerButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(answerPosition);
                }
            });

            AnimationUtil.crossFade(answerButton);
        }
    }

    @Override
    protected void handleButtonClick(int position) {
        // With no callback set, taps leave the buttons unchanged. Otherwise the state the callback
        // returns is drawn on the tapped button.
        if (mInteractionCallback == null) { return; }

        // Let the caller know.
        boolean selected = mInteractionCallback.answerClicked(position);
        ((ChecklistCheckmarkButton) getAnswerViews().get(position)).updateCheckedState(selected);
    }

    /**
     * Restores a set of checked states.
     *
     * @param selectedStates The checked state of each answer.
     */
    public void restoreAnswers(boolean[] selectedStates) {
        // The raw list is cast element by element; every entry was added as a
        // ChecklistCheckmarkButton in init(). selectedStates must not be longer than this list.
        final List checkmarkButtonList = getAnswerViews();
        for (int i = 0; i < selectedStates.length; ++i) {
            ((ChecklistCheckmarkButton) checkmarkButtonList.get(i)).updateCheckedState(selectedStates[i]);
        }
    }
}
