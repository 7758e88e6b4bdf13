/*
 * Runnable holding one object and a kind: kind 0 passes the object as a Context to
 * ProfileInstallerInitializer.c, and any other kind calls requestLayout on field d of the object
 * as a TextInputLayout.
 */
package androidx.profileinstaller;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;

public final class d_2 implements Runnable {
    // Selects which action run() performs.
    public final int a;
    public final Object b;

    public d_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (a) {
            case 0:
                ProfileInstallerInitializer.c((Context) b);
                return;
            default:
                ((TextInputLayout) b).d.requestLayout();
                return;
        }
    }
}
