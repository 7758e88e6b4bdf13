/*
 * Runnable that for kind 0 passes its target to MultiInstanceInvalidationClient.a and for every
 * other kind to DTBAdMRAIDBannerController.x; the target must have the matching runtime type or
 * the cast throws ClassCastException.
 */
package androidx.room;

import com.amazon.device.ads.DTBAdMRAIDBannerController;

public final class c_2 implements Runnable {

    // Selects which action run() performs.
    public final int a;
    public final Object b;

    public c_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                MultiInstanceInvalidationClient.a((MultiInstanceInvalidationClient) this.b);
                return;
            default:
                DTBAdMRAIDBannerController.x((DTBAdMRAIDBannerController) this.b);
                return;
        }
    }
}
