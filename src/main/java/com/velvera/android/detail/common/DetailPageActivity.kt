/*
 * Hosts a single detail page identified by an id or URL read from intent extras through
 * DetailArgs, and finishes at once if both are missing. onCreate inflates the layout, wires the
 * toolbar, comments FAB and analytics, then subscribes to DetailPageViewModel streams. Those
 * streams drive loading, error and content views, the bookmark icon and whether comments show.
 * onStart asks the view model to load content, and showContent attaches the page fragment once.
 * The comments flag and the pending-bookmark state survive recreation through the saved-instance
 * bundle.
 */
package com.velvera.android.detail.common

import activityevents.ActivityEventMapper
import activityevents.ConnectivityObserver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.network3.ShareIntents
import com.velvera.android.detail.buzz.BooleanResultCallback
import com.velvera.android.detail.common.view.BuzzFeedErrorView
import com.velvera.android.detail.common.view.ShimmerLoadingView
import com.velvera.android.detail.page.R
import com.velvera.android.detail.page.databinding.ActivityDetailBinding
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.commonutils.DeviceUtils
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import comments2.CommentsLauncher
import com.velvera.android.AppContainer
import app.connectivity.ConnectivityLiveData
import detail.BuzzFeedDetailModule
import app.detail.ActivityLaunchObserver
import app.detail.AnalyticsBinder
import app.detail.CommentsClickListener
import app.detail.DetailArgs
import detailpage.DetailPageActivityUrlObserver
import app.detail.AdBannerObserver
import app.detail.DetailStateObserver
import app.detail.NavigationIntentObserver
import app.detail.RefreshObserver
import app.detail.ViewStateObserver
import app.detail.UrlObserver
import app.detail.back.FinishOnBackCallback
import eventstreams.MappedEventStream
import experiments.ExperimentFlags
import kotlinx.coroutines.launch
import logging.Logger
import ui.SnackbarUtils
import subscriptions.SubscriptionHolder
import userprefs.TooltipPreferences
import transitions.SharedElementCallbackImpl
import app.ui3.setDebouncedClickListener

class DetailPageActivity : AppCompatActivity(), BooleanResultCallback {

    val viewModel: DetailPageViewModel by viewModels { DetailPageViewModel.Factory }

    val trigger = SubscriptionHolder<Any>()
    /**
     * Computed from the intent on first read: the id is preferred, else "/post" plus the URL path,
     * so a URL whose path is /news/story gives "/post/news/story".
     */
    val contextDataLazy = lazy {
        val detailArgs = DetailArgs(DeviceUtils.bundleFromIntent(intent))
        ContextData(
            ContextPageType.buzz,
            detailArgs.id ?: ("/post" + Uri.parse(detailArgs.url).path)
        )
    }

    /**
     * These are assigned in onCreate only after the id/url check passes; when the activity
     * finishes early they stay unset.
     */
    lateinit var activityDetailBinding: ActivityDetailBinding
    lateinit var loadingView: ShimmerLoadingView
    lateinit var errorView: BuzzFeedErrorView
    lateinit var detailContainer: FrameLayout
    lateinit var commentsFAB: ExtendedFloatingActionButton
    /**
     * The menu references stay null until onCreateOptionsMenu runs, so observers use safe calls
     * and updates that arrive earlier are dropped; onCreateOptionsMenu then reapplies current
     * values.
     */
    var snackbar: Snackbar? = null
    var menu: Menu? = null
    var shareItem: MenuItem? = null
    var bookmarkItem: MenuItem? = null
    var commentItem: MenuItem? = null

    lateinit var userActionForTooltipPreference: TooltipPreferences

    /**
     * Written by the commentsEnabledFlow collector and by restored state, and read when the menu
     * is built.
     */
    var commentsEnabled = false
    /**
     * Evaluated once, when the activity instance is constructed.
     */
    val enabledFlag = ExperimentFlags.variant() == "enabled"
    val contextData by contextDataLazy
    val contextSource = trigger.relay

    var fabRaised = false

    /**
     * Writes true only when the flag is not yet set; nothing here ever clears it.
     */
    fun markQuickMenuSeen() {
        if (!userActionForTooltipPreference.preferences.getBoolean("quick_menu_action", false)) {
            userActionForTooltipPreference.preferences.edit().putBoolean("quick_menu_action", true).apply()
        }
    }

    /**
     * Converts dp to pixels with screen density: at density 2.0 a raised FAB gets a 132 px bottom
     * margin, otherwise 32 px.
     */
    fun updateFabMargin(raised: Boolean) {
        val params = commentsFAB.layoutParams as ViewGroup.MarginLayoutParams
        val dp = if (raised) 66f else 16f
        params.bottomMargin = (dp * commentsFAB.context.resources.displayMetrics.density).toInt()
        commentsFAB.layoutParams = params
    }

    /**
     * Receives the raised or lowered state through BooleanResultCallback, remembers it, and moves
     * the FAB to match.
     */
    override fun onResult(result: Boolean) {
        fabRaised = result
        updateFabMargin(result)
    }

    /**
     * Writes detail arguments into its own bundle; createIntent copies that bundle into the extras
     * that onCreate reads back through DetailArgs.
     */
    class DetailPageBuilder(val bundle: Bundle) : DetailArgs(bundle) {
        constructor() : this(Bundle())

        @JvmName("putUrl")
        fun setUrl(url: String?) { this.url = url }

        fun setBuzzId(id: String?) { this.id = id }

        fun createIntent(context: Context): Intent {
            return Intent(context, DetailPageActivity::class.java).apply { putExtras(bundle) }
        }
    }

    /**
     * Only request code 1 is forwarded, and it goes to every attached fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            supportFragmentManager.fragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate and setContentView, so the
        // transition setup comes first.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(SharedElementCallbackImpl())
        window.setSharedElementsUseOverlay(false)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val detailArgs = DetailArgs(DeviceUtils.bundleFromIntent(intent))
        ActivityDetailBinding.inflate(layoutInflater).apply {
            activityDetailBinding = this
            setContentView(root)

            // Because apply is inline, this return leaves onCreate itself, which skips observer
            // registration and view model setup for an activity that is finishing.
            if (detailArgs.id == null && detailArgs.url == null) {
                Logger.warn("Required content not available. Finishing.")
                finish()
                return
            }
            loadingView = loading
            errorView = error
            this@DetailPageActivity.detailContainer = detailContainer
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(false)
            }

            commentsFAB = commentsFab

            commentsFAB.isExtended = false
            commentsFAB.setDebouncedClickListener(CommentsClickListener(this@DetailPageActivity))

            // Fails fast if the detail module was never initialized, since the analytics binding
            // needs its dependencies.
            val detailModule = BuzzFeedDetailModule.instance
                ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
            val binder = AnalyticsBinder(
                detailModule.dependencies.analyticsTracker,
                detailModule.dependencies.calrolinV3Client,
                contextSource
            )
            binder.bind(
                this@DetailPageActivity,
                ScreenInfo("/post/" + detailArgs.getUrlPath(), CalrolinProperties.ScreenType.bpage)
            )
        }

        // Every observer uses the activity as lifecycle owner, so each is removed when the
        // activity is destroyed.
        with(viewModel) {
            stateLiveDataReadOnly.observe(this@DetailPageActivity, ViewStateObserver(this@DetailPageActivity))
            shareIntentEvent.observe(this@DetailPageActivity, NavigationIntentObserver(this@DetailPageActivity))
            loginEvent.observe(this@DetailPageActivity, DetailStateObserver(this@DetailPageActivity, 0))
            bookmarkedLiveDataReadOnly.observe(this@DetailPageActivity) { isBookmarked: Boolean ->
                bookmarkItem?.icon = ContextCompat.getDrawable(
                    this@DetailPageActivity,
                    if (isBookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark_border
                )
            }
            refreshObserverSource.observe(this@DetailPageActivity, DetailPageActivityUrlObserver(this@DetailPageActivity, 0))
            viewedStore.observe(this@DetailPageActivity, ActivityLaunchObserver(this@DetailPageActivity, 0))
            errorMessageLiveData.observe(this@DetailPageActivity, UrlObserver(this@DetailPageActivity, 0))
            loadResultLiveDataReadOnly.observe(this@DetailPageActivity, AdBannerObserver(this@DetailPageActivity, 0))
            lifecycleScope.launch {
                // Collection runs only while the activity is at least STARTED, and restarts on
                // each start.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    commentsEnabledFlow.collect { enabled ->
                        commentsEnabled = enabled
                        commentItem?.isVisible = enabled
                    }
                }
            }
            refreshEventReadOnly.observe(this@DetailPageActivity, RefreshObserver(this@DetailPageActivity))
        }

        // These are set before onStart, which calls loadContent and so always sees them populated.
        viewModel.contentId = detailArgs.id
        viewModel.fallbackUrl = detailArgs.url
        viewModel.contentPath = detailArgs.getUrlPath()

        // Maps the view model's pending actions into activity events through the trigger whose
        // relay feeds analytics.
        trigger.add(MappedEventStream(viewModel.pendingActions, ActivityEventMapper(this)))

        ConnectivityLiveData(this.applicationContext).observe(this, ConnectivityObserver(this, 1))

        this.onBackPressedDispatcher.addCallback(this, FinishOnBackCallback(this))
        userActionForTooltipPreference = TooltipPreferences(this)
        ViewCompat.setOnApplyWindowInsetsListener(activityDetailBinding.root, DetailPageInsetsListener(activityDetailBinding))
    }

    /**
     * The bookmark icon is set from the current value here because the observer may have fired
     * before the menu existed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.detailpage_menu, menu)
        shareItem = menu.findItem(R.id.menu_share)
        val bookmark = menu.findItem(R.id.menu_bookmark)
        bookmark.icon?.setTint(resources.getColor(R.color.color_menu_item, theme))
        bookmarkItem = bookmark
        val comments = menu.findItem(R.id.menu_comment)
        comments.isVisible = commentsEnabled
        commentItem = comments
        // With no value yet, the page is shown as not bookmarked.
        val isBookmarked = viewModel.bookmarkedLiveDataReadOnly.value ?: false
        bookmarkItem?.icon = ContextCompat.getDrawable(
            this,
            if (isBookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark_border
        )
        this.menu = menu
        return true
    }

    /**
     * Each handled item marks the quick menu as seen and returns true; any other item goes to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.menu_bookmark -> {
                viewModel.handleBookmarkClicked()
                markQuickMenuSeen()
                return true
            }
            item.itemId == R.id.menu_comment -> {
                ButtonClickEvents.publish(contextSource, "comments", contextData, UnitData.NONE)
                // Comments open only once content has loaded; before that the tap is only logged.
                viewModel.contentLiveDataReadOnly.value?.let {
                    CommentsLauncher.openComments(AppContainer.get(), this, it)
                }
                markQuickMenuSeen()
                return true
            }
            item.itemId == R.id.menu_share -> {
                supportFragmentManager.findFragmentById(activityDetailBinding.detailContainer.id)
                viewModel.contentLiveDataReadOnly.value?.let {
                    val title = it.title
                    // The share text is the title, a space, then the share URL, so the title "Ten
                    // Dogs" with share URL u gives "Ten Dogs u".
                    viewModel.shareIntentEvent.value = ShareIntents.chooser(viewModel, title, title + " " + it.shareUrl)
                }
                markQuickMenuSeen()
                return true
            }
            item.itemId == android.R.id.home -> {
                ButtonClickEvents.publish(contextSource, "back", contextData, UnitData.NONE)
                onBackPressed()
                markQuickMenuSeen()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(state: Bundle) {
        super.onRestoreInstanceState(state)
        // A missing key restores comments as disabled until the flow emits again.
        commentsEnabled = state.getBoolean(KEY_IS_COMMENTS_ENABLED)
        viewModel.bookmarkInProgress.value = state.getBoolean(KEY_PENDING_BOOKMARK, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_COMMENTS_ENABLED, commentsEnabled)
        // Saves the comments flag and the pending-bookmark state so onRestoreInstanceState can put
        // them back after recreation.
        outState.putBoolean(KEY_PENDING_BOOKMARK, viewModel.bookmarkInProgress.value!!)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so content is requested
        // again each time.
        viewModel.loadContent()
    }

    fun hideErrorState() {
        errorView.hide()
        snackbar?.dismiss()
        snackbar = null
    }

    fun showContent(fragment: Fragment) {
        loadingView.hide()
        hideErrorState()
        detailContainer.visibility = View.VISIBLE

        // The fragment is attached only while the container is empty, so later calls keep the
        // existing fragment and ignore the new one.
        if (supportFragmentManager.findFragmentById(activityDetailBinding.detailContainer.id) == null) {
            fragment.arguments = DeviceUtils.bundleFromIntent(intent)
            supportFragmentManager.beginTransaction().replace(activityDetailBinding.detailContainer.id, fragment).commit()

            // Runs the commit now so the fragment is attached before the postponed enter
            // transition resumes.
            supportFragmentManager.executePendingTransactions()
        }
        val afterContentShown = { supportStartPostponedEnterTransition() }
        // Resuming the transition is posted to the main looper so it runs after the current work
        // finishes.
        mainLooper?.let { Handler(it).post { afterContentShown() } }
    }

    fun showTryAgainSnackbar() {
        Snackbar.make(activityDetailBinding.root, getString(R.string.error_snackbar_try_again), Snackbar.LENGTH_SHORT).apply {
            val typeface = ResourcesCompat.getFont(this@DetailPageActivity, R.font.proximanova_sbold)
            if (typeface != null) SnackbarUtils.setSnackbarTypeface(this, typeface)
            // The fixed 2000 ms duration overrides LENGTH_SHORT, and keeping the snackbar
            // reference lets hideErrorState dismiss it.
            duration = 2000
            snackbar = this
            show()
        }
    }

    companion object {
        private const val KEY_IS_COMMENTS_ENABLED = "KEY_IS_COMMENTS_ENABLED"
        private const val KEY_PENDING_BOOKMARK = "KEY_PENDING_BOOKMARK"
    }
}
