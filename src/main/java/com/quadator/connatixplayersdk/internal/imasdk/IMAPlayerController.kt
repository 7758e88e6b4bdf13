/*
 * Connects one ad container to the IMA SDK and relays its ad traffic both ways. The constructor
 * builds the SDK loader against the container's ad view and video player, starts loading the host
 * page in the loader's web view, and registers listeners. When a request succeeds, the listener
 * stores the resulting manager and attaches error and ad-event listeners to it. Those listeners
 * turn SDK events into external event types, encode them as JSON and pass them to the weakly held
 * delegate. Player commands come in through handleEvent, and most of them become messages sent to
 * the stored manager. The state shared across these paths is adsLoader, adsManager and
 * isAdDisplayed, and clearResources releases all of it.
 */
package com.quadator.connatixplayersdk.internal.imasdk

import android.content.Context
import android.os.StrictMode
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import bc.d_2
import bc.e
import bc.g
import bc.h_2
import com.velvera.android.detail.buzz.RefreshChecker
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.quadator.connatixplayersdk.internal.extensions.removeFromSuperview
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalAdErrorPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalAdEventType
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalAdImpressionPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalAdLoadedPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalGenericPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalInitAdPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalRequestAdPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalResizeAdPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalSetAdVolumePayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAPlayerAdEvent
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAPlayerAdEventType
import com.google.ads.interactivemedia.v3.impl.AdsRequestImpl
import com.google.ads.interactivemedia.v3.impl.ImaSdkSettingsImpl
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage
import com.google.ads.interactivemedia.v3.impl.c_2
import com.google.ads.interactivemedia.v3.impl.i_2
import com.google.ads.interactivemedia.v3.impl.j0_2
import com.google.ads.interactivemedia.v3.impl.k0_2
import com.google.ads.interactivemedia.v3.impl.l0_2
import com.google.ads.interactivemedia.v3.impl.n0_2
import com.google.ads.interactivemedia.v3.impl.w0
import com.google.ads.interactivemedia.v3.impl.x0_2
import com.google.ads.interactivemedia.v3.impl.y0_2
import com.google.ads.interactivemedia.v3.impl.data.zzby
import com.google.ads.interactivemedia.v3.impl.data.zzc
import com.google.ads.interactivemedia.v3.impl.data.zzg
import com.google.ads.interactivemedia.v3.impl.data.zzh
import com.google.ads.interactivemedia.v3.internal.zzec
import com.google.ads.interactivemedia.v3.internal.zzeo
import com.google.ads.interactivemedia.v3.internal.zztj
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Executors

/**
 * density converts pixel sizes into density-independent units for the LOADED payload. If context
 * is null, init builds nothing, and every later request or command finds a null loader or manager
 * and does nothing.
 */
internal class IMAPlayerController(
    context: Context?,
    private val imaPlayerContainer: IMAPlayerContainer,
    val containerId: String,
    private val density: Float
) : IMAPlayerContainerDelegate {

    /**
     * pauseContent sets this to true on an impression, and resumeContent sets it back to false on
     * completion or error. The container can also write it through
     * imaPlayerContainerIsAdDisplayed.
     */
    var isAdDisplayed: Boolean = false
    /**
     * Stays null unless init finds a container view, a video player and a context. It becomes null
     * again after clearResources, and init is the only place that creates it.
     */
    private var adsLoader: g? = null
    /**
     * Set only by the loader's request-success listener. requestAdsWithTag and clearResources call
     * p() on it and drop the reference.
     */
    private var adsManager: h_2? = null
    /**
     * Every callback goes through get()?, so events are dropped silently while no delegate is set
     * or after it has been collected.
     */
    var delegate: WeakReference<IMAPlayerControllerDelegate?> = WeakReference(null)

    init {
        bc.o_2.a()

        val imaSettings = ImaSdkSettingsImpl().apply {
            language = "en"
        }

        bc.o_2.a()

        // When the container has no ad view or video player, all setup is skipped and the
        // controller stays inert.
        val adDisplayContainer = imaPlayerContainer.adUIContainer
        if (adDisplayContainer != null) {
            val videoAdPlayer = imaPlayerContainer.videoAdPlayer

            if (videoAdPlayer != null && context != null) {
                val displayContainer = j0_2(adDisplayContainer).apply {
                    this.e = videoAdPlayer
                }

                // Builds the ads loader and starts loading the IMA host page
                val threadFactoryBuilder = zztj()
                threadFactoryBuilder.a = "imasdk-%d"
                // A cached pool creates threads on demand and reuses idle ones, so the loader's
                // background work has no fixed thread limit.
                val executor = Executors.newCachedThreadPool(threadFactoryBuilder.a())
                val eventTracker = zzec()
                // This start event and the end event after setup bracket the loader construction
                // in the tracker.
                eventTracker.a(zzby.EVENT_NATIVE_API_ADSLOADER_CONSTRUCTOR_START)
                // The settings' debug flag picks which of the two host-page URIs the loader is
                // built with.
                val sdkUri = if (imaSettings.isDebugMode) i_2.b else i_2.a
                val adsLoaderImpl = w0(context, sdkUri, imaSettings, displayContainer, eventTracker, executor)
                adsLoaderImpl.p.c.a(zzby.EVENT_NATIVE_CORE_JS_LOAD_START)
                val bridge = adsLoaderImpl.c
                val bridgeTasks = bridge.o
                cg.k_2.g(bridgeTasks.a, bridge.n.a).b(RefreshChecker(bridge))
                // Records the start of the host-page load on the monotonic clock, which wall-clock
                // changes do not move.
                bridge.r = SystemClock.elapsedRealtime()
                val webView = bridge.i.a
                // Without a web view, the failure is logged and the page is not loaded, but the
                // rest of setup, including listener registration, still runs.
                if (webView == null) {
                    zzeo.a("WebView not available at loadHostPage")
                } else {
                    webView.loadUrl(bridge.h)
                }
                bridgeTasks.a.c(adsLoaderImpl.o, com.amazon.aps.ads.util.adview.k_2(adsLoaderImpl))
                eventTracker.a(zzby.EVENT_NATIVE_API_ADSLOADER_CONSTRUCTOR_END)
                // The loader is stored before the listeners are added, so the adsLoader?.let below
                // finds it.
                this.adsLoader = adsLoaderImpl

                // Loader-level error listener for errors raised before any manager exists. It
                // publishes AD_ERROR with the error's a value as the code, then calls
                // resumeContent to hide the container.
                adsLoaderImpl.e.a.add(d_2.a_2 { event ->
                    val adError = (event as k0_2).a
                    publishEvent(
                        IMAExternalAdEventType.AD_ERROR,
                        IMAExternalAdErrorPayload(containerId, adError.a, null)
                    )
                    resumeContent()
                    Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA PREBID or POSTBID AdsLoader Ad Error for $containerId: ${adError.message}")
                })

                this.adsLoader?.let { loader ->
                    (loader as w0).f.add(g.a_2 { event ->
                        this.adsManager = (event as y0_2).a
                        publishEvent(IMAExternalAdEventType.REQUEST_SUCCESS, IMAExternalGenericPayload(containerId))
                        Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA BID for $containerId")

                        this.adsManager?.let { manager ->
                            (manager as c_2).d.a.add(d_2.a_2 { event ->
                                val adError = (event as k0_2).a
                                publishEvent(
                                    IMAExternalAdEventType.AD_ERROR,
                                    IMAExternalAdErrorPayload(containerId, adError.a, null)
                                )
                                resumeContent()
                                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA POSTBID AdsManager Error for $containerId: ${adError.message}")
                            })
                        }

                        this.adsManager?.let { manager ->
                            (manager as c_2).c.add(e.a_2 { event ->
                                if ((event as l0_2).a != e.b_2.AD_PROGRESS) {
                                    Logger.log(LogLevel.DEBUG, "IMAPlayerController", "IMA Event: ${event.a} for $containerId")
                                }

                                // Events with no external mapping skip the generic path but still
                                // reach the when below. On COMPLETED, a STOP is published after
                                // the mapped event, and resumeContent hides the container once the
                                // ad finishes.
                                IMAExternalAdEventType.fromIMAAdEvent(event)?.let { externalEvent ->
                                    if (shouldPublishEventWithGenericPayload(externalEvent)) {
                                        publishEvent(externalEvent, IMAExternalGenericPayload(containerId))
                                        if (event.a == e.b_2.COMPLETED) {
                                            publishEvent(IMAExternalAdEventType.STOP, IMAExternalGenericPayload(containerId))
                                            resumeContent()
                                        }
                                    }
                                }

                                // Handles the event types that need a specific payload.
                                // shouldPublishEventWithGenericPayload returns false for LOADED
                                // and IMPRESSION, so they are not also sent with a generic
                                // payload.
                                when (event.a) {
                                    e.b_2.LOADED -> {
                                        // The reported size is the container's grandparent in
                                        // pixels divided by density and truncated. For example, a
                                        // width of 1080 px at density 2.625 gives 411.43, which is
                                        // reported as 411.
                                        publishEvent(
                                            IMAExternalAdEventType.LOADED,
                                            IMAExternalAdLoadedPayload(
                                                containerId,
                                                (event.b as zzc).a(),
                                                (event.b as zzc).c(),
                                                "",
                                                "",
                                                (event.b as zzc).b(),
                                                ((imaPlayerContainer.parent.parent as ViewGroup).width / density).toInt(),
                                                ((imaPlayerContainer.parent.parent as ViewGroup).height / density).toInt(),
                                            )
                                        )
                                        Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD LOADED for $containerId")
                                    }

                                    // Publishes the impression with the ad data's b() value, then
                                    // pauseContent makes the container visible and notifies the
                                    // delegate.
                                    e.b_2.IMPRESSION -> {
                                        publishEvent(
                                            IMAExternalAdEventType.IMPRESSION,
                                            IMAExternalAdImpressionPayload(containerId, (event.b as zzc).b())
                                        )
                                        pauseContent()
                                        Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA IMPRESSION for $containerId")
                                    }

                                    // Publishes AD_ERROR with a fixed code. Unlike the two error
                                    // listeners, this path does not call resumeContent, so
                                    // container visibility is unchanged.
                                    e.b_2.AD_BREAK_FETCH_ERROR -> {
                                        publishEvent(
                                            IMAExternalAdEventType.AD_ERROR,
                                            IMAExternalAdErrorPayload(containerId, 301, null)
                                        )
                                        Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA POSTBID AdsManager Ad Fetch error for $containerId")
                                    }

                                    else -> {}
                                }
                            })
                        }
                    })
                }
            }
        }
    }

    /**
     * Exposes isAdDisplayed to the container through the delegate interface; reads and writes go
     * to the same field.
     */
    override var imaPlayerContainerIsAdDisplayed: Boolean
        get() = this.isAdDisplayed
        set(value) {
            isAdDisplayed = value
        }

    /**
     * Dispatches commands from the player. The ones that message the manager do nothing until a
     * request success has stored one, and payloads of an unexpected type are ignored.
     */
    internal fun handleEvent(event: IMAPlayerAdEvent) {
        when (event.type) {
            IMAPlayerAdEventType.INIT_AD -> {
                if (event.payload is IMAExternalInitAdPayload) {
                    bc.o_2.a()
                    val adsRenderingSettings = zzh().apply {
                        j()
                    }
                    // Keeps the new settings on the manager's k and l.b, then sends an init
                    // message on the adsManager channel whose body holds the serialized settings.
                    this.adsManager?.let { manager ->
                        // Sends the rendering settings to the ads manager's JavaScript side
                        (manager as c_2).apply {
                            this.k = adsRenderingSettings
                            this.l.b = adsRenderingSettings
                            val body = HashMap<String, Any>().apply {
                                this["adsRenderingSettings"] =
                                    zzg.b(adsRenderingSettings).a()
                            }
                            this.a.a(
                                JavaScriptMessage(
                                    JavaScriptMessage.MsgChannel.adsManager,
                                    JavaScriptMessage.MsgType.init,
                                    this.b,
                                    body
                                )
                            )
                            this.h.f()
                        }
                    }
                    Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA INIT AD for ${this.containerId}")
                }
            }

            IMAPlayerAdEventType.START_AD -> {
                // The start message goes out only if a manager exists, but the log line is written
                // either way.
                this.adsManager?.let { (it as x0_2).r(JavaScriptMessage.MsgType.start) }
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA START AD for ${this.containerId}")
            }

            IMAPlayerAdEventType.STOP_AD -> {
                // Only publishes STOP; the manager is not told anything, and container visibility
                // is not changed.
                this.publishEvent(
                    IMAExternalAdEventType.STOP, IMAExternalGenericPayload(this.containerId)
                )
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD STOPPED FOR ${this.containerId}")
            }

            IMAPlayerAdEventType.RESIZE_AD -> {
                if (event.payload is IMAExternalResizeAdPayload) {
                    Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD RESIZED FOR ${this.containerId}")
                }
            }

            IMAPlayerAdEventType.PAUSE_AD -> {
                this.adsManager?.let { (it as x0_2).r(JavaScriptMessage.MsgType.pause) }
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD PAUSED FOR ${this.containerId}")
            }

            IMAPlayerAdEventType.RESUME_AD -> {
                this.adsManager?.let { (it as x0_2).r(JavaScriptMessage.MsgType.resume) }
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD RESUMED FOR ${this.containerId}")
            }

            IMAPlayerAdEventType.EXPAND_AD -> {
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD EXPANDED FOR ${this.containerId}")
            }

            IMAPlayerAdEventType.COLLAPSE_AD -> {
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD COLLAPSED FOR ${this.containerId}")
            }

            IMAPlayerAdEventType.SKIP_AD -> {
                this.adsManager?.let { (it as x0_2).r(JavaScriptMessage.MsgType.skip) }
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD SKIPPED FOR ${this.containerId}")
            }

            IMAPlayerAdEventType.SET_AD_VOLUME -> {
                (event.payload as? IMAExternalSetAdVolumePayload)?.let {
                    // Applies the volume to the container first, then reports it under this
                    // controller's containerId. VOLUME_CHANGE is excluded from the generic path,
                    // so this is its only publication.
                    this.imaPlayerContainer.setVolume(it.volume)
                    this.publishEvent(
                        IMAExternalAdEventType.VOLUME_CHANGE,
                        IMAExternalSetAdVolumePayload(this.containerId, it.volume)
                    )
                    Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA SET AD VOLUME FOR ${this.containerId}")
                }
            }

            IMAPlayerAdEventType.REQUEST_AD -> {
                (event.payload as? IMAExternalRequestAdPayload)?.let {
                    // Hands the ad id and tag URL to the delegate without starting a request here;
                    // if no delegate is present, nothing happens.
                    this.delegate.get()?.imaPlayerControllerRequestAd(
                        adId = it.id,
                        adTagURL = it.url,
                    )
                }
            }

            IMAPlayerAdEventType.DESTROY_AD -> {
                // Passing false means the delegate receives
                // imaPlayerControllerOnImaClearResources, provided the container still has a
                // ViewGroup parent.
                this.clearResources(false)
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA DESTROY AD FOR ${this.containerId}")

            }
        }
    }

    /**
     * Paired with willEnterForeground; the container saves its position here and restores it
     * there.
     */
    internal fun didEnterBackground() {
        this.imaPlayerContainer.savePosition()
    }

    internal fun willEnterForeground() {
        this.imaPlayerContainer.restorePosition()
    }

    /**
     * Encodes the payload with the base type's serializer and sends the JSON along with the type's
     * value string. Any exception from encoding or delivery drops the event without a log.
     */
    private fun publishEvent(
        type: IMAExternalAdEventType,
        payload: IMAExternalPayload
    ) {
        try {
            val payloadJSON = kotlinx.serialization.json.Json.encodeToString(IMAExternalPayload.serializer(), payload)
            this.delegate.get()?.imaPlayerControllerPublishEvent(type.value, payloadJSON)
        } catch (_: Exception) {
        }
    }

    /**
     * Shows the container's parent view and reports it to the delegate. If the parent is not a
     * ViewGroup, only the flag changes.
     */
    private fun pauseContent() {
        this.isAdDisplayed = true
        (this.imaPlayerContainer.parent as? ViewGroup)?.let {
            it.visibility = View.VISIBLE
            this.delegate.get()
                ?.imaPlayerControllerOnImaAdImpression(
                    playerContainer = it,
                    imaContainerId = this.containerId
                )
        }
    }

    /**
     * GONE removes the parent from layout instead of just hiding it, and the delegate gets the
     * same view back.
     */
    private fun resumeContent() {
        this.isAdDisplayed = false
        (this.imaPlayerContainer.parent as? ViewGroup)?.let {
            it.visibility = View.GONE
            this.delegate.get()?.imaPlayerControllerOnImaAdStopped(
                playerContainer = it,
                imaContainerId = this.containerId
            )
        }
    }

    /**
     * Returns false for the four types published elsewhere with their own payloads. For example,
     * LOADED gives false and is published only from the LOADED branch.
     */
    private fun shouldPublishEventWithGenericPayload(type: IMAExternalAdEventType): Boolean {
        return !(type == IMAExternalAdEventType.AD_ERROR || type == IMAExternalAdEventType.LOADED || type == IMAExternalAdEventType.IMPRESSION || type == IMAExternalAdEventType.VOLUME_CHANGE)
    }

    /**
     * Calls p() on the current manager and clears the reference before requesting, so the manager
     * stored by the next success is the only one held.
     */
    internal fun requestAdsWithTag(adTagURL: String) {
        this.adsManager?.let { (it as x0_2).p() }
        this.adsManager = null
        bc.o_2.a()
        val adsRequest = AdsRequestImpl().apply {
            this.a = adTagURL
        }
        // Auto-play of ad breaks is switched off on the loader's settings before each request.
        this.adsLoader?.let { (it as w0).j }?.setAutoPlayAdBreaks(false)
        this.adsLoader?.let { loader ->
            val adsLoaderImpl = loader as w0
            // Request id; disk reads are allowed while generating it when the testing configuration asks for it
            val testingConfiguration = adsLoaderImpl.q
            val requestId: String
            // The thread policy is relaxed to permit disk reads only around UUID generation, and
            // the previous policy is restored immediately afterwards.
            if (testingConfiguration != null && testingConfiguration.i()) {
                val threadPolicy = StrictMode.getThreadPolicy()
                StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads().build())
                requestId = UUID.randomUUID().toString()
                StrictMode.setThreadPolicy(threadPolicy)
            } else {
                requestId = UUID.randomUUID().toString()
            }
            val eventLogger = adsLoaderImpl.p
            // The start and end events share requestId, so the tracker can pair them with this
            // request.
            eventLogger.c(zzby.EVENT_NATIVE_API_ADSLOADER_REQUEST_START, requestId)
            // The request is submitted with the loader's o, the same value used during setup in
            // init.
            adsLoaderImpl.b.x(n0_2(adsLoaderImpl, adsRequest, requestId), adsLoaderImpl.o)
            eventLogger.c(zzby.EVENT_NATIVE_API_ADSLOADER_REQUEST_END, requestId)
        }
        Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD REQUEST for ${this.containerId}")
    }

    /**
     * Releases the container, then the manager, then the loader, and finally removes the
     * container's parent view. Passing true suppresses the delegate callback.
     */
    internal fun clearResources(isCalledFromStopPlayer: Boolean) {
        this.imaPlayerContainer.clearResources()
        this.adsManager?.let { (it as x0_2).p() }
        this.adsManager = null
        this.adsLoader?.let { loader ->
            // Releases the ads loader: views, web view, listeners and tracked events
            val adsLoaderImpl = loader as w0
            adsLoaderImpl.k.a?.removeAllViews()
            val bridge = adsLoaderImpl.c
            if (bridge != null) {
                val webViewHolder = bridge.i
                // The web-view holder's work is posted to its b instead of being run inline.
                webViewHolder.b.post(b1.b_2(webViewHolder, 1))
            }
            // Clearing these collections removes every listener registered in init, including the
            // request-success listener.
            adsLoaderImpl.g.clear()
            adsLoaderImpl.f.clear()
            adsLoaderImpl.e.a.clear()
            adsLoaderImpl.h.clear()
            val eventTracker = adsLoaderImpl.p.c
            eventTracker.a.clear()
            eventTracker.b.clear()
            eventTracker.c = 0
        }
        // Since only init creates a loader, later requests and commands on this controller do
        // nothing.
        this.adsLoader = null
        (this.imaPlayerContainer.parent as? ViewGroup)?.let { playerContainer ->
            playerContainer.removeFromSuperview()
            // The parent view is detached in both cases; only the delegate notice depends on the
            // flag.
            if (!isCalledFromStopPlayer) {
                this.delegate.get()?.imaPlayerControllerOnImaClearResources(this.containerId)
            }
        }
    }
}
