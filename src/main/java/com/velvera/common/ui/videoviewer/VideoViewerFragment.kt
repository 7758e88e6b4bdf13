/*
 * Plays one video: the fragment reads its arguments, attaches a texture view to a player held by
 * the view model, and mirrors the player's callbacks into a five-value playback state that decides
 * which of the cover, spinner, shutter, play button and error view are visible. Control-footer
 * messages, progress events and player start/end events are enriched where needed and posted onto
 * publishSubject, which VideoViewerSubscriptions is built on together with the analytics, tracker
 * and schedulers components. The system UI and the control footer are shown and hidden together,
 * with a delayed auto-hide after taps and scrubbing. onCreate must run before onViewCreated, and
 * onDestroyView detaches the listener and target view because the player outlives the view.
 */
package com.velvera.common.ui.videoviewer

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.velvera.android.vcr.VCRConfig
import com.velvera.android.vcr.model.VideoType
import com.velvera.android.vcr.player.VCRPlayerControl
import com.velvera.android.vcr.player.VCRVideoPlayer
import com.velvera.android.vcr.player.VideoSurfacePresenter
import com.velvera.android.vcr.player.listener.VideoSurfacePresenterListenerImpl
import com.velvera.android.vcr.util.SystemUiHelper
import com.velvera.android.vcr.util.getPlaybackState
import com.velvera.common.analytics.data.CalrolinV3Properties
import com.velvera.common.analytics.data.VideoContentData
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.ui.AppComponents
import com.velvera.common.ui.R
import com.velvera.common.ui.glide.GlideHelper
import com.velvera.common.ui.video.PlayerControlFooterView
import com.velvera.common.ui.video.VideoPlayer
import com.velvera.common.ui.video.VideoProgressEventEmitter
import com.velvera.commonutils.view.ViewUtils
import com.velvera.message.framework.MessageBinder
import com.velvera.message.framework.MessageBus
import com.velvera.message.framework.messages.Message
import com.velvera.message.framework.messages.PauseMessage
import com.velvera.message.framework.messages.PlayMessage
import com.velvera.message.framework.messages.PlaybackStartRequest
import com.velvera.message.framework.messages.VideoEndedMessage
import com.velvera.message.framework.messages.VideoStartedMessage
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import logging.Logger2

class VideoViewerFragment : Fragment() {
    /**
     * Holds videoPlayerPresenter; because the view model survives view recreation, the same player
     * is reused by every view this fragment creates.
     */
    private lateinit var viewModel: VideoViewerViewModel

    private lateinit var videoSurfaceContainer: AspectRatioFrameLayout
    private lateinit var videoShutterView: View
    private lateinit var initialPlayButton: ImageView
    private lateinit var coverImageView: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var shareButton: ImageView

    @Suppress("unused")
    private lateinit var shim: View

    private lateinit var errorView: VideoViewerErrorView
    private lateinit var playerControlView: PlayerControlFooterView
    /**
     * Set in onCreate from the fragment arguments; every later reader, videoContextData included,
     * needs onCreate to have run first.
     */
    lateinit var videoViewerArguments: VideoViewerArguments
    private lateinit var subscriptions: VideoViewerSubscriptions

    private var systemUiHelper: SystemUiHelper? = null
    private lateinit var textureView: TextureView
    private val playerListener: PlayerListener = PlayerListener()
    /**
     * Ratio read from the shutter view's constraint params in onViewCreated, for example "H,16:9";
     * it stays an empty string when those params are not ConstraintLayout params.
     */
    private var dimensionRatio: String = ""

    /**
     * Single outgoing stream: control-footer, progress and player start/end messages all get
     * posted here.
     */
    val publishSubject: PublishSubject<Any> = PublishSubject.create()

    /**
     * Computed once on first read; a missing video id falls back to an empty string.
     */
    val videoContextData: ContextData by lazy {
        ContextData(CalrolinV3Properties.ContextPageType.video, videoViewerArguments.videoId() ?: "")
    }

    /**
     * Changed only through setState, which ignores repeated values; starts INITIAL so the cover
     * and play button show until playback is requested.
     */
    private var state: PlaybackState = PlaybackState.INITIAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws IllegalArgumentException when the fragment was created without
        // arguments.
        videoViewerArguments = VideoViewerArguments(requireNotNull(arguments))

        val appComponents = AppComponents.Holder.get()
        viewModel = ViewModelProviders.of(this, appComponents.builder().ViewModelFactory())
                .get(VideoViewerViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Its visibility listener drives the control footer, so showing or hiding the system UI
        // also shows or hides the controls.
        systemUiHelper = SystemUiHelper(activity, 3, 0, SystemUiVisibilityListener())

        videoSurfaceContainer = view.findViewById(R.id.videoSurfaceContainer)
        videoShutterView = view.findViewById(R.id.videoShutterView)
        initialPlayButton = view.findViewById(R.id.initialPlayButton)
        coverImageView = view.findViewById(R.id.coverImageView)
        progressBar = view.findViewById(R.id.progressBar)
        shareButton = view.findViewById(R.id.share)
        shim = view.findViewById(R.id.shim)
        errorView = view.findViewById(R.id.errorView)
        playerControlView = view.findViewById(R.id.playerControlFooterView)

        val closeButton = view.findViewById<View>(R.id.closeButton)!!
        closeButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // Only an explicit false hides sharing; a null flag leaves the button visible.
        if (videoViewerArguments.shareEnabled() == false) {
            shareButton.visibility = View.GONE
        } else {
            shareButton.visibility = View.VISIBLE

            shareButton.setOnClickListener {
                // Subject is the title, or empty when null; the text is the title, a space, then
                // the url. For example, title "Trailer" and url "u" give "Trailer u", and with no
                // title the text is just "u".
                startActivity(createShareIntent(videoViewerArguments.title() ?: "",
                        (videoViewerArguments.title()?.let { "$it " } ?: "") + videoViewerArguments.videoUrl()))
            }
        }

        (view.findViewById<View>(R.id.titleTextView)!! as TextView).text = videoViewerArguments.title()

        // setup error view
        setupErrorView(errorView)

        // Called directly rather than through setState, because state already equals INITIAL and
        // setState would skip it; it must follow the view lookups since it touches every state
        // view.
        applyPlaybackState(PlaybackState.INITIAL)

        // Read before applyAspectRatio below, so that the layout's own ratio is what the argument
        // is compared against.
        val constraintLayoutParams: ConstraintLayout.LayoutParams? = videoShutterView.layoutParams
                as? ConstraintLayout.LayoutParams
        constraintLayoutParams?.let {
            dimensionRatio = it.dimensionRatio
        }

        // The texture view is built in code, fills the container and becomes the player's render
        // target; onDestroyView clears that target again.
        textureView = TextureView(view.context)

        videoSurfaceContainer.addView(textureView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT))

        getPlayer().setTargetView(textureView)
        getPlayer().positionCache = VCRConfig.getInstance().globalPositionCache

        // The cover shows a light-gray placeholder until the image loads and remains visible in
        // every state except PLAYING and ERROR.
        GlideHelper.with(context!!)
                .load(videoViewerArguments.coverImageUrl())
                .placeholder(R.color.light_gray)
                .asDrawable()
                .into(coverImageView)


        // aspectRatio, videoUrl and screenInfo are dereferenced with !!, so a missing argument
        // throws NullPointerException during view setup.
        applyAspectRatio(videoViewerArguments.aspectRatio()!!)

        val videoUrl = videoViewerArguments.videoUrl()!!
        getPlayer().setContent(
                videoUrl,
                VideoType.inferContentType(videoUrl))

        // Added after the content is set; onDestroyView removes it, so a recreated view does not
        // add a second listener to the shared player.
        getPlayer().addListener(playerListener)


        playerControlView.setPlayerControl(VCRPlayerControl(getPlayer()))
        playerControlView.setVolumeController(PlayerVolumeController())
        // subscription to handle internal sub-events
        val playControlSubject = PublishSubject.create<Any>()
        // The footer publishes its control messages on this subject; they are enriched below
        // before reaching publishSubject.
        playerControlView.setSubject(playControlSubject)

        // received an external event, transform it and republish it
        val disposable = playControlSubject
                .map {
                    // Play and pause messages get the player's current playback state as payload;
                    // every other item passes through unchanged.
                    val message: Message? = it as? Message
                    when (message) {
                        is PlayMessage -> {
                            message.setPayload(viewModel.videoPlayerPresenter.getPlaybackState())
                        }
                        is PauseMessage -> {
                            message.setPayload(viewModel.videoPlayerPresenter.getPlaybackState())
                        }
                    }
                    it
                }
        // Bound to viewLifecycleOwner, so it is tied to this view's lifecycle rather than the
        // fragment's.
        MessageBinder.bind(disposable, viewLifecycleOwner,
                Consumer { message -> MessageBus.post(publishSubject, message) })

        val container = view.findViewById<View>(R.id.videoContainer)!!
        container.setOnClickListener {
            // A tap while still INITIAL with the player idle starts playback. Every other tap
            // toggles the UI: shown controls are hidden, hidden ones are shown with the delayed
            // auto-hide.
            if (state == PlaybackState.INITIAL &&
                    !getPlayer().isPlaying) {
                getPlayer().play()
            } else {
                if (playerControlView.isControllerShown) {
                    hideSystemUi()
                } else {
                    showAndDelayHideSystemUi()
                }
            }
        }

        // keep the system ui shown while scrubbing the video
        playerControlView.setOnSeekBarChangeListener(object : PlayerControlFooterView.SeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            // Starting a drag cancels any pending auto-hide; stopping the drag re-arms it.
            override fun onStartTracking(seekBar: SeekBar, fromUser: Boolean) {
                showSystemUi()
            }
            override fun onStopTracking(seekBar: SeekBar, fromUser: Boolean) {
                showAndDelayHideSystemUi()
            }
        })

        // Progress events from the player are forwarded to publishSubject like the other streams.
        val videoProgressEventEmitter = VideoProgressEventEmitter(
                this,
                getPlayer()
        )

        MessageBinder.bind(videoProgressEventEmitter.events(), viewLifecycleOwner,
                Consumer<Any> { message -> MessageBus.post(publishSubject, message) })

        // delay hide the ui
        showAndDelayHideSystemUi()
        ViewUtils.doOnFirstLayout(view) {
            playerControlView.show()
        }

        // setup subscriptions
        val appComponent = AppComponents.Holder.get().component()

        subscriptions = VideoViewerSubscriptions(
                publishSubject,
                appComponent.analytics(),
                appComponent.tracker(),
                appComponent.schedulers())

        // Binding to viewLifecycleOwner ties the analytics subscriptions on publishSubject to this
        // view.
        subscriptions.bind(viewLifecycleOwner, videoViewerArguments.screenInfo()!!)

        // subscribe to video started/ended events
        val subscription = viewModel.videoPlayerPresenter.events()
                .map {
                    val message = it as? Message

                    // Start and end messages receive the page id, title and type as payload only
                    // when page content was supplied; otherwise they pass through bare.
                    videoViewerArguments.pageContent()?.let { pageContent ->
                        when (message) {
                            is VideoStartedMessage -> {
                                message.setPayload(VideoContentData(pageContent.pageId().toString(), pageContent.pageTitle(), pageContent.pageType()))
                            }
                            is VideoEndedMessage -> {
                                message.setPayload(VideoContentData(pageContent.pageId().toString(), pageContent.pageTitle(), pageContent.pageType()))
                            }
                        }
                    }
                    it
                }
        MessageBinder.bind(subscription, viewLifecycleOwner,
                Consumer { message -> MessageBus.post(publishSubject, message) })

        // clear the progress timer once the player events are disposed
        val progressTimer = ProgressTimerListener(this, getPlayer())
        val clearTimerAction = getPlayer().events()
                .a(ClearTimerAction(progressTimer))

        // progressTimer is passed in the consumer position, so it receives the player's events
        // while this binding lasts.
        MessageBinder.bind(clearTimerAction, viewLifecycleOwner, progressTimer)
    }

    override fun onResume() {
        super.onResume()

        // Each return to the foreground restarts playback unless it is already playing, and
        // announces the request on publishSubject.
        if (!getPlayer().isPlaying) {
            getPlayer().play()
            MessageBus.post(publishSubject, PlaybackStartRequest())
        }

        VideoViewerTracker.trackVideoViewerWithSubscriptions(this)
    }

    override fun onPause() {
        super.onPause()

        // The player lives in the view model and is not tied to the view, so it has to be stopped
        // explicitly when the fragment pauses.
        if (getPlayer().isPlaying) {
            getPlayer().stop()
        }

        // A fragment that is being removed leaves the system UI shown for the screen that follows.
        if (isRemoving) {
            showSystemUi()
        }
    }

    /**
     * Shows the UI and cancels any pending delayed hide, so it stays up until something hides it.
     */
    private fun showSystemUi() {
        systemUiHelper?.let {
            it.show()
            it.cancelHide()
        }
    }

    /**
     * cancelHide drops any earlier schedule before delayHide(2000) sets a new one, so only the
     * latest delay counts.
     */
    private fun showAndDelayHideSystemUi() {
        systemUiHelper?.let {
            it.show()
            it.cancelHide()
            it.delayHide(2000)
        }
    }

    /**
     * Hides at once, then cancels any pending delayed hide so it cannot fire later.
     */
    private fun hideSystemUi() {
        systemUiHelper?.let {
            it.hide()
            it.cancelHide()
        }
    }

    private fun setupErrorView(errorView: VideoViewerErrorView) {
        errorView.setHeaderImageVisibility(false)
        errorView.setMessageText(R.string.error_message_video)
        errorView.setButtonText(R.string.error_action_video_reload)
        errorView.setOnRetryClickListener(object : VideoViewerErrorView.RetryClickListener {
            // Retry only calls play; the error view goes away once a player callback moves state
            // out of ERROR, for example to PREPARING.
            override fun onRetryClick() {
                getPlayer().play()
            }
        })
    }

    /**
     * INITIAL shows the cover and the play button, PREPARING the cover and the spinner, PLAYING
     * only the shutter, STOPPED only the cover, and ERROR only the error view. Hidden views use
     * INVISIBLE, so they keep their layout space.
     */
    private fun applyPlaybackState(newState: PlaybackState) {

        when (newState) {
            PlaybackState.INITIAL -> {
                videoShutterView.visibility = View.INVISIBLE
                progressBar.visibility = View.INVISIBLE
                coverImageView.visibility = View.VISIBLE
                initialPlayButton.visibility = View.VISIBLE
                errorView.visibility = View.INVISIBLE
            }
            PlaybackState.PREPARING -> {
                videoShutterView.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
                coverImageView.visibility = View.VISIBLE
                initialPlayButton.visibility = View.INVISIBLE
                errorView.visibility = View.INVISIBLE
            }
            PlaybackState.PLAYING -> {
                videoShutterView.visibility = View.VISIBLE
                progressBar.visibility = View.INVISIBLE
                coverImageView.visibility = View.INVISIBLE
                initialPlayButton.visibility = View.INVISIBLE
                errorView.visibility = View.INVISIBLE
            }
            PlaybackState.STOPPED -> {
                videoShutterView.visibility = View.INVISIBLE
                progressBar.visibility = View.INVISIBLE
                coverImageView.visibility = View.VISIBLE
                initialPlayButton.visibility = View.INVISIBLE
                errorView.visibility = View.INVISIBLE
            }
            PlaybackState.ERROR -> {
                videoShutterView.visibility = View.INVISIBLE
                progressBar.visibility = View.INVISIBLE
                coverImageView.visibility = View.INVISIBLE
                initialPlayButton.visibility = View.INVISIBLE
                errorView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The view model's player outlives this view, so its listener and target view are cleared
     * here; nulling the helper turns later show/hide calls into no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        getPlayer().removeListener(playerListener)
        systemUiHelper?.detachView()
        systemUiHelper = null
        getPlayer().setTargetView(null)
    }

    /**
     * parse aspect ratio (w : h) and try to apply it
     */
    fun setVideoAspectRatio(aspectRatio: String) {
        // Expects "w:h". For example, "16:9" gives 16/9 ≈ 1.78, "16:9:1" returns silently, and
        // "x:9" parses the width as 0 and is only logged.
        val dimensions = aspectRatio.split(":")

        if (dimensions.size != 2) return
        val width: Float = dimensions[0].toFloatOrNull() ?: 0f
        val height: Float = dimensions[1].toFloatOrNull() ?: 0f
        if (width > 0 && height > 0) {
            videoSurfaceContainer.setAspectRatio(width / height)
        } else {
            Logger2.debug("Invalid dimensions: width=$width, height=$height")
        }
    }

    /**
     * apply aspect ratio if changed by modifying contraint layout params
     */
    fun applyAspectRatio(aspectRatio: String) {
        // Compared with the layout's original ratio: with layout "H,16:9" and argument "16:9"
        // nothing is applied.
        val newDimensionRatio = "H,$aspectRatio"
        if (newDimensionRatio != dimensionRatio) {
            // Cover and shutter receive the same constraint ratio that the video surface gets
            // below.
            applyDimensionRatio(coverImageView, aspectRatio)
            applyDimensionRatio(videoShutterView, aspectRatio)
            setVideoAspectRatio(aspectRatio)
        }
    }


    private fun applyDimensionRatio(view: View, aspectRatio: String) {
        val params = view.layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            // The "H," prefix makes ConstraintLayout derive the height from the ratio;
            // requestLayout makes the change take effect.
            params.dimensionRatio = "H,$aspectRatio"
            view.requestLayout()
        } else {
            g.a.a_2.f("Error setting aspect ratio. Layout Param is not a ConstraintLayout.LayoutParam")
        }
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser whose IntentSender broadcasts the app's share
     * action once a target is picked.
     */
    fun createShareIntent(entityTitle: String, url: String): Intent {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, entityTitle)
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        shareIntent.type = "text/plain"

        val receiverIntent = Intent("com.velvera.android.ACTION_SHARE")

        // setup pending intent
        val pendingReceiverIntent = PendingIntent.getBroadcast(requireContext(), 0,
                receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // setup chooser
        return Intent.createChooser(shareIntent, null, pendingReceiverIntent.intentSender)
    }

    /**
     * Ignores repeated states, so views change only on real transitions; every PlayerListener
     * callback goes through here.
     */
    private fun setState(newState: PlaybackState) {
        if (state != newState) {
            state = newState
            applyPlaybackState(newState)
        }
    }

    private fun getPlayer(): VideoPlayer<TextureView> = viewModel.videoPlayerPresenter

    enum class PlaybackState {
        INITIAL, PREPARING, PLAYING, STOPPED, ERROR
    }

    /**
     * Translates player callbacks into PlaybackState; callbacks that arrive while idle in INITIAL
     * without playback requested leave the cover and the play button in place.
     */
    inner class PlayerListener : VideoSurfacePresenterListenerImpl() {


        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Only the branch for 4, and only past its guard, sets this to true, so every other
            // callback turns keep-screen-on off.
            var screenOn = false
            when (playbackState) {
                // Moves to STOPPED unless an error is showing, so the error view survives this
                // value.
                1 -> {
                    if (state != PlaybackState.ERROR) {
                        updateState(PlaybackState.STOPPED)
                    }
                }
                // Moves to PREPARING only once play was requested or the state has already left
                // INITIAL; with playWhenReady false in INITIAL, nothing changes.
                2, 3 -> {
                    if (playWhenReady || state != PlaybackState.INITIAL) {
                        updateState(PlaybackState.PREPARING)
                    }
                }
                // Same guard as above; this is the only case that keeps the screen on.
                4 -> {
                    if (playWhenReady || state != PlaybackState.INITIAL) {
                        updateState(PlaybackState.PLAYING)
                        screenOn = true
                    }
                }
                // Stops even when in ERROR, unlike 1.
                5 -> {
                    updateState(PlaybackState.STOPPED)
                }
                else -> {
                    Logger2.debug("Unknown playback state: $playbackState")
                }
            }

            // only keep the screen on while the player renders into this fragment's texture view
            if (textureView != getPlayer().targetView) {
                // While the player renders into another surface, this view never keeps the screen
                // on.
                view?.let {
                    if (it.keepScreenOn) {
                        it.keepScreenOn = false
                    }
                }
            } else {
                // Written only on change; for example, PLAYING to STOPPED flips true to false
                // once.
                view?.let {
                    if (it.keepScreenOn != screenOn) {
                        it.keepScreenOn = screenOn
                    }
                }
            }
        }

        override fun onError(e: Exception) {
            updateState(PlaybackState.ERROR)
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelRatio: Float) {
            // Uses the real video size, so 1920×1080 becomes "1920:1080" ≈ 1.78; only the
            // container changes, not the cover or shutter constraints.
            setVideoAspectRatio("$width:$height")
        }

        /**
         * Same guard as the state callbacks: a prepare that arrives while idle in INITIAL keeps
         * the cover and the play button.
         */
        override fun onPlayerPrepared(player: VCRVideoPlayer) {
            val currentState = state
            if (getPlayer().isPlaying || currentState != PlaybackState.INITIAL) {
                updateState(PlaybackState.PREPARING)
            }
        }

        override fun onPlayerReleased(player: VideoSurfacePresenter<*>, duration: Long) {
            updateState(PlaybackState.STOPPED)
        }

        override fun onPlayerStopped(player: VideoSurfacePresenter<*>, duration: Long) {
            updateState(PlaybackState.STOPPED)
        }

        override fun onAudioMutedStateChanged(isMuted: Boolean) {
            // Refreshes the footer icon on every mute change, whichever side made it.
            playerControlView.refreshVolumeIcon()
        }

        private fun updateState(newState: PlaybackState) {
            setState(newState)
        }
    }

    /**
     * Lets the footer read and change the player's mute setting; setMuted always reports success.
     */
    private inner class PlayerVolumeController : PlayerControlFooterView.VolumeController {

        override fun isMuted(): Boolean {
            return getPlayer().isAudioMuted
        }

        override fun setMuted(isMuted: Boolean): Boolean {
            getPlayer().setAudioMuted(isMuted)
            return true
        }
    }

    /**
     * Couples the footer to system UI visibility, so every show or hide of the system UI also
     * shows or hides the controls.
     */
    private inner class SystemUiVisibilityListener : SystemUiHelper.OnVisibilityChangeListener {
        override fun onSystemUiVisibilityChange(visible: Boolean) {
            if (visible) {
                playerControlView.show()
            } else {
                playerControlView.hide()
            }
        }
    }
}
