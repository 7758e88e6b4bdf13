/*
 * Shows a detail page in a WebView as a fallback screen. onCreate reads DetailArgs and starts
 * content loading in the VideoDetailViewModel only while its state is still empty, then builds the
 * analytics observer from the module dependencies. onViewCreated finds the views, sets up the
 * WebView with its two nested clients and the view model as a JavaScript bridge, and wires
 * LiveData observers, back handling and the image context menu. FallbackWebViewClient reveals the
 * page once it finishes loading, and turns later link taps into payloads on eventRelay before
 * passing them to the link handler. eventRelay, contextData and eventUri are shared by the web
 * client, trackContentView and the visibility tracker.
 */
package com.velvera.android.detail.fallback

import analytics.CommonAnalyticsModule
import android.app.Application
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.detail.back.InvokeOnBackCallback
import com.velvera.android.detail.buzz.BooleanResultCallback
import com.velvera.android.detail.common.view.ShimmerLoadingView
import com.velvera.android.detail.page.R
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.common.ui.FragmentVisibilityTracker
import com.velvera.commonutils.AffiliateLinks
import com.velvera.commonutils.NightModeUtils
import com.velvera.commonutils.ShareDownloadUtils
import com.velvera.commonutils.UrlUtils
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import content.ContentType
import app.cordial.appendUserAgentSuffix
import app.detail.ActivityLaunchObserver
import app.detail.AdBannerObserver
import app.detail.DetailArgs
import app.detail.DetailStateObserver
import app.detail.UrlObserver
import app.abtest.ExperimentFlags as Experiments
import app.detail.fallback.FallbackAnalyticsObserver
import app.detail.fallback.loadContent
import app.detail.fallback.subscribeToViewModel
import app.detail.fallback.VideoDetailViewModel
import app.feed.tabs.StickyInsets
import kotlinx.coroutines.launch
import logging.Logger2
import app.detail2.DetailPageModel
import detail.BuzzFeedDetailModule
import payloads.ContentTypePayload
import app.payloads.FlagIdPayload
import app.payloads.MediaPayload
import app.payloads.NoOpObserver
import screendata.NielsenScreenData
import subscriptions.SubscriptionHolder
import app.analytics.tracking.DetailAnalytics

class FallbackDetailFragment() : Fragment() {

    /**
     * Scoped to the fragment through viewModels, so the same instance survives configuration
     * changes; onCreate checks its state so content is not loaded twice.
     */
    val viewModel: VideoDetailViewModel by viewModels { VideoDetailViewModel.Factory }

    /**
     * These view fields are assigned in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingView: ShimmerLoadingView
    lateinit var fallbackWebView: WebView
    lateinit var stickyAdContainer: FrameLayout
    lateinit var composeView: ComposeView

    lateinit var analyticsTracker: FallbackAnalyticsObserver
    /**
     * trackContentView reads eventUri and contextData, and FallbackVisibilityTracker skips
     * tracking until both have been initialized.
     */
    lateinit var eventUri: String
    lateinit var detailPageArguments: DetailArgs
    /**
     * Nullable: trackContentView treats null as a non-ad page and skips the content-type payload.
     */
    var buzzContent: DetailPageModel? = null
    lateinit var contextData: ContextData

    /**
     * eventRelay is this holder's relay. onCreate adds the view model's eventSubject to the same
     * holder and passes the relay to FallbackAnalyticsObserver, while the web client and
     * trackContentView publish payloads on it.
     */
    private val subscriptionHolder = SubscriptionHolder<Any>()
    val eventRelay = subscriptionHolder.relay

    /**
     * Holds the WebView's pending file-chooser callback between onShowFileChooser and the activity
     * result; it is cleared after each delivery so that a callback is answered only once.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Registered as a property initializer so registration happens before the fragment reaches
     * STARTED, as the Activity Result API requires. A cancelled pick gives a null uri, which is
     * passed on as a null array.
     */
    val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        filePathCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getString("unsupportedSubBuzz")?.takeIf { it.isNotEmpty() }?.let {
            mutableListOf(it)
        }

        // requireNotNull throws IllegalArgumentException when the fragment was created without an
        // arguments bundle.
        detailPageArguments = DetailArgs(requireNotNull(arguments))

        // A non-null state means the view model already holds content from an earlier instance of
        // this fragment, so only a fresh view model triggers a load.
        if (viewModel.state.value != null) {
            Logger2.debug("Content has already been loaded.")
        } else {
            val linkHandler = viewModel.linkHandler
            // These two values are later given to AffiliateLinks.addShoppingData when a
            // non-article link is tapped.
            linkHandler.baseUrl = detailPageArguments.id
            linkHandler.pathPrefix = detailPageArguments.url
            // Launched in viewModelScope rather than the fragment's scope, so loading continues
            // across fragment recreation.
            viewModel.viewModelScope.launch { viewModel.loadContent(detailPageArguments) }
        }

        // When the tracker reports the fragment visible, FallbackVisibilityTracker records a
        // content view.
        lifecycle.addObserver(FallbackVisibilityTracker(this))

        val eventSubject = viewModel.eventSubject
        subscriptionHolder.add(eventSubject)

        // Throws IllegalStateException when the module has not been initialized, so it must be set
        // up before this fragment is created.
        val hostContainer = BuzzFeedDetailModule.getInstance()
            ?.dependencies ?: error("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
        val calrolinLogger = hostContainer.calrolinV3Client
        val screenViewTracker = hostContainer.screenViewTracker
        val nielsenClient = hostContainer.nielsenClient
        val events = eventRelay
        this.analyticsTracker = FallbackAnalyticsObserver(
            calrolinLogger,
            screenViewTracker,
            events,
            nielsenClient
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_detail_fallback, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the WebView together with the view hierarchy; fallbackWebView keeps pointing at
        // the destroyed instance until the next onViewCreated.
        fallbackWebView.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stickyAdContainer = view.findViewById(R.id.sticky_ad_container)
        // This first call shows the container only when the sticky-ad experiment is on and the
        // user is not ad-free; the container is hidden again below until the page finishes
        // loading.
        updateStickyAdVisibility(Experiments.STICKY_AD.isEnabled() && !viewModel.privacyManager.isAdFree())

        composeView = view.findViewById(R.id.composeView)
        fallbackWebView = view.findViewById(R.id.fallback)
        fallbackWebView.hitTestResult

        val isNightModeEnabled = NightModeUtils.isNightMode(fallbackWebView.resources.configuration)
        if (isNightModeEnabled) {
            val app = requireContext()

            // getIdentifier returns 0 when the app package has no night_tab color. getColor then
            // throws, and the catch falls back to color_utility_dark.
            val color = try {
                ContextCompat.getColor(
                    app,
                    app.resources.getIdentifier(
                        "night_tab",
                        "color",
                        app.packageName
                    )
                )
            } catch (e: Exception) {
                ContextCompat.getColor(app, R.color.color_utility_dark)
            }
            fallbackWebView.setBackgroundColor(color)
        }

        // The web client is an inner class, so it reaches the fragment's views and relay directly;
        // the chrome client is nested and gets the WebView and fragment passed in.
        fallbackWebView.webViewClient = FallbackWebViewClient(viewModel)
        fallbackWebView.webChromeClient = FallbackChromeClient(
            fallbackWebView, this
        )

        // With zoom off and a wide viewport in overview mode, the page fits the screen width.
        // JavaScript must be on for the javascript: snippets run in onPageFinished and for the
        // bridge below.
        val webSettings = fallbackWebView.settings
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.setSupportZoom(false)
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        appendUserAgentSuffix(webSettings, fallbackWebView.context)

        webSettings.allowFileAccess = true

        fallbackWebView.overScrollMode = View.OVER_SCROLL_NEVER
        fallbackWebView.isVerticalScrollBarEnabled = false
        fallbackWebView.isHorizontalScrollBarEnabled = false
        // Remote debugging of web contents is switched on only in debuggable builds.
        if ((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // The same view model object is registered under three names, so page scripts can reach it
        // as window.buzzpage, window.bf or window.NativeAndroid.
        fallbackWebView.addJavascriptInterface(viewModel, "buzzpage")
        fallbackWebView.addJavascriptInterface(viewModel, "bf")
        fallbackWebView.addJavascriptInterface(viewModel, "NativeAndroid")

        loadingView = view.findViewById(R.id.loading)
        // The shimmer stays up, and the WebView and sticky ad stay hidden, until onPageFinished
        // reveals them.
        loadingView.showShimmer()
        updateStickyAdVisibility(false)
        fallbackWebView.visibility = View.GONE

        val state = viewModel.state
        // All of these observers are bound to viewLifecycleOwner, so they stop when the view is
        // destroyed and are registered again on each onViewCreated.
        state.observe(viewLifecycleOwner, DetailStateObserver(this, 1))

        val privacyManager = viewModel.privacyManager
        privacyManager.adLiveData.observe(viewLifecycleOwner, AdBannerObserver(this, 1))

        val linkHandler = viewModel.linkHandler
        linkHandler.intentEvents.observe(viewLifecycleOwner, ActivityLaunchObserver(this, 1))
        linkHandler.urlEvents.observe(viewLifecycleOwner, UrlObserver(this, 1))

        lifecycleScope.launch { subscribeToViewModel(Lifecycle.State.STARTED, viewModel) }

        // Tied to viewLifecycleOwner, so the callback goes away with the view. A back press
        // destroys the WebView and finishes the whole activity instead of navigating back inside
        // the page.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            InvokeOnBackCallback {
                fallbackWebView.destroy()
                requireActivity().finish()
            }
        )

        // Long presses on the WebView now call onCreateContextMenu, which decides whether any
        // items are added.
        registerForContextMenu(fallbackWebView)

        val rootView: View = view.rootView
        StickyInsets.applyStickyBottomInsets(rootView, stickyAdContainer)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The hit test is read again when an item is chosen. For both image hit types its extra
        // holds the image URL, and a null extra still counts as handled.
        val result = fallbackWebView.hitTestResult

        when (item.itemId) {
            // Ids 1 and 2 match the items added in onCreateContextMenu.
            1 -> {
                // Save image
                result.extra?.let { url ->
                    ShareDownloadUtils.downloadMedia(requireContext(), url)
                }
                return true
            }

            2 -> {
                // Share image
                result.extra?.let { url ->
                    ShareDownloadUtils.shareMedia(requireContext(), url)
                }
                return true
            }

            else -> {
                return super.onContextItemSelected(item)
            }
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        val result = fallbackWebView.hitTestResult
        // Only an image, or an image inside a link, gets menu items. For any other hit type the
        // method returns before adding anything, which leaves the menu empty.
        if (result.type != WebView.HitTestResult.IMAGE_TYPE &&
            result.type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
        ) {
            return
        }

        menu.setHeaderTitle(getString(R.string.image_options))
        // Item ids 1 and 2 are what onContextItemSelected switches on; the order values put save
        // above share.
        menu.add(0, 1, 0, getString(R.string.save_image))
        menu.add(0, 2, 1, getString(R.string.share_image))
    }

    override fun onPause() {
        super.onPause()
        viewModel.privacyManager.cancelLoad()
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateOptOut()
    }

    override fun onStop() {
        super.onStop()
        // isFinishing != false is true both when the activity is finishing and when activity is
        // null, so the WebView is destroyed in either case.
        if (this.activity?.isFinishing != false) {
            fallbackWebView.destroy()
        }
    }

    inner class FallbackWebViewClient(
        private val viewModel: VideoDetailViewModel
    ) : WebViewClient() {

        /**
         * Starts false and is set once, in onPageFinished. It separates the initial load, where
         * shouldOverrideUrlLoading lets only isBuzzfeedUrl matches load, from later taps, which
         * are all intercepted.
         */
        var pageLoaded = false
            private set

        override fun onReceivedHttpAuthRequest(
            view: WebView,
            handler: HttpAuthHandler,
            host: String,
            realm: String
        ) {
            if (!UrlUtils.isBuzzfeedUrl("https://$host/")) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
                return
            }
            val hostContainer = BuzzFeedDetailModule.getInstance()
                ?.dependencies ?: error("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
            val httpCredentials = hostContainer.httpCredentials
            // The pair's first value is passed as the user name and the second as the password.
            handler.proceed(httpCredentials.first, httpCredentials.second)
        }

        override fun onPageFinished(view: WebView, url: String) {
            pageLoaded = true

            // After each load these snippets add 12px of top padding to the body and hide every
            // element with the js-gating-modal-content class.
            view.loadUrl("javascript:(function(){ document.body.style.paddingTop = '12px'})();")
            view.loadUrl(
                "javascript:(function() {\n" +
                    "var elements = document.getElementsByClassName(\"js-gating-modal-content\");\n" +
                    "for (var i = 0; i < elements.length; i++) {\n" +
                    "elements[i].style.display = \"none\";\n" +
                    "}\n" +
                    "})();"
            )

            loadingView.hide()
            // The sticky ad is shown only when the experiment is on, an ad slot exists, the slot
            // is not a partner slot and isAdFree returns false; otherwise it stays hidden from
            // onViewCreated. Despite its name, isUserOptedOut is true when isAdFree() is false.
            val isDfpConfiguredToShow = Experiments.STICKY_AD.isEnabled()
            if (isDfpConfiguredToShow) {
                val adConfig = viewModel.privacyManager.adSlot
                if (adConfig != null && !adConfig.partner) {
                    val isUserOptedOut = !viewModel.privacyManager.isAdFree()
                    if (isUserOptedOut) {
                        updateStickyAdVisibility(true)
                    }
                }
            }
            // The WebView becomes visible on every finished load, whatever the ad checks decided.
            fallbackWebView.visibility = View.VISIBLE
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (pageLoaded) {
                val buzz = viewModel.state.value
                if (buzz != null) {
                    // An article URL publishes a FlagIdPayload for a subbuzz item at position 0.
                    // Any other URL is first passed through addShoppingData with the link
                    // handler's baseUrl and pathPrefix, and its MediaPayload carries that
                    // rewritten URL and its hostname.
                    if (UrlUtils.isArticleUrl(url)) {
                        val id = buzz.id
                        val payload = FlagIdPayload(id, false).apply {
                            put(contextData)
                            put(UnitData(UnitType.buzz_body, contextData.pageId))
                            put(ItemData(ItemType.subbuzz, id, 0))
                        }
                        eventRelay.publish(payload)
                    } else {
                        val id = buzz.id
                        val itemData = ItemData(ItemType.text, id)
                        val linkHandler = viewModel.linkHandler
                        val finalUrl = AffiliateLinks.addShoppingData(
                            url,
                            linkHandler.baseUrl,
                            linkHandler.pathPrefix
                        )
                        val hostname = AffiliateLinks.getHostname(finalUrl, null)
                        val payload = MediaPayload(finalUrl, hostname.toString()).apply {
                            put(contextData)
                            put(UnitData(UnitType.buzz_body, contextData.pageId))
                            put(itemData)
                        }

                        eventRelay.publish(payload)
                    }
                }

                // State is read again here. When it is non-null, the link handler takes the tap
                // and returning true keeps the WebView from loading the URL itself.
                val it = viewModel.state.value
                if (it != null) {
                    viewModel.linkHandler.handleUrlClick(viewModel.getApplication<Application>(), it, url)
                    return true
                }
            } else if (UrlUtils.isBuzzfeedUrl(url)) {
                // Until the page has finished loading, matching URLs are loaded by the WebView itself.
                return false
            }

            // The method reaches this line for a URL that fails isBuzzfeedUrl before the page has
            // loaded, and for a tap after load while state is null. In both cases the navigation
            // is blocked and the URL is not passed on.
            return true
        }
    }

    /**
     * Nested rather than inner, so it reaches the fragment only through the constructor argument.
     */
    class FallbackChromeClient(
        private val webView: WebView,
        private val fragment: FallbackDetailFragment
    ) : WebChromeClient() {

        /**
         * Every page console message is logged at debug level before being checked.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            Logger2.debug(
                "WebViewChromeClient: ${consoleMessage.message()} " +
                    "(line ${consoleMessage.lineNumber()} of ${consoleMessage.sourceId()}"
            )

            // Console output works as a signal: a message containing user_onboarding or qp_ready
            // triggers a call to window.QuizParty.setOptions with the device's analytics
            // properties.
            val messageContains = consoleMessage.message().contains("user_onboarding") ||
                consoleMessage.message().contains("qp_ready")

            if (messageContains) {
                // Throws IllegalStateException if the analytics module was not initialized.
                val analyticsModule = CommonAnalyticsModule.instance
                    ?: error("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")
                val deviceData = analyticsModule.coreProperties

                // Each entry has the form key: 'value', followed by a comma. For a client_uuid of
                // abc this gives client_uuid: 'abc', and the closing device entry has no trailing
                // comma.
                val clientUuid =
                    "client_uuid: '${deviceData.client_uuid}', "
                val clientSessionId =
                    "client_session_id: '${deviceData.client_session_id}', "
                val appEdition =
                    "app_edition: '${deviceData.app_edition}', "
                val appVersion =
                    "app_version: '${deviceData.app_version}', "
                val buildEnvironment =
                    "build_environment: '${deviceData.build_environment}', "
                val buildNumber =
                    "build_number: '${deviceData.build_number}', "
                val os = "os: '${deviceData.os}', "
                val osVersion =
                    "os_version: '${deviceData.os_version}', "
                val systemLanguage =
                    "system_language: '${deviceData.system_language}', "
                val randomUUID =
                    "random_user_uuid: " +
                        "'${deviceData.random_user_uuid}', "
                val device = "device: 'android' "

                val command = "javascript:window.QuizParty.setOptions({" +
                    clientUuid +
                    clientSessionId +
                    appEdition +
                    appVersion +
                    buildEnvironment +
                    buildNumber +
                    os +
                    osVersion +
                    systemLanguage +
                    randomUUID +
                    device +
                    "});"

                webView.loadUrl(command)
            }
            // Returning true reports every console message as handled, not only the ones that
            // trigger the call above.
            return true
        }

        override fun onShowFileChooser(
            v: WebView?,
            chooser: ValueCallback<Array<Uri>>?,
            p: WebChromeClient.FileChooserParams?
        ): Boolean {
            Logger2.debug("Showing file chooser")

            try {
                fragment.filePathCallback = chooser
                fragment.fileChooserLauncher.launch("image/*")
            } catch (e: Exception) {
                // If the launch throws, the stored reference is cleared and the chooser is
                // answered with null at once, so the page's file input is not left waiting.
                Logger2.error(e, "Error launching file chooser")
                fragment.filePathCallback = null
                chooser?.onReceiveValue(null)
            }

            // Returning true tells the WebView that the app has taken over the chooser and will
            // call the callback itself.
            return true
        }
    }

    inner class FallbackVisibilityTracker(@Suppress("SameParameterValue") fragment: FallbackDetailFragment) : FragmentVisibilityTracker(fragment) {
        override fun onVisibilityChanged(isVisible: Boolean) {
            // A view is tracked only when the fragment becomes visible and both contextData and
            // eventUri are set, because trackContentView reads them.
            if (!isVisible) return
            if (!this@FallbackDetailFragment::contextData.isInitialized ||
                !this@FallbackDetailFragment::eventUri.isInitialized
            ) return

            trackContentView()
        }
    }

    /**
     * Besides showing or hiding the container, it reports the new state to the host activity when
     * that activity implements BooleanResultCallback. onViewCreated calls it twice, and
     * onPageFinished may call it with true.
     */
    fun updateStickyAdVisibility(visible: Boolean) {
        stickyAdContainer.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        (this.activity as? BooleanResultCallback)?.onResult(visible)
    }

    fun trackContentView() {
        // the screen view (GA and Nielsen): the page's screen name and whether the post is sponsored
        eventRelay.publish(NoOpObserver().apply { put(NielsenScreenData(eventUri, buzzContent?.isAd ?: false)) })
        // The page view is published even when buzzContent is null, and the null model is passed
        // through unchanged.
        DetailAnalytics.trackPageView(
            eventRelay,
            contextData.pageType,
            contextData.pageId,
            eventUri,
            buzzContent
        )

        // The content-type payload is sent only when the page model is present.
        buzzContent?.let {
            val payload = ContentTypePayload()
            payload.put(ContentType(it.category, it.isAd))
            eventRelay.publish(payload)
        }

        val logger = facebookLogger
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT)
    }

    /**
     * Lazy, so the SDK logger is created on the first tracked content view and then reused.
     */
    private val facebookLogger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext())
    }
}
