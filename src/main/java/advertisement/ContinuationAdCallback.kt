package advertisement

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.google.android.gms.internal.ads.ft_2
import com.google.android.gms.internal.ads.gw2
import com.google.android.gms.internal.ads.uw0
import com.google.android.gms.internal.ads.zu2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import logging.Logger2

/**
 * Amazon bid callback executed when the async bid retrieval succeeds or fails.
 * Used in conjunction with Coroutines' [kotlin.coroutines.suspendCoroutine] for
 * handling bid request callbacks.
 *
 * @property continuation Current [Continuation] object resumed with the bid response,
 * or with null when the bid failed.
 */
internal class ContinuationAdCallback(
    private val continuation: Continuation<DTBAdResponse?>
) : DTBAdCallback, uw0 {
    override fun onFailure(adError: AdError) {
        Logger2.error("Amazon AdError: ${adError.message}")
        // Failure resumes with null instead of an exception, so the awaiting bid coroutine returns
        // normally and the caller can fall back. A continuation may be resumed only once, so a
        // second callback would throw IllegalStateException.
        continuation.resume(null)
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        Logger2.debug("Amazon bid returned successfully")
        continuation.resume(dtbAdResponse)
    }

    override fun a(ad: Any?) {
        val loaded = ad as ft_2
        zu2.U
        (continuation as? gw2)?.n
        loaded.g()
    }
}
