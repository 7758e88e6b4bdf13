/*
 * Runs one of two deferred actions, selected by kind. Kind 0 checks whether a remote-display local
 * service was started once the delay has passed, and stops the service if it was not. Any other
 * kind calls destroy on the argument.
 */
package app.bridge;

import android.util.Log;

import cast.internal.CastLogger;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.internal.ads.cd0;

public final class DelayedServiceTask implements Runnable {    
    /**
     * 0 selects the service check; every other value falls to the default branch.
     */
    public final int kind;
    public final Object arg;
    @Override
    public final void run() {
                        switch(this.kind) {
        case 0: CastRemoteDisplayLocalService castRemoteDisplayLocalService = (CastRemoteDisplayLocalService) this.arg;
        boolean started = castRemoteDisplayLocalService.a;
        castRemoteDisplayLocalService.a(new StringBuilder(59).append("onCreate after delay. The local service been started: ").append(started).toString());
        // The started flag is read from the service again here, and only a false value logs an
        // error and calls stopSelf.
        if (!castRemoteDisplayLocalService.a) {
          Object[] os = {castRemoteDisplayLocalService, "The local service has not been been started, stopping it"};
          CastLogger logger = CastRemoteDisplayLocalService.d;
          Log.e(logger.tag, logger.format("[Instance: %s] %s", os));
          castRemoteDisplayLocalService.stopSelf();
        }
                            return;
        default: ((cd0) this.arg).destroy();
                            return;
        }

}
        /**
         * The argument comes first and the kind second, unlike the field order; arg must be the
         * type run casts it to for that kind.
         */
        public DelayedServiceTask(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
        }
}
