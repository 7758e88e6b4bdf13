/*
 * Runs a personality quiz of several questions, where one answer is picked per question. A tap
 * arrives through onAnswerClicked, which logs an analytics event, records the answer in the
 * PersonalityQuizScorer under the current question index, and advances to the next question after
 * a fixed delay. The result comes straight from the scorer. On save and restore, the scorer and
 * question state are parceled as Serializable objects, and the layout manager is re-synced to
 * them.
 */
package com.velvera.spicerack.ui.quiz.spicyview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestion;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizSpice;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.QuizResult;
import com.velvera.spicerack.data.quiz.PersonalityQuizLayoutManager;
import com.velvera.spicerack.data.quiz.QuizQuestionState;
import com.velvera.spicerack.data.quiz.interaction.PersonalityQuizInteractionCallback;
import com.velvera.spicerack.data.quiz.scorer.PersonalityQuizScorer;
import com.velvera.spicerack.ui.quiz.QuizAnimationProvider;
import com.velvera.spicerack.ui.quiz.QuizProgressView;
import com.velvera.spicerack.ui.quiz.factory.PersonalityQuizQuestionViewFactory;

import java.util.List;

public class PersonalityQuizSpicyView extends QuizSpicyView<
        PersonalityQuizLayoutManager, PersonalityQuizSpice, PersonalityQuizQuestion>
        implements PersonalityQuizInteractionCallback {

    /**
     * Built from all questions in initializeScorer and replaced on restore; it keeps each answer
     * under the index of its question.
     */
    private PersonalityQuizScorer mPersonalityQuizScorer;

    public PersonalityQuizSpicyView(Context context) {
        super(context);
    }

    public PersonalityQuizSpicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalityQuizSpicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected QuizResult calculateQuizResult() {
        // Unlike the checklist view, no fallback header is added; the scorer's result is returned
        // as is.
        return mPersonalityQuizScorer.calculateResult();
    }

    @Override
    protected void initializeScorer() {
        mPersonalityQuizScorer = new PersonalityQuizScorer(mQuiz.getQuizResults(), mQuiz.getQuizQuestions());
    }

    @Override
    protected PersonalityQuizQuestionViewFactory generateQuestionViewFactory() {
        // Passes this view as the callback, so answer taps in question views reach
        // onAnswerClicked.
        return new PersonalityQuizQuestionViewFactory(getContext(), this, mPrimaryColor);
    }

    @Override
    protected QuizAnimationProvider.AnimationTimingProvider getAnimationTimingProvider() {
        // Longer start delays than the checklist's 100 and 700, for the same animation steps.
        return new QuizAnimationProvider.AnimationTimingProvider() {
            @Override
            public int getAnimateAppBarOffscreenStartDelay() {
                return 400;
            }

            @Override
            public int getAnimateBottomContainerOnScreenStartDelay() {
                return 1000;
            }

            @Override
            public int getAnimateResultsBackgroundStartDelay() {
                return 400;
            }

            @Override
            public int getAnimateResultsToolbarOnscreenStartDelay() {
                return 1000;
            }

            @Override
            public int getAnimateResultsViewStartDelay() {
                return 400;
            }
        };
    }

    @Override
    protected PersonalityQuizLayoutManager generateLayoutManager(
            int primaryColor,
            QuizProgressView quizProgressView,
            List<PersonalityQuizQuestion> questions,
            QuizSpicyView quizSpicyView,
            QuizAnimationProvider animationProvider,
            QuizQuestionState questionState,
            QuizAdLoader adLoader) {
        // The layout manager receives true from shouldDelayQuestionAnimations, so question
        // animations are delayed for this quiz type.
        return new PersonalityQuizLayoutManager(
                primaryColor,
                quizProgressView,
                generateQuestionViewFactory(),
                questions,
                quizSpicyView,
                animationProvider,
                questionState,
                shouldDelayQuestionAnimations(),
                adLoader
        );
    }

    protected boolean shouldDelayQuestionAnimations() {
        return true;
    }

    @Override
    public void onAnswerClicked(int answerId) {
        // Send Answer Selected event
        if (mQuizAnalyticsListener != null) {
            // The question is chosen by the state's current index, and answerId is used as a
            // position in that question's answer list; for example, answerId 2 selects the third
            // answer.
            QuizQuestion<PersonalityQuizQuestionAnswer> question =
                    mQuiz.getQuizQuestions().get(mQuizQuestionState.getCurrentIndex());
            QuizQuestionAnswer answer = question.getAnswers().get(answerId);
            mQuizAnalyticsListener.onQuizAnswerSelected(
                    question.getId(),
                    answer.getId(),
                    "personality"
            );
        }

        // Recorded under the current index right away, while the advance below is deferred, so the
        // answer is attached to the question that was on screen.
        mPersonalityQuizScorer.recordAnswer(mQuizQuestionState.getCurrentIndex(), answerId);

        mQuizLayoutManager.onInteraction();

        // Waits ANSWER_SELECTED_FINISH_DELAY, which is 500 ms for postDelayed, before moving on,
        // and skips the advance if the layout manager is null when the delay ends.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mQuizLayoutManager == null) {
                    return;
                }
                mQuizLayoutManager.goToNextQuestion();
            }
        }, ANSWER_SELECTED_FINISH_DELAY);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState ss = new SavedState(super.onSaveInstanceState());
        // No cast or answer copy is needed here, because the answers live only in the scorer,
        // which is saved next to the state.
        ss.mQuizQuestionState = mQuizQuestionState;
        ss.mPersonalityQuizScorer = mPersonalityQuizScorer;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other Parcelable goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Update member variables
        mPersonalityQuizScorer = ss.mPersonalityQuizScorer;
        mQuizQuestionState = ss.mQuizQuestionState;

        // Update the view to the current state
        mQuizLayoutManager.restoreState(mQuizQuestionState);
        if (mQuizQuestionState.isFinished()) {
            // If the quiz was already finished, the results animation is queued on the view's
            // message queue instead of showing the questions again.
            post(mAnimateResultsViewRunnable);
        }
    }

    /**
     * Parcels both objects with writeSerializable; the Parcel constructor reads them back in write
     * order, scorer then state.
     */
    private static class SavedState extends BaseSavedState {
        PersonalityQuizScorer mPersonalityQuizScorer;
        QuizQuestionState mQuizQuestionState;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            mPersonalityQuizScorer = (PersonalityQuizScorer) in.readSerializable();
            mQuizQuestionState = (QuizQuestionState) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(mPersonalityQuizScorer);
            out.writeSerializable(mQuizQuestionState);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are needed.
            return 0;
        }

        /**
         * Android uses this creator to rebuild SavedState from a Parcel through the private
         * constructor.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
