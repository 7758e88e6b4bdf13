/*
 * One object serves four callback interfaces, and each method casts host to the type it needs, so
 * only the method matching the host's actual type may be called. The insets callback applies
 * insets as padding to host's g. The consumer forwards to a ForwardingLambda. apply passes a feed
 * page to FeedFragment.decorateFeedMessage and returns that same object. The activity-result
 * callback hands a picked Uri to the fragment's pending file chooser callback.
 */
package com.velvera.android.detail.buzz

import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.WindowInsetsCompat
import com.velvera.android.home.feed.FeedFragment
import com.google.android.material.internal.z_2
import com.google.android.material.search.SearchView
import app.feed4.ForwardingLambda
import logging.Logger2

class VeltaDorMultiListener(private val host: Any) :
    z_2.b_2,
    ho.b_2<Any, Any>,
    ho.c_2<Any?>,
    ActivityResultCallback<Any?> {

    override fun a(view: View, compat: WindowInsetsCompat, paddings: z_2.c_2): WindowInsetsCompat {
        val paddedView = (host as SearchView).g
        val isRtl = z_2.f(paddedView)

        // paddings.a and paddings.c swap sides in RTL; e.g. left inset 10, a 4 and c 8 give left
        // padding 14 in LTR and 18 in RTL.
        paddedView.setPadding(
            compat.systemWindowInsetLeft + if (isRtl) paddings.c else paddings.a,
            paddings.b,
            compat.systemWindowInsetRight + if (isRtl) paddings.a else paddings.c,
            paddings.d
        )

        return compat
    }

    override fun accept(value: Any?) {
        (host as ForwardingLambda).invoke(value)
    }

    override fun apply(feedPagedData: Any): Any {
        (host as FeedFragment).decorateFeedMessage(feedPagedData)

        return feedPagedData
    }

    override fun onActivityResult(result: Any?) {
        val uri = result as Uri?
        val parent = host as VeltaDorFragment

        if (uri != null) {
            try {
                parent.filePathCallback?.onReceiveValue(arrayOf(uri))
            } catch (t: Exception) {
                Logger2.d(t, "Error getting content")
            }
        } else {
            parent.filePathCallback?.onReceiveValue(null)
        }

        // Cleared after delivery so one chooser result is handed over at most once and a later
        // result finds no stale callback.
        parent.filePathCallback = null
    }
}
