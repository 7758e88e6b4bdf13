/*
 * A Runnable whose kind picks one of six actions on a target and an argument. Kind 0 applies an
 * application status update to a cast connection and notifies its listener. Kind 1 runs a task
 * continuation and completes its result source. Kind 2 sends an exception string through a
 * callback. Kind 3 calls a on the target with the argument and reports any Throwable. Kind 4
 * passes a value from the target to the argument and logs RemoteException. Any other kind records
 * an event on a collector reached through the target.
 */
package app.bridge;

import android.os.RemoteException;

import app.ads.AdsServices;
import app.adsclient.ClientLog;
import app.adsutil.AdsUtil;
import app.cast.CastHelpers;
import cast.internal.CastLogger;
import app.tasks.ContinuationRunner;
import app.tasks.TaskExecutionException;
import app.tracking.CastListener;

import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.internal.ads.as1;
import com.google.android.gms.internal.ads.bx2;
import com.google.android.gms.internal.ads.hx;
import com.google.android.gms.internal.ads.le1;
import com.google.android.gms.internal.ads.lu2;
import com.google.android.gms.internal.ads.sr0;
import com.google.android.gms.internal.ads.u31;
import com.google.android.gms.internal.ads.vy2;
import com.google.android.gms.internal.ads.zzcbg;
import com.google.android.gms.internal.ads.zzcck;
import com.google.android.gms.tasks.Task;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * Builds a kind 1 runnable; the task becomes target and the runner becomes arg, the reverse of
     * the parameter order.
     */
    public TaskRunnable(ContinuationRunner col, Task task) {
        this.kind = 1;
        this.arg = col;
        this.target = task;
    }

    /**
     * General form; target and arg must be the types run casts them to for the given kind, or run
     * throws ClassCastException.
     */
    public TaskRunnable(int kind, Object a, Object zzv) {
        this.kind = kind;
        this.target = a;
        this.arg = zzv;
    }

    @Override
    public final void run() {
        boolean hasChanged = false;
        switch (this.kind) {
            case 0:
                CastListener listener;
                CastConnection connection = ((CastConnectionCallbacks) this.target).connection;
                zza applicationStatusUpdate = (zza) this.arg;
                CastLogger castLogger = CastConnection.LOGGER;
                String applicationStatus = applicationStatusUpdate.a;
                if (!CastHelpers.areEqual(applicationStatus, connection.applicationStatus)) {
                    connection.applicationStatus = applicationStatus;
                    hasChanged = true;
                }
                Object valueOf = Boolean.valueOf(hasChanged);
                Object valueOf2 = Boolean.valueOf(connection.firstApplicationStatusUpdate);
                CastConnection.LOGGER.log("hasChanged=%b, mFirstApplicationStatusUpdate=%b", valueOf, valueOf2);
                listener = connection.listener;
                // The first status update forces a notification even without a change. The flag is
                // cleared just after, so later identical statuses stay silent.
                if (listener != null && (hasChanged || connection.firstApplicationStatusUpdate)) {
                    listener.onApplicationStatusChanged();
                }
                connection.firstApplicationStatusUpdate = false;
                return;
            case 1:
                Task task = (Task) this.target;
                ContinuationRunner runner = (ContinuationRunner) this.arg;
                // When l() on the task returns true, the result source is canceled and the
                // continuation never runs.
                if (task.l()) {
                    runner.resultSource.setCanceled();
                    return;
                }
                Object result;
                try {
                    // Exceptions from then complete the result source instead of escaping run.
                    result = runner.continuation.then(task);
                } catch (TaskExecutionException e) {
                    // A TaskExecutionException that wraps an Exception is unwrapped, so the result
                    // source holds the original cause. A wrapper around a non-Exception Throwable,
                    // or one with no cause, is stored as is.
                    if (e.getCause() instanceof Exception) {
                        runner.resultSource.setException((Exception) e.getCause());
                        return;
                    } else {
                        runner.resultSource.setException(e);
                        return;
                    }
                } catch (Exception e) {
                    runner.resultSource.setException(e);
                    return;
                }
                // Reached only when then returned normally; a null result is passed through as the
                // result.
                runner.resultSource.setResult(result);
                return;
            case 2:
                zzcbg callback = ((zzcck) this.target).f;
                // A null callback skips the report; arg is cast to String and sent as the extra
                // value.
                if (callback != null) {
                    callback.c("exception", "what", "ExoPlayerAdapter exception", "extra", (String) this.arg);
                }
                return;
            case 3:
                sr0 emitter = (sr0) this.target;
                // Any Throwable from a, including an Error, is caught, reported and logged, so it
                // never escapes run onto the executing thread.
                try {
                    emitter.a(this.arg);
                    return;
                } catch (Throwable e) {
                    AdsServices.INSTANCE.errorReporter.reportException("EventEmitter.notify", e);
                    AdsUtil.logError("Event emitter exception.", e);
                    return;
                }
            case 4:
                u31 source = (u31) this.target;
                hx remote = (hx) this.arg;
                try {
                    remote.n1(source.a());
                    return;
                } catch (RemoteException e) {
                    ClientLog.error("", e);
                    return;
                }
            default:
                vy2 owner = (vy2) this.target;
                lu2 monitor = (lu2) this.arg;
                // getClass() makes a null target fail with NullPointerException before the monitor
                // is locked.
                owner.getClass();
                synchronized (monitor) {
                }
                int i = le1.a;
                bx2 collector = owner.b.a.p;
                collector.y(collector.z(collector.d.e), 1013, new as1());
                return;
        }
    }
}
