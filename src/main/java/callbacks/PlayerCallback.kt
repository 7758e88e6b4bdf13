package callbacks

import android.view.View
import com.velvera.android.detail.buzz.VeltaDorFragment
import detail.BuzzFeedDetailModule

/**
 * The sticky player's close action on the native article page (the app makes it with kind 1 and a
 * [VeltaDorFragment] only): the reader closed the player, so the page and the detail module keep it
 * off and its compose view goes away.
 */
class PlayerCallback(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val fragment = target as VeltaDorFragment
        fragment.viewModel.overlayDismissed.value = true
        BuzzFeedDetailModule.instance?.isOverlayDisabled = true
        fragment.composeView.visibility = View.GONE
        fragment.composeView.disposeComposition()
    }
}
