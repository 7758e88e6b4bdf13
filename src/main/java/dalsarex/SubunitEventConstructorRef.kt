package dalsarex

import app.payloads.TrackIdPayload

/**
 * Payload for a category that has a child chain, the counterpart of CategoryEventConstructorRef.
 */
object SubunitEventConstructorRef : (String) -> TrackIdPayload {
    override operator fun invoke(p0: String) = TrackIdPayload(id = p0)
}
