/*
 * Checklist variant of the answer image tile: it adds an overlay above the image and a checkmark
 * icon, and redraws the header as an outlined box whose color marks selection. Its inflate() runs
 * from the base constructor and assigns the overlay and checkmark there. populate() fills the tile
 * through the base class and then resets the header to the unselected look. setSelected() switches
 * the header, checkmark and overlay together, using the primary color stored by populate().
 */
package com.velvera.spicerack.ui.quiz.questions.checklist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvera.commonutils.view.DensityUtils;
import com.velvera.resources.R;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.ui.quiz.questions.SelectableAnswerImageView;

/**
 * A custom implementation of SelectableAnswerImageView for checklist quizzes.
 */
public class ChecklistSelectableAnswerImageView extends SelectableAnswerImageView<QuizQuestion<QuizQuestionAnswer>, QuizQuestionAnswer> {
    /**
     * Assigned in inflate(), which runs during the base constructor, so these fields carry no
     * initializers that would reset them afterwards.
     */
    private FrameLayout mOverlay;
    private ImageView mCheckmark;

    public ChecklistSelectableAnswerImageView(Context context) {
        super(context);
    }

    public ChecklistSelectableAnswerImageView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public ChecklistSelectableAnswerImageView(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Note: The overlay takes the height of mImageView.
        mOverlay.getLayoutParams().height = mImageView.getHeight();
    }

    @Override
    protected void inflate() {
        inflate(getContext(), R.layout.view_checklist_selectable_answer_image, this);
        mOverlay = (FrameLayout) DensityUtils.findView(this, R.id.view_selectable_answer_image_overlay);
        mCheckmark = (ImageView) DensityUtils.findView(this, R.id.view_selectable_answer_image_checkmark);
    }

    @Override
    public void populate(QuizQuestion<QuizQuestionAnswer> question, QuizQuestionAnswer answer, int primaryColor, boolean addImageCreditBottomMargin) {
        super.populate(question, answer, primaryColor, addImageCreditBottomMargin);
        // The base populate() may have given the header a primary-color fill; this replaces it
        // with the grey unselected outline.
        updateTextHeader(false);
        mCheckmark.setTag(answer.getImageUrl());
    }

    private LayerDrawable generateBackgroundDrawable(int color) {
        // mutate() gives this tile its own drawable state, so changing the stroke does not recolor
        // other views that loaded the same resource.
        final LayerDrawable background = (LayerDrawable) getResources().getDrawable(R.drawable.checklist_image_answer_background).mutate();
        final GradientDrawable shape = (GradientDrawable) background.findDrawableByLayerId(R.id.checklist_image_answer_background_shape);
        // The same border dimension sets the stroke width and, below, a negative top inset for
        // layer 1. With a 2px border, for example, the second layer starts 2px above the
        // drawable's top.
        shape.setStroke(getResources().getDimensionPixelSize(R.dimen.checklist_quiz_text_border_width), color);

        // Shift the second layer up by the size of the border.
        background.setLayerInset(1, 0, getResources().getDimensionPixelSize(R.dimen.checklist_quiz_text_border_width) * -1, 0, 0);
        return background;
    }

    @Override
    public void setSelected(boolean selected) {
        // The header is restyled first. Unselected hides the overlay and shows the blank circle;
        // selected shows the overlay filled with the primary color and the checked circle.
        updateTextHeader(selected);
        mCheckmark.setImageResource(selected ? R.drawable.ic_check_circle_outline_grey : R.drawable.ic_checkbox_blank_circle_outline_grey);
        mOverlay.setBackgroundColor(selected ? mPrimaryColor : getResources().getColor(android.R.color.transparent));
        mOverlay.setVisibility(selected ? VISIBLE : GONE);
    }

    private void updateTextHeader(boolean selected) {
        // Unselected always uses the black_060 grey, with no night-mode check.
        final int color = selected ? mPrimaryColor : getResources().getColor(R.color.black_060);
        mTextHeader.setBackground(generateBackgroundDrawable(color));
        mTextHeader.setTextColor(selected ? mPrimaryColor : getResources().getColor(R.color.black_060));
        // Padding is set again after setBackground, because setting a background drawable can
        // replace the view's padding with the drawable's own.
        applyTextPadding(mTextHeader);
    }

    private void applyTextPadding(View textView) {
        final int left = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        final int right = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        final int top = getResources().getDimensionPixelSize(R.dimen.padding_small);
        final int bottom = getResources().getDimensionPixelSize(R.dimen.padding_small);
        textView.setPadding(left, top, right, bottom);
    }
}
