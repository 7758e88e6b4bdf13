/*
 * Runnable that for kind 0 forwards its target to QueryInterceptorStatement.b and for any other
 * kind to DTBAdMRAIDInterstitialController.l; the target must match the cast of the chosen branch
 * or run() throws ClassCastException.
 */
package androidx.room;

import com.amazon.device.ads.DTBAdMRAIDInterstitialController;

public final class n_2 implements Runnable {

    // Selects which action run() performs.
    public final int a;
    public final Object b;

    public n_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                QueryInterceptorStatement.b((QueryInterceptorStatement) this.b);
                return;
            default:
                DTBAdMRAIDInterstitialController.l((DTBAdMRAIDInterstitialController) this.b);
                return;
        }
    }
}
