/*
 * Shows interstitial ads one at a time from a queue that can hold publisher media views and pop
 * quiz polls. Callers queue content with addAdContent or addPopQuizContent, and each displayAd
 * call takes the oldest entry and renders it into the inflated layout. A pop quiz stores its brand
 * color, logo URL and question in fields that onAttachedToWindow and the result flow read later.
 * displayPopQuizAdResult fades out the poll card, then builds one result row per answer, fills in
 * percentages and animates the progress bars, with the user's answer shown in the brand color.
 * Only the three-argument constructor inflates the layout and wires the skip button; the attrs
 * constructor does neither.
 */
package com.velvera.spicerack.ui.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.velvera.spicerack.R
import com.velvera.spicerack.data.model.quiz.QuizQuestion
import com.velvera.spicerack.ui.quiz.questions.poll.PollQuizImageQuestionView
import com.velvera.spicerack.ui.utils.AnimationUtil
import com.velvera.toolkit.content.PublisherAdContent
import com.velvera.toolkit.networking.model.spicerack.PollResultItem
import com.velvera.toolkit.util.AnimationAdapter
import com.velvera.toolkit.util.ImageLoader
import com.velvera.toolkit.util.UrlOpener
import com.velvera.toolkit.util.ViewFinder

import timber.log.Timber

import java.io.Serializable
import java.util.LinkedList

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Interstitial ad view that can display publisher ads or pop quizzes.
 * The skip button runs the given continue action.
 */
class QuizInterstitialView : LinearLayout {

    /**
     * Resolved once per instance. It is the fallback for the header and the highlighted answer
     * when no brand color is usable, and it is also passed to the poll question view.
     */
    private val defaultColor = ContextCompat.getColor(context, R.color.black_087)

    /**
     * The skip button runs continueAction on every click, so it may run more than once.
     */
    constructor(context: Context, backgroundColor: Int, continueAction: () -> Unit) : super(context) {
        init(context, backgroundColor, continueAction)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Always returns 100, whatever tag was set with setTag.
     */
    override fun getTag(): Any {
        return 100
    }

    private fun init(context: Context?, backgroundColor: Int, continueAction: () -> Unit) {
        View.inflate(context, R.layout.view_quiz_interstitial_ad, this)

        val skipBtn = findViewById<View>(R.id.skip_ad_btn)
        skipBtn.setBackgroundColor(backgroundColor)
        skipBtn.setOnClickListener { continueAction() }
    }

    /**
     * Used as a FIFO queue: offer appends at the tail and pop removes from the head, so ads show
     * in the order they were added. An entry that is neither content type is popped and dropped
     * without being shown.
     */
    private val adContentList = LinkedList<Serializable>()

    private var brandColor :String? = null
    private var brandLogoUrl :String? = null
    private val iconRadius = 3.0f
    var question :QuizQuestion<*>? = null

    /**
     * Display the next queued [PublisherAdContent] or [PopQuizAdContent] on this interstitial ad
     */
    fun displayAd() {
        // With an empty queue nothing is shown and only an error is logged.
        if (adContentList.isNotEmpty()) {
            val adContent = adContentList.pop()
            if (adContent is PublisherAdContent) {
                displayProgrammaticAd(adContent.mediaView)
            } else if (adContent is PopQuizAdContent) {
                displayPopQuizAd(adContent)
            }
        } else {
            Timber.e("Trying to display ad without any ad content")
        }
    }

    /**
     * Add a [PublisherAdContent] content object to the ad list
     */
    fun addAdContent(adContent: PublisherAdContent) {
        adContentList.offer(adContent)
    }

    /**
     * Display a certain programmatic ad given the ad content's media view
     *
     * @param mediaView built programmatic ad's media view
     */
    private fun displayProgrammaticAd(mediaView: View?) {
        val adContainerView = findViewById<RelativeLayout>(R.id.interstitial_ad)
        // Clears the previous ad so the container holds only one publisher layout.
        adContainerView.removeAllViews()
        View.inflate(context, R.layout.publisher_ad_layout, adContainerView)

        // This id exists only after publisher_ad_layout has been inflated above.
        val frameLayout = findViewById<View>(R.id.container) as FrameLayout
        // A null media view leaves the inflated container empty.
        mediaView?.let {
            // The media view may still be attached to another parent, so detach it
            // before adding it to this view
            (it.parent as? ViewGroup)?.removeView(it)
            frameLayout.addView(it)
        }
        adContainerView.requestLayout()
    }

    /**
     * Add a [PopQuizAdContent] content object to the ad list
     */
    fun addPopQuizContent(popQuizAdContent: PopQuizAdContent) {
        adContentList.offer(popQuizAdContent)
    }

    /**
     * Constructs a pop quiz ad from the stored [PopQuizAdContent] data.
     * Should be run on Main Thread.
     *
     * @param adContent pop quiz ad content object
     */
    private fun displayPopQuizAd(adContent: PopQuizAdContent) {
        // Kept in a field because setPopQuizResults later highlights the chosen answer with it,
        // through parsedBrandColor.
        brandColor = adContent.brandColor
        val popQuizContainer = findViewById<LinearLayout>(R.id.pop_quiz_container)
        // Removing earlier children keeps a second pop quiz from stacking on top of the first.
        popQuizContainer.removeAllViews()
        // With a non-null root, View.inflate attaches the layout and returns the root, so this is
        // popQuizContainer itself and the lookup below searches inside it.
        val poll_ad_view = View.inflate(context, R.layout.view_quiz_poll_interstitial_ad, popQuizContainer)
        val headerView = findViewById<View>(R.id.quiz_ad_header)
        val headerViewTitle = findViewById<TextView>(R.id.header_title)
        headerViewTitle.text = resources.getString(R.string.quiz_ad_bonus_question_header_txt)
        val pollQuestionView = ViewFinder.find<PollQuizImageQuestionView>(poll_ad_view, R.id.poll_question_view)
        pollQuestionView.pollInteractionListener = adContent.interactionListener
        
        // Tagged 101 so that displayPopQuizAdResult can find it with findViewWithTag(101) and hide
        // it when the fade starts.
        val bottomView = LinearLayout(context)
        bottomView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomView.orientation = LinearLayout.VERTICAL
        bottomView.tag = 101
        popQuizContainer.addView(bottomView)

        // Falls back to the default color if brandColor is null or is not a color string such as "#RRGGBB".
        headerView.setBackgroundColor(parsedBrandColor())
        // Only stored here. The logo is loaded in onAttachedToWindow, so it appears only if this
        // runs before the view is attached.
        brandLogoUrl = adContent.brandLogo
        pollQuestionView.init(bottomView, adContent.question, 2, defaultColor)
        // Kept for the result screen, which reads the header, tagline, tagline color,
        // click-through URL and answer texts from it.
        question = adContent.question
    }

    /**
     * A null color returns defaultColor. A string such as "#FF5722" parses to that color, and a
     * value that Color.parseColor rejects, such as "brand", throws IllegalArgumentException, which
     * is caught and gives defaultColor.
     */
    private fun parsedBrandColor(): Int {
        val color = brandColor ?: return defaultColor
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            defaultColor
        }
    }

    /**
     * Load the pop quiz ad image in the onAttachedToWindow method,
     * only while the activity is not destroyed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val brandIcon = findViewById<ImageView>(R.id.brand_icon)
        // Requires an Activity context; any other context type throws ClassCastException here.
        val activity: Activity = context as Activity
        // Skips loading the image once the hosting activity is destroyed.
        if (brandLogoUrl != null && !activity.isDestroyed) {
            ImageLoader.load(context, brandIcon, brandLogoUrl, iconRadius)
        }
    }

    /**
     * Executes quiz poll animation of removing the question view and delegating to the correct method to construct the view.
     */
    fun displayPopQuizAdResult(pollResultItem: PollResultItem, ansIndex: Int) {
        val pollQuestionView = findViewById<PollQuizImageQuestionView>(R.id.poll_question_view)
        val pollQuizCardView = findViewById<CardView>(R.id.poll_quiz_card_view)
        // Finds the answer container that displayPopQuizAd tagged 101, so a pop quiz must already
        // be displayed before this is called.
        val answerViews = findViewWithTag<View>(101)

        // Fades from fully opaque to transparent over 300 ms.
        val fadeOut = AlphaAnimation(1f, 0.toFloat())
        fadeOut.duration = 300L
        fadeOut.setAnimationListener(object : AnimationAdapter() {
            override fun onAnimationStart(animation: Animation?) {
                // The answers are hidden as soon as the fade begins, so they cannot be tapped
                // again during it.
                answerViews.visibility = View.GONE
            }

            // The result rows are built only after the fade finishes, so they never show under the
            // fading card.
            override fun onAnimationEnd(animation: Animation?) {
                pollQuestionView.visibility = View.GONE
                populatePopQuizResultView(pollResultItem, ansIndex)
            }
        })

        pollQuizCardView.startAnimation(fadeOut)
    }

    /**
     * Executes quiz poll results animation of adding percentages and progress bars.
     */
    private fun populatePopQuizResultView(pollResultItem: PollResultItem, selectedIndex: Int) {
        val pollResultView = findViewById<ViewGroup>(R.id.poll_ad_container)
        // The result layout is inflated first, because the header, row container and
        // call-to-action views below exist only after this.
        View.inflate(context, R.layout.view_pop_quiz_ad_results, pollResultView)
        val pollEmoji = findViewById<TextView>(R.id.poll_results_header_text)
        val resultViewsContainer = findViewById<LinearLayout>(R.id.result_view_container)
        val pollResultCTA = findViewById<TextView>(R.id.poll_results_cta_text)

        val inflater = LayoutInflater.from(resultViewsContainer.context)
        // Adds one row per answer. setPopQuizResults loops over these children, so row i lines up
        // with answer i and result i.
        for (i in 0 until pollResultItem.getAnswersCount()) {
            resultViewsContainer.addView(inflater.inflate(R.layout.view_quiz_poll_percentage_result_view, null /* root */))
        }

        pollEmoji.text = question?.resultHeader

        val headerText: String? = question?.brandTagline
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Appends a "›" chevron to the tagline, so "Shop now" becomes "Shop now ›".
            val htmlChevron: String =  "%s " + Html.fromHtml("&#8250;", Html.FROM_HTML_MODE_LEGACY)
            pollResultCTA.text = String.format(htmlChevron, headerText)
        } else {
            val htmlChevron: String =  "%s " + Html.fromHtml("&#8250;")
            pollResultCTA.text = String.format(htmlChevron, headerText)
        }
        val htmlChevron: String =  "%s " + Html.fromHtml("&#8250;")
        pollResultCTA.text = String.format(htmlChevron, headerText)
        pollResultCTA.setTextColor(Color.parseColor(question?.brandTaglineColor))

        // Tapping the call-to-action opens the click-through URL of the stored question.
        pollResultCTA.onClick {
            UrlOpener().openUrl(this@QuizInterstitialView.context, question?.clickThroughUrl)
        }

        setPopQuizResults(resultViewsContainer, pollResultItem, selectedIndex)
    }

    /**
     * Add results to each child view in the given layout.
     */
    private fun setPopQuizResults(resultsContainer: LinearLayout, results: PollResultItem, userAnswerIndex: Int) {
        // The animators are collected first and started together after the loop, so all bars fill
        // at the same time.
        val animators: MutableList<ObjectAnimator> = mutableListOf()

        for (i in 0..(resultsContainer.childCount - 1)) {
            val percentageView = resultsContainer.getChildAt(i)
            val resultPercentage = percentageView.findViewById<TextView>(R.id.poll_percentage)
            // The percentage is rounded to a whole number, so 42.6 is shown as "43% ".
            resultPercentage.text = String.format("%.0f%% ", results.getResultPercentageForIndex(i))

            val answerTitle = percentageView.findViewById<TextView>(R.id.answer_title)
            answerTitle.text = question?.answers?.get(i)?.text

            val progressBar = percentageView.findViewById<ProgressBar>(R.id.poll_percentage_bar)
            // The bar's maximum is the total vote count and its animated progress is this answer's
            // vote count, so 30 votes out of 120 fill a quarter of the bar.
            progressBar.max = results.getTotalVoteCount().toInt()
            // Only the left padding is zeroed. The other sides keep their values, so the bar and
            // the percentage line up with the row's left edge.
            progressBar.setPadding(0, progressBar.paddingTop, progressBar.paddingRight, progressBar.paddingBottom)

            resultPercentage.setPadding(0, resultPercentage.paddingTop, resultPercentage.paddingRight, resultPercentage.paddingBottom)
            animators.add(AnimationUtil.createProgressAnimator(progressBar, results.getResultForIndex(i).toInt()))

            // Only the row the user picked is tinted, using the brand color or the default color
            // when none parses.
            if (userAnswerIndex == i) {
                val progressColor = parsedBrandColor()
                val progressDrawable: Drawable? = progressBar.progressDrawable
                if (progressDrawable != null) {
                    progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.OVERLAY)
                }
                progressBar.progressDrawable = progressDrawable
                resultPercentage.setTextColor(progressColor)
                answerTitle.setTextColor(progressColor)
            }
        }

        for (animator in animators) {
            animator.start()
        }
    }
}
