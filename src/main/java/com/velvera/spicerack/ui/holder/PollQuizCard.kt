/*
 * Renders a poll card inside a list: it shows the answer grid, sends a chosen vote to the Mango
 * service, fetches the totals and replaces the grid with animated percentage rows plus a share
 * row. populateFrom picks one of three states: a closed poll fetches and shows results only, a
 * spice that already carries a result item renders it directly, and an open poll shows the answers
 * and a View Results button. Fetched results, or a zero-filled substitute when any fetch fails, go
 * through displayPollResult, which stores them on the spice and builds the result rows. spice,
 * question and pollId are lateinit, so populateFrom must run before any vote callback or click
 * handler fires.
 */
package com.velvera.spicerack.ui.holder

import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velvera.commonutils.ui.UIUtil
import com.velvera.resources.R
import com.velvera.spicerack.data.model.quiz.PollQuizQuestion
import com.velvera.spicerack.data.model.quiz.PollQuizQuestionAnswer
import com.velvera.spicerack.data.model.quiz.PollQuizSpice
import com.velvera.spicerack.data.quiz.interaction.PollQuizInteractionCallback
import com.velvera.spicerack.ui.protocol.SpicyCardListener
import com.velvera.spicerack.ui.quiz.questions.poll.PollQuizImageQuestionView
import com.velvera.spicerack.ui.utils.AnimationUtil
import com.velvera.spicerack.ui.utils.SpicyGlideUtils
import com.velvera.toolkit.content.FlowItem
import com.velvera.toolkit.networking.helpers.MangoServiceHelper
import com.velvera.toolkit.networking.model.spicerack.MangoResponse
import com.velvera.toolkit.networking.model.spicerack.PollResultItem
import com.velvera.toolkit.networking.model.spicerack.PollResultItemMapper
import com.velvera.toolkit.util.ResponseUtils
import com.velvera.toolkit.util.retrofit.SafeRequestCallback

import retrofit2.Call
import retrofit2.Response


import okhttp3.ResponseBody

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import logging.Logger2

class PollQuizCard(
    view: View
) : SpiceCard(view), PollQuizInteractionCallback {

    /**
     * Assigned only in populateFrom; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spice: PollQuizSpice
    private lateinit var question: PollQuizQuestion
    private lateinit var pollId: String

    // Card Views
    private val pollQuestionView: PollQuizImageQuestionView = UIUtil.findView(view, R.id.poll_question_view)
    private val answersContainer: LinearLayout = UIUtil.findView(view, R.id.poll_quiz_answers_container)

    // Result part
    private val resultsContainer: LinearLayout = UIUtil.findView(view, R.id.poll_result_view_container)
    private val viewResultsButton: Button = UIUtil.findView(view, R.id.view_results_button)

    private val shareContainer: LinearLayout = UIUtil.findView(view, R.id.share_result_container)
    private val voterCountTextView: TextView = UIUtil.findView(view, R.id.voter_count_textview)
    private val shareButton: Button = UIUtil.findView(view, R.id.share_poll_button)
    private val goBackVoteButton: Button = UIUtil.findView(view, R.id.go_back_vote_button)
    private val closedPollView: TextView = UIUtil.findView(view, R.id.closed_poll_view)
    private val hideResultsView: TextView = UIUtil.findView(view, R.id.hide_results_view)

    private val mangoServiceHelper = MangoServiceHelper(pollQuestionView.context)
    /**
     * Tints the bar and texts of the selected answer's result row, and is also handed to the
     * question view in populateFrom.
     */
    private val defaultColor = ContextCompat.getColor(view.context, R.color.buzzfeed_blue)

    override fun populateFrom(flowItem: FlowItem) {
        // We expect the card to have a PollQuizSpice holding a Question
        spice = flowItem.content as PollQuizSpice
        question = spice.quizQuestion
        // A null id falls back to an empty string, so the lateinit is assigned on every bind.
        pollId = spice.id ?: ""

        pollQuestionView.setPollInteractionListener(this)
        // The span comes from the question format: "3-UP" gives 3 columns, "2-UP" gives 2, and any
        // other value, null included, gives 1.
        pollQuestionView.init(answersContainer, question, countGridSpan(spice.quizQuestion.format), defaultColor)

        // A tap fetches results with the default index -1, meaning no vote. The button is disabled
        // and dimmed until hideShareContainer enables it again.
        viewResultsButton.setOnClickListener {
            getPollResults()
            enableViewResults(false)
        }

        // This runs before the state branches below, so the margin change applies in every state.
        if (spice.quizResults.hideResults) {
            viewResultsButton.visibility = View.GONE
            val bottomMarginValue: Float = answersContainer.resources.getDimension(R.dimen.poll_spice_margin)
            val params = answersContainer.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = bottomMarginValue.toInt()
            answersContainer.layoutParams = params
        }

        // Results are fetched with index -1, so no row is marked as selected, and adjustPosition
        // does nothing for a closed poll.
        if (spice.isClosedPoll) {
            closedPollView.visibility = View.VISIBLE
            // Close poll, do not allow to vote, display the result view only
            getPollResults()
        } else {
            closedPollView.visibility = View.GONE
            if (spice.hasPollResultItem()) {
                // Has poll result item, find out what to display next

                resultsContainer.visibility = View.VISIBLE
                answersContainer.visibility = View.GONE
                pollQuestionView.showQuestionTextOnly()

                val totalVoteCount = spice.pollResultItem.totalVoteCount.toInt()
                showShareContainer(totalVoteCount, spice.answerIndex)
                // adjustPosition is false here, so rebinding a card that already has results does
                // not call onAdjustPosition.
                populatePopQuizResultView(spice.pollResultItem, spice.answerIndex, false)
            } else {
                // Open poll, first time voting or viewing result
                resultsContainer.visibility = View.GONE
                shareContainer.visibility = View.GONE
                answersContainer.visibility = View.VISIBLE
                viewResultsButton.visibility = View.VISIBLE

                enableViewResults(true)
            }
        }
    }

    private fun countGridSpan(format: String?): Int {
        return when (format) {
            THREE_UP -> 3
            TWO_UP -> 2
            else -> 1
        }
    }

    /**
     * The POST and the GET are sent one after the other without waiting, and they finish
     * independently, so the fetched totals are not ordered after this vote.
     */
    override fun onPollOptionSelected(index: Int) {
        val queryParamsBuilder = MangoServiceHelper.QueryParamsBuilder()
        queryParamsBuilder
            .pollId(pollId)
            .resultId(index.toString())

        postPollResults(queryParamsBuilder)
        getPollResults(index)

        // Track answer
        val spicyCardListener = cardEventListener as? SpicyCardListener
        // Tracking fires at once, whatever the outcome of either request. It is skipped if the
        // listener is not a SpicyCardListener.
        spicyCardListener?.onPollAnswer(spice, pollId, question.getAnswerId(index))
    }

    // Utility methods
    private fun postPollResults(queryParamsBuilder: MangoServiceHelper.QueryParamsBuilder) {
        // The outcome only reaches the log; the UI does not change on success or failure.
        mangoServiceHelper.postPollResults(queryParamsBuilder.build(),
            object : SafeRequestCallback<ResponseBody>() {

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Logger2.debug(t, "Posting mango poll failed")
                }

                override fun onSafeResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                    Logger2.info("Posting mango poll success")
                }

                override fun onNetworkError(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                    Logger2.debug(ResponseUtils.createException(response), "Posting mango poll failed: network error")
                }
            })
    }

    /**
     * ansIndex defaults to -1 for "no vote". All three failure paths (thrown error, error flag 1
     * in the body, network error) fall back to generateEmptyData, so the results view still
     * appears, with zero counts.
     */
    private fun getPollResults(ansIndex: Int = -1) {
        mangoServiceHelper.getPollResults(pollId, object : SafeRequestCallback<MangoResponse>() {

            override fun onFailure(call: Call<MangoResponse>?, t: Throwable?) {
                Logger2.debug(t, "Getting mango poll failed")
                generateEmptyData(ansIndex)
            }

            override fun onSafeResponse(call: Call<MangoResponse>?, response: Response<MangoResponse>) {
                // body()!! throws if the response has no body.
                if (response.body()!!.error == 1) {
                    // Call the error path
                    Logger2.error(response.body()!!.message)
                    generateEmptyData(ansIndex)

                } else {
                    val mangoResponse: MangoResponse = response.body()!!
                    val pollResultItem: PollResultItem = PollResultItemMapper(mangoResponse).parse()
                    displayPollResult(pollResultItem, ansIndex)
                }
            }

            override fun onNetworkError(call: Call<MangoResponse>?, response: Response<MangoResponse>?) {
                Logger2.debug(ResponseUtils.createException(response), "Getting mango poll failed: network error")
                generateEmptyData(ansIndex)
            }
        })
    }

    fun displayPollResult(pollResultItem: PollResultItem, index: Int) {
        // The result and the index are saved on the spice before rendering, which is the data the
        // cached branch of populateFrom reads through spice.pollResultItem and spice.answerIndex.
        spice.savePollResultItem(pollResultItem, index)
        pollQuestionView.showQuestionTextOnly()

        showShareContainer(pollResultItem.totalVoteCount.toInt(), index)
        populatePopQuizResultView(pollResultItem, index, true)
    }

    private fun populatePopQuizResultView(pollResultItem: PollResultItem, index: Int, adjustPosition: Boolean) {
        resultsContainer.visibility = View.VISIBLE
        // Clearing first keeps rows from piling up when results are shown again on the same card.
        resultsContainer.removeAllViews()
        if (spice.quizResults.hideResults) {
            hideResults()
        } else {
            val inflater = LayoutInflater.from(resultsContainer.context)
            // One row is inflated for each answer the result reports. setPollQuizResult fills only
            // as many rows as the question has answers.
            for (answerId in 0 until pollResultItem.answersCount) {
                val resultView: View =
                    inflater.inflate(R.layout.view_quiz_poll_percentage_result_view, null) as View
                resultsContainer.addView(resultView)
            }

            setPollQuizResult(resultsContainer, pollResultItem, index, adjustPosition)
        }
        // This runs in both branches whenever the flag is set, including when results are hidden.
        if (adjustPosition) adjustPosition()
    }

    /**
     * Rows are filled by position. With reorderResults set, answers are sorted by raw result,
     * highest first: results 5, 12, 3 put answers 1, 0, 2 into rows 0, 1, 2. Each bar's max is the
     * total vote count, and its value is the answer's raw count, so 12 of 20 votes fills 60%.
     */
    private fun setPollQuizResult(parentContainer: LinearLayout, pollResultItem: PollResultItem, index: Int, adjustPosition: Boolean) {
        val progressAnimators: ArrayList<ObjectAnimator> = ArrayList()

        val totalVoteCount = pollResultItem.totalVoteCount.toInt()
        var answers: List<PollQuizQuestionAnswer> = question.answers
        answers.forEachIndexed { answerId, answer ->
            answer.percentage = String.format("%.0f%% ", pollResultItem.getResultPercentageForIndex(answerId))
            answer.result = pollResultItem.getResultForIndex(answerId)

            // Mark the answer the user picked
            if (index == answerId) {
                // selected is only ever set to true here, and these answer objects belong to the
                // question.
                answer.selected = true
            }
        }

        if (spice.quizResults.reorderResults) {
            // Sort according to result
            answers = answers.sortedByDescending { it.result }
        }

        (0..parentContainer.childCount - 1).forEach { position ->
            val pollResultView: View = parentContainer.getChildAt(position)
            if (position < answers.size) {
                val percentageTextView: TextView = pollResultView.findViewById(R.id.poll_percentage)
                percentageTextView.text = answers[position].percentage

                val answerTextView: TextView = pollResultView.findViewById(R.id.answer_title)
                answerTextView.text = answers[position].header

                val progressBar = pollResultView.findViewById<ProgressBar>(R.id.poll_percentage_bar)
                // With the empty fallback data, the total is 0, so every bar stays empty.
                progressBar.max = totalVoteCount

                val imageView = pollResultView.findViewById<ImageView>(R.id.poll_answer_image)
                if (answers[position].hasImage() && question.displayResultImage) {
                    SpicyGlideUtils.load(
                        pollResultView.context, answers[position].imageUrl, imageView,
                        answers[position].imageWidth, answers[position].imageHeight
                    )
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                    // Without an image, the left padding is set to zero so the percentage text and
                    // the bar start at the row's edge.
                    percentageTextView.setPadding(0, percentageTextView.paddingTop,
                        percentageTextView.paddingRight, percentageTextView.paddingBottom)
                    progressBar.setPadding(0, progressBar.paddingTop,
                        progressBar.paddingRight, progressBar.paddingBottom)
                }
                // Animators are collected and started together only after every row is set up.
                progressAnimators.add(AnimationUtil.createProgressAnimator(progressBar, answers[position].result.toInt()))

                // Apply different theme to selected answer
                if (answers[position].selected) {
                    val progressDrawable = progressBar.progressDrawable
                    // An OVERLAY filter tints the bar drawable. It is set back on the bar
                    // afterwards.
                    progressDrawable?.setColorFilter(defaultColor, PorterDuff.Mode.OVERLAY)
                    progressBar.progressDrawable = progressDrawable
                    percentageTextView.setTextColor(defaultColor)
                    answerTextView.setTextColor(defaultColor)
                }
            }
        }

        // Animate all the progress
        progressAnimators.forEach { it.start() }
    }

    private fun generateEmptyData(index: Int) {
        // Keys are answer indices as strings, all set to 0f, and LinkedHashMap keeps them in
        // order: 3 answers give {"0":0,"1":0,"2":0}. This result goes through displayPollResult
        // like real data, so it is saved on the spice too.
        val emptyData: MutableMap<String, Float> = LinkedHashMap()
        (0..question.answers.size - 1).forEach { i ->
            emptyData.put(i.toString(), 0.toFloat())
        }
        displayPollResult(PollResultItem(emptyData, ""), index)
    }

    private fun showShareContainer(totalVotes: Int, ansIndex: Int) {
        // Hide view result button
        viewResultsButton.visibility = View.GONE

        // Share Poll View
        shareContainer.visibility = View.VISIBLE

        // This groups thousands, so 1234567 becomes "1,234,567"; the separator follows the default
        // locale.
        val decimalFormat = DecimalFormat("#,###")
        val votesString = decimalFormat.format(totalVotes)
        // When the count is not displayed, the voter count view is set to GONE.
        if (spice.quizResults.displayVoteCount) {
            voterCountTextView.visibility = View.VISIBLE
            voterCountTextView.text = String.format(getString(R.string.people_voted_count), votesString)
        } else {
            voterCountTextView.visibility = View.GONE
        }

        // An index of 0 or more means this user voted, so sharing is offered. Otherwise the user
        // is offered a way back to the answers.
        if (ansIndex >= 0) {
            shareButton.visibility = View.VISIBLE
            goBackVoteButton.visibility = View.GONE
        } else {
            shareButton.visibility = View.GONE
            goBackVoteButton.visibility = View.VISIBLE
        }
        // Listeners are replaced on each call, so the share handler uses the latest ansIndex.
        shareButton.setOnClickListener { prepareShareSubject(ansIndex) }
        goBackVoteButton.setOnClickListener { goBackAndVote() }
    }

    /**
     * This undoes showShareContainer and the results view, leaving the answer grid to be shown
     * again by goBackAndVote.
     */
    private fun hideShareContainer() {
        viewResultsButton.visibility = View.VISIBLE
        enableViewResults(true)
        shareContainer.visibility = View.GONE
        voterCountTextView.visibility = View.GONE
        shareButton.visibility = View.GONE
        goBackVoteButton.visibility = View.GONE
        resultsContainer.visibility = View.GONE
        hideResultsView.visibility = View.GONE
    }

    private fun enableViewResults(enable: Boolean) {
        viewResultsButton.isEnabled = enable
        // A disabled button is drawn at half opacity.
        viewResultsButton.alpha = if (enable) 1f else 0.5f
    }

    /**
     * This only shows a notice. Every non-null compound drawable on it is tinted teal with SRC_IN.
     */
    private fun hideResults() {
        // Apply color filter to icon
        hideResultsView.compoundDrawables.forEach { drawable ->
            drawable?.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(
                        hideResultsView.context,
                        R.color.buzzfeed_teal
                    ), PorterDuff.Mode.SRC_IN
                )
            )
        }

        hideResultsView.visibility = View.VISIBLE
    }

    /**
     * The message is the question header. The formatted vote text is added only when an answer was
     * picked, its text is non-empty and the poll is still open.
     */
    private fun prepareShareSubject(ansIndex: Int) {
        var shareMessage = question.header
        if (ansIndex >= 0) {
            val value = question.answers[ansIndex].answerText
            if (ansIndex >= 0 && !TextUtils.isEmpty(value)) {
                if (!spice.isClosedPoll) {
                    shareMessage += String.format(getString(R.string.share_poll_vote), value)
                }
            }
        }

        val spicyCardListener = cardEventListener as? SpicyCardListener
        spicyCardListener?.onSharePoll(shareMessage, pollId, question.getAnswerId(ansIndex))
    }

    private fun goBackAndVote() {
        pollQuestionView.showFullQuestion()
        hideShareContainer()
    }

    /**
     * The listener gets this holder's adapterPosition. Closed polls skip the call.
     */
    private fun adjustPosition() {
        if (!spice.isClosedPoll) {
            val spicyCardListener = cardEventListener as? SpicyCardListener
            spicyCardListener?.onAdjustPosition(adapterPosition)
        }
    }

    companion object {
        /**
         * These format values are matched in countGridSpan to pick the column count.
         */
        const val THREE_UP = "3-UP"
        const val TWO_UP = "2-UP"
    }
}
