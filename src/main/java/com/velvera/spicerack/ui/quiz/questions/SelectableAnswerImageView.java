/*
 * Base view for one image-based quiz answer. A subclass's inflate() adds its layout, then the
 * shared init() looks up the card container, image, credit, header and corner image. populate()
 * fills these from one question and answer, stores the primary color for subclasses, and sets
 * whether the image, credit and header are visible based on the answer's data. Subclasses read
 * mTextHeader and mPrimaryColor after populate() to restyle the header and the selection state.
 */
package com.velvera.spicerack.ui.quiz.questions;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvera.commonutils.StringUtils;
import com.velvera.commonutils.view.DensityUtils;
import com.velvera.resources.R;
import com.velvera.spicerack.data.model.quiz.PollQuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.ui.utils.SpicyGlideUtils;
import com.velvera.toolkit.util.ShareUtils;

/**
 * FrameLayout that shows an image, and is responsible for quiz answer selections.
 *
 */
public abstract class SelectableAnswerImageView<Q extends QuizQuestion,A extends QuizQuestionAnswer> extends FrameLayout {
    /**
     * Set on each populate() call and zero until then, so a subclass that styles with it before
     * populate() gets a transparent color.
     */
    protected int mPrimaryColor;
    protected LinearLayout mCardContainer;
    protected ImageView mImageView;
    protected TextView mImageCredit;
    protected TextView mTextHeader;
    protected ImageView mCornerImage;

    public SelectableAnswerImageView(Context context) {
        super(context);
        init();
    }

    public SelectableAnswerImageView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableAnswerImageView(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This runs inside the base constructor, so a subclass's inflate() runs before that subclass's
     * own field initializers. Fields assigned in inflate() must therefore have no initializers, or
     * those initializers would overwrite them. The lookups below search views that inflate() has
     * just added.
     */
    private void init() {
        inflate();

        mCardContainer = (LinearLayout) DensityUtils.findView(this, R.id.view_selectable_answer_image_card_container);
        mImageView = (ImageView) DensityUtils.findView(this, R.id.view_selectable_answer_image);
        mImageCredit = (TextView) DensityUtils.findView(this,R.id.view_selectable_answer_image_credit);
        mTextHeader = (TextView) DensityUtils.findView(this, R.id.view_selectable_answer_image_header);
        mCornerImage = (ImageView) DensityUtils.findView(this,R.id.view_selectable_answer_corner_image);
    }

    public void populate(Q question,
                         A answer,
                         int primaryColor,
                         boolean addImageCreditBottomMargin) {
        String answerImageSquareUrl = answer.getImageUrl();
        int answerImageHeight = answer.getImageHeight();
        int answerImageWidth = answer.getImageWidth();
        String answerImageCredit = answer.getAttribution();
        String answerHeader = answer.getHeader();
        mPrimaryColor = primaryColor;

        // The image shows only with a non-empty URL and both dimensions positive. For example, a
        // URL with width 0 and height 300 hides the image and skips loading.
        if (StringUtils.isEmpty(answerImageSquareUrl) || answerImageHeight <= 0 || answerImageWidth <= 0) {
            mImageView.setVisibility(View.GONE);
        } else {
            SpicyGlideUtils.load(getContext(), answerImageSquareUrl, mImageView, answerImageWidth, answerImageHeight);
            mImageView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(answerImageCredit)) {
            mImageCredit.setVisibility(View.GONE);
        } else {
            mImageCredit.setVisibility(View.VISIBLE);
            mImageCredit.setText(ShareUtils.format(getContext(), answerImageCredit));
            // True limits the credit to one line, false allows up to three.
            if (addImageCreditBottomMargin) {
                mImageCredit.setMaxLines(1);
            } else {
                mImageCredit.setMaxLines(3);
            }
        }

        if (question instanceof PollQuizQuestion && !question.getDisplayAnswerTitles()) {
            // Hide title just in case for polls.
            mTextHeader.setVisibility(View.GONE);
        }

        // This always sets the header's visibility, so it decides whether the header shows. The
        // header appears only with non-empty text, and for a poll only when answer titles are
        // displayed, on a primary-color background.
        if (!TextUtils.isEmpty(answerHeader) && !(question instanceof PollQuizQuestion && !question.getDisplayAnswerTitles())) {
            mTextHeader.setVisibility(View.VISIBLE);
            mTextHeader.setText(ShareUtils.format(getContext(), answerHeader));
            mTextHeader.setBackgroundColor(mPrimaryColor);
        } else {
            mTextHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the header so callers can restyle it; its visibility reflects the last populate()
     * call.
     */
    public TextView getTextHeader() {
        return mTextHeader;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Implementations must inflate a layout into this view that contains every ID looked up in
     * init(). It is called once per construction, before those lookups.
     */
    protected abstract void inflate();

}
