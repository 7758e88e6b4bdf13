package app.ats.callbacks

import app.ats.helper.LRError
import com.selmemex.ats.model.Envelope

/** Receives the envelope of one request, or the error that stopped it. */
interface EnvelopeCallback {
    fun onEnvelopeFetched(envelope: Envelope?, error: LRError?)
}
