package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import com.velvera.android.R

/** Minified helper of the messaging SDK, written from its callers (the in-app message and banner web clients). */
object r_2 {
    /**
     * The in-app content script the message page gets once loaded: it gives the page its crdl* calls, which reach the
     * SDK's bridge (the page's "Android"). Null when the script can't be read.
     */
    @JvmStatic
    fun g(context: Context): String? =
        runCatching { context.resources.openRawResource(R.raw.in_app_message_content_script).bufferedReader().use { it.readText() } }
            .getOrNull()
}
