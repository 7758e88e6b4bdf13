/*
 * Wraps a string id in a TrackIdPayload, acting as a String-to-payload function.
 */
package com.velvera.android.home.host.shopping

import app.payloads.TrackIdPayload

internal object StringToTokenFunction : (String) -> TrackIdPayload {
    override fun invoke(id: String): TrackIdPayload {
        return TrackIdPayload(id)
    }
}
