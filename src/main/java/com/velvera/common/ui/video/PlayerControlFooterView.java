/*
 * Builds its four children in code and wires them together: a play/pause tap goes through
 * FooterClickListener to onFooterClicked and togglePlayback, a drag on the seek bar seeks the
 * player directly, and the mute icon is read from the VolumeController. A Runnable on a
 * main-looper Handler runs updateProgress and reposts itself every PROGRESS_INTERVAL_MS while
 * shown is true. show starts that chain, and hide and onDetachedFromWindow cancel it. The tracking
 * flag, true while the user drags, keeps those periodic updates off the seek bar. Until
 * setPlayerControl supplies a player, taps do nothing and the bar shows no progress.
 */
package com.velvera.common.ui.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Locale;

import app.payloads.VideoPausedEvent;
import app.payloads.VideoPlayingEvent;
import app.video.playback.FooterClickListener;
import app.video.playback.MuteClickListener;
import events.EventRelay;

/**
 * The video viewer's control bar: play/pause, a seek bar with the elapsed and total time, and
 * mute. It drives the player through its {@link MediaController.MediaPlayerControl} and the sound
 * through its {@link VolumeController}; a play or pause tapped here also goes to the subject as a
 * playing or paused event. While shown, the seek bar follows the player twice a second.
 */
public class PlayerControlFooterView extends LinearLayout {
    /**
     * Only isMuted is read here, to pick the mute button's icon whenever updateAudioMutedState
     * runs.
     */
    public interface VolumeController {
        boolean isMuted();

        void setAudioMuted(boolean muted);
    }

    /**
     * Each callback reaches the listener after the footer has done its own handling, so a listener
     * sees the player already sought and tracking already set.
     */
    public interface SeekBarChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void onSeekBarProgressChanged(SeekBar seekBar);
    }

    /**
     * Two refreshes a second keep the time text and thumb within half a second of the player.
     */
    private static final long PROGRESS_INTERVAL_MS = 500L;

    private final ImageButton playPauseButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final ImageButton muteButton;
    /**
     * The main looper's handler runs progressUpdater on the UI thread, where the views it touches
     * may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * It reposts only while shown, so after hide the one pending run is removed and nothing
     * reschedules it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (shown) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    @Nullable
    private MediaController.MediaPlayerControl playerControl;
    @Nullable
    public VolumeController volumeController;
    @Nullable
    private EventRelay<Object> subject;
    @Nullable
    private SeekBarChangeListener seekBarChangeListener;
    /**
     * Starts false to match the INVISIBLE visibility set in the constructor.
     */
    private boolean shown;
    /**
     * While true, updateProgress leaves the seek bar alone so the thumb does not jump back under
     * the user's finger.
     */
    private boolean tracking;

    public PlayerControlFooterView(Context context) {
        this(context, null);
    }

    public PlayerControlFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playPauseButton = new ImageButton(context);
        playPauseButton.setBackground(null);
        seekBar = new SeekBar(context);
        timeText = new TextView(context);
        timeText.setTextColor(0xFFFFFFFF);
        muteButton = new ImageButton(context);
        muteButton.setBackground(null);
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the seek bar all the width the other three children leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(muteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        playPauseButton.setOnClickListener(new FooterClickListener(this));
        muteButton.setOnClickListener(new MuteClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setProgress in updateProgress also lands here with fromUser false; only user
                // moves seek, otherwise every refresh would seek to the spot already playing.
                // Progress is in milliseconds because max is the duration.
                if (fromUser && playerControl != null) {
                    playerControl.seekTo(progress);
                    // updateProgress skips the time text while dragging, so it is updated here
                    // from the dragged position.
                    updateTime(progress, playerControl.getDuration());
                }
                // Called for user and programmatic changes alike, including every periodic
                // refresh.
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onSeekBarProgressChanged(bar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStopTrackingTouch(bar);
                }
            }
        });
        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        setVisibility(View.INVISIBLE);
        // With no player or volume controller yet, these set the play icon and the sound-on icon.
        updatePlayPauseButton();
        updateAudioMutedState();
    }

    public void setPlayerControl(@Nullable MediaController.MediaPlayerControl playerControl) {
        this.playerControl = playerControl;
        // Refreshes at once, because the periodic updater runs only while the bar is shown.
        updateProgress();
    }

    public void setVolumeController(@Nullable VolumeController volumeController) {
        this.volumeController = volumeController;
        updateAudioMutedState();
    }

    public void setSubject(@Nullable EventRelay<Object> subject) {
        this.subject = subject;
    }

    public void setOnSeekBarChangeListener(@Nullable SeekBarChangeListener listener) {
        this.seekBarChangeListener = listener;
    }

    public boolean isControllerShown() {
        return shown;
    }

    /**
     * Repeated calls do nothing; removing before posting leaves exactly one updater chain pending.
     */
    public void show() {
        if (!shown) {
            shown = true;
            setVisibility(View.VISIBLE);
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
    }

    public void hide() {
        if (shown) {
            shown = false;
            setVisibility(View.INVISIBLE);
            handler.removeCallbacks(progressUpdater);
        }
    }

    public void updateAudioMutedState() {
        // Without a controller the icon shows sound on.
        boolean muted = volumeController != null && volumeController.isMuted();
        muteButton.setImageResource(muted ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending refresh, so a detached bar that is still marked shown stops
        // reposting.
        handler.removeCallbacks(progressUpdater);
    }

    /** The play/pause button's click ({@link FooterClickListener}). */
    public static void onFooterClicked(PlayerControlFooterView footer) {
        footer.togglePlayback();
    }

    /**
     * The event is published after the player call, so a listener that reads the player sees the
     * new state.
     */
    private void togglePlayback() {
        if (playerControl == null) {
            return;
        }
        if (playerControl.isPlaying()) {
            playerControl.pause();
            if (subject != null) {
                subject.publish(new VideoPausedEvent());
            }
        } else {
            playerControl.start();
            if (subject != null) {
                subject.publish(new VideoPlayingEvent());
            }
        }
        // Reads isPlaying again after the toggle, so the icon follows what the player reports.
        updatePlayPauseButton();
    }

    private void updatePlayPauseButton() {
        boolean playing = playerControl != null && playerControl.isPlaying();
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        updatePlayPauseButton();
        if (playerControl == null || tracking) {
            return;
        }
        // Negative values, such as an unknown duration, become 0, so the bar and text never go
        // below zero.
        int duration = Math.max(playerControl.getDuration(), 0);
        int position = Math.max(playerControl.getCurrentPosition(), 0);
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // The buffered part is a percentage of the duration: 120000 ms buffered to 25% gives
        // 30000.
        seekBar.setSecondaryProgress(duration * playerControl.getBufferPercentage() / 100);
        updateTime(position, duration);
    }

    private void updateTime(int positionMs, int durationMs) {
        timeText.setText(format(positionMs) + " / " + format(durationMs));
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives "2:05" and 3725000 ms gives "62:05";
     * Locale.US keeps the digits ASCII.
     */
    private static String format(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
