/*
 * Function object that wraps a category id in a PlaylistIdPayload.
 */
package dalsarex

import app.payloads.PlaylistIdPayload

object CategoryEventConstructorRef : (String) -> PlaylistIdPayload {
    override operator fun invoke(id: String) = PlaylistIdPayload(id = id)
}
