/*
 * An empty Binder subclass that adds nothing beyond its no-argument constructor.
 */
package app.bridge;

import android.os.Binder;

import androidx.annotation.VisibleForTesting;

@VisibleForTesting
public final class LocalBinder extends Binder {
        public LocalBinder() {
    }
}
