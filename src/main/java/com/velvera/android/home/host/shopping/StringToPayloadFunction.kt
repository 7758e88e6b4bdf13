/*
 * Wraps a string id in a PlaylistIdPayload, acting as a String-to-payload function.
 */
package com.velvera.android.home.host.shopping

import app.payloads.PlaylistIdPayload

internal object StringToPayloadFunction : (String) -> PlaylistIdPayload {
    override fun invoke(id: String): PlaylistIdPayload {
        return PlaylistIdPayload(id)
    }
}
