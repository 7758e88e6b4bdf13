package ui;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.room.o_2;

import uo.c0_2;

public final class MainThreadRunner {
    public static final void postToMainThread(Fragment fragment, hp.a_2<c0_2> action) {
        // requireContext throws if the fragment is not attached.
        Looper mainLooper = fragment.requireContext().getMainLooper();
        // Without a main looper, the action is dropped and never runs.
        if (mainLooper != null) {
            new Handler(mainLooper).post(new o_2(action));
        }
    }
}
