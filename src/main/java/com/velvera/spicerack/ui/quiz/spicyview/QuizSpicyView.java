/*
 * Provides the shared base view for every quiz type, with subclasses supplying the scorer, result
 * calculation, question view factory, layout manager and animation timings. Calls must come in a
 * fixed order. Each constructor inflates the layout, init(...) then supplies the progress view,
 * results view, color and listeners, and start then builds the scorer, question state, animation
 * provider and layout manager, optionally starting the quiz. When the layout manager asks for
 * results through QuizResultProvider, getResultsView computes the result, fills the shared results
 * view and attaches it below the visible area. Subclasses share mQuiz, mQuizQuestionState,
 * mQuizLayoutManager and mPrimaryColor through protected fields.
 */
package com.velvera.spicerack.ui.quiz.spicyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velvera.commonutils.view.DensityUtils;
import com.velvera.resources.R;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizResult;
import com.velvera.spicerack.data.model.quiz.QuizSpice;
import com.velvera.spicerack.data.quiz.QuizLayoutManager;
import com.velvera.spicerack.data.quiz.QuizQuestionState;
import com.velvera.spicerack.ui.quiz.BaseQuizResultView;
import com.velvera.spicerack.ui.quiz.QuizAnimationProvider;
import com.velvera.spicerack.ui.quiz.QuizProgressView;
import com.velvera.spicerack.ui.quiz.QuizResultProvider;
import com.velvera.spicerack.ui.quiz.QuizResultStyleListener;
import com.velvera.spicerack.ui.quiz.ResultsShareOptionListener;
import com.velvera.spicerack.ui.quiz.factory.QuizQuestionViewFactory;
import com.velvera.spicerack.ui.view.ViewListener;
import com.velvera.toolkit.util.ObjectUtils;

import java.util.List;

/**
 * Parent class for all of the customizable quiz spicy views. Subclasses extend this to implement various quiz
 * styles. Unique {@link QuizLayoutManager}s and {@link QuizQuestionViewFactory}s are required for each
 * implementing subclass.
 *
 * @param <LM> The QuizLayoutManager to use for driving the quiz behavior.
 * @param <QS> The quiz spice data model for the quiz to display. Should match the spice data model for other
 *             type parameters of the subclass.
 * @param <Q>  The quiz question data model for the quiz to display. Should match the question data model for other
 *            type parameters of the subclass.
 */
public abstract class QuizSpicyView<LM extends QuizLayoutManager, QS extends QuizSpice, Q extends QuizQuestion>
        extends FrameLayout
        implements QuizResultProvider {

    /**
     * In milliseconds when used with postDelayed, as the personality subclass does before
     * advancing after an answer.
     */
    protected static final int ANSWER_SELECTED_FINISH_DELAY = 500;

    private ResultsShareOptionListener mResultsShareOptionListener;

    /**
     * Set in start before initializeScorer runs, because subclasses read it there.
     */
    protected QS mQuiz;
    /**
     * Stays null until getResultsView has run, and is recalculated on every call to it.
     */
    protected QuizResult mQuizResult;

    /**
     * Created in start and replaced by subclasses on restore; the same instance is handed to the
     * layout manager.
     */
    protected QuizQuestionState mQuizQuestionState;
    protected QuizLayoutManager mQuizLayoutManager;

    protected int mPrimaryColor;

    private QuizProgressView mQuizProgressView;
    private BaseQuizResultView mQuizResultsView;

    /**
     * Passed through unchanged to the layout manager in start; it may be null, since init does not
     * check it.
     */
    private QuizAdLoader mAdLoadCallback;

    private RelativeLayout mContainer;
    private String mQuizTitle;

    private QuizResultStyleListener mResultStyleListener;

    protected QuizAnalyticsListener mQuizAnalyticsListener;

    public QuizSpicyView(Context context) {
        super(context);
        init();
    }

    public QuizSpicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuizSpicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor and inflates quiz_spicy_view into this view. Clipping is turned
     * off so that children can draw outside their bounds.
     */
    void init() {
        inflate(getContext(), R.layout.quiz_spicy_view, this);
        mContainer = (RelativeLayout) findViewById(R.id.quiz_spicy_view_container);
        setClipChildren(false);
    }

    public void init(
            QuizProgressView progressView,
            final BaseQuizResultView quizResultsView,
            int primaryColor,
            QuizResultStyleListener quizResultStyleProvider,
            ResultsShareOptionListener resultsShareOptionListener,
            QuizAnalyticsListener quizAnalyticsListener,
            QuizAdLoader adLoader) {

        // Only the progress and results views go through checkNotNull; the other listeners may be
        // null, and the analytics listener is checked at each use.
        mQuizProgressView = ObjectUtils.checkNotNull(progressView);
        mQuizResultsView = ObjectUtils.checkNotNull(quizResultsView);
        mPrimaryColor = primaryColor;
        mResultStyleListener = quizResultStyleProvider;
        mResultsShareOptionListener = resultsShareOptionListener;
        mAdLoadCallback = adLoader;

        // Padding for action bar
        setPadding(0, DensityUtils.getActionBarHeight(getContext()), 0, 0);

        mQuizAnalyticsListener = quizAnalyticsListener;
    }

    public void start(
            String quizTitle,
            QS quiz,
            boolean autoStart) {
        // Throws when init has not supplied a progress view or when the quiz or its question list
        // is null.
        if (mQuizProgressView == null || quiz == null || quiz.getQuizQuestions() == null) {
            throw new IllegalStateException("You must call init with QuizProgressView and a valid quiz");
        }

        // The top margin is half the toolbar height plus quiz_action_bar_padding. With one or zero
        // questions the progress view is hidden and that margin is used as is; otherwise the
        // progress view height is added. For example, a 112 px toolbar gives 56 px plus padding.
        int top = DensityUtils.getToolbarHeight(getContext()) / 2;
        top += getResources().getDimensionPixelOffset(R.dimen.quiz_action_bar_padding);

        FrameLayout.LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
        if (quiz.getQuizQuestions().size() <= 1) {
            mQuizProgressView.setVisibility(GONE);
            params.topMargin = top;
        } else {
            params.topMargin = top + getResources().getDimensionPixelOffset(R.dimen.quiz_progress_view_height);
        }

        // The order matters: mQuiz before initializeScorer, because subclasses read it there, and
        // the question state before the layout manager, which receives it.
        mQuiz = quiz;
        mQuizTitle = quizTitle;
        initializeScorer();

        mQuizQuestionState = createQuizQuestionState(mQuiz);

        QuizAnimationProvider animationProvider = new QuizAnimationProvider(
                mContainer,
                this,
                mResultStyleListener,
                mPrimaryColor,
                getAnimationTimingProvider()
        );

        mQuizLayoutManager = generateLayoutManager(
                mPrimaryColor,
                mQuizProgressView,
                mQuiz.getQuizQuestions(),
                this,
                animationProvider,
                mQuizQuestionState,
                mAdLoadCallback
        );

        // When autoStart is false, everything is built but startQuiz is not called here.
        if (autoStart) {
            mQuizLayoutManager.startQuiz();
        }
    }

    /**
     * Default state: the question count with the starting index at 0. The checklist subclass
     * overrides this with its own state type.
     */
    protected QuizQuestionState createQuizQuestionState(QuizSpice spice) {
        return new QuizQuestionState(spice.getQuizQuestions().size(), 0);
    }

    @Override
    public BaseQuizResultView getResultsView(boolean sendEvent) {
        // Attaches the view first, then computes a fresh result, so each call recalculates. The
        // completed event is sent only when sendEvent is true and a listener exists.
        attachQuizResultsView();

        mQuizResult = calculateQuizResult();
        mQuizResultsView.populate(mPrimaryColor, mQuizTitle, mQuizResult);
        mQuizResultsView.setResultsShareOptionListener(mResultsShareOptionListener);
        if (mQuizAnalyticsListener != null && sendEvent) {
            mQuizAnalyticsListener.onQuizCompleted(mQuizResult.getId());
        }
        return mQuizResultsView;
    }

    private void attachQuizResultsView() {
        // make background clear to show quiz
        mQuizResultsView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ViewGroup.LayoutParams resultsLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mQuizResultsView.setLayoutParams(resultsLayoutParams);
        // set y position to off screen by multiplying height * 2
        mQuizResultsView.setY(getHeight() * 2);

        // remove old results view, if any
        if (mQuizResultsView.getParent() != null) {
            ((ViewGroup) mQuizResultsView.getParent()).removeView(mQuizResultsView);
        }
        addView(mQuizResultsView);
    }

    /**
     * Returns the quiz result that was calculated from the user's selected answers.
     * @return {@link QuizResult} for quiz or null
     */
    public QuizResult getQuizResult() {
        return mQuizResult;
    }

    /**
     * start calls initializeScorer, then getAnimationTimingProvider, then generateLayoutManager,
     * and the subclasses' generateLayoutManager calls generateQuestionViewFactory;
     * calculateQuizResult runs only from getResultsView.
     */
    protected abstract QuizAnimationProvider.AnimationTimingProvider getAnimationTimingProvider();
    protected abstract void initializeScorer();
    protected abstract QuizResult calculateQuizResult();
    protected abstract QuizQuestionViewFactory generateQuestionViewFactory();
    protected abstract LM generateLayoutManager(
            int primaryColor,
            QuizProgressView quizProgressView,
            List<Q> questions,
            QuizSpicyView quizSpicyView,
            QuizAnimationProvider animationProvider,
            QuizQuestionState questionState,
            QuizAdLoader adLoader);

    /**
     * Subclasses post this after a restore when the quiz is already finished; it needs
     * mQuizLayoutManager to have been built by start.
     */
    protected Runnable mAnimateResultsViewRunnable = new Runnable() {
        @Override
        public void run() {
            mQuizLayoutManager.animateResultsView();
        }
    };

    /**
     * Loads programmatic ads to display between quiz questions.
     */
    public interface QuizAdLoader {
        /**
         * questionPosition identifies where between the questions the ads load;
         * loadCompleteListener is the ViewListener passed with the request.
         */
        void loadProgrammaticAds(int questionPosition, ViewListener loadCompleteListener);
    }

    /**
     * The quizType strings passed by the subclasses shown are "personality" and "image checklist".
     */
    public interface QuizAnalyticsListener {
        void onQuizAnswerSelected(String questionId, String answerId, String quizType);
        void onQuizAnswerInput(String questionId, String answerId, String answerInput, String quizType);
        void onQuizCompleted(String resultId);
        void onQuizGiveUp(String quizGiveUp);
    }
}
