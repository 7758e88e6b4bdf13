/*
 * Binds to AdTrackerService while the owner is started and forwards ad impressions and clicks to
 * its binder. Call notifyOnStart to request the binding and notifyOnStop to release it. The
 * ServiceConnection callbacks set mService and mBound. trackImpressions and trackClicks read that
 * state through isBound, which may block a background thread until the binding arrives.
 */
package com.velvera.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.velvera.android.data.AppData;
import com.velvera.android.data.Trackable;
import com.velvera.android.service.AdTrackerService;

public class AdTracker {

    private final String TAG = AdTracker.class.getSimpleName();
    private final Context context;

    private AdTrackerService.AdTrackerBinder mService;
    /**
     * Volatile because the connection callbacks write it on the main thread while isBound polls it
     * from a worker thread. Without volatile, the polling loop might never see the change.
     */
    private volatile boolean mBound;
    /**
     * Records that bindService was called, whether or not onServiceConnected has arrived yet.
     * notifyOnStop can then unbind a pending connection too.
     */
    private boolean mBindRequested;

    public AdTracker(Context context) {
        this.context = context;
    }

    public void trackImpressions(Trackable ad) {
        // mService is checked as well because notifyOnStop clears mBound but leaves the old binder
        // in place.
        if (isBound() && mService != null) {
            this.mService.trackImpressions(ad);
        } else {
            AppData.logWarn(TAG, "Unable to track impression, service not available");
        }
    }

    public void trackClicks(Trackable ad) {
        if (isBound() && mService != null) {
            this.mService.trackClicks(ad);
        } else {
            AppData.logWarn(TAG, "Unable to track impression, service not available");
        }
    }


    public void notifyOnStart() {
        AppData.logDebug(TAG, "Received onStart event, binding: " + this);
        Intent intent = new Intent(context, AdTrackerService.class);
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mBindRequested = true;
        AppData.logDebug(TAG, "bindService requested: " + this);
    }

    public void notifyOnStop() {
        // Unbind from the service
        if (mBindRequested) {
            // Guarded by mBindRequested because unbinding a connection that is not bound throws
            // IllegalArgumentException.
            context.unbindService(mConnection);
            mBindRequested = false;
            // Android does not call onServiceDisconnected after a voluntary unbind. This reset is
            // therefore the only one in that case, and later track calls wait or give up instead
            // of using the old binder.
            mBound = false;
        }
    }

    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Bound to AdTrackerService, cast the IBinder to its binder
            AppData.logDebug(TAG, "AdTracker Service CONNECTED");
            // The cast only works when the service returns its own AdTrackerBinder, as a local
            // binder in the same process.
            AdTrackerService.AdTrackerBinder binder = (AdTrackerService.AdTrackerBinder) service;
            mService = binder;
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            AppData.logDebug(TAG, "AdTracker Service DISCONNECTED");
            mService = null;
            mBound = false;
        }
    };

    /**
     * Waits up to the service timeout for the service to be bound.
     */
    private boolean isBound() {
        // Blocks the calling thread, polling every 20 ms for up to AppData.SERVICE_TIMEOUT ms. An
        // interrupt returns false at once. On the main thread it does not wait, since the
        // connection callback runs there.
        if (!mBound) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AppData.logWarn(TAG, "Service not yet bound, not waiting on the main thread");
                return false;
            }
            long mTime = System.currentTimeMillis();
            while (!mBound) {
                // Elapsed time is measured from the first check. A timeout of T ms therefore
                // allows about T/20 sleeps; for example, T = 100 gives about 5.
                if ((System.currentTimeMillis() - mTime) >= AppData.SERVICE_TIMEOUT) {
                    break;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    AppData.logWarn(TAG, "Interrupted while waiting for service binding");
                    return false;
                }
            }
            // Re-checked because the loop also ends through the break on timeout, not only when
            // mBound becomes true.
            if (!mBound) {
                AppData.logError(TAG, "Timed out while trying to bind service");
                return false;
            }
        }
        return true;
    }
}
