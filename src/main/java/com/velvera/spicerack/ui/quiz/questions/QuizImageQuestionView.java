/*
 * Lays out a quiz question's image answers as a grid of horizontal rows under a shared header,
 * with a fixed number of items per row. After layout it makes all items in a row the same height.
 * init(question, itemPerRow, primaryColor) rebuilds the header and rows, collects every answer
 * view in answer order, and adds click listeners. Each click reports an index into
 * question.getAnswers() to the subclass's handleAnswerClicked. Subclasses choose the answer view
 * type and create the typed arrays that generic code cannot build.
 */
package com.velvera.spicerack.ui.quiz.questions;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvera.commonutils.view.DensityUtils;
import com.velvera.spicerack.R;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion;
import com.velvera.spicerack.ui.quiz.questions.poll.PollSelectableAnswerImageView;
import com.velvera.toolkit.util.DeviceUtils;
import com.velvera.toolkit.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * SA is the selectable answer view, Q the question and A its answer type; SA must be a
 * SelectableAnswerImageView over the same Q and A.
 */
public abstract class QuizImageQuestionView<SA extends SelectableAnswerImageView<Q, A>, Q extends QuizQuestion<A>, A extends QuizQuestionAnswer> extends FrameLayout {

    public static final String TAG = Logger.makeLogTag(QuizImageQuestionView.class);

    protected QuizQuestionHeaderView mQuizQuestionHeaderView;
    protected LinearLayout mAnswerContainer;
    protected ScrollView mScrollView;
    /**
     * Views are added row by row in answer order, so position i in this list is answer i of
     * question.getAnswers(); click handling relies on this.
     */
    protected List<SA> mAnswerViews;

    /**
     * Set only for trivia questions; for other question types it keeps its previous value, false
     * on a new view.
     */
    protected boolean mHasMetadata = false;

    public QuizImageQuestionView(Context context) {
        super(context);
        init();
    }

    public QuizImageQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuizImageQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor. It inflates the same layout for all subclasses and finds the
     * header, scroll view and answer container in it.
     */
    protected void init() {
        inflate(getContext(), R.layout.view_personality_quiz_image_question, this);

        mQuizQuestionHeaderView = (QuizQuestionHeaderView) DensityUtils.findView(this, R.id.view_quiz_image_question_header);
        mScrollView = (ScrollView) DensityUtils.findView(this, R.id.view_quiz_answer_scrollview);
        mAnswerContainer = (LinearLayout) DensityUtils.findView(this, R.id.view_quiz_image_question_container);
        mAnswerViews = new ArrayList<>();
    }

    /**
     * Can be called again on the same view: the container is cleared and the answer list replaced,
     * so old rows and listeners are dropped. The view's tag becomes the question id.
     */
    public void init(final Q question, int itemPerRow, int primaryColor) {
        this.setTag(question.getId());

        mQuizQuestionHeaderView.populate(question);
        mAnswerContainer.setVisibility(VISIBLE);
        mAnswerContainer.removeAllViews();
        mAnswerViews = new ArrayList<>();

        // Create rows.
        // Break question.getAnswers into buckets incrementing by itemPerRow
        int rows = (int) Math.ceil((double) question.getAnswers().size() / itemPerRow);
        // Example: 5 answers with 3 per row give ceil(5/3) = 2 rows, holding indices 0–2 and 3–4.
        // The last slot of row 2 stays null and becomes an empty spacer. itemPerRow must be
        // positive.
        for (int row = 0; row < rows; row++) {
            A[] answers = generateQuestionAnswerArray(itemPerRow);
            int start = row * itemPerRow;
            int end = Math.min(start + itemPerRow, question.getAnswers().size());

            int count = 0;
            for (int index = start; index < end; index++) {
                answers[count] = question.getAnswers().get(index);
                count++;
            }

            Resources resources = getResources();

            // getDimension returns pixels as a float; the cast drops the fraction.
            int margins = (int) resources.getDimension(R.dimen.padding_tiny);

            LinearLayout rowContainer = generateRow(question, answers, margins, primaryColor);
            mAnswerContainer.addView(rowContainer);
        }

        // Listeners are attached only after every row exists, so each view's index in mAnswerViews
        // is final.
        setupClickListeners();

        if (question instanceof TriviaQuizQuestion) {
            mHasMetadata = ((TriviaQuizQuestion) question).hasMetadata();
        }
    }

    private void setupClickListeners() {

        for (int index = 0; index < mAnswerViews.size(); index++) {

            // Copied into a final local so each listener keeps its own index.
            final int answerIndex =  index;

            mAnswerViews.get(index).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only poll answers are locked after one tap: every choice is disabled and the
                    // tapped one dimmed to half opacity. Other answer types stay clickable.
                    if (v instanceof PollSelectableAnswerImageView) {
                        disableAllChoices();
                        v.setAlpha(0.5f);
                    }
                    handleAnswerClicked(answerIndex);
                }
            });
        }
    }

    private void disableAllChoices() {
        for (int index = 0; index < mAnswerViews.size(); index++) {
            mAnswerViews.get(index).setEnabled(false);
        }
    }

    /**
     * Each row is a full-width horizontal LinearLayout whose height wraps its tallest item.
     */
    private LinearLayout generateRow(Q question, A[] answers, int margins, int primaryColor) {

        LinearLayout rowContainer = new LinearLayout(getContext());
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        rowContainer.setLayoutParams(rowParams);
        generateRowItem(question, answers, margins, primaryColor, rowContainer);

        return rowContainer;
    }

    /**
     * Fills one row slot for each element of answers. The array length is always itemPerRow, so
     * short last rows keep the same column widths.
     */
    protected void generateRowItem(Q question, A[] answers, int margins, int primaryColor, LinearLayout rowContainer) {
        SA[] imageViews  = generateSelectableAnswerArray(answers.length);

        for (int s = 0; s < answers.length; s++) {
            if (answers[s] != null) {
                SA imageView = generateAnswerImageView(getContext());
                // The last flag is true only for three-slot rows on non-tablet devices.
                // answers.length counts slots, not answers, so a short last row of a 3-up grid
                // still passes true.
                imageView.populate(question, answers[s], primaryColor, (answers.length == 3 && !DeviceUtils.isTablet(getContext())));

                imageView.setTag(answers[s].getId());

                // Every slot, spacers included, has weight 1, so the row's width is split equally
                // among itemPerRow slots.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, 1.0f);

                setLayoutMargins(margins, imageParams);
                imageView.setLayoutParams(imageParams);
                imageViews[s] = imageView;
                rowContainer.addView(imageView);

                mAnswerViews.add(imageView);
            } else {
                // A null slot gets an empty spacer with the same weight and margins, so the
                // answers in a short row keep the width of a full row.
                LinearLayout p = new LinearLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, 1.0f);
                setLayoutMargins(margins, layoutParams);
                p.setLayoutParams(layoutParams);
                rowContainer.addView(p);
            }
        }

        // Heights can only be matched after layout, so this is deferred; see adjustChildHeights.
        adjustChildHeights(imageViews, answers);
    }

    protected void setLayoutMargins(int margins, LinearLayout.LayoutParams imageParams) {
        imageParams.setMargins(margins, margins, margins, margins);
    }

    /**
     * Posting the work delays it until the views have been measured and laid out, when getHeight
     * and getWidth return real sizes instead of 0.
     */
    protected void adjustChildHeights(final SA[] answerImageViews, final A[] answers) {

        // Wait for all textviews and image widths to be laid out before measuring them.
        post(new Runnable() {
            @Override
            public void run() {
                int tallestTextViewHeight  = 0;
                int tallestImageHeight = 0;

                // Find the tallest textview and image in the row.
                for (int s = 0; s < answers.length; s++) {
                    if (answerImageViews[s] != null) {
                        TextView textView = answerImageViews[s].getTextHeader();
                        int textHeight = textView.getHeight();
                        if(textHeight > tallestTextViewHeight) {
                            tallestTextViewHeight = textHeight;
                        }

                        // Image heights are derived from the current width and the image's aspect ratio.
                        ImageView answerImage = answerImageViews[s].getImageView();

                        A answer = answers[s];

                        int width = answerImage.getWidth();
                        // Example: an answer image of 400×300 shown 200 px wide gives 300 / 400 ×
                        // 200 = 150 px.
                        int height = (int) ((float) answer.getImageHeight() / (float) answer.getImageWidth() * width);

                        if (height > tallestImageHeight) {
                            tallestImageHeight = height;
                        }
                    }
                }

                // Adjust the textviews and images of all image views so they are forced to be the same size.
                for (SA va : answerImageViews) {
                    if (va != null) {
                        // A height of 0 means nothing was measured, so sizes are changed only when
                        // a positive maximum was found.
                        if (tallestTextViewHeight > 0) va.getTextHeader().setHeight(tallestTextViewHeight);

                        if (tallestImageHeight > 0) {
                            ImageView answerImage = va.getImageView();

                            // The width is pinned to its current measured value so only the height
                            // changes. The minimum height is set too, so the image cannot end up
                            // shorter than the tallest image in the row.
                            answerImage.getLayoutParams().width = answerImage.getWidth();
                            answerImage.getLayoutParams().height = tallestImageHeight;
                            answerImage.setMinimumHeight(tallestImageHeight);
                        }
                    }
                }
            }
        });
    }

    /**
     * Array factories are needed because Java cannot create arrays of the generic types SA and A
     * directly.
     */
    protected abstract SA generateAnswerImageView(Context context);
    protected abstract A[] generateQuestionAnswerArray(int size);
    protected abstract SA[] generateSelectableAnswerArray(int size);
    /**
     * Receives the position of the tapped answer in question.getAnswers().
     */
    protected abstract void handleAnswerClicked(int answerIndex);
}
