/*
 * Shows one video full screen. It reads its arguments from the fragment bundle, gets a player
 * through a fragment-scoped view model, and binds that player to a TextureView it creates inside
 * the surface container. Player callbacks reach PlayerStateListener, which maps engine states onto
 * the integer playbackState and calls updateViewState to switch between the cover, spinner,
 * shutter and error views. SystemUiHelper shows and hides the control footer, and resetHideTimer
 * schedules the hide. Analytics flow through eventBus, and every stream is observed against the
 * view lifecycle. onCreate must run before onViewCreated, because viewModel, the arguments and
 * eventUri are set there.
 */
package com.velvera.common.ui.videoviewer;

import app.video.DelegatingConsumer;
import app.video.DelegatingHandler;
import app.video.VideoArgs;
import app.video.VideoViewModel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velvera.android.vcr.VCRConfig;
import com.velvera.android.vcr.model.VideoType;
import com.velvera.android.vcr.player.VCRPlayerControl;
import com.velvera.android.vcr.player.VCRVideoPlayer;
import com.velvera.android.vcr.player.VideoSurfacePresenter;
import com.velvera.android.vcr.player.listener.VideoSurfacePresenterListenerImpl;
import com.velvera.android.vcr.util.SystemUiHelper;
import com.velvera.common.analytics.data.ContextPageType;
import app.video.ScreenInfoTracker;
import app.analytics4.ScreenSubscriptionObserver;
import com.velvera.common.analytics.subscriptions.ContextData;
import com.velvera.common.analytics.subscriptions.ItemData;
import com.velvera.common.analytics.subscriptions.UnitData;
import com.velvera.common.analytics.data.ItemType;
import com.velvera.common.analytics.subscriptions.ScreenInfo;
import com.velvera.common.ui.video.PlayerControlFooterView;
import com.velvera.common.ui.video.VideoCounterTime;
import app.video.playback.VideoPlaybackTracker;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.util.List;
import java.util.Objects;

import eventbus.ObserveEventsKt;
import events.EventObservable;
import events.EventRelay;
import events.ScrubbingFinished;
import events.ScrubbingStarted;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import commonui.CommonUIModule;
import commonui.R;
import events.PageViewEvent;
import events.PlayEvent;
import logging.Logger;
import app.payloads.VideoViewMessage;
import app.video.playback.VideoViewCounter;
import app.analytics4.ContextPageInfo;
import views.ViewUtils;

public class BaseVideoViewerFragment extends Fragment {
    public static final int INITIAL_INDEX = 0;

    /**
     * Built from the fragment bundle in onCreate and null until then, so getContextData and most
     * view setup depend on onCreate having run.
     */
    public VideoArgs videoViewerArguments;

    /**
     * Comes from a ViewModelProvider scoped to this fragment in onCreate; getVideoPresenter
     * dereferences it, so any lifecycle call before onCreate would throw.
     */
    public VideoViewModel viewModel;

    /**
     * Created in onViewCreated and set back to null in onDestroyView, so every use null-checks it
     * first.
     */
    @Nullable
    public SystemUiHelper systemUiHelper;

    public AspectRatioFrameLayout videoSurfaceContainer;
    public View videoShutterView;
    public ImageView initialPlayButton;
    public ImageView coverImageView;
    public ProgressBar progressBar;
    public ImageView share;
    public View shim;

    public VideoViewerErrorView errorView;
    public PlayerControlFooterView playerControlView;

    /**
     * Assigned late in onViewCreated, after the seek bar listener that uses it is installed; that
     * listener reads it only when the user touches the bar.
     */
    public VideoPlaybackTracker progressEventEmitter;

    public final PlayerStateListener playerStateListener = new PlayerStateListener();
    /**
     * Holds the dimensionRatio read from the shutter view's layout params, for example "H,16:9",
     * or "" if those params are not ConstraintLayout ones.
     */
    public String aspectRatio = "";

    public TextureView textureView;
    /**
     * Integer view state using the numbering listed above updateViewState; it changes only through
     * PlayerStateListener.setPlaybackState.
     */
    public int playbackState;

    public VideoCounterTime counterTime = new VideoCounterTime();

    /**
     * Built on the first getContextData call, because the video id is only known after onCreate
     * has parsed the arguments.
     */
    @NonNull
    public final Lazy<Object> contextDataLazy;

    public BaseVideoViewerFragment() {
        contextDataLazy = LazyKt.lazy(new Function0<Object>() {
            @Override
            public Object invoke() {
                // A missing id becomes "" so ContextData always gets a non-null page id.
                String id = getVideoViewerArguments().getVideoId();
                if (id == null) {
                    id = "";
                }
                return new ContextData(ContextPageType.video, id);
            }
        });

        // Starts at the initial state, matching the updateViewState(1) call in onViewCreated.
        playbackState = 1;

    }
    public final ContextData getContextData() {
        return (ContextData) contextDataLazy.getValue();
    }

    public final VideoArgs getVideoViewerArguments() {
        return videoViewerArguments;
    }

    public final VideoViewModel.TextureViewPlayer getVideoPresenter() {
        return viewModel.getPlayer();
    }

    /**
     * Not final, so a subclass can return a different observer; onViewCreated binds whatever this
     * returns to the view lifecycle and the screen info.
     */
    public ScreenSubscriptionObserver createSubscriptions(CommonUIModule.Provider provider) {
        return new ScreenInfoTracker(eventBus, provider.getTrackingClient(), provider.getAnalyticsClient(), provider.getEventLogger());
    }

    /**
     * Called on every onResume, so a page view is published each time the fragment comes back to
     * the foreground, with eventUri such as "/video/abc".
     */
    public void sendVideoEvent() {
        PageViewEvent event = new PageViewEvent();
        event.put(new ContextPageInfo(getContextData().getPageId(), getContextData().getPageType(), eventUri));
        eventBus.publish(event);
    }

    /**
     * Prefixes the ratio with "H," so ConstraintLayout computes the height from the width: "16:9"
     * becomes "H,16:9". Views whose params are not ConstraintLayout ones are left as they are and
     * a warning is logged.
     */
    public final void applyDimensionRatio(View view, String aspectRatio) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) lp).dimensionRatio = "H," + aspectRatio;
            view.requestLayout();
        } else {
            Logger.warn("Error setting aspect ratio. Layout Param is not a ConstraintLayout.LayoutParam");
        }
    }


    /**
     * Initialized with the field, so it exists before onCreate; page views, play events, view
     * counts and mapped player events are all published on it.
     */
    public final EventRelay<Object> eventBus = new EventRelay<>();
    public String eventUri;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The viewer cannot work without arguments, so a missing bundle fails at once instead of
        // failing later in VideoArgs.
        if (bundle == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        videoViewerArguments = new VideoArgs(bundle);

        // CommonUIModule.instance is a static that must be set before this fragment is created,
        // otherwise onCreate throws.
        final CommonUIModule module = CommonUIModule.instance;
        if (module != null) {
            CommonUIModule.ViewModels viewModels = module.viewModels;
            CommonUIModule.ViewModels.Factory factory = viewModels.new Factory();
            viewModel = new ViewModelProvider(this, factory).get(VideoViewModel.class);
            // String concatenation turns a null id into "/video/null" here, unlike ContextData,
            // which uses "".
            eventUri = ("/video/" + getVideoViewerArguments().getVideoId());
        } else {
            throw new IllegalStateException("CommonUIModule must be initialized by calling CommonUIModule.initialize");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_viewer, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops player callbacks from touching views that are being
        // destroyed.
        getVideoPresenter().removeListener(playerStateListener);
        if (systemUiHelper != null) {
            systemUiHelper.detachView();
        }
        systemUiHelper = null;
        // Detaching the target lets the player drop the TextureView that belongs to the destroyed
        // view hierarchy.
        getVideoPresenter().setTargetView(null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (getVideoPresenter().isPlaying()) {
            getVideoPresenter().stop();
        }

        // When the fragment is leaving for good, the system UI is shown and its pending hide is
        // cancelled, so the bars are not left hidden for the next screen.
        if (isRemoving() && systemUiHelper != null) {
            systemUiHelper.show();
            systemUiHelper.cancelHide();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Playback, and the PlayEvent for it, start only if the player is not already playing, so
        // resuming during playback publishes no duplicate PlayEvent.
        if (!getVideoPresenter().isPlaying()) {
            getVideoPresenter().play();
            eventBus.publish(new PlayEvent());
        }
        sendVideoEvent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        systemUiHelper = new SystemUiHelper(activity, 0, 0, new SystemUiVisibilityListener());

        videoSurfaceContainer = view.findViewById(R.id.videoSurfaceContainer);

        videoShutterView = view.findViewById(R.id.videoShutterView);

        initialPlayButton = view.findViewById(R.id.initialPlayButton);

        coverImageView = view.findViewById(R.id.coverImageView);

        progressBar = view.findViewById(R.id.progressBar);

        share = view.findViewById(R.id.share);

        shim = view.findViewById(R.id.shim);

        errorView = view.findViewById(R.id.errorView);

        playerControlView = view.findViewById(R.id.playerControlFooterView);

        View closeButton = view.findViewById(R.id.closeButton);
        // Throws if the layout lacks the close button, instead of failing later with a null click
        // target.
        Intrinsics.checkNotNull(closeButton);
        ViewUtils.setOnClick(closeButton, new VideoViewerCloseClickListener(this, 1));

        VideoArgs arguments = getVideoViewerArguments();
        // Only an explicit FALSE hides sharing; a null allowShare still shows the share button.
        if (Objects.equals(arguments.getAllowShare(), Boolean.FALSE)) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
            String string = getString(R.string.announcement_share_video);
            ViewUtils.setAccessibilityAction(share, string, null);
            ViewUtils.setOnClick(share, new VideoViewerShareClickListener(this, 1));
        }
        View titleView = view.findViewById(R.id.titleTextView);
        Intrinsics.checkNotNull(titleView);
        ((TextView) titleView).setText(getVideoViewerArguments().getTitle());

        VideoViewerErrorView errorView = this.errorView;
        errorView.setHeaderImageVisibility(false);
        errorView.setMessageText(R.string.error_message_video);
        errorView.setButtonText(R.string.error_action_video_reload);
        errorView.setOnRetryClickListener(new VideoViewerRetryListener(this));

        // Starts on the initial screen (cover and play button) before any player callback arrives.
        updateViewState(1);

        ViewGroup.LayoutParams layoutParams = videoShutterView.getLayoutParams();
        ConstraintLayout.LayoutParams constraintLayoutParams = null;
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
        }

        // aspectRatio keeps "" when the shutter is not inside a ConstraintLayout, so the
        // comparison below always differs and the ratio gets applied.
        if (constraintLayoutParams != null) {
            String dimensionRatio = constraintLayoutParams.dimensionRatio;
            aspectRatio = dimensionRatio;
        }

        // add TextureView to video surface container
        final Context context = view.getContext();
        textureView = new TextureView(context);
        // The texture view fills the container, so the container's aspect ratio decides the
        // video's on-screen shape.
        videoSurfaceContainer.addView(textureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The player must target this texture view before setContent; onStateChanged compares
        // against this same view to decide on keep-screen-on.
        getVideoPresenter().setTargetView(textureView);

        VCRConfig config = VCRConfig.getInstance();
        getVideoPresenter().setPositionCache(config.getGlobalPositionCache());

        RequestBuilder<?> builder = Glide.with(requireContext())
                .load(arguments.getCoverImageUrl())
                .placeholder(R.color.color_skeleton_shimmer);
        RequestBuilder<?> request = builder
                .centerCrop();
        // The cover shows a shimmer color until the image loads and is centre-cropped into the
        // ratio applied below.
        request.into(coverImageView);

        String ratio = arguments.getAspectRatio();
        Intrinsics.checkNotNull(ratio);
        // For example, layout "H,16:9" with argument "16:9" matches and nothing changes; argument
        // "4:3" resizes the cover, the shutter and the surface container.
        if (!Objects.equals("H," + ratio, aspectRatio)) {
            applyDimensionRatio(coverImageView, ratio);
            applyDimensionRatio(videoShutterView, ratio);
            setAspectRatio(ratio);
        }

        String url = arguments.getVideoUrl();
        Intrinsics.checkNotNull(url);
        // The content type is inferred from the URL itself, so the URL must be non-null, which the
        // check above enforces.
        getVideoPresenter().setContent(url, VideoType.inferContentType(url));
        getVideoPresenter().addListener(playerStateListener);

        playerControlView.setPlayerControl(new VCRPlayerControl(getVideoPresenter()));
        playerControlView.setVolumeController(new PlayerVolumeController());

        // Control footer events go into this relay, are stamped by PlaybackStateStamper, and are
        // consumed by DelegatingConsumer until the view is destroyed.
        EventRelay floatSubject = new EventRelay<>();
        playerControlView.setSubject(floatSubject);
        EventObservable stream = floatSubject.map(new PlaybackStateStamper(this));
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        ObserveEventsKt.observeEvents(stream, viewLifecycleOwner, new DelegatingConsumer(this, 0));

        View videoContainer = view.findViewById(R.id.videoContainer);
        Intrinsics.checkNotNull(videoContainer);
        ViewUtils.setOnClick(videoContainer,
                new VideoViewerTapListener(this, 0));

        playerControlView.setOnSeekBarChangeListener(new PlayerControlFooterView.SeekBarChangeListener() {
            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                // While dragging, the system UI is shown and its hide cancelled, so the controls
                // cannot disappear under the user's finger.
                SystemUiHelper helper = systemUiHelper;
                if (helper != null) {
                    helper.show();
                    helper.cancelHide();
                }
                progressEventEmitter.getEventSubject().publish(new ScrubbingStarted());
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the seek bar restarts the hide countdown from the full delay.
                resetHideTimer();
                progressEventEmitter.getEventSubject().publish(new ScrubbingFinished());
            }

            @Override
            public final void onSeekBarProgressChanged(SeekBar seekBar) {
            }
        });

        progressEventEmitter = new VideoPlaybackTracker(this, getVideoPresenter());
        final EventRelay progressEventSubject = progressEventEmitter.getEventSubject();
        ObserveEventsKt.observeEvents(progressEventSubject, getViewLifecycleOwner(), new DelegatingConsumer(this, 0));

        // Shows the system UI first, then schedules it to hide after the delay in resetHideTimer.
        resetHideTimer();
        ViewUtils.setOnInteractionListener(view,
                new Function0<Object>() {
                    @Override
                    public final Object invoke() {
                        // Any interaction with the root view brings back the control footer.
                        playerControlView.show();
                        return Unit.INSTANCE;
                    }
                });

        final CommonUIModule module = CommonUIModule.instance;
        if (module != null) {
            ScreenSubscriptionObserver subscriptions = createSubscriptions(module.provider);
            LifecycleOwner screenLifecycleOwner = getViewLifecycleOwner();
            ScreenInfo screenInfo = arguments.getScreenInfo();
            Intrinsics.checkNotNull(screenInfo);
            subscriptions.bind(screenLifecycleOwner, screenInfo);
            // Player events are mapped through DelegatingHandler and then go to the same consumer
            // used for the footer and progress streams.
            final EventObservable playerEvents = viewModel.getPlayer().getEventSubject().map(new DelegatingHandler(this, 0)::apply);
            ObserveEventsKt.observeEvents(playerEvents, getViewLifecycleOwner(), new DelegatingConsumer(this, 0));

            // Subclass that publishes a view-count message built from the page context, the main
            // video unit and the video id (position 0).
            final VideoViewCounter listener = new VideoViewCounter(getVideoPresenter()) {
                @Override
                public void onVideoViewEvent() {
                    VideoViewMessage message = new VideoViewMessage();
                    message.put(getContextData());
                    message.put(UnitData.Companion.getVIDEO_MAIN());
                    message.put(new ItemData(ItemType.video, getVideoViewerArguments().getVideoId(), 0, null));
                    eventBus.publish(message);
                }
            };
            LifecycleOwner owner = this.getViewLifecycleOwner();
            ObserveEventsKt.observeEvents(getVideoPresenter().getEventSubject(), owner, listener);
        } else {
            throw new IllegalStateException("CommonUIModule must be initialized by calling CommonUIModule.initialize");
        }

    }

    // View states: 1 initial, 2 loading, 3 playing, 4 stopped, 5 error.
    public final void updateViewState(int playbackState) {
        if (playbackState == 0) {
            throw new NullPointerException();
        }
        // The shutter shows only in state 3, the cover in states 1, 2 and 4, the spinner only in 2
        // and the error view only in 5. Values outside 0 to 5 leave every view unchanged.
        switch (playbackState) {
            case 1: {
                videoShutterView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                coverImageView.setVisibility(View.VISIBLE);
                initialPlayButton.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);

                break;
            }
            case 2: {
                videoShutterView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                coverImageView.setVisibility(View.VISIBLE);
                initialPlayButton.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);

                break;
            }
            case 3: {
                videoShutterView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                coverImageView.setVisibility(View.INVISIBLE);
                initialPlayButton.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);

                break;
            }
            case 4: {
                videoShutterView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                coverImageView.setVisibility(View.VISIBLE);
                initialPlayButton.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);

                break;
            }
            case 5: {
                videoShutterView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                coverImageView.setVisibility(View.INVISIBLE);
                initialPlayButton.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);

                break;
            }
        }
    }

    /**
     * Turns player callbacks into view states. All changes go through setPlaybackState, which
     * skips repeated values.
     */
    public final class PlayerStateListener extends VideoSurfacePresenterListenerImpl {
        @Override
        public final void onPlayerPrepared(VCRVideoPlayer vcrVideoPlayer) {
            int currState = playbackState;
            // If the player is prepared while still on the initial screen and not playing, the
            // play button stays; otherwise the spinner shows.
            if (getVideoPresenter().isPlaying() || currState != 1) {
                setPlaybackState(2);
            }
        }

        @Override
        public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // For example 1920 by 1080 gives "1920:1080", which setAspectRatio turns into a
            // container ratio of about 1.78.
            final String ratio = width + ":" + height;
            setAspectRatio(ratio);
        }

        @Override
        public final void onError(Exception e) {
            setPlaybackState(5);
        }

        @Override
        public final void onStateChanged(boolean playWhenReady, int engineState) {
            boolean playbackStarted = false;
            // Engine state 1 stops unless an error is showing, so the error stays visible; 2 and 3
            // load; 4 plays and starts the counter; 5 stops. States 2 to 4 leave the initial
            // screen alone unless playWhenReady is set.
            switch (engineState) {
                case 1:
                    if (playbackState != 5) {
                        setPlaybackState(4);
                        counterTime.cancel();
                    }
                    break;
                case 2:
                case 3:
                    if (playWhenReady || playbackState != 1) {
                        setPlaybackState(2);
                    }
                    break;
                case 4:
                    if (playWhenReady || playbackState != 1) {
                        setPlaybackState(3);
                        counterTime.start();
                        playbackStarted = true;
                    }
                    break;
                case 5:
                    setPlaybackState(4);
                    counterTime.cancel();
                    break;
                default:
                    Logger.debug("Unknown playback state: " + engineState);
                    break;
            }

            // Keep-screen-on is true only when this fragment's texture view is the player's target
            // and this call reached the playing branch; in every other case it is cleared.
            if (!Objects.equals(textureView, getVideoPresenter().getTargetView())) {
                final View view = getView();
                if (view != null && view.getKeepScreenOn()) {
                    view.setKeepScreenOn(false);
                }
            } else {
                final View view = getView();
                if (view != null && view.getKeepScreenOn() != playbackStarted) {
                    view.setKeepScreenOn(playbackStarted);
                }
            }
        }

        @Override
        public final void onPlayerReleased(VideoSurfacePresenter<?> presenter, long playbackTime) {
            setPlaybackState(4);
        }

        @Override
        public final void onAudioMutedStateChanged(boolean audioMuted) {
            playerControlView.updateAudioMutedState();
        }

        public final void setPlaybackState(int playbackState) {
            // Comparing with the outer field prevents redundant view updates when several
            // callbacks report the same state.
            if (BaseVideoViewerFragment.this.playbackState != playbackState) {
                BaseVideoViewerFragment.this.playbackState = playbackState;
                updateViewState(playbackState);
            }
        }

        @Override
        public final void onPlayerStopped(VideoSurfacePresenter<?> presenter, long playbackTime) {
            setPlaybackState(4);
        }
    }

    /**
     * Makes the control footer follow system bar visibility, so one timer hides both.
     */
    public final class SystemUiVisibilityListener implements SystemUiHelper.OnVisibilityChangeListener {
        @Override
        public final void onSystemUiVisibilityChange(boolean visible) {
            if (visible) {
                playerControlView.show();
            } else {
                playerControlView.hide();
            }
        }
    }

    /**
     * Lets the footer read and change mute through the presenter; the footer is refreshed by
     * onAudioMutedStateChanged.
     */
    public final class PlayerVolumeController implements PlayerControlFooterView.VolumeController {
        @Override
        public final boolean isMuted() {
            return getVideoPresenter().isAudioMuted();
        }

        @Override
        public final void setAudioMuted(boolean muted) {
            getVideoPresenter().setAudioMuted(muted);
        }

    }

    /**
     * Does nothing before onViewCreated or after onDestroyView, when the helper is null.
     */
    public final void resetHideTimer() {
        final SystemUiHelper helper = systemUiHelper;
        if (helper == null) {
            return;
        }
        helper.show();
        helper.cancelHide();
        // The controls hide 2000 ms after the last reset unless something cancels the hide.
        helper.delayHide(2000L);
    }

    public final void setAspectRatio(String ratio) {
        // Expects exactly "width:height": "4:3" gives a container ratio of about 1.33, while
        // "16:9:1" splits into three parts and is ignored.
        List<String> dimensions = StringsKt.split(ratio, new String[]{":"}, false, 0);
        if (dimensions.size() != 2) {
            return;
        }

        Float parsedWidth = StringsKt.toFloatOrNull(dimensions.get(0));
        // A part that cannot be parsed becomes 0, so "a:9" fails the positive check below and is
        // only logged.
        float width = parsedWidth != null ? parsedWidth : 0.0f;
        Float parsedHeight = StringsKt.toFloatOrNull(dimensions.get(1));
        float height = parsedHeight != null ? parsedHeight : 0.0f;

        if (width > 0.0f && height > 0.0f) {
            videoSurfaceContainer.setAspectRatio(width / height);
        } else {
            Logger.debug("Invalid dimensions: width=" + width + ", height=" + height);
        }
    }

}
