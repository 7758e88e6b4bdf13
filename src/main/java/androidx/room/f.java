/*
 * Runnable carrying a target and a string: kind 0 calls QueryInterceptorDatabase.o and any other
 * kind DTBAdMRAIDController.b, each with the target and the string.
 */
package androidx.room;

import com.amazon.device.ads.DTBAdMRAIDController;

public final class f implements Runnable {

    // Selects which action run() performs.
    public final int a;
    /**
     * Here c holds the target and b holds the string, so b is not the target as it is in the
     * sibling runnables.
     */
    public final Object c;
    public final String b;


    public f(Object target, String argument, int kind) {
        this.a = kind;
        this.c = target;
        this.b = argument;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.o((QueryInterceptorDatabase) this.c, this.b);
                return;
            default:
                DTBAdMRAIDController.b((DTBAdMRAIDController) this.c, this.b);
                return;
        }
    }
}
