/*
 * Pausable one-shot timer for a banner. start posts the runnable built in the constructor to a
 * main-thread Handler after the remaining duration. stop cancels that post and subtracts the time
 * that has passed, so calling start and stop in turn pauses and resumes the countdown instead of
 * restarting it. The running flag keeps a second start from posting twice and a second stop from
 * subtracting twice.
 */
package app.inappmessage3;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.view.b0_2;

import com.pritevan.feature.inappmessage.ui.banner.a_2;

public final class AutoDismissTimer {
    public final a_2 banner;
    public final Handler handler;
    public boolean running;
    public long startedAt;
    /**
     * Remaining time in milliseconds, which shrinks on each stop. For example, 5000 started at
     * 1000 and stopped at 3000 leaves 3000 for the next start.
     */
    public long durationMs;
    public final b0_2 dismissTask;

    public AutoDismissTimer(a_2 banner, long durationMs) {
        Handler handler;
        b0_2 runnable;
        this.banner = banner;
        this.durationMs = durationMs;
        Looper mainLooper = Looper.getMainLooper();
        handler = new Handler(mainLooper);
        this.handler = handler;
        runnable = new b0_2(this,3);
        this.dismissTask = runnable;
    }

    public final void start() {
        Handler handler;
        b0_2 runnable;
        if (this.running) {
            return;
        }
        this.running = true;
        this.startedAt = SystemClock.elapsedRealtime();
        long durationInMillis = this.durationMs;
        handler = this.handler;
        runnable = this.dismissTask;
        // A duration of zero or less, such as after a stop that used up all the time, posts the
        // runnable to run at once.
        if (durationInMillis > 0L) {
            handler.postDelayed(runnable, durationInMillis);
            return;
        }
        handler.post(runnable);
    }

    public final void stop() {
        if (!this.running) {
            return;
        }
        SystemClock.elapsedRealtime();
        this.running = false;
        this.handler.removeCallbacks(this.dismissTask);
        // Keep only the time still left for the next start
        this.durationMs = Math.max(0L, this.durationMs - (SystemClock.elapsedRealtime() - this.startedAt));
    }
}
