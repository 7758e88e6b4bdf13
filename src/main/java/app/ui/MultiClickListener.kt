/*
 * One click listener that serves three kinds of target, chosen by invoker. For 0 it switches a
 * VolumeControlView between MUTED and UN_MUTED through a; for 1 it presses back on a video viewer
 * fragment's activity; otherwise it calls w(true) on an in-app message activity.
 */
package app.ui

import android.view.View
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity
import org.prebid.mobile.rendering.views.VolumeControlView

class MultiClickListener(val target: Any, val invoker: Int) : View.OnClickListener {
    override fun onClick(view: View) {
            // Each branch casts target to the type that branch expects, so target must match
            // invoker.
            when (invoker) {
                0 -> (target as VolumeControlView).let {
                    if (it.a == VolumeControlView.VolumeState.MUTED) it.a(VolumeControlView.VolumeState.UN_MUTED) else it.a( VolumeControlView.VolumeState.MUTED)
                }
                1 -> (target as BaseVideoViewerFragment).activity?.onBackPressed()
                else -> (target as InAppMessageActivity).w(true)
            }
    }
}
