/*
 * Shows a poll question whose answers are images. init() inflates the poll layout into this view,
 * finds the header and starts an empty answer list; the public init then takes an answer container
 * from outside and hands the question on to the base init. A clicked answer only forwards its
 * index to the listener; nothing is locked or animated here. adjustChildHeights, run after layout,
 * gives every answer the tallest header height and the smallest scaled image height so the answers
 * line up, and showQuestionTextOnly and showFullQuestion hide or restore the answers together with
 * the header's extra content.
 */
package com.velvera.spicerack.ui.quiz.questions.poll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.quiz.PollQuizQuestion;
import com.velvera.spicerack.data.model.quiz.PollQuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.quiz.interaction.PollQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.QuizImageQuestionView;
import com.velvera.spicerack.ui.quiz.questions.QuizQuestionHeaderView;
import com.velvera.toolkit.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public final class PollQuizImageQuestionView extends QuizImageQuestionView<PollSelectableAnswerImageView, PollQuizQuestion, PollQuizQuestionAnswer> {
    /**
     * Null until setPollInteractionListener is called; clicks made while it is null are dropped.
     */
    private PollQuizInteractionCallback pollInteractionListener;

    @Override
    protected PollSelectableAnswerImageView[] generateSelectableAnswerArray(int length) {
        return new PollSelectableAnswerImageView[length];
    }

    @Override
    protected PollQuizQuestionAnswer[] generateQuestionAnswerArray(int length) {
        return new PollQuizQuestionAnswer[length];
    }

    public final PollQuizInteractionCallback getPollInteractionListener() {
        return this.pollInteractionListener;
    }

    public final void setPollInteractionListener(PollQuizInteractionCallback listener) {
        this.pollInteractionListener = listener;
    }

    @Override
    protected void handleAnswerClicked(int answerIndex) {
        // Read once into a local so the null check and the call use the same reference.
        PollQuizInteractionCallback listener = this.pollInteractionListener;
        if(listener != null) {
            listener.onPollOptionSelected(answerIndex);
        }
    }

    @Override
    protected PollSelectableAnswerImageView generateAnswerImageView(Context context) {
        return new PollSelectableAnswerImageView(context);
    }

    @Override
    protected void init() {
        inflate(this.getContext(), Resources2.Layout2.view_quiz_poll_image_question, (ViewGroup)this);
        this.mQuizQuestionHeaderView = ((QuizQuestionHeaderView)ViewFinder.find((View)this, Resources2.Id.view_quiz_image_question_header));
        // Raw cast because a plain ArrayList is stored where a typed List is declared; any later
        // element type mismatch shows up only when read.
        this.mAnswerViews = (List)(new ArrayList());
        this.requestLayout();
    }

    public final void init(LinearLayout answerContainer, PollQuizQuestion question, int cta, int layoutMode) {
        // Assigned first so the container is in place by the time the base three-argument init
        // runs.
        this.mAnswerContainer = answerContainer;
        this.init(question, cta, layoutMode);
    }

    @Override
    protected void adjustChildHeights(final PollSelectableAnswerImageView[] answerImageViews, final PollQuizQuestionAnswer[] questions) {
        // Runs after layout so the measured header and image sizes are available
        this.post((Runnable)(new Runnable() {
            public final void run() {
                // headerHeight keeps the largest header seen; imageHeight uses 0 to mean none yet
                // and then keeps the smallest scaled height.
                int headerHeight = 0;
                int imageHeight = 0;
                // The bound comes from questions while answerImageViews is indexed with the same
                // i, so answerImageViews must be at least as long as questions.
                int questionCount = questions.length;

                PollSelectableAnswerImageView answerView;
                TextView textHeader;
                for(int i = 0; i < questionCount; ++i) {
                    answerView = answerImageViews[i];
                    if(answerView != null) {
                        textHeader = answerView.getTextHeader();
                        int realHeaderHeight = textHeader.getHeight();
                        if(realHeaderHeight > headerHeight) {
                            headerHeight = realHeaderHeight;
                        }

                        ImageView imageView = answerView.getImageView();
                        int currentWidth = imageView.getWidth();
                        // Scales the source aspect ratio to the current width in float so the
                        // ratio is not truncated; an image 600 wide and 400 high shown 300 wide
                        // gives 400 / 600 * 300 = 200.
                        int scaledHeight = (int)((float)questions[i].getImageHeight() / questions[i].getImageWidth() * currentWidth);
                        // With scaled heights 200 and 150, imageHeight ends at 150, so no image is
                        // stretched beyond its natural height at its width.
                        if(imageHeight == 0 || scaledHeight < imageHeight) {
                            imageHeight = scaledHeight;
                        }
                    }
                }

                PollSelectableAnswerImageView[] views = answerImageViews;
                int viewCount = views.length;

                for(int index = 0; index < viewCount; ++index) {
                    answerView = views[index];
                    if(answerView != null) {
                        // A value of 0 means no header or image was measured, and the view keeps
                        // its own size.
                        if(headerHeight > 0) {
                            textHeader = answerView.getTextHeader();
                            textHeader.setHeight(headerHeight);
                        }

                        if(imageHeight > 0) {
                            ImageView imageView = answerView.getImageView();
                            // Pins the width to its measured value so only the height changes;
                            // CENTER_CROP then fills the shared height, cropping the overflow of
                            // images that scaled taller.
                            imageView.getLayoutParams().width = imageView.getWidth();
                            imageView.getLayoutParams().height = imageHeight;
                            imageView.setMinimumHeight(imageHeight);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                }

            }
        }));
    }

    /**
     * Hides the whole answer container, not single answers, and tells the header to show only the
     * question text.
     */
    public final void showQuestionTextOnly() {
        LinearLayout answerContainer = this.mAnswerContainer;
        answerContainer.setVisibility(View.GONE);
        this.mQuizQuestionHeaderView.showQuestionTextOnly();
    }

    public final void showFullQuestion() {
        this.mAnswerContainer.setVisibility(View.VISIBLE);
        this.mQuizQuestionHeaderView.showFullQuestion();
    }

    public PollQuizImageQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both shorter constructors pass 0 as defStyleAttr through to the three-argument one.
     */
    public PollQuizImageQuestionView(Context context) {
        this(context, null, 0);
    }

    public PollQuizImageQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
