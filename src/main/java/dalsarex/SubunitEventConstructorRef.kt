/*
 * Function object that wraps an id in a TrackIdPayload.
 */
package dalsarex

import app.payloads.TrackIdPayload

object SubunitEventConstructorRef : (String) -> TrackIdPayload {
    override operator fun invoke(id: String) = TrackIdPayload(id = id)
}
