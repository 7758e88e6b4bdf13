package app.launcher

import com.velvera.android.launcher.LauncherActivity
import com.velvera.common.analytics.CalrolinV3Client
import app.payloads.CardImpressionEvent
import ui.Navigator

// Type 0 opens the given target from the launcher; any other type reports the payload.
class VideoLaunchHandler(
    private val target: Any,
    private val type: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(payload: Any?) {
        // Type 0 needs a LauncherActivity target and a String payload; other types need a
        // CalrolinV3Client and a CardImpressionEvent.
        when (type) {
            0 -> {
                val targetId = payload as String
                (target as LauncherActivity).apply {
                    Navigator.open(this, 6, targetId)
                    // Called after open, so the launcher closes once navigation has started.
                    finish()
                }
            }
            else -> {
                val videoPayload = payload as CardImpressionEvent
                calrolin.CalrolinImpressions.send(target as CalrolinV3Client, "video", videoPayload.cellId, videoPayload)
            }
        }
    }
}
