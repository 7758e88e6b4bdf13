/*
 * Reaches a non-public setRemoteMediaClient method on CastPlayer through reflection. One extension
 * checks that the method can be found; the other uses it to detach and re-attach the current
 * session's RemoteMediaClient. Any failure in lookup or call is logged, never thrown.
 */
package com.velvera.android.vcr.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.exoplayer2.ext.cast.CastPlayer
import logging.Logger2

private const val SET_REMOTE_MEDIA_CLIENT_NAME = "setRemoteMediaClient"

/**
 * Returns false and logs a warning when getDeclaredMethod throws, so a caller can check for the
 * method before using resetRemoteMediaClient.
 */
fun Class<CastPlayer>.ensureSetRemoteMediaClientMethodAvailable(): Boolean {
    try {
        this.getDeclaredMethod(SET_REMOTE_MEDIA_CLIENT_NAME, RemoteMediaClient::class.java)
    } catch (e: Exception) {
        Logger2.warn("The method $SET_REMOTE_MEDIA_CLIENT_NAME was not found in ${CastPlayer::class.java}")
        return false
    }
    return true
}

fun CastPlayer.resetRemoteMediaClient(castContext : CastContext) {
    // Does nothing when there is no current cast session or the session has no remote media
    // client.
    castContext.sessionManager.currentCastSession?.remoteMediaClient?.let {
        try {
            val castPlayer = CastPlayer::class.java
            val setRemoteMediaClientMethod =
                castPlayer.getDeclaredMethod(SET_REMOTE_MEDIA_CLIENT_NAME, RemoteMediaClient::class.java)
            // Required because getDeclaredMethod can return a non-public method, which invoke
            // would otherwise reject.
            setRemoteMediaClientMethod.isAccessible = true
            // Sets null first and then the session's client again, so the player goes through a
            // detach and then a re-attach of that client.
            setRemoteMediaClientMethod.invoke(this, null)
            setRemoteMediaClientMethod.invoke(this, it)
        } catch (exception: Throwable) {
            Logger2.error(exception, "Error trying to reset RemoteMediaClient")
        }
    }
}
