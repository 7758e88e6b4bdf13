package androidx.compose.material3

import android.app.ActivityManager

/** This process's state (importance 100 = foreground). */
object a_2 {
    @JvmStatic fun b(): ActivityManager.RunningAppProcessInfo =
        ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }
}
