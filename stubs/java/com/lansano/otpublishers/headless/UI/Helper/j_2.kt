// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.UI.Helper

import android.util.Log
import com.lansano.otpublishers.headless.Internal.Event.b_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/** UI helpers of the in-tree consent SDK. */
object j_2 {
    /** Hands [event] to the app's [listener]; with none set (the activity was recreated) it only logs. */
    @JvmStatic
    fun r(event: b_2, listener: ((b_2) -> Unit)?) {
        if (listener != null) {
            listener(event)
        } else {
            OTLogger.c("OneTrust", Log.ERROR, "Error on sending UI events, listener set was found to be null. Please set listener to get UI event callbacks.")
        }
    }
}
