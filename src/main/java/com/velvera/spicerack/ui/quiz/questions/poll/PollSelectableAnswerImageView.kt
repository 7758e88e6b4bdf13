/*
 * Fills a selectable poll answer tile from one poll answer: an image, an attribution credit and a
 * title header. Each part is shown only when its data is present and is set to GONE otherwise, so
 * a tile never keeps stale content from an earlier answer. inflate attaches the selectable image
 * layout to the root view, and populate then sets the image, the credit and the header.
 */
package com.velvera.spicerack.ui.quiz.questions.poll

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.velvera.commonutils.StringUtils
import com.velvera.resources.Resources2
import com.velvera.spicerack.data.model.quiz.PollQuizQuestion
import com.velvera.spicerack.data.model.quiz.PollQuizQuestionAnswer
import com.velvera.spicerack.ui.quiz.questions.SelectableAnswerImageView
import com.velvera.toolkit.util.ShareUtils

class PollSelectableAnswerImageView(context: Context) : SelectableAnswerImageView<PollQuizQuestion, PollQuizQuestionAnswer>(context) {

    override fun inflate() {
        View.inflate(context, Resources2.Layout.view_selectable_answer_image, rootView as ViewGroup)
    }

    override fun populate(
        question: PollQuizQuestion,
        answer: PollQuizQuestionAnswer,
        primaryColor: Int,
        ignoreHeaderLimit: Boolean
    ) {
        // Keeps the colour on the view as well as using it for the header background below.
        mPrimaryColor = primaryColor

        // The image is loaded with Glide, centre-cropped, only when the URL is non-empty;
        // otherwise the image view is collapsed.
        if (!StringUtils.isEmpty(answer.imageUrl)) {
            Glide.with(context).load(answer.imageUrl).centerCrop().into(imageView)
            mImageView.visibility = View.VISIBLE
        } else {
            mImageView.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(answer.attribution)) {
            mImageCredit.visibility = View.VISIBLE
            mImageCredit.text = ShareUtils.formatText(context, answer.attribution)
            // With ignoreHeaderLimit true the credit is cut to 1 line; otherwise it may wrap to 3
            // lines.
            if (ignoreHeaderLimit) {
                mImageCredit.maxLines = 1
            } else {
                mImageCredit.maxLines = 3
            }
        } else {
            mImageCredit.visibility = View.GONE
        }

        // Both conditions must hold: an answer with the header "Yes" is still hidden when the
        // question's displayAnswerTitles is false.
        if (!TextUtils.isEmpty(answer.header) && question.displayAnswerTitles) {
            mTextHeader.visibility = View.VISIBLE
            mTextHeader.text = ShareUtils.formatText(context, answer.header)
            mTextHeader.setBackgroundColor(primaryColor)
        } else {
            mTextHeader.visibility = View.GONE
        }
    }
}
