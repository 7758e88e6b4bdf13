/*
 * Runnable whose kind 0 hands the target to QueryInterceptorDatabase.p and whose other kinds hand
 * it to DTBAdMRAIDBannerController.q; the constructor takes target then kind, unlike the
 * kind-first order of profileinstaller.e.
 */
package androidx.room;

import com.amazon.device.ads.DTBAdMRAIDBannerController;

public final class e implements Runnable {

    // Selects which action run() performs.
    public final int a;
    public final Object b;

    public e(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.p((QueryInterceptorDatabase) this.b);
                return;
            default:
                DTBAdMRAIDBannerController.q((DTBAdMRAIDBannerController) this.b);
                return;
        }
    }
}
