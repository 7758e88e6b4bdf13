/*
 * Runnable choosing by kind: 0 runs InvalidationTracker.a, 1 runs DTBAdMRAIDBannerController.t,
 * and any other value treats the target as an EditText to focus.
 */
package androidx.room;

import android.widget.EditText;

import com.amazon.device.ads.DTBAdMRAIDBannerController;

public final class b_2 implements Runnable {

    // Selects which action run() performs.
    public final int a;
    public final Object b;

    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                InvalidationTracker.a((InvalidationTracker) b);
                return;
            case 1:
                DTBAdMRAIDBannerController.t((DTBAdMRAIDBannerController) b);
                return;
            default:
                EditText editText = (EditText) b;
                // Focus is requested now, and a second runnable, androidx.lifecycle.b_2 with kind
                // 3, is posted on the view so it runs later, after this run() has returned.
                editText.requestFocus();
                editText.post(new androidx.lifecycle.b_2(editText, 3));
                return;
        }
    }
}
