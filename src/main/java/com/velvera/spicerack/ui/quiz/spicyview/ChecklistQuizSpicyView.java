/*
 * Shows a quiz built from a single checklist question: every checked answer comes from the first
 * question in the quiz. Each tap on an answer goes through answerClicked, which records it in the
 * ChecklistQuizScorer. Pressing the done button sends one analytics event per selected answer,
 * advances the layout manager and hides the button container. The result comes from the scorer,
 * and an empty header is filled with a counted sentence. The scorer and the question state are
 * parceled as Serializable objects so that the checked answers and the finished flag survive view
 * recreation.
 */
package com.velvera.spicerack.ui.quiz.spicyview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.VisibleForTesting;

import com.velvera.resources.R;
import com.velvera.spicerack.data.model.quiz.CheckListQuizSpice;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.QuizResult;
import com.velvera.spicerack.data.model.quiz.QuizSpice;
import com.velvera.spicerack.data.quiz.ChecklistQuizLayoutManager;
import com.velvera.spicerack.data.quiz.ChecklistQuizQuestionState;
import com.velvera.spicerack.data.quiz.QuizQuestionState;
import com.velvera.spicerack.data.quiz.interaction.ChecklistQuizInteractionCallback;
import com.velvera.spicerack.data.quiz.scorer.ChecklistQuizScorer;
import com.velvera.spicerack.ui.quiz.QuizAnimationProvider;
import com.velvera.spicerack.ui.quiz.QuizProgressView;
import com.velvera.spicerack.ui.quiz.factory.ChecklistQuizQuestionViewFactory;
import com.velvera.spicerack.ui.quiz.questions.QuestionViewUtils;

import java.util.List;

/**
 * Binds the checklist layout manager and the checklist spice to the base view, and receives answer
 * and done taps as the ChecklistQuizInteractionCallback.
 */
public class ChecklistQuizSpicyView extends QuizSpicyView<
        ChecklistQuizLayoutManager, CheckListQuizSpice, QuizQuestion<QuizQuestionAnswer>>
        implements ChecklistQuizInteractionCallback {

    /**
     * Built in initializeScorer, which runs from start, and replaced in onRestoreInstanceState; it
     * holds which answers are checked and supplies the counts for the header.
     */
    private ChecklistQuizScorer mChecklistQuizScorer;
    /**
     * Assigned only in start, and both the click handler and onAttachedToWindow dereference it, so
     * start must run before the view is attached to a window.
     */
    private View mContainer;

    public ChecklistQuizSpicyView(Context context) {
        super(context);
    }

    public ChecklistQuizSpicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChecklistQuizSpicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected QuizResult calculateQuizResult() {
        // The scorer's header takes priority; the formatted sentence is used only when that header
        // is null or empty.
        QuizResult result = mChecklistQuizScorer.calculateResult();
        if (TextUtils.isEmpty(result.getHeader())) {
            // Use default checklist sentence
            result.setHeader(String.format(getResources().getString(R.string.checklist_result_sentence),
                    mQuiz.getQuizMetadata().getResultVerb(),
                    mChecklistQuizScorer.getSelectedCount(),
                    mChecklistQuizScorer.getTotalCount(),
                    mQuiz.getQuizMetadata().getResultSubject()));
        }
        return result;
    }

    @Override
    public void start(String quizTitle, CheckListQuizSpice quiz, boolean autoStart) {
        // The base start sets mQuiz, the scorer, the question state and the layout manager, so it
        // has to run before mQuiz is read for the button text.
        super.start(quizTitle, quiz, autoStart);

        Button doneButton = (Button) findViewById(R.id.quiz_done_button);
        doneButton.setBackground(QuestionViewUtils.generateBackground(getContext(), mPrimaryColor));
        doneButton.setText(mQuiz.getQuizMetadata().getResultButtonText());

        mContainer = findViewById(R.id.quiz_done_button_container);

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doneClicked();
                // Hidden after doneClicked has run, so the quiz can only be finished once from
                // this button.
                mContainer.setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the view is reattached, for example after a state restore, the button stays hidden
        // if the quiz has already finished.
        mContainer.setVisibility(mQuizQuestionState.isFinished() ? GONE : VISIBLE);
    }

    @Override
    protected QuizQuestionState createQuizQuestionState(QuizSpice spice) {
        // Same arguments as the base default (question count, starting index 0), but uses the
        // checklist subtype, which onSaveInstanceState casts to and fills with the checked
        // answers.
        return new ChecklistQuizQuestionState(spice.getQuizQuestions().size(), 0);
    }

    @VisibleForTesting
    public void setDoneContainerVisibility(boolean visible) {
        // Looks the container up by id instead of using mContainer, so it works even before start
        // has assigned that field.
        findViewById(R.id.quiz_done_button_container).setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void initializeScorer() {
        // The scorer gets every result but only the first question, because the whole checklist is
        // that one question's answers.
        mChecklistQuizScorer = new ChecklistQuizScorer(mQuiz.getQuizResults(), mQuiz.getQuizQuestions().get(0));
    }

    @Override
    protected ChecklistQuizQuestionViewFactory generateQuestionViewFactory() {
        // Passes this view as the interaction callback, which is the interface behind
        // answerClicked and doneClicked, and reuses the result button text from the metadata.
        return new ChecklistQuizQuestionViewFactory(
                getContext(), mPrimaryColor, this, mQuiz.getQuizMetadata().getResultButtonText());
    }

    @Override
    protected QuizAnimationProvider.AnimationTimingProvider getAnimationTimingProvider() {
        // Start delays for the shared animation steps; they are shorter than the personality
        // quiz's 400 and 1000.
        return new QuizAnimationProvider.AnimationTimingProvider() {
            @Override
            public int getAnimateAppBarOffscreenStartDelay() {
                return 100;
            }

            @Override
            public int getAnimateBottomContainerOnScreenStartDelay() {
                return 700;
            }

            @Override
            public int getAnimateResultsBackgroundStartDelay() {
                return 100;
            }

            @Override
            public int getAnimateResultsToolbarOnscreenStartDelay() {
                return 700;
            }

            @Override
            public int getAnimateResultsViewStartDelay() {
                return 100;
            }
        };
    }

    @Override
    protected ChecklistQuizLayoutManager generateLayoutManager(
            int primaryColor,
            QuizProgressView quizProgressView,
            List<QuizQuestion<QuizQuestionAnswer>> questions,
            QuizSpicyView quizSpicyView,
            QuizAnimationProvider animationProvider,
            QuizQuestionState questionState,
            QuizAdLoader adLoader) {
        // The checklist does not delay question animations (shouldDelayQuestionAnimations returns
        // false), unlike the personality view.
        return new ChecklistQuizLayoutManager(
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

    @Override
    public boolean answerClicked(int answerIndex) {
        // Returns the scorer's boolean unchanged to whoever invoked the callback.
        return mChecklistQuizScorer.recordAnswer(answerIndex);
    }

    @Override
    public void doneClicked() {
        // Analytics run first, while the scorer still holds the final selection, and then the
        // layout manager is told about the interaction before it advances.
        sendAnalytics();
        mQuizLayoutManager.onInteraction();
        mQuizLayoutManager.goToNextQuestion();
    }

    private void sendAnalytics() {
        if (mQuizAnalyticsListener != null) {
            // Every event uses the first question's id and the type "image checklist"; nothing is
            // sent when no listener was given to init.
            QuizQuestion<QuizQuestionAnswer> question = mQuiz.getQuizQuestions().get(0);
            for (QuizQuestionAnswer answer : mChecklistQuizScorer.getAllSelectedAnswers()) {
                mQuizAnalyticsListener.onQuizAnswerSelected(
                        question.getId(),
                        answer.getId(),
                        "image checklist"
                );
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState ss = new SavedState(super.onSaveInstanceState());
        // The cast holds because createQuizQuestionState in this class always builds a
        // ChecklistQuizQuestionState.
        ss.mQuizQuestionState = (ChecklistQuizQuestionState) mQuizQuestionState;
        ss.mChecklistQuizScorer = mChecklistQuizScorer;

        // Update our latest known answers
        ss.mQuizQuestionState.setSelectedAnswers(mChecklistQuizScorer.getCheckedAnswers());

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
        mChecklistQuizScorer = ss.mChecklistQuizScorer;
        mQuizQuestionState = ss.mQuizQuestionState;

        // Update the view to the current state
        mQuizLayoutManager.restoreState(mQuizQuestionState);
        if (mQuizQuestionState.isFinished()) {
            // The results animation is posted to the view's message queue instead of running
            // during the restore call.
            post(mAnimateResultsViewRunnable);
        }
    }

    protected boolean shouldDelayQuestionAnimations() {
        return false;
    }

    /**
     * Both fields are written with writeSerializable, and the Parcel constructor must read them
     * back in the same order: scorer first, then state.
     */
    private static class SavedState extends BaseSavedState {
        ChecklistQuizScorer mChecklistQuizScorer;
        ChecklistQuizQuestionState mQuizQuestionState;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            mChecklistQuizScorer = (ChecklistQuizScorer) in.readSerializable();
            mQuizQuestionState = (ChecklistQuizQuestionState) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(mChecklistQuizScorer);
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
