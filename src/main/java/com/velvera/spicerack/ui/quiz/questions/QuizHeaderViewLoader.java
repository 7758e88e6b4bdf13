/*
 * Fills a quiz question's header area (image, image credit, header text and description) from a
 * question model, and switches between a compact and a full layout. populate sets content and
 * first visibility from the question's data. showQuestionTextOnly and showFullQuestion later
 * collapse or expand the same child views. Bottom padding on the header text is the only padding
 * changed, through adjustHeaderBottomPadding.
 */
package com.velvera.spicerack.ui.quiz.questions;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.velvera.spicerack.R;
import com.velvera.spicerack.data.model.quiz.PollQuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion;
import com.velvera.spicerack.ui.utils.SpicyGlideUtils;
import com.velvera.toolkit.ui.view.ForceAspectImageView;
import com.velvera.toolkit.util.ShareUtils;
import com.velvera.toolkit.util.ViewUtils;

public final class QuizHeaderViewLoader {
    private final ForceAspectImageView headerImage;
    private final TextView headerTextView;
    private final TextView headerImageCredit;
    private final TextView descriptionTextView;
    private final Context context;

    /**
     * Looks up the four child views by id in the given inflated view. Each cast fails with
     * ClassCastException if the layout uses a different view type for that id.
     */
    public QuizHeaderViewLoader(View view) {
        View v = ViewUtils.findView(view, R.id.view_quiz_question_header_image);
        headerImage = (ForceAspectImageView) v;
        v = ViewUtils.findView(view, R.id.view_quiz_question_header_text);
        headerTextView = (TextView) v;
        v = ViewUtils.findView(view, R.id.view_quiz_question_header_image_credit);
        headerImageCredit = (TextView) v;
        v = ViewUtils.findView(view, R.id.view_quiz_question_description_text);
        descriptionTextView = (TextView) v;
        Context context = view.getContext();
        this.context = context;
    }

    public final void populate(QuizQuestion<?> quizQuestion) {
        if (quizQuestion.hasImageHeaderUrl()) {
            headerImage.setVisibility(View.VISIBLE);
            // The ratio is set only when both sizes are positive, which avoids dividing by zero.
            // For example, an 800×400 image gives an aspect ratio of 2.0. Otherwise the image view
            // keeps whatever ratio it already had.
            if (quizQuestion.getImageHeight() > 0 && quizQuestion.getImageWidth() > 0) {
                headerImage.setAspectRatio((float) quizQuestion.getImageWidth()
                        /  quizQuestion.getImageHeight());
            }
            SpicyGlideUtils.loadQuizQuestionImage(quizQuestion.getHeaderImageUrl(), headerImage);
            // The credit is shown only for a non-null, non-empty attribution; otherwise it is
            // hidden even though the image is shown.
            if (quizQuestion.getAttribution() != null && quizQuestion.getAttribution().length() != 0) {
                headerImageCredit.setVisibility(View.VISIBLE);
                headerImageCredit.setText(ShareUtils.formatText(context, quizQuestion.getAttribution()));
            } else {
                headerImageCredit.setVisibility(View.GONE);
            }
        } else {
            headerImage.setVisibility(View.GONE);
            headerImageCredit.setVisibility(View.GONE);
        }

        String headerText = quizQuestion.getHeader();
        // A null header becomes an empty string so formatText gets a value and any text from an
        // earlier question is replaced.
        if (headerText == null) {
            headerText = "";
        }
        headerTextView.setText(ShareUtils.formatText(context, headerText));

        // The text is set before these visibility checks, so a header that is hidden here can
        // still be shown later by showQuestionTextOnly or showFullQuestion. The first matching
        // case wins: trivia input questions and polls that turn off question display hide the
        // header whatever hasHeaderText says.
        if (quizQuestion instanceof TriviaQuizQuestion &&
                "input".equals(quizQuestion.getFormat())) {
            headerTextView.setVisibility(View.GONE);
        } else if (quizQuestion instanceof PollQuizQuestion &&
                !((PollQuizQuestion) quizQuestion).getDisplayPollQuestion()) {
            headerTextView.setVisibility(View.GONE);
        } else if (quizQuestion.hasHeaderText()) {
            headerTextView.setVisibility(View.VISIBLE);
            // Without a header image the header text gets no bottom padding.
            if (headerImage.getVisibility() == View.GONE) {
                adjustHeaderBottomPadding(0);
            }
        } else {
            headerTextView.setVisibility(View.GONE);
        }

        if (quizQuestion.hasDescriptionText()) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(ShareUtils.formatText(context, quizQuestion.getDescription()));
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the header to just the question text with zero bottom padding, and hides the
     * image, credit and description.
     */
    public final void showQuestionTextOnly() {
        headerTextView.setVisibility(View.VISIBLE);
        adjustHeaderBottomPadding(0);
        headerImage.setVisibility(View.GONE);
        headerImageCredit.setVisibility(View.GONE);
        descriptionTextView.setVisibility(View.GONE);
    }

    /**
     * Sets the image and credit visible whatever populate decided for them. It sets the bottom
     * padding to match the top padding.
     */
    public final void showFullQuestion() {
        headerTextView.setVisibility(View.VISIBLE);
        adjustHeaderBottomPadding(headerTextView.getPaddingTop());
        headerImage.setVisibility(View.VISIBLE);
        headerImageCredit.setVisibility(View.VISIBLE);
        CharSequence descriptionText = descriptionTextView.getText();
        // The description's visibility comes from its current text, so a null or blank description
        // stays gone.
        descriptionTextView.setVisibility((descriptionText != null && !StringsKt.isBlank(descriptionText) ? View.VISIBLE : View.GONE));
    }

    /**
     * Left, top and right padding are kept; only the bottom changes.
     */
    private void adjustHeaderBottomPadding(int bottomPadding) {
        headerTextView.setPadding(headerTextView.getPaddingLeft(),
                headerTextView.getPaddingTop(),
                headerTextView.getPaddingRight(),
                bottomPadding);
    }

}
