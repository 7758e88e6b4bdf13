/*
 * Runnable holding a kind and two objects: kind 0 passes them to ProfileInstallerInitializer.a as
 * initializer and Context, and any other kind passes them to DownloadHelper.a as helper and
 * IOException.
 */
package androidx.profileinstaller;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadHelper;

import java.io.IOException;

public final class e implements Runnable {
    // Selects which action run() performs.
    public final int a;
    /**
     * The casts in run() require b and c to match the chosen kind; a mismatch throws
     * ClassCastException only when the runnable executes, not at construction.
     */
    public final Object b;
    public final Object c;

    public e(int kind, Object target, Object argument) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (a) {
            case 0:
                ProfileInstallerInitializer.a((ProfileInstallerInitializer) b, (Context) c);
                return;
            default:
                DownloadHelper.a((DownloadHelper) b, (IOException) c);
                return;
        }
    }
}
