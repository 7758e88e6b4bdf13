/*
 * Drives a quiz screen: it builds each question's view through the factory, animates it in, tracks
 * progress in a shared QuizQuestionState, inserts interstitial ads at the slots that state
 * reserves, and finally animates the results view. startQuiz rewinds the index and shows the first
 * question. onInteraction moves the index forward and updates the progress bar, and
 * goToNextQuestion then shows whatever comes next: an unseen ad slot, the results, or the question
 * at the new index. Ad loader callbacks switch the progress view's ad indicator and fill an
 * interstitial view that is created on first use. restoreState rebuilds the screen from a saved
 * state and lets subclasses re-apply saved answers through restoreQuestion.
 */
package com.velvera.spicerack.data.quiz;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.ui.quiz.BaseQuizResultView;
import com.velvera.spicerack.ui.quiz.QuizAnimationProvider;
import com.velvera.spicerack.ui.quiz.QuizProgressView;
import com.velvera.spicerack.ui.quiz.QuizResultProvider;
import com.velvera.spicerack.ui.quiz.spicyview.QuizSpicyView;
import com.velvera.spicerack.ui.view.PopQuizAdContent;
import com.velvera.spicerack.ui.view.QuizInterstitialView;
import com.velvera.spicerack.ui.view.ViewListener;
import com.velvera.toolkit.content.PublisherAdContent;
import com.velvera.toolkit.networking.model.spicerack.PollResultItem;

import java.util.List;

/**
 * Generic over the question type so that each subclass pairs a matching factory with its question
 * list; the subclasses here override at most restoreQuestion.
 */
public class QuizLayoutManager<Q extends QuizQuestion<?>> {

    public QuizLayoutManager(
            int primaryColor,
            QuizProgressView quizProgressView,
            QuestionViewFactory<Q> quizQuestionFactory,
            List<? extends Q> quizQuestions,
            QuizResultProvider quizResultProvider,
            QuizAnimationProvider quizAnimationProvider,
            QuizQuestionState quizQuestionState,
            boolean shouldDelayQuestionAnimations,
            QuizSpicyView.QuizAdLoader quizAdLoader
    ) {
        // Intrinsics checks throw at construction if a required collaborator is null; quizAdLoader
        // is not checked because null simply means no ads are ever requested.
        Intrinsics.checkNotNullParameter(quizProgressView, "quizProgressView");
        Intrinsics.checkNotNullParameter(quizQuestionFactory, "quizQuestionFactory");
        Intrinsics.checkNotNullParameter(quizQuestions, "quizQuestions");
        Intrinsics.checkNotNullParameter(quizResultProvider, "quizResultProvider");
        Intrinsics.checkNotNullParameter(quizAnimationProvider, "quizAnimationProvider");
        Intrinsics.checkNotNullParameter(quizQuestionState, "quizQuestionState");

        this.primaryColor = primaryColor;
        this.quizProgressView = quizProgressView;
        this.quizQuestionFactory = quizQuestionFactory;
        // The unchecked cast turns the wildcard list into List<Q>; this works because the list is
        // only read through get and never written.
        this.quizQuestions = (List<Q>) (List) quizQuestions;
        this.quizResultProvider = quizResultProvider;
        this.quizAnimationProvider = quizAnimationProvider;
        this.quizQuestionState = quizQuestionState;
        this.shouldDelayQuestionAnimations = shouldDelayQuestionAnimations;
        this.quizAdLoader = quizAdLoader;
    }

    /**
     * Rewinds to index 0 but leaves the state's ad slots as they are, so a slot already marked
     * seen stays seen. Ads are requested without showing one, then question 0 is displayed; with
     * an empty question list, get(0) throws IndexOutOfBoundsException.
     */
    public final void startQuiz() {
        quizQuestionState.reset();
        quizProgressView.init(
                primaryColor,
                quizQuestionState.getQuestionCount(),
                quizQuestionState.getCurrentIndex()
        );

        loadAd(false);

        advanceQuestion();
    }

    /**
     * Builds and animates in the view for the question at the current index without changing that
     * index. Callers check isFinished first, because at index == questionCount the list lookup is
     * out of range. The view is returned so restoreState can hand it to restoreQuestion.
     */
    private View advanceQuestion() {
        View next = quizQuestionFactory.generateQuestionView(
                quizQuestions.get(quizQuestionState.getCurrentIndex())
        );

        quizAnimationProvider.prepareNextViewForAnimation(next);
        quizAnimationProvider.animateQuestionView();

        Intrinsics.checkNotNullExpressionValue(next, "next");
        return next;
    }

    /**
     * This method never moves the index, so onInteraction must run first for a new question to
     * appear. An unseen ad slot takes priority over finishing and over the next question, but only
     * while the progress view reports ads as enabled. Example: in single-ad mode, 10 questions put
     * one slot at 10/2 = 5, so reaching index 5 shows the interstitial; skipping it marks slot 5
     * as seen and then shows question 5.
     */
    public final void goToNextQuestion() {
        if (quizProgressView.isAdsEnabled() && quizQuestionState.isOnInterstitialIndex()) {
            showInterstitialAd();
        } else if (quizQuestionState.isFinished()) {
            animateResultsView();
        } else {
            advanceQuestion();
        }
    }

    /**
     * Reached from goToNextQuestion and onSkipAd. It passes true to getResultsView, where
     * restoreState passes false, and runs animateQuestionView, delayed if
     * shouldDelayQuestionAnimations is set, before the results view's own animation.
     */
    public final void animateResultsView() {
        BaseQuizResultView resultsView = quizResultProvider.getResultsView(true);

        quizAnimationProvider.animateToolbarOffscreen();

        if (!shouldDelayQuestionAnimations) {
            quizAnimationProvider.animateQuestionView();
        } else {
            quizAnimationProvider.animateQuestionViewWithDelay();
        }

        quizAnimationProvider.animateResultsView(resultsView);
    }

    /**
     * Puts the interstitial where a question view would go, using the same prepare-then-animate
     * pair as advanceQuestion. The index is not moved, so after the ad, onSkipAd shows the
     * question at that same index.
     */
    private void showInterstitialAd() {
        QuizInterstitialView view = interstitialView;
        if (view != null) {
            view.displayAd();
        }

        quizAnimationProvider.prepareNextViewForAnimation(interstitialView);
        quizAnimationProvider.animateQuestionView();
    }

    /**
     * Adopts the given state as the shared one, then rebuilds the progress bar and jumps it to the
     * saved step without animating.
     */
    public final void restoreState(QuizQuestionState state) {
        Intrinsics.checkNotNullParameter(state, "state");

        quizQuestionState = state;

        quizProgressView.init(
                primaryColor,
                quizQuestionState.getQuestionCount(),
                quizQuestionState.getCurrentIndex()
        );
        quizProgressView.setCurrentStepNoAnimation(quizQuestionState.getCurrentIndex());

        // The three cases mirror goToNextQuestion. On an unseen ad slot, if a loader exists, ads
        // are reloaded with showImmediately, and the first matching programmatic ad or a load
        // failure moves the screen on. A finished quiz gets its results view restored. Otherwise
        // the current question is rebuilt, saved answers are re-applied, and ads are loaded for
        // later slots.
        if (quizAdLoader != null && quizQuestionState.isOnInterstitialIndex()) {
            loadAd(true);
        } else if (quizQuestionState.isFinished()) {
            BaseQuizResultView resultsView = quizResultProvider.getResultsView(false);
            quizAnimationProvider.restoreResultsView(resultsView);
        } else {
            restoreQuestion(state, advanceQuestion());
            loadAd(false);
        }
    }

    /**
     * Hook that receives the freshly built question view during restoreState; the base version
     * does nothing, so quizzes that keep it restore only the question view itself.
     */
    public void restoreQuestion(QuizQuestionState state, View view) { }

    /**
     * Runs for the interstitial's skip action and for a failed load during restore. It marks the
     * current slot as seen so isOnInterstitialIndex turns false, then shows the results or the
     * question at the same index.
     */
    private final void onSkipAd() {
        quizQuestionState.markAdShown();

        if (quizQuestionState.isFinished()) {
            animateResultsView();
        } else {
            advanceQuestion();
        }
    }

    /**
     * The interstitial view is created once and reused, so later calls add content to the same
     * view; it uses the progress view's context and the primary color.
     */
    private final void loadAd(boolean showImmediately) {
        if (interstitialView == null) {
            Context context = quizProgressView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "quizProgressView.context");
            int primaryColor = this.primaryColor;
            // A local Function0 whose invoke returns Unit; it serves as the interstitial's skip
            // action and forwards to onSkipAd.
            final class SkipAdCallback extends Lambda implements Function0 {
                SkipAdCallback() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    skipAd();
                    return Unit.INSTANCE;
                }

                public final void skipAd() {
                    onSkipAd();
                }
            }

            Function0<Unit> onSkip = new SkipAdCallback();

            interstitialView = new QuizInterstitialView(context, primaryColor, onSkip);
        }

        // Without a loader nothing is requested and the ad indicator is never changed here.
        // Otherwise getAdCount ads are requested: 1 in single-ad mode for 4 or more questions, or
        // one per slot in multiple-ad mode.
        QuizSpicyView.QuizAdLoader quizAdLoader = this.quizAdLoader;
        if (quizAdLoader != null) {
            quizAdLoader.loadProgrammaticAds(
                    quizQuestionState.getAdCount(),
                    new ViewListener() {
                        @Override
                        public void onAdLoadFailed() {
                            // Turning ads off makes goToNextQuestion pass over the remaining
                            // slots. When restoring onto a slot, skipping it matters because
                            // restoreState built no question view in that case.
                            quizProgressView.setAdsEnabled(false);
                            if (showImmediately && quizQuestionState.isOnInterstitialIndex()) {
                                onSkipAd();
                            }
                        }

                        @Override
                        public void displayPopQuizAd(PopQuizAdContent popQuizAdContent, int adCount) {
                            Intrinsics.checkNotNullParameter(popQuizAdContent, "popQuizAdContent");

                            quizProgressView.setAdsEnabled(true);

                            // Maps the loader's ad number to a question index: the only slot's key
                            // when there is one slot, adCount × 4 when there are several (adCount
                            // 2 → index 8), or -1 when there are none, which no non-negative index
                            // passes below.
                            int convertAdCountToIndex =
                                    quizQuestionState.convertAdCountToIndex(adCount);

                            // Only show this ad if the user hasn't reached this question yet
                            if (quizQuestionState.getCurrentIndex() < convertAdCountToIndex) {
                                quizProgressView.setInterstitialStepIndicator(convertAdCountToIndex);

                                QuizInterstitialView view = interstitialView;
                                if (view != null) {
                                    view.addPopQuizContent(popQuizAdContent);
                                }
                            }
                        }

                        // Poll results are forwarded whatever the current index is; loadAd creates
                        // the interstitial before making any request.
                        @Override
                        public void displayPopQuizAdResult(PollResultItem pollResultItem, int adIndex) {
                            Intrinsics.checkNotNullParameter(pollResultItem, "pollResultItem");

                            QuizInterstitialView view = interstitialView;
                            if (view != null) {
                                view.displayPopQuizAdResult(pollResultItem, adIndex);
                            }
                        }

                        @Override
                        public void onProgrammaticAdReceived(
                                PublisherAdContent adContent, int adCount
                        ) {
                            Intrinsics.checkNotNullParameter(adContent, "adContent");

                            // once an ad is received, we show the ad progress indicator
                            quizProgressView.setAdsEnabled(true);

                            // Same mapping as above, but the check below uses <= where pop-quiz
                            // content uses <, so an ad that arrives while the user stands on its
                            // slot is still added and, during a restore, shown at once.
                            int convertAdCountToIndex =
                                    quizQuestionState.convertAdCountToIndex(adCount);

                            // Only show this ad if the user hasn't passed this question yet
                            if (quizQuestionState.getCurrentIndex() <= convertAdCountToIndex) {
                                quizProgressView.setInterstitialStepIndicator(convertAdCountToIndex);

                                QuizInterstitialView view = interstitialView;
                                if (view != null) {
                                    view.addAdContent(adContent);
                                }

                                // If we want to show it immediately, show it!
                                if (showImmediately
                                        && quizQuestionState.getCurrentIndex() == convertAdCountToIndex) {
                                    showInterstitialAd();
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Advances the shared index, stopping at questionCount, and moves the progress bar to it.
     * Example: with 5 questions at index 4 this returns 5, after which isFinished is true.
     */
    public final void onInteraction() {
        int currentStep = quizQuestionState.next();

        quizProgressView.setCurrentStep(currentStep);
    }

    private final int primaryColor;
    private final QuizProgressView quizProgressView;
    private final QuestionViewFactory<Q> quizQuestionFactory;
    private final List<Q> quizQuestions;
    private final QuizResultProvider quizResultProvider;
    private QuizAnimationProvider quizAnimationProvider;
    /**
     * Not final because restoreState swaps in a saved state; every method reads whichever state is
     * current.
     */
    private QuizQuestionState quizQuestionState;
    private final boolean shouldDelayQuestionAnimations;
    private final QuizSpicyView.QuizAdLoader quizAdLoader;
    /**
     * Null until the first loadAd call creates it.
     */
    private QuizInterstitialView interstitialView;
}
