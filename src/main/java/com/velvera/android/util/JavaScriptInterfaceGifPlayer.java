/*
 * Plays an animated GIF in an overlay view when playAnimatedGif is called from a WebView's
 * JavaScript. When the frame lists are empty, a background thread decodes the GIF into parallel
 * lists of frame drawables and per-frame delays; otherwise the existing frames are played. play
 * wires up the seek bar and starts a VideoThread that shows frames on the UI thread until
 * isPlayerOpened turns false, and then empties both lists. Touching the image pauses or resumes
 * that thread through its wait flag and monitor. A Timer hides the seek bar two seconds after
 * playback starts or resumes, and hideGifPlayer closes the overlay and stops playback.
 */
package com.velvera.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.velvera.android.R;
import com.velvera.android.data.AppData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JavaScriptInterfaceGifPlayer
{
	private static final String TAG = JavaScriptInterfaceGifPlayer.class.getSimpleName();
	/**
	 * Frame duration in milliseconds, used when a frame's own delay is zero.
	 */
	private static final int DEFAULT_DELAY = 70;
	/**
	 * Milliseconds after start or resume before HideTask hides the seek bar.
	 */
	private static final int TIME_HIDE = 2000;
	/**
	 * Moves reported within this many milliseconds of ACTION_DOWN are ignored, so a tap with
	 * slight jitter still counts as a tap.
	 */
	private static final long TIME_TOUCH = 125;
	
	private boolean isPlayerOpened = false;
	private boolean isAnimationRunning = false;
	/**
	 * Playback state captured at ACTION_DOWN; ACTION_UP resumes only if playback was already
	 * paused then, so one tap pauses and the next one resumes.
	 */
	private boolean isAnimRunningOnClick;
	private boolean isMoved;
	private long timeAtClick;
	private Activity activity;
	private View view;

	private ImageView imageView;
	private SeekBar bar;

	private GifDecode decoder;

	private int frameIndex = 0;
	/**
	 * Seek bar percent per frame, 100 divided by the frame count; for example, 20 frames give 5.0.
	 */
	private double seekBarStep;
	private double seekBarProgress = 0;
	private Timer hideTimer = new Timer();

	/**
	 * Filled in step with delay by the decode thread, read by the seek bar listener and
	 * VideoThread, and emptied by VideoThread when it exits.
	 */
	private List<Drawable> frames = new ArrayList<Drawable>();
	private List<Integer> delay = new ArrayList<Integer>();

	private VideoThread videoThread;
	private HideTask hideTask;

	public JavaScriptInterfaceGifPlayer(Activity activity, View view)
	{
		this.activity = activity;
		this.view = view;

		imageView = (ImageView) view.findViewById(R.id.image);
		bar = (SeekBar) view.findViewById(R.id.seekbar);
	}

	@JavascriptInterface
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void playAnimatedGif(final String src)
	{
		final String TAG = JavaScriptInterfaceGifPlayer.TAG + ".JavaScriptInterfaceBuzzPage.playAnimatedGif";
		// Lets a VideoThread from an earlier opening end and empty its frames before this one starts.
		VideoThread oldThread = videoThread;
		if (oldThread != null)
		{
			// isPlayerOpened is cleared before the wake so the loop exits instead of resuming;
			// join then waits until the lists are emptied, so this GIF is decoded fresh.
			isPlayerOpened = false;
			wakeVideoThread();
			try
			{
				oldThread.join();
			}
			catch (InterruptedException e)
			{
				AppData.logDebug(TAG, "InterruptedException occured: " + e.getMessage());
			}
		}
		decoder = new GifDecode(activity, view);
		showGifPlayer();

		activity.findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				hideGifPlayer();
			}
		});

		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		imageView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch (View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						timeAtClick = System.currentTimeMillis();
						isAnimRunningOnClick = isAnimationRunning;
						if(isAnimationRunning)
							synchronized (videoThread) {
								videoThread.wait = true;
								isAnimationRunning  = false;
							}
						// Cancels the pending hide so the bar stays visible while the finger is
						// down.
						hideTask.cancel();
						bar.setVisibility(View.VISIBLE);
						isMoved = false;
						break;
					case MotionEvent.ACTION_UP:
						// Resumes only when playback was paused at touch-down and no drag
						// happened.
						if(!isAnimRunningOnClick && !isMoved) {
							isAnimationRunning = true;
							synchronized (videoThread) {
								videoThread.wait = false;
								videoThread.notify();
							}
							hideTask = new HideTask();
							hideTimer.schedule(hideTask, TIME_HIDE);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						long now = System.currentTimeMillis();
						if(now-timeAtClick < TIME_TOUCH)
							break;
						// Forwards the drag to the seek bar, so dragging across the image scrubs
						// through frames.
						if(bar.getVisibility() == View.VISIBLE)
							bar.onTouchEvent(event);
						isMoved = true;
						break;
				}
				// Returning false leaves the event unconsumed, so the view's own handling still
				// runs.
				return false;
			}
		});

		if (frames.isEmpty())
		{
			AppData.logDebug(TAG, "loading image: " + src);
			new Thread(new Runnable()
			{
				public void run()
				{
					// read blocks this thread; if hideGifPlayer interrupts it, no frames are added
					// and play is not reached.
					decoder.read(src);
					if(!decoder.isInterrupted())
					{
						int frameCount = decoder.getFrameCount();
						for(int i = 0; i < frameCount; i++)
						{
							frames.add(new BitmapDrawable(activity.getResources(), decoder.getFrame(i)));
							delay.add(decoder.getDelay(i));
						}
						if(!frames.isEmpty())
							play();
					}
					// Cleared so hideGifPlayer only interrupts a decode that is still in progress.
					decoder = null;
				}
			}).start();
		}
		else
			play();
	}

	private void play()
	{
		// Sets isPlayerOpened again before the thread is created, so its loop can run.
		showGifPlayer();

		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				imageView.setVisibility(View.VISIBLE);
				view.findViewById(R.id.progress).setVisibility(View.GONE);
				bar.setVisibility(View.VISIBLE);
				bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onStopTrackingTouch(SeekBar seekBar) {}
					public void onStartTrackingTouch(SeekBar seekBar) {}
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						// While playing, VideoThread's own setProgress calls are ignored so they
						// don't rewrite frameIndex. For example, progress 50 with 11 frames gives
						// frameIndex 0.5 * 10 = 5.
						if(bar.getVisibility() == View.VISIBLE && (fromUser || !isAnimationRunning))
						{
							frameIndex = (int) ((double) progress/100 * (frames.size()-1));
							seekBarProgress = progress;
							imageView.setBackgroundDrawable(frames.get(frameIndex));
						}
					}
				});

				seekBarStep = (double) 100/frames.size();

				videoThread = new VideoThread();
				videoThread.start();

				hideTask = new HideTask();
				hideTimer.schedule(hideTask, TIME_HIDE);
			}
		});
	}

	private class VideoThread extends Thread
	{
		boolean wait = false;
		public void run()
		{
			isAnimationRunning = true;
			while(isPlayerOpened)
			{
				synchronized (this) {
					// Loops so a wake-up only proceeds once wait has been cleared by touch-up or
					// wakeVideoThread.
					while(wait)
						try {
							wait();
						} catch (InterruptedException e) {
							AppData.logDebug(TAG, "InterruptedException occured: " + e.getMessage());
						}
				}

				// Wraps to the first frame after the last one; for example, with 20 frames and a
				// step of 5, progress reaches 100 and index 20 resets to 0.
				if(frameIndex >= frames.size())
				{
					frameIndex = 0;
					seekBarProgress = 0;
				}

				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// The lists may be emptied after the loop ends but before this posted
						// runnable runs.
						if(!frames.isEmpty())
						{
							imageView.setBackgroundDrawable(frames.get(frameIndex));
							if(bar.getVisibility() == View.VISIBLE)
								bar.setProgress((int) seekBarProgress);
						}
					}
				});

				try
				{
					int d = delay.get(frameIndex);
					// A zero delay plays for DEFAULT_DELAY, so such a frame shows for 70 ms.
					Thread.sleep(d == 0 ? DEFAULT_DELAY : d);
				}
				catch(InterruptedException e)
				{
					AppData.logDebug(TAG, "InterruptedException occured: " + e.getMessage());
				}

				frameIndex++;
				seekBarProgress += seekBarStep;
			}
			frames.clear();
			delay.clear();
		}
	}

	private void showGifPlayer()
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run() {
				view.findViewById(R.id.gif_player).setVisibility(View.VISIBLE);
				view.findViewById(R.id.block).setVisibility(View.VISIBLE);
			}
		});
		// Set on the calling thread, so it takes effect before the posted UI changes run.
		isPlayerOpened = true;
	}

	public void hideGifPlayer()
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				imageView.setVisibility(View.INVISIBLE);
				bar.setVisibility(View.INVISIBLE);
				view.findViewById(R.id.block).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
				view.findViewById(R.id.gif_player).setVisibility(View.GONE);

				// Local copy, since the decode thread sets decoder to null when it finishes.
				GifDecode currentDecoder = decoder;
				if (currentDecoder != null)
				{
					currentDecoder.interrupt();
					((ProgressBar)view.findViewById(R.id.progress)).setProgress(0);
				}
			}
		});

		// With isPlayerOpened cleared, waking a paused thread lets it leave its loop and empty the
		// lists.
		isAnimationRunning = false;
		isPlayerOpened = false;
		wakeVideoThread();
	}

	private void wakeVideoThread()
	{
		VideoThread thread = videoThread;
		if (thread != null)
			synchronized (thread) {
				thread.wait = false;
				thread.notify();
			}
	}

	/**
	 * Each scheduling uses a new instance because a cancelled TimerTask cannot be scheduled again.
	 */
	private class HideTask extends TimerTask
	{
		public void run()
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					bar.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
}
