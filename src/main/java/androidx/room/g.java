/*
 * Runnable holding a target and two arguments: kind 0 passes them to QueryInterceptorDatabase.m as
 * database, String and Object array, while any other kind passes them to
 * MediaSourceEventListener.EventDispatcher.a as dispatcher, listener and media period id.
 */
package androidx.room;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class g implements Runnable {

    // Selects which action run() performs.
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * Arguments arrive in the order they are forwarded, with the kind last.
     */
    public g(Object target, Object firstArgument, Object secondArgument, int kind) {
        this.a = kind;
        this.b = target;
        this.c = firstArgument;
        this.d = secondArgument;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.m((QueryInterceptorDatabase) this.b, (String) this.c, (Object[]) this.d);
                return;
            default:
                MediaSourceEventListener.EventDispatcher.a((MediaSourceEventListener.EventDispatcher) this.b, (MediaSourceEventListener) this.c, (MediaSource.MediaPeriodId) this.d);
                return;
        }
    }
}
