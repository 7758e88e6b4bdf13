/*
 * Creates the player view for a host context. It looks for the enclosing Activity, then builds an
 * ElementsPlayer with the event listener, sets its config and event subscriptions, and publishes
 * it in playerState. If the view is already attached, playback starts through a posted
 * AttachPlayerTask; otherwise it starts through a PlayerAttachListener.
 */
package app.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import com.quadator.connatixplayersdk.external.ElementsConfig
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.quadator.connatixplayersdk.external.EventType

class PlayerFactory(
    private val listener: ConnatixEventListener,
    private val playerState: MutableState<ElementsPlayer?>,
    private val config: ElementsConfig
) : (Context) -> View {
    override fun invoke(ctx: Context): View {
        // Prefer the enclosing Activity; fall back to the given context
        val activityCtx: Context = ctx.let {
            var c: Context = it
            // Example: a theme wrapper around an Activity yields that Activity; an application
            // context reaches a base context that is not a wrapper, so the original context is
            // used.
            while (c is ContextWrapper) {
                if (c is Activity) return@let c
                c = c.baseContext
            }
            it
        }
        val player = ElementsPlayer(activityCtx, listener)
        player.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        player.setConfig(config)
        player.bundleId = "com.example.android"
        player.listenFor(EventType.PAUSE, false)
        player.listenFor(EventType.PLAY, false)
        player.listenFor(EventType.VOLUME_CHANGED, false)
        player.listenForAllEvents()
        // The player is stored before the view is returned, so the lifecycle and config helpers
        // that read this state see it.
        playerState.value = player
        val view: View = player.rootView!!
        if (ViewCompat.isAttachedToWindow(view)) {
            view.post(AttachPlayerTask(view, playerState, player))
        } else {
            view.addOnAttachStateChangeListener(PlayerAttachListener(view, view, player, playerState))
        }
        return view
    }
}
