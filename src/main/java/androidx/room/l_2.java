/*
 * Runnable selecting by kind among four deferred calls on its stored object, namely
 * QueryInterceptorDatabase.n, DTBAdMRAIDInterstitialController.e, ConnatixPlayer.b and reporting
 * true to a BooleanCallback, while any other kind throws a RuntimeException whose message is b.
 */
package androidx.room;

import com.amazon.device.ads.DTBAdMRAIDInterstitialController;
import com.quadator.connatixplayersdk.external.ConnatixPlayer;

import callbacks.BooleanCallback;

public final class l_2 implements Runnable {

    // Selects which action run() performs.
    public final int a;
    public final Object b;

    public l_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.n((QueryInterceptorDatabase) this.b);
                return;
            case 1:
                DTBAdMRAIDInterstitialController.e((DTBAdMRAIDInterstitialController) this.b);
                return;
            case 2:
                ConnatixPlayer.b((ConnatixPlayer) this.b);
                return;
            case 3:
                BooleanCallback callback = (BooleanCallback) b;
                callback.onResult(true);
                return;
            default:
                // In this branch b must be a String; the exception is not caught here and escapes
                // run() on whatever thread executes it.
                throw new RuntimeException((String) b);
        }
    }
}
