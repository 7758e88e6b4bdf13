/*
 * Forwards system network changes for one ConnatixPlayer. Each availability or loss is reported to
 * the player's listener on the main thread. When the player has already rendered, the current
 * connection type is also pushed to it, and any failure is only logged. When the player has not
 * rendered and the network comes back, the config that a config runnable cached while offline is
 * replayed through setConfig.
 */
package com.quadator.connatixplayersdk.external

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.quadator.connatixplayersdk.internal.extensions.UpdateConnectionTypeListener
import com.quadator.connatixplayersdk.internal.extensions.updateConnectionType

internal class ConnatixPlayerNetworkCallback(val player: ConnatixPlayer) :
    ConnectivityManager.NetworkCallback() {

    companion object {
        @JvmSynthetic
        internal fun notifyConnectionLost(player: ConnatixPlayer) {
            // Both helpers report isNetworkConnected() rather than a fixed value, so the listener
            // sees the player's own check at delivery time. A cleared weak reference or a missing
            // listener makes the call a no-op.
            player.weakListener?.get()?.onConnectionChange(player.isNetworkConnected())
        }

        @JvmSynthetic
        internal fun notifyConnectionAvailable(player: ConnatixPlayer) {
            player.weakListener?.get()?.onConnectionChange(player.isNetworkConnected())
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Posted to the main looper so the listener always runs on the main thread, whichever
        // thread delivers the network callback.
        Handler(Looper.getMainLooper()).post {
            notifyConnectionAvailable(player)
        }
        if (player.playerRendered) {
            player.updateConnectionType(
                player.connectionTypeManager.getCurrentConnectionType(),
                object : UpdateConnectionTypeListener {
                    override fun onException(exception: BaseAPIException) {
                        Logger.log(
                            LogLevel.ERROR,
                            "ConnatixPlayer",
                            exception.message
                        )
                    }
                })
        }
        // Cached configs are replayed only before rendering. If both an elements and a playspace
        // config are cached, both are applied, elements first.
        if (!player.playerRendered && player.isNetworkConnected()) {
            player.cachedElementsConfig?.let { player.setConfig(it) }
            player.cachedPlayspaceConfig?.let { player.setConfig(it) }
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Handler(Looper.getMainLooper()).post {
            notifyConnectionLost(player)
        }
        if (player.playerRendered) {
            player.updateConnectionType(
                player.connectionTypeManager.getCurrentConnectionType(),
                object : UpdateConnectionTypeListener {
                    override fun onException(exception: BaseAPIException) {
                        Logger.log(
                            LogLevel.ERROR,
                            "ConnatixPlayer",
                            exception.message
                        )
                    }
                })
        }
    }
}
