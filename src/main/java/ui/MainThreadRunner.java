/*
 * Posts an action to run later on the main thread through a new Handler bound to the main looper
 * of the fragment's context.
 */
package ui;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainThreadRunner {
    public static final void postToMainThread(Fragment fragment, Function0<Unit> action) {
        Looper mainLooper = fragment.requireContext().getMainLooper();
        // If the context gives no main looper, the action is dropped without running.
        if (mainLooper != null) {
            new Handler(mainLooper).post(action::invoke);
        }
    }
}
