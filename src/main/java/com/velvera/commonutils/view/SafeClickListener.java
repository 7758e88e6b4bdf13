package com.velvera.commonutils.view;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second tap within half a second of the one it handled. */
public abstract class SafeClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500L;
    private long lastClick;

    public abstract void doClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        doClick(view);
    }
}
