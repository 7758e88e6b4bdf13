/*
 * Hosts a web-based video player in a WebView, together with native ad views that overlay it and
 * the bridge between the two. Each public call turns into a JavaScript string run through
 * injectJavascript on the WebView's thread. Any listener is queued in jsConsoleListenerQueue
 * first, so a later JavaScript console error can be reported to the oldest waiting caller. Event
 * subscriptions requested before the player is rendered are kept in eventsToListenTo and replayed
 * when a page finishes loading. The same pattern keeps obstruction views in friendlyObstructions.
 * Configs are filled with app, device and consent settings on a background HandlerThread, and
 * stopPlayer releases the ad controllers, the network callback and the page.
 */
package com.quadator.connatixplayersdk.external

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.quadator.connatixplayersdk.R
import com.quadator.connatixplayersdk.internal.JSResultListener
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.quadator.connatixplayersdk.internal.Queue
import com.quadator.connatixplayersdk.internal.extensions.clamp
import com.quadator.connatixplayersdk.internal.extensions.UpdateConnectionTypeListener
import com.quadator.connatixplayersdk.internal.imasdk.IMAPlayerContainer
import com.quadator.connatixplayersdk.internal.imasdk.IMAPlayerController
import com.quadator.connatixplayersdk.internal.imasdk.IMAPlayerControllerDelegate
import com.quadator.connatixplayersdk.internal.jsapi.JSBaseAPI
import com.quadator.connatixplayersdk.internal.managers.ConnectionTypeManager
import com.quadator.connatixplayersdk.internal.managers.HTMLFactory
import com.quadator.connatixplayersdk.internal.managers.WebPlayerInterface
import com.quadator.connatixplayersdk.internal.models.FriendlyObstruction
import com.quadator.connatixplayersdk.internal.models.HTMLStruct
import com.quadator.connatixplayersdk.internal.models.Mode
import com.quadator.connatixplayersdk.internal.omsdk.OMService

import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

import org.json.JSONObject

import advertising.AdvertisingIdProvider

/**
 * The class has only a (Context, listener) constructor, so it is built from code; the lint check
 * for the XML-inflation constructor is suppressed.
 */
@SuppressLint("ViewConstructor")
open class ConnatixPlayer(context: Context, listener: ConnatixPlayerListener?) : LinearLayout(context),
    BaseAPI, EventsAPI, IMAPlayerControllerDelegate {

    /**
     * Held weakly, so the host's listener can be garbage collected; sendNativeEvent then just
     * skips it.
     */
    internal var weakListener: WeakReference<ConnatixPlayerListener?>? = null
    /**
     * Gates event subscription and obstruction registration: while false, both are only recorded
     * for later.
     */
    internal var playerRendered = false
    lateinit var playerWebView: WebView
    internal lateinit var openMeasurementService: OMService
    internal val connectionTypeManager: ConnectionTypeManager
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Events waiting to be subscribed once the player is rendered; VIDEO_STARTED is kept here but
     * never subscribed by listenFor.
     */
    internal var eventsToListenTo = mutableSetOf<EventType>()
    /**
     * Events with a live JavaScript subscription whose handle is stored in window.<event
     * value>Destroy; it prevents double subscription and tells remove() what can be torn down.
     */
    internal var eventsAlreadyListeningTo = mutableSetOf<EventType>()
    /**
     * Pending events that should use the player's one-shot subscription; it is kept in step with
     * each listenFor call made before rendering.
     */
    internal val eventsToListenToOnce = mutableSetOf<EventType>()
    /**
     * When set, it replaces the package name as the bundle ID sent in app settings.
     */
    var bundleId: String? = null
    /**
     * Sent as the device ID in app settings; null is sent as the empty string.
     */
    internal var advertisingId: String? = null
    var debugEnvironment: String? = null
    var servingDebugEnvironment: String? = null
    internal var friendlyObstructions = mutableListOf<FriendlyObstruction>()
    var onPlayerEvent: ((event: PlayerEvent) -> Unit)? = null
    /**
     * Listeners wait here in call order; a console error from the page is reported to the head of
     * the queue, which is then dequeued.
     */
    internal var jsConsoleListenerQueue = Queue<ConsoleListener>()
    /**
     * Holds every live ad controller strongly; the delegate links between controllers, containers
     * and this view are only weak references.
     */
    internal var imaPlayerControllers: MutableList<IMAPlayerController> = mutableListOf()
    internal var cachedElementsConfig: ElementsConfig? = null
    internal var cachedPlayspaceConfig: PlayspaceConfig? = null

    init {
        // The layout is inflated into this view before the WebView lookup below, because
        // playerWebView comes from that layout.
        this.weakListener = WeakReference(listener)
        this.orientation = LinearLayout.HORIZONTAL
        this.gravity = Gravity.CENTER_VERTICAL
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.connatix_player_sdk_layout, this, true)
        // Registered while construction is still in progress; stopPlayer is the only place it is
        // unregistered.
        registerNetworkCallback()
        playerWebView = this.findViewById<WebView>(R.id.playerWebView)!!

        // JavaScript and DOM storage are needed by the player page; the cache is bypassed on every
        // load.
        playerWebView.settings.javaScriptEnabled = true
        playerWebView.settings.domStorageEnabled = true
        playerWebView.settings.allowContentAccess = true
        playerWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Lets the page start media without a tap, so autoplay can work.
        playerWebView.settings.mediaPlaybackRequiresUserGesture = false
        addWebViewClient()
        playerWebView.webChromeClient = ConnatixWebChromeClient()
        openMeasurementService = OMService(context, playerWebView)
        connectionTypeManager = ConnectionTypeManager(context)
        // The name given here is the global object the subscription scripts in listenFor call as
        // window.androidSDKInterface.getPlayerEvent.
        playerWebView.addJavascriptInterface(WebPlayerInterface(this), "androidSDKInterface")
        // If measurement activation throws, construction still finishes and the player works
        // without it.
        try {
            openMeasurementService.activate()
        } catch (e: Exception) {
        }
    }

    private fun addWebViewClient() {
        playerWebView.webViewClient = object : WebViewClient() {
            // Runs for every finished page load; subscriptions are replayed only if the player has
            // already been marked rendered, each with its recorded once flag.
            override fun onPageFinished(view: WebView, url: String) {
                Logger.log(LogLevel.DEBUG, "ConnatixPlayer", "WebView page finished loading")
                if (playerRendered) {
                    Logger.log(LogLevel.DEBUG, "ConnatixPlayer", "WebView page finished rendering")
                    if (eventsToListenTo.isNotEmpty()) {
                        for (element in eventsToListenTo) {
                            listenFor(element, eventsToListenToOnce.contains(element))
                        }
                    }
                }
            }

            // http and https links are sent to an external ACTION_VIEW activity and kept out of
            // the WebView by returning true; any other scheme, or a null request, returns false
            // and the WebView handles it.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url: Uri? = request?.url
                val intent = Intent(Intent.ACTION_VIEW, url)
                val bundle = Bundle().apply {
                    putBoolean("new_window", true)
                }
                intent.putExtras(bundle)
                // With a null request, url.toString() is "null", which fails both prefix checks.
                return if (url.toString().startsWith("http://") || url.toString()
                        .startsWith("https://")
                ) {
                    view?.context?.startActivity(intent)
                    true
                } else {
                    false
                }
            }

            // Every SSL error cancels the load; there is no path that proceeds.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                handler?.cancel()
            }
        }
    }

    /**
     * Safe to call from any thread: the script is posted to the WebView's thread, and the optional
     * listener receives the string value WebView returns for the evaluated script.
     */
    internal fun injectJavascript(
        script: String,
        listener: JSResultListener<String>? = null
    ) {
        playerWebView.post {
            playerWebView.evaluateJavascript(script) { result ->
                listener?.onResult(result)
            }
        }
    }

    /**
     * Does the config work off the main thread: a new HandlerThread is started on each call, and
     * the runnable receives both the config and that thread.
     */
    fun setConfig(config: ElementsConfig) {
        val handlerThread = HandlerThread("AdvertisingIdThread")
        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        handler.post(ElementsConfigRunnable(this, config, handlerThread))
    }

    /**
     * Fires a one-off tracking request on its own thread; useContentServerDomain only picks which
     * of the two hosts gets playerId and customerId as query values.
     */
    internal fun signalEarliestPlayerInit(
        playerId: String,
        customerId: String,
        useContentServerDomain: Boolean
    ) {
        // The IDs are inserted into the query unescaped.
        val urlString = if (useContentServerDomain) {
            "https://tr.media-cdn.example/tr/si?token=$playerId&cid=$customerId"
        } else {
            "https://api.player-tracking.example/tr/si?token=$playerId&cid=$customerId"
        }
        // If URL parsing throws MalformedURLException, no thread is started and nothing is sent.
        try {
            val url = URL(urlString)
            val handlerThread = HandlerThread("EarliestPlayerInitThread")
            handlerThread.start()
            val handler = Handler(handlerThread.looper)
            handler.post(SignalEarliestPlayerInitRunnable(url, handlerThread))
        } catch (e: MalformedURLException) {
        }
    }

    /**
     * Returns the provider's ID, or the empty string when the ID is null, rejected by
     * isUUIDStringAllZeros, or the provider throws; only the exception case is logged.
     */
    internal fun getAdvertisingId(ctx: Context): String {
        return try {
            val id = AdvertisingIdProvider.fetchInfo(ctx).id
            if (id != null && !isUUIDStringAllZeros(id)) {
                id
            } else {
                ""
            }
        } catch (e: Exception) {
            Logger.log(
                LogLevel.ERROR,
                "ConnatixPlayer",
                "Could not get advertising ID: ${e.message}"
            )
            ""
        }
    }

    private fun isUUIDStringAllZeros(uuidString: String): Boolean {
        return uuidString == "00000000-0000-0000-0000-000000000000"
    }

    /**
     * A missing active network counts as not connected.
     */
    internal fun isNetworkConnected(): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected ?: false
    }

    /**
     * The event name is placed inside single quotes and the payload is inserted as raw JavaScript,
     * so the payload must already be a valid expression such as JSON and the name must not contain
     * a quote.
     */
    private fun publishEventToExternalAdService(event: String, payload: String) {
        val script =
            "window.player._internals.externalAdService.publish('$event', $payload);"
        injectJavascript(script)
        Logger.log(LogLevel.ERROR, "ConnatixPlayer", "\uD83D\uDE08 - PUBLISH SCRIPT: $script")
    }

    /**
     * Builds a request with no filters and registers a callback that gets this player; the
     * callback is stored so stopPlayer can unregister it.
     */
    private fun registerNetworkCallback() {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder().build()

        val callback = ConnatixPlayerNetworkCallback(this)
        networkCallback = callback
        connectivityManager.registerNetworkCallback(networkRequest, callback)
    }

    /**
     * first() throws when no controller has this containerId; the exception is caught, so such a
     * request is dropped without notice.
     */
    private fun requestIMAAd(containerId: String, adTagUrl: String) {
        try {
            imaPlayerControllers.first { it.containerId == containerId }
                .requestAdsWithTag(adTagUrl)
        } catch (e: Exception) {
        }
    }

    /**
     * Builds an invisible, transparent overlay filling connatixRelativeLayout, places an
     * IMAPlayerContainer (full width, content height) in it, and wires a new controller to both.
     * The controller is added to imaPlayerControllers and returned.
     */
    internal fun makeIMAPlayerController(containerId: String): IMAPlayerController {
        val frameLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        // Starts INVISIBLE; nothing in this class changes that, so showing it is left to code that
        // receives the container.
        val layoutWithRelativeParams = RelativeLayout(this.context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            layoutParams = frameLayoutParams
            visibility = View.INVISIBLE
        }

        // Throws if the inflated layout lacks connatixRelativeLayout.
        this.findViewById<RelativeLayout>(R.id.connatixRelativeLayout)!!
            .addView(layoutWithRelativeParams)

        val videoViewLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        val videoView = IMAPlayerContainer(this.context).apply {
            layoutParams = videoViewLayoutParams
        }
        layoutWithRelativeParams.addView(videoView)

        // Receives the screen density, for example 2.75 on such a screen, along with the
        // application context rather than this view's context.
        val controller = IMAPlayerController(
            this.context.applicationContext,
            videoView,
            containerId,
            this.resources.displayMetrics.density
        )
        // Two-way wiring: the container reports to the controller and the controller reports back
        // to this player through the IMAPlayerControllerDelegate overrides below.
        videoView.delegate = WeakReference(controller)
        controller.delegate = WeakReference(this)
        imaPlayerControllers.add(controller)
        return controller
    }

    /**
     * Before rendering, the obstruction is only stored, with its listener, and no error can be
     * reported. After rendering it is registered with the measurement service first and stored
     * only if that succeeds; a failure goes to the listener.
     */
    override fun addFriendlyObstruction(
        view: View,
        purpose: ObstructionPurpose,
        reason: String?,
        listener: AddFriendlyObstructionListener?
    ) {
        if (!playerRendered) {
            friendlyObstructions.add(FriendlyObstruction(view, purpose, reason, listener))
            return
        }

        try {
            openMeasurementService.addFriendlyObstruction(view, purpose, reason)
            friendlyObstructions.add(FriendlyObstruction(view, purpose, reason, listener))
        } catch (e: Exception) {
            listener?.onException(BaseAPIException.AddFriendlyObstructionError("ConnatixPlayer", e))
        }
    }

    /**
     * Entries are removed only after the measurement service accepts the removal; on failure the
     * list is unchanged and the listener gets the exception.
     */
    override fun removeFriendlyObstruction(
        view: View,
        listener: RemoveFriendlyObstructionListener?
    ) {
        try {
            openMeasurementService.removeFriendlyObstruction(view)
            // Drops every stored entry for this view, so a view added twice is fully removed.
            friendlyObstructions.removeAll { it.view == view }
        } catch (e: Exception) {
            listener?.onException(BaseAPIException.RemoveFriendlyObstructionError("ConnatixPlayer", e))
        }
    }

    /**
     * Each of the player commands below follows one pattern: queue the listener (if any) for
     * console-error reporting, then inject the script with a result listener that also gets this
     * player.
     */
    override fun enableAdvertising(listener: EnableAdvertisingListener?) {
        if (listener != null) {
            this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        }
        val script = JSBaseAPI.enableAdvertising()
        injectJavascript(script, EnableAdvertisingResultListener(listener, this))
    }

    override fun disableAdvertising(listener: DisableAdvertisingListener?) {
        if (listener != null) {
            this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        }
        val script = JSBaseAPI.disableAdvertising()
        injectJavascript(script, DisableAdvertisingResultListener(listener, this))
    }

    /**
     * Same threading as the ElementsConfig overload, with a PlayspaceConfigRunnable.
     */
    fun setConfig(config: PlayspaceConfig) {
        val handlerThread = HandlerThread("AdvertisingIdThread")
        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        handler.post(PlayspaceConfigRunnable(this, config, handlerThread))
    }

    /**
     * Fills the config's app settings from the package, this player's fields, the current
     * connection type and consent values in default shared preferences. Absent string keys give
     * null and absent CMP presence gives false.
     */
    internal fun updateAppSettingsFor(config: ElementsConfig) {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // bundleId null falls back to the package name; advertisingId and a null versionName
        // become empty strings.
        config._appSettings.bundleID = bundleId ?: context.packageName
        config._appSettings.deviceID = advertisingId.orEmpty()
        config._appSettings.appVersion = versionName.orEmpty()
        config._appSettings.sdkVersion = sdkVersion
        config._appSettings.connectionType = connectionTypeManager.getCurrentConnectionType()
        // Only default shared preferences are read; keys stored in any other preferences file are
        // not seen.
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        config._appSettings.usPrivacyString = defaultSharedPreferences.getString("IABUSPrivacy_String", null)
        config._appSettings.cmp.cmpPresent = defaultSharedPreferences.getBoolean("IABConsent_CMPPresent", false)
        config._appSettings.cmp.subjectToGDPR = defaultSharedPreferences.getString("IABConsent_SubjectToGDPR", null)
        config._appSettings.cmp.consentString = defaultSharedPreferences.getString("IABConsent_ConsentString", null)
        config._appSettings.cmp.parsedPurposeConsents =
            defaultSharedPreferences.getString("IABConsent_ParsedPurposeConsents", null)
        config._appSettings.cmp.parsedVendorConsents =
            defaultSharedPreferences.getString("IABConsent_ParsedVendorConsents", null)
        config._appSettings.tcf.tcString = defaultSharedPreferences.getString("IABTCF_TCString", null)
        config._appSettings.tcf.vendorConsents = defaultSharedPreferences.getString("IABTCF_VendorConsents", null)
        config._appSettings.tcf.vendorLegitimateInterests =
            defaultSharedPreferences.getString("IABTCF_VendorLegitimateInterests", null)
        config._appSettings.tcf.purposeConsents = defaultSharedPreferences.getString("IABTCF_PurposeConsents", null)
        config._appSettings.tcf.purposeLegitimateInterests =
            defaultSharedPreferences.getString("IABTCF_PurposeLegitimateInterests", null)
        config._appSettings.tcf.specialFeaturesOptIns =
            defaultSharedPreferences.getString("IABTCF_SpecialFeaturesOptIns", null)
        config._appSettings.gpp.gppString = defaultSharedPreferences.getString("IABGPP_HDR_GppString", null)
        val gppSid = defaultSharedPreferences.getString("IABGPP_GppSID", null)
        if (gppSid != null) {
            val gppInfo = config._appSettings.gpp
            // "2_6" becomes "[2,6]"; parts that are not numbers are skipped
            gppInfo.gppSid = gppSid.split("_").mapNotNull { it.toIntOrNull() }.toString().replace(" ", "")
        }
    }

    /**
     * Same steps as the ElementsConfig overload, writing into PlayspaceConfig's app settings; a
     * change to one usually needs the same change in the other.
     */
    internal fun updateAppSettingsFor(config: PlayspaceConfig) {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        config._appSettings.bundleID = bundleId ?: context.packageName
        config._appSettings.deviceID = advertisingId.orEmpty()
        config._appSettings.appVersion = versionName.orEmpty()
        config._appSettings.sdkVersion = sdkVersion
        config._appSettings.connectionType = connectionTypeManager.getCurrentConnectionType()
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        config._appSettings.usPrivacyString = defaultSharedPreferences.getString("IABUSPrivacy_String", null)
        config._appSettings.cmp.cmpPresent = defaultSharedPreferences.getBoolean("IABConsent_CMPPresent", false)
        config._appSettings.cmp.subjectToGDPR = defaultSharedPreferences.getString("IABConsent_SubjectToGDPR", null)
        config._appSettings.cmp.consentString = defaultSharedPreferences.getString("IABConsent_ConsentString", null)
        config._appSettings.cmp.parsedPurposeConsents =
            defaultSharedPreferences.getString("IABConsent_ParsedPurposeConsents", null)
        config._appSettings.cmp.parsedVendorConsents =
            defaultSharedPreferences.getString("IABConsent_ParsedVendorConsents", null)
        config._appSettings.tcf.tcString = defaultSharedPreferences.getString("IABTCF_TCString", null)
        config._appSettings.tcf.vendorConsents = defaultSharedPreferences.getString("IABTCF_VendorConsents", null)
        config._appSettings.tcf.vendorLegitimateInterests =
            defaultSharedPreferences.getString("IABTCF_VendorLegitimateInterests", null)
        config._appSettings.tcf.purposeConsents = defaultSharedPreferences.getString("IABTCF_PurposeConsents", null)
        config._appSettings.tcf.purposeLegitimateInterests =
            defaultSharedPreferences.getString("IABTCF_PurposeLegitimateInterests", null)
        config._appSettings.tcf.specialFeaturesOptIns =
            defaultSharedPreferences.getString("IABTCF_SpecialFeaturesOptIns", null)
        config._appSettings.gpp.gppString = defaultSharedPreferences.getString("IABGPP_HDR_GppString", null)
        val gppSid = defaultSharedPreferences.getString("IABGPP_GppSID", null)
        if (gppSid != null) {
            val gppInfo = config._appSettings.gpp
            // "2_6" becomes "[2,6]"; parts that are not numbers are skipped
            gppInfo.gppSid = gppSid.split("_").mapNotNull { it.toIntOrNull() }.toString().replace(" ", "")
        }
    }

    /**
     * A null listener is not queued, so a console error raised by this call goes to whichever
     * listener is at the head of the queue.
     */
    override fun play(listener: PlayListener?) {
        if (listener != null) {
            this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        }
        val script = JSBaseAPI.play()
        injectJavascript(script, PlayResultListener(listener, this))
    }

    override fun pause(listener: PauseListener?) {
        if (listener != null) {
            this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        }
        val script = JSBaseAPI.pause()
        injectJavascript(script, PauseResultListener(listener, this))
    }

    override fun setVolume(volume: Float, listener: SetVolumeListener?) {
        if (listener != null) {
            // The unclamped volume is queued, so an error report for a call with 1.5 shows 1.5
            // even though the script receives the value clamped to the 0 to 1 range.
            this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener, volume.toString()))
        }
        val clampedVolume = volume.clamp(0.0f, 1.0f)
        val script = JSBaseAPI.setVolume(clampedVolume)
        injectJavascript(script, SetVolumeResultListener(listener, this))
    }

    /**
     * The listener is non-null here, so a queue entry is always added.
     */
    override fun getVolume(listener: GetVolumeListener) {
        this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        val script = JSBaseAPI.getVolume()
        injectJavascript(script, GetVolumeResultListener(listener, this))
    }

    /**
     * The enum's integer value is both sent to the page and kept as the first parameter for error
     * reporting.
     */
    override fun setQuality(quality: VideoQuality, listener: SetQualityListener?) {
        val qualityInt = quality.value
        if (listener != null) {
            this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener, qualityInt.toString()))
        }
        val script = JSBaseAPI.setQuality(qualityInt)
        injectJavascript(script, SetQualityResultListener(listener, this))
    }

    override fun getQuality(listener: GetQualityListener) {
        this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        val script = JSBaseAPI.getQuality()
        injectJavascript(script, GetQualityResultListener(listener, this))
    }

    /**
     * The JSONObject itself is queued; dispatchConsoleMessage turns it back into its string form
     * for SetMacrosJSError.
     */
    override fun setMacros(macros: JSONObject, listener: SetMacrosListener?) {
        if (listener != null) {
            this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener, macros))
        }
        val script = JSBaseAPI.setMacros(macros.toString())
        injectJavascript(script, SetMacrosResultListener(listener, this))
    }

    /**
     * seconds is passed through unchanged; no range is checked here.
     */
    override fun setPreRollBreak(seconds: Int, listener: SetPreRollBreakListener?) {
        if (listener != null) {
            this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener, seconds))
        }
        val script = JSBaseAPI.setPreRollBreak(seconds)
        injectJavascript(script, SetPreRollBreakResultListener(listener, this))
    }

    override fun setPostRollBreak(seconds: Int, listener: SetPostRollBreakListener?) {
        if (listener != null) {
            this.jsConsoleListenerQueue.enqueue(ConsoleListener(listener, seconds))
        }
        val script = JSBaseAPI.setPostRollBreak(seconds)
        injectJavascript(script, SetPostRollBreakResultListener(listener, this))
    }

    /**
     * Each event is subscribed with the repeating subscription; before rendering this only queues
     * them.
     */
    override fun listenForAllEvents() {
        for (eventType in EventType.values()) {
            listenFor(eventType, false)
        }
    }

    override fun listenForMore(events: List<EventType>) {
        for (element in events) {
            listenFor(element, false)
        }
    }

    /**
     * Subscribes through the page's player.on or player.once and stores the returned handle in
     * window.<value>Destroy. For an event with value v and once true, the script is
     * window.vDestroy = window.player.once('v', ...).
     */
    override fun listenFor(event: EventType, once: Boolean) {
        // VIDEO_STARTED and events requested before the player is rendered are only remembered
        if (event != EventType.VIDEO_STARTED && playerRendered) {
            // A second call for an already subscribed event does nothing, even if once differs.
            if (!eventsAlreadyListeningTo.contains(event)) {
                // Objects are handed to the native interface as JSON strings
                val script =
                    "if(typeof data === 'object' && data !== null) {window.androidSDKInterface.getPlayerEvent('${event.value}', JSON.stringify(data));} else {window.androidSDKInterface.getPlayerEvent('${event.value}', data);}"

                // Selects the player's one-shot or repeating subscription method.
                val subscriptionMethod = if (once) "once" else "on"
                // The IMA ads manager reference is dropped from the event data before it is used
                injectJavascript(
                    "window.${event.value}Destroy = window.player.$subscriptionMethod('${event.value}', function(data) { if (data && data.adSourceData && data.adSourceData.imaMetadata) {\n    data.adSourceData.imaMetadata.adsManager = null\n}$script });"
                )
                // Marked only after the script is posted; the script's own success is not checked.
                eventsAlreadyListeningTo.add(event)
                Logger.log(LogLevel.DEBUG, "ConnatixPlayer", "Listen for: $event, $subscriptionMethod")
            }
        } else {
            // Recording is repeated on every call; the last call decides whether the event is
            // pending as once or repeating.
            eventsToListenTo.add(event)
            // The once set is only changed here, before rendering or for VIDEO_STARTED, so it
            // holds the latest flag for pending events.
            if (once) eventsToListenToOnce.add(event) else eventsToListenToOnce.remove(event)
        }
    }

    /**
     * Tries each event type; those that are not pending or subscribed are unaffected.
     */
    override fun removeAllEvents() {
        for (eventType in EventType.values()) {
            remove(eventType)
        }
    }

    override fun remove(event: EventType) {
        // OMID events and VIDEO_STARTED are never unsubscribed
        if (!playerRendered && event != EventType.OMID_AD_SESSION_START && event != EventType.OMID_AD_SESSION_FINISH && event != EventType.VIDEO_STARTED) {
            // Before rendering, this only cancels a pending subscription.
            eventsToListenTo.remove(event)
        }
        // Teardown needs a live subscription, so the Destroy handle set by listenFor exists.
        if (event != EventType.OMID_AD_SESSION_START && event != EventType.OMID_AD_SESSION_FINISH && eventsAlreadyListeningTo.contains(
                event
            )
        ) {
            if (event != EventType.VIDEO_STARTED) {
                // Calls the stored handle and clears it, so a later listenFor can subscribe again.
                val script =
                    "window.${event.value}Destroy(); window.${event.value}Destroy = undefined;"
                injectJavascript(script)
                eventsToListenTo.remove(event)
                eventsAlreadyListeningTo.remove(event)
                Logger.log(LogLevel.DEBUG, "ConnatixPlayer", "Remove event: $event")
            }
        }
    }

    /**
     * Releases each ad controller and empties the list, unregisters the network callback, ends the
     * measurement session, and then blanks the WebView.
     */
    fun stopPlayer() {
        // Each controller is cleared with true before the list is emptied, so none remains after
        // this call.
        imaPlayerControllers.forEach { it.clearResources(true) }
        imaPlayerControllers.clear()
        val connectivityManager =
            context.applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
        // networkCallback is set to null only after a successful unregister, so a failed attempt
        // is tried again on the next stopPlayer.
        networkCallback?.let {
            try {
                connectivityManager.unregisterNetworkCallback(it)
                networkCallback = null
            } catch (e: Exception) {
                Logger.log(
                    LogLevel.ERROR,
                    "ConnatixPlayer",
                    e.message ?: "Could not unregister network callback"
                )
            }
        }
        // If the session cannot be finished, the page is blanked at once on the WebView's thread
        // instead of waiting.
        try {
            openMeasurementService.finishAdSession()
        } catch (e: Exception) {
            playerWebView.post {
                playerWebView.loadDataWithBaseURL("", "", "text/html; charset=UTF-8", "UTF-8", null)
            }
        }
        // Runs in both cases, one second later.
        playerWebView.postDelayed({
            playerWebView.loadDataWithBaseURL("", "", "text/html; charset=UTF-8", "UTF-8", null)
        }, 1000)
    }

    /**
     * Forwards the host's background and foreground transitions to every live ad controller.
     */
    fun prepareForOnPause() {
        imaPlayerControllers.forEach {
            it.didEnterBackground()
        }
    }

    fun prepareForOnResume() {
        imaPlayerControllers.forEach {
            it.willEnterForeground()
        }
    }

    /**
     * Delivers each player event to the weakly held listener, if it still exists, and then to
     * onPlayerEvent.
     */
    internal fun sendNativeEvent(event: PlayerEvent) {
        weakListener?.get()?.receivedConnatixEvent(event)
        onPlayerEvent?.invoke(event)
    }

    /**
     * Maps a JavaScript console error to the exception type that matches the queued listener's
     * interface. Saved parameters are converted back from their string form, with -1, the empty
     * string or false when missing. The head of the queue is dequeued afterwards even when no
     * branch matches.
     */
    private fun dispatchConsoleMessage(
        consoleListener: ConsoleListener,
        consoleMessage: String
    ) {
        // The order of branches decides which exception a listener implementing several of these
        // interfaces gets.
        when (val listener = consoleListener.listener) {
            is PlayListener ->
                listener.onException(BaseAPIException.PlayJSError("ConnatixPlayer", consoleMessage))
            is PauseListener ->
                listener.onException(
                    BaseAPIException.PauseJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is SetVolumeListener ->
                listener.onException(
                    BaseAPIException.SetVolumeJSError(
                        "ConnatixPlayer",
                        consoleListener.firstParam?.toString()?.toFloat() ?: -1.0F,
                        consoleMessage
                    )
                )
            is GetVolumeListener ->
                listener.onException(
                    BaseAPIException.GetVolumeJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is SetQualityListener ->
                listener.onException(
                    BaseAPIException.SetQualityJSError(
                        "ConnatixPlayer",
                        consoleListener.firstParam?.toString()?.toInt() ?: -1,
                        consoleMessage
                    )
                )
            is GetQualityListener ->
                listener.onException(
                    BaseAPIException.GetQualityJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is DisableAdvertisingListener ->
                listener.onException(
                    BaseAPIException.DisableAdvertisingJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is EnableAdvertisingListener ->
                listener.onException(
                    BaseAPIException.EnableAdvertisingJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is SetMacrosListener ->
                listener.onException(
                    BaseAPIException.SetMacrosJSError(
                        "ConnatixPlayer",
                        consoleListener.firstParam?.toString() ?: "",
                        consoleMessage
                    )
                )
            is SetPreRollBreakListener ->
                listener.onException(
                    BaseAPIException.SetPreRollBreak(
                        "ConnatixPlayer",
                        consoleListener.firstParam?.toString()?.toInt() ?: -1,
                        consoleMessage
                    )
                )
            is SetPostRollBreakListener ->
                listener.onException(
                    BaseAPIException.SetPostRollBreak(
                        "ConnatixPlayer",
                        consoleListener.firstParam?.toString()?.toInt() ?: -1,
                        consoleMessage
                    )
                )
            is UpdateConnectionTypeListener ->
                listener.onException(
                    BaseAPIException.UpdateConnectionTypeJSError(
                        "ConnatixPlayer",
                        consoleListener.firstParam?.toString()?.toInt() ?: -1,
                        consoleMessage
                    )
                )
            is GetVideoDetailsListener ->
                listener.onException(
                    ElementsAPIException.GetVideoDetailsJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is GetVideoCurrentPositionListener ->
                listener.onException(
                    ElementsAPIException.GetVideoCurrentPositionJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is GetVideoDurationListener ->
                listener.onException(
                    ElementsAPIException.GetVideoDurationJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is GetVideoIndexListener ->
                listener.onException(
                    ElementsAPIException.GetVideoIndexJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is SetVideoIndexListener ->
                listener.onException(
                    ElementsAPIException.SetVideoIndexJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is SetAutoQualityListener ->
                listener.onException(
                    ElementsAPIException.SetAutoQualityJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is ToggleFullscreenListener ->
                listener.onException(
                    ElementsAPIException.ToggleFullscreenJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is ToggleSubtitlesListener ->
                listener.onException(
                    ElementsAPIException.ToggleSubtitlesJSError(
                        "ConnatixPlayer",
                        consoleListener.firstParam?.toString()?.toBoolean() ?: false,
                        consoleMessage
                    )
                )
            is GetSubtitlesListener ->
                listener.onException(
                    ElementsAPIException.GetSubtitlesJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is SetSubtitleListener ->
                listener.onException(
                    ElementsAPIException.SetSubtitleJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is GetVideoAvailableQualitiesListener ->
                listener.onException(
                    ElementsAPIException.GetAvailableQualitiesJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is GetStoryPositionListener ->
                listener.onException(
                    PlayspaceAPIException.GetStoryPositionJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is SetStoryPositionListener ->
                listener.onException(
                    PlayspaceAPIException.SetStoryPositionJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is GetStoryIdListener ->
                listener.onException(
                    PlayspaceAPIException.GetStoryIdJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is GetStoryTimelineListener ->
                listener.onException(PlayspaceAPIException.GetStoryTimelineJSError("ConnatixPlayer", consoleMessage))
            is GetLayoutListener ->
                listener.onException(
                    PlayspaceAPIException.GetLayoutJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is SetLayoutListener ->
                listener.onException(
                    PlayspaceAPIException.SetLayoutJSError(
                        "ConnatixPlayer",
                        consoleMessage
                    )
                )
            is SetCtaLabelListener ->
                listener.onException(
                    PlayspaceAPIException.SetCtaLabelJSError(
                        "ConnatixPlayer",
                        consoleListener.firstParam?.toString()?.toInt() ?: -1,
                        consoleListener.secondParam?.toString() ?: "",
                        consoleMessage
                    )
                )
            is GetStoryMetadataListener ->
                listener.onException(PlayspaceAPIException.GetStoryMetadataJSError("ConnatixPlayer", consoleMessage))
        }
        // Runs after every dispatch, so each console error consumes exactly one queued listener.
        jsConsoleListenerQueue.dequeue()
    }

    // IMAPlayerControllerDelegate Interface

    override fun imaPlayerControllerOnImaAdImpression(
        imaContainer: ViewGroup,
        containerId: String
    ) {
        // Registers the ad container as an obstruction of purpose OTHER when an impression is
        // reported.
        addFriendlyObstruction(
            imaContainer, ObstructionPurpose.OTHER, "IMA Ad Container",
            object : AddFriendlyObstructionListener {
                // On failure, one retry is scheduled one second later on the main thread; it
                // passes a null listener, so a second failure is not retried or reported.
                override fun onException(exception: BaseAPIException) {
                    val handler = Handler(Looper.getMainLooper())
                    val runnable = Runnable {
                        addFriendlyObstruction(imaContainer, ObstructionPurpose.OTHER, "IMA Ad Container", null)
                    }
                    handler.postDelayed(runnable, 1000)
                }
            }
        )
    }

    /**
     * Undoes the impression registration for this container; failures are not reported because no
     * listener is given.
     */
    override fun imaPlayerControllerOnImaAdStopped(
        imaContainer: ViewGroup,
        containerId: String
    ) {
        removeFriendlyObstruction(imaContainer, null)
    }

    override fun imaPlayerControllerPublishEvent(event: String, payload: String) {
        publishEventToExternalAdService(event, payload)
    }

    /**
     * Removes every controller whose containerId matches, so controllers with duplicate IDs are
     * removed together.
     */
    override fun imaPlayerControllerOnImaClearResources(containerId: String) {
        imaPlayerControllers.removeAll { it.containerId == containerId }
    }

    /**
     * Delegates to requestIMAAd, which drops the request when no controller has this id.
     */
    override fun imaPlayerControllerRequestAd(id: String, adTagURL: String) {
        requestIMAAd(id, adTagURL)
    }

    /**
     * True when at least one live controller reports an ad on screen; false with no controllers.
     */
    internal fun isImaAdDisplayed(): Boolean {
        return imaPlayerControllers.any { it.isAdDisplayed }
    }

    /**
     * Routes page console errors to the queued API listeners and handles the page's fullscreen
     * video by putting a custom view over the whole activity window.
     */
    inner class ConnatixWebChromeClient : WebChromeClient() {

        private var customView: View? = null
        private var customViewCallback: CustomViewCallback? = null
        /**
         * Captured when the client is created and captured again on each onShowCustomView, so
         * onHideCustomView restores the state from just before fullscreen.
         */
        private var originalOrientation: Int = context.activity()?.requestedOrientation
            ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        private var originalSystemVisibility: Int =
            context.activity()?.window?.decorView?.systemUiVisibility ?: 0

        /**
         * Returning true marks every console message as handled; only ERROR level messages reach
         * the listener queue.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                // An empty queue gives null, so an error with no waiting caller is ignored and
                // nothing is dequeued.
                jsConsoleListenerQueue.first()?.apply {
                    dispatchConsoleMessage(this, consoleMessage.message())
                }
            }
            return true
        }

        /**
         * A 1x1 bitmap replaces the WebView's default poster shown before video frames.
         */
        override fun getDefaultVideoPoster(): Bitmap {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        /**
         * Adds the view over the activity's decor view with immersive fullscreen flags, after
         * saving the orientation and UI visibility to restore later.
         */
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            // A show request while a view is already shown only hides the current one; the new
            // view is not shown.
            if (customView != null) {
                onHideCustomView()
                return
            }
            customView = view
            originalSystemVisibility = context.activity()?.window?.decorView?.systemUiVisibility ?: 0
            originalOrientation =
                (context.activity()?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            // The view is attached only when the decor view is a FrameLayout; otherwise the state
            // is saved but nothing is displayed.
            customViewCallback = callback
            (context.activity()?.window?.decorView as? FrameLayout)?.addView(customView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            (context.activity()?.window?.decorView)?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }

        /**
         * Restores the saved UI visibility and orientation and tells WebView the view is gone,
         * then clears the callback so it is not called again.
         */
        override fun onHideCustomView() {
            (context.activity()?.window?.decorView as? FrameLayout)?.removeView(customView)
            customView = null
            (context.activity()?.window?.decorView)?.systemUiVisibility = originalSystemVisibility
            // With no activity reachable, the orientation is left unchanged.
            context.activity()?.requestedOrientation = originalOrientation
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }

    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; it returns null when a context is
     * neither an Activity nor a wrapper, or when a wrapper's base context is null.
     */
    fun Context.activity(): Activity? {
        var ctx: Context = this
        while (ctx !is Activity) {
            val wrapper = ctx as? ContextWrapper ?: return null
            ctx = wrapper.baseContext ?: return null
        }
        return ctx as Activity
    }

    /**
     * Queue entry for console-error reporting: the listener, typed as Any so one queue serves
     * every API, with up to two call arguments kept for the exception.
     */
    data class ConsoleListener(
        val listener: Any, val firstParam: Any? = null, val secondParam: Any? = null
    )

    companion object {
        /**
         * Sent to the page as sdkVersion in both config types' app settings.
         */
        const val sdkVersion = "4.5.4"

        /**
         * Builds the player page from the given head and body with Mode.scriptInBody through
         * HTMLFactory.
         */
        fun createHtml(
            head: String, body: String
        ): String {
            return HTMLFactory.getHTMLCode(HTMLStruct(head, body, "", Mode.scriptInBody))
        }
    }

}
