/*
 * Runs a quiz screen for one spice item. onCreate reads the item, the quiz and an accent color
 * from the intent, closes the screen if any is missing, and then sets up a QuizSpicyView. That
 * view gets the progress bar, a results view built in code, this activity as its style, share and
 * analytics listener, and an ad loader when one is allowed. While the quiz runs, a gray menu is
 * shown. When the quiz view calls animateQuizResultToolbar or restoreResultsView, showingResults
 * becomes true, the results toolbar becomes the action bar and the menu is inflated again. Share
 * buttons are enabled per channel from an A/B bundle, the app language, a feature flag and the
 * installed apps, and share() builds text for each channel from the current quiz result.
 */
package com.velvera.android.activity.quiz

import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.velvera.featureflag.FeatureFlag
import com.velvera.android.R
import com.velvera.android.activity.BaseSpicyActivity
import com.velvera.android.abtest.AbTestUtils
import com.velvera.android.data.AppEnvironment
import com.velvera.android.data.UserSession
import com.velvera.android.ui.reactions.ReactionsView
import com.velvera.commonutils.DeviceUtils
import com.velvera.commonutils.view.DensityUtils
import com.velvera.commonutils.view.DensityUtils.findView
import com.velvera.commonutils.view.DensityUtils.setMenuItemVisible
import com.velvera.spicerack.data.model.SpiceItem
import com.velvera.spicerack.data.model.quiz.QuizResult
import com.velvera.spicerack.data.model.quiz.QuizSpice
import com.velvera.spicerack.data.model.quiz.TriviaQuizResult
import com.velvera.spicerack.ui.quiz.BaseQuizResultView
import com.velvera.spicerack.ui.quiz.QuizProgressView
import com.velvera.spicerack.ui.quiz.QuizResultStyleListener
import com.velvera.spicerack.ui.quiz.QuizResultsView
import com.velvera.spicerack.ui.quiz.ResultsShareOptionListener
import com.velvera.spicerack.ui.quiz.spicyview.QuizSpicyView
import com.velvera.spicerack.ui.quiz.spicyview.QuizSpicyView.QuizAdLoader
import com.velvera.spicerack.ui.quiz.spicyview.QuizSpicyView.QuizAnalyticsListener
import com.velvera.toolkit.content.Content
import com.velvera.toolkit.sharmo.ShareManager
import com.velvera.toolkit.sharmo.ShareManager.ShareActionListener
import com.velvera.toolkit.sharmo.ShareManager.ShareErrorListener
import com.velvera.toolkit.util.ClipboardUtils
import com.velvera.toolkit.util.ShareChannel
import com.velvera.toolkit.util.ShareUtils
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber
import java.util.Locale

/**
 * T is the quiz model that arrives in the "quiz" extra and is passed to quizSpicyView.start.
 * Subclasses only have to implement setupContentLoader.
 */
abstract class SpicyQuizActivity<T : QuizSpice<*, *>> : BaseSpicyActivity(), QuizResultStyleListener,
    ResultsShareOptionListener, QuizAnalyticsListener {

    private var bookmarkItem: MenuItem? = null
    private var reactItem: MenuItem? = null
    private var commentItem: MenuItem? = null

    /**
     * Chooses which menu resource onCreateOptionsMenu inflates. Only showResultsView sets it to
     * true.
     */
    private var showingResults: Boolean = false
    /**
     * Accent color from the intent. onCreate treats zero as a missing value.
     */
    private var vibrantColor: Int = 0
    protected lateinit var quizSpicyView: QuizSpicyView<*, T, *>
    private var toolbarContainer: View? = null
    /**
     * Stays null until showResultsView looks it up, so the color and visibility calls on it do
     * nothing before then.
     */
    private var appBarLayout: View? = null
    protected lateinit var subBuzz: T
    protected lateinit var quizProgressView: QuizProgressView

    private lateinit var resultsView: BaseQuizResultView

    /**
     * Created in onCreate, handed to the quiz view only when selectAdLoader allows it, and cleared
     * in onDestroy.
     */
    private var adLoader: QuizAdController? = null
    private var instagramStoriesEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The item, the quiz and the color are read from the "post_content", "quiz" and
        // "vibrant_color" extras. A failed cast gives null instead of throwing.
        val spiceItem = intent?.getSerializableExtra("post_content") as? SpiceItem
        @Suppress("UNCHECKED_CAST")
        val subBuzz = intent?.getSerializableExtra("quiz") as? QuizSpice<*, *> as T?
        val vibrantColor = intent?.getIntExtra("vibrant_color", 0) ?: 0

        // All three values are required. A caller that passes color 0 has the activity finished
        // before any view is set up.
        if (spiceItem == null || subBuzz == null || vibrantColor == 0) {
            Timber.tag(TAG).e("Intent extras do not have required information")
            finish()
            return
        }
        mSpiceItem = spiceItem
        this.subBuzz = subBuzz
        this.vibrantColor = vibrantColor
        showingResults = false

        adLoader = QuizAdController(applicationContext, mSpiceItem)

        // Runs before any view lookup, and before the quiz view is initialized and started.
        setupContentLoader()

        toolbarContainer = findView(this, R.id.toolbar_container)
        quizProgressView = findView(this, R.id.quiz_spicy_view_progress_bar)
        quizSpicyView = findView(this, R.id.spicy_quiz_view)
        // Built in code, not found in the layout. setupShareButtons writes to it, so it has to
        // exist before that call.
        resultsView = QuizResultsView(this)
        setupShareButtons()

        // init must come before start so that the progress bar, results view, listeners and ad
        // loader are in place when the quiz begins.
        quizSpicyView.init(quizProgressView, resultsView, vibrantColor, this, this, this, selectAdLoader())
        // The last argument is true only on a fresh launch and false when the activity is
        // recreated with saved state.
        quizSpicyView.start(mSpiceItem.title, subBuzz, savedInstanceState == null)

        initAnalytics()
    }

    private fun selectAdLoader(): QuizAdLoader? {
        // Ads are offered only when the item is neither an ad nor sensitive. For example, a
        // sensitive item gets a null loader.
        val showAd = !mSpiceItem.isAd && !mSpiceItem.isSensitive
        // The safe cast gives null when the controller is not a QuizAdLoader.
        return if (showAd) adLoader as? QuizAdLoader? else null
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.setFormat(PixelFormat.RGBA_8888)
    }

    override fun onResume() {
        super.onResume()
        // A channel button marked as clicked, such as Instagram Story, returns to its normal state
        // when the user comes back to this screen.
        resultsView.setShareButtonsReset()
    }

    private fun setupShareButtons() {
        // WhatsApp needs the A/B flag to be true and the app installed. A missing bundle counts as
        // false.
        val bundle = AbTestUtils.getAbTestBundle(this)
        val isWhatsAppEnabled = bundle?.getBoolean("whatsapp_sharebar_ab_test_key") ?: false &&
            DeviceUtils.isWhatsAppInstalled(this)
        // Line is offered only when the app language matches the ja_jp locale string, ignoring
        // case, and Line is installed.
        val isLineEnabled = AppEnvironment.getLanguage(this).equals(resources.getString(R.string.locale_ja_jp), true) &&
            DeviceUtils.isLineInstalled(this)

        instagramStoriesEnabled = FeatureFlag.FeatureToggleBuilder(
            "instagram_stories_share_BFO-1010", TAG
        )
            .build()
            .isEnabled && DeviceUtils.isInstagramInstalled(this)

        // WhatsApp wins over Line. When neither applies, no branch runs and these buttons keep
        // their default state.
        if (isWhatsAppEnabled) {
            resultsView.setShareButtonsEnabled(ShareChannel.WhatsApp)
            resultsView.setShareButtonsDisabled(ShareChannel.Line, ShareChannel.Sms)
        } else if (isLineEnabled) {
            resultsView.setShareButtonsEnabled(ShareChannel.Line)
            resultsView.setShareButtonsDisabled(ShareChannel.WhatsApp, ShareChannel.Sms)
        }

        // The Instagram Story and Twitter buttons are exclusive: exactly one of them is enabled.
        if (instagramStoriesEnabled) {
            resultsView.setShareButtonsEnabled(ShareChannel.InstagramStory)
            resultsView.setShareButtonsDisabled(ShareChannel.Twitter)
        } else {
            resultsView.setShareButtonsDisabled(ShareChannel.InstagramStory)
            resultsView.setShareButtonsEnabled(ShareChannel.Twitter)
        }
    }

    override fun setupViews() {
        val toolbar = findView<Toolbar>(this, R.id.toolbar)
        setupActionBar(toolbar)

        // reactionsView is a field of the base class. It is found by id rather than through
        // findView.
        reactionsView = findViewById<ReactionsView>(R.id.reaction_view)
    }

    private fun setupActionBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val id = if (showingResults) R.menu.buzzfeed_quiz_menu else R.menu.buzzfeed_menu_quiz_gray
        this.menuInflater.inflate(id, menu)
        bookmarkItem = menu.findItem(R.id.menu_bookmark)
        reactItem = menu.findItem(R.id.menu_react)
        commentItem = menu.findItem(R.id.menu_contribute)
        // Both calls write to the menu items just found, so they must run after the lookups.
        refreshContent()
        updateMenuItems()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Tracks the up navigation and then closes the screen, without handing the item to
                // the base class.
                analytics.trackNavigateUp()
                finish()
                return true
            }
            R.id.menu_share -> {
                shareResult()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Opens the generic share flow. Before the quiz finishes, quizResult may be null, so the
     * message falls back to the plain form and the tracked result id is null.
     */
    private fun shareResult() {
        analytics.trackShareClicked(mSpiceItem)
        val subBuzzShareUrl = ShareManager.addPoundHash(this, AppEnvironment.getFormattedUri(mSpiceItem.uri))
        val quizResult = quizSpicyView.quizResult
        // Stored in the inherited shareListener field. Each channel the user picks is tracked with
        // the quiz id and the result id.
        shareListener = object : ShareActionListener {
            override fun onShareAction(channel: String) {
                analytics.trackShareAction(mSpiceItem, channel, subBuzz?.id, quizResult?.id)
            }
        }
        ShareManager.shareWithListener(
            this,
            mSpiceItem.title,
            buildShareMessage(quizResult, subBuzzShareUrl, quizResult?.imageUrl),
            "",
            null,
            null,
            shareListener
        )
    }

    override fun refreshContent() {
        // The filled icon is shown only for a logged-in user who has bookmarked the item. Every
        // other case gets the outline icon.
        bookmarkItem?.icon = if (UserSession.getInstance(this).isLoggedIn &&
            BookmarkUtils.isBookmarked(mSpiceItem as Content)
        ) {
            ContextCompat.getDrawable(this, R.drawable.actionbar_bookmark)
        } else {
            ContextCompat.getDrawable(this, R.drawable.actionbar_bookmark_outline)
        }
    }

    private fun updateMenuItems() {
        // The react and comment entries are shown only when the item enables reactions or
        // comments.
        setMenuItemVisible(reactItem, mSpiceItem.isReactionsEnabled)
        setMenuItemVisible(commentItem, mSpiceItem.isCommentsEnabled)
    }

    /**
     * Used when results are shown again without animation. The old toolbar container is hidden
     * instead of slid away, and the app bar is shown in place with the given color.
     */
    override fun restoreResultsView(vibrantColor: Int) {
        showResultsView()
        toolbarContainer?.visibility = View.GONE
        appBarLayout?.setBackgroundColor(vibrantColor)
        appBarLayout?.visibility = View.VISIBLE
    }

    private fun showResultsView() {
        // This must be set before supportInvalidateOptionsMenu so that the menu is inflated again
        // from the results resource.
        showingResults = true
        val toolbar = findView<Toolbar>(this, R.id.view_quiz_results_toolbar)
        setupActionBar(toolbar)
        supportInvalidateOptionsMenu()
        // First lookup of the app bar. Both results paths go through here before they touch
        // appBarLayout.
        appBarLayout = findView(this, R.id.app_bar_layout)
    }

    override fun animateQuizResultToolbar(delay: Int, color: Int) {
        showResultsView()
        appBarLayout?.setBackgroundColor(color)
        appBarLayout?.visibility = View.VISIBLE
        val statusBarHeight = DensityUtils.getStatusBarHeight(this)
        // The app bar starts above the screen by the status bar height and slides to 0 over 300 ms
        // after the delay. With a 72 px status bar, y goes from -72 to 0.
        appBarLayout?.y = -statusBarHeight.toFloat()
        appBarLayout?.animate()?.y(0f)?.setDuration(300)?.setStartDelay(delay.toLong())?.start()
    }

    override fun animateAppBarOffscreen(delay: Int): Int {
        // Slides the toolbar container up by its own height and returns that height. A 168 px
        // container moves to y -168 and the method returns 168. With no container, nothing moves
        // and it returns 0.
        val appBarHeight = toolbarContainer?.let {
            it.animate().y((-it.height).toFloat()).setDuration(300).setStartDelay(delay.toLong()).start()
            it.height
        } ?: 0

        return appBarHeight
    }

    override fun share(option: ShareChannel) {
        val quizResult = quizSpicyView.quizResult
        val formattedSpiceUrl = ShareManager.addPoundHash(this, AppEnvironment.getFormattedUri(mSpiceItem.uri))
        when (option) {
            ShareChannel.Facebook -> {
                // The image comes from findShareImage, so a gif or missing result image is
                // replaced by the header image.
                val shareImageUrl = findShareImage(mSpiceItem, quizResult)
                facebookShare.shareFacebookContent(
                    mSpiceItem.title,
                    buildIGotText(quizResult.header),
                    formattedSpiceUrl,
                    shareImageUrl
                )
            }
            ShareChannel.Twitter -> {
                val tweetText = String.format(
                    getString(R.string.quiz_result_twitter),
                    mSpiceItem.title,
                    buildIGotText(quizResult.header)
                )
                ShareManager.shareTwitter(this, tweetText, formattedSpiceUrl)
            }
            ShareChannel.CopyLink -> {
                ClipboardUtils.copy(this, formattedSpiceUrl)
                Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
            }
            ShareChannel.Sms -> {
                // The SMS body puts the title and the output of buildShareMessage into the
                // quiz_result_text format.
                val shareText = String.format(
                    getString(R.string.quiz_result_text),
                    mSpiceItem.title,
                    buildShareMessage(quizResult, formattedSpiceUrl, quizResult.imageUrl)
                )
                ShareManager.shareSMS(this, shareText)
            }
            ShareChannel.WhatsApp,
            ShareChannel.Line -> {
                // These two channels get the formatted URI without the pound hash and the channel
                // itself, with no message and no listener.
                ShareManager.shareWithListener(
                    this,
                    mSpiceItem.title,
                    null,
                    AppEnvironment.getFormattedUri(mSpiceItem.uri),
                    null,
                    option,
                    null
                )
            }
            ShareChannel.InstagramStory -> {
                // The button is marked as clicked before the share starts. It is reset either by
                // the failure listener below or by onResume.
                resultsView.setShareButtonsClicked(ShareChannel.InstagramStory)

                val shareImageUrl = findShareImage(mSpiceItem, quizResult)
                val shareErrorListener = object : ShareErrorListener {
                    override fun onShareFailed() {
                        Snackbar.make(
                            resultsView,
                            getString(R.string.snackbar_message_instagram_story),
                            Snackbar.LENGTH_LONG
                        ).show()

                        resultsView.setShareButtonsReset(ShareChannel.InstagramStory)
                    }
                }

                ShareManager.shareInstagramStory(
                    this,
                    shareImageUrl,
                    mSpiceItem.uri,
                    ShareUtils.encode(this, mSpiceItem.title),
                    ShareUtils.encode(this, buildIGotText(quizResult.header)),
                    ShareUtils.encode(this, getTriviaSentence(quizResult)),
                    shareErrorListener
                )
            }
            else -> Timber.tag(TAG).e("Share option $option not implemented")
        }

        // Runs for every option, including the ones that only log an error. The channel's toString
        // is lowercased with the default locale.
        val optionName = option.toString().lowercase(Locale.getDefault())
        analytics.trackShare(optionName, mSpiceItem, subBuzz?.id, quizResult.id)
    }

    override fun onUrlClicked(url: String) {
        handleUrlClicked(mSpiceItem, url, false)
    }

    private fun buildShareMessage(result: QuizResult?, spiceItemUrl: String, resultImageUrl: String?): String {
        val headerText = result?.header

        return if (null == result) {
            val shareText = getString(R.string.quiz_result_text)
            String.format(shareText, spiceItemUrl, if (null != resultImageUrl) resultImageUrl else "")
        } else if (resultImageUrl != null && !resultImageUrl.isBlank()) {
            val shareText = getString(R.string.quiz_result_text_with_image)
            String.format(shareText, spiceItemUrl, buildIGotText(headerText), resultImageUrl)
        } else {
            val shareText = getString(R.string.quiz_result_text)
            String.format(shareText, spiceItemUrl, buildIGotText(headerText))
        }
    }

    override fun onQuizAnswerSelected(questionId: String, answerId: String, quizType: String) {
        analytics.trackQuizAnswerSelected(mSpiceItem, subBuzz?.id, questionId, answerId, quizType)
    }

    override fun onQuizAnswerInput(questionId: String, answerId: String, input: String, answerResult: String) {
        analytics.trackQuizAnswerInput(mSpiceItem, subBuzz?.id, questionId, answerId, input, answerResult)
    }

    override fun onQuizGiveUp(questionId: String) {
        analytics.trackQuizGiveUp(mSpiceItem, subBuzz?.id, questionId)
    }

    override fun onQuizCompleted(resultId: String) {
        analytics.trackQuizCompleted(mSpiceItem, subBuzz?.id, resultId)
    }

    /**
     * A header containing "out of", such as "7 out of 10", is returned as is. Any other non-blank
     * header is wrapped in the quiz_result_i_got_text format. A null or blank header gives "".
     */
    private fun buildIGotText(resultLine: String?): String {
        return when {
            resultLine?.contains("out of") == true -> resultLine ?: ""
            resultLine?.isNotBlank() == true -> String.format(getString(R.string.quiz_result_i_got_text), resultLine)
            else -> ""
        }
    }

    /**
     * Only trivia results with a non-blank result sentence produce text, made from the correct and
     * total counts, for example 7 and 10. Every other result gives "".
     */
    private fun getTriviaSentence(result: QuizResult?): String {
        return when {
            result is TriviaQuizResult && result.resultSentence.isNotBlank() -> {
                String.format(
                    resources.getString(R.string.trivia_result_sentence_share),
                    result.correctAnswers,
                    result.totalAnswers
                )
            }
            else -> ""
        }
    }

    override fun onDestroy() {
        // Dropping the reference before super.onDestroy lets the controller and its item be
        // collected with the activity.
        adLoader = null
        super.onDestroy()
    }

    /**
     * Called from onCreate after the intent has been checked and before any view is looked up.
     */
    protected abstract fun setupContentLoader()

    companion object {
        private const val TAG = "SpicyQuizActivity"

        // Find an image to use for sharing this quiz
        private fun findShareImage(spiceItem: SpiceItem, result: QuizResult?): String? {
            // A null result gives null here, so it also falls through to the header image below.
            var shareImageUrl: String? = result?.imageUrl

            // a gif result image falls back to the header spice image
            shareImageUrl = when {
                shareImageUrl == null -> null
                // The check is case-sensitive. "a.gif" becomes "" and then the header image is
                // used, but "a.GIF" is kept as it is.
                shareImageUrl.endsWith("gif", false) -> ""
                else -> shareImageUrl
            }

            // if shareImageUrl is still null or empty, use the top image of the header spice stack
            if (shareImageUrl == null || shareImageUrl.isBlank()) {
                val headerSpice = spiceItem.headerSpice
                val imageStack = headerSpice.imageStack
                // When the stack is null or empty, the method returns the current value, which is
                // null or "" for a gif.
                if (imageStack != null && !imageStack.isEmpty()) {
                    shareImageUrl = imageStack.peek()
                }
            }

            return shareImageUrl
        }
    }
}
