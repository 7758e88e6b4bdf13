package app.launcher

import android.content.Intent
import com.velvera.android.launcher.LauncherActivity
import com.velvera.common.analytics.CalrolinV3Client
import app.payloads.ShowIdPayload

// Type 0 starts the given intent from the launcher; any other type reports the payload.
class WishlistLaunchHandler(
    private val target: Any,
    private val type: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(payload: Any?) {
        // Type 0 needs a LauncherActivity target and an Intent payload; other types need a
        // CalrolinV3Client and a ShowIdPayload.
        when (type) {
            0 -> {
                val intent = payload as Intent
                (target as LauncherActivity).apply {
                    startActivity(intent)
                    // Called after startActivity, so the launcher closes once the intent is sent.
                    finish()
                }
            }
            else -> {
                val showPayload = payload as ShowIdPayload
                calrolin.CalrolinImpressions.send(target as CalrolinV3Client, "wishlist", showPayload.id, showPayload)
            }
        }
    }
}
