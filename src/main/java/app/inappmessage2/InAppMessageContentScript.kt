package app.inappmessage2

import android.content.Context
import com.velvera.android.R

/** The in-app message and banner web clients' content script. */
object InAppMessageContentScript {
    /**
     * The in-app content script the message page gets once loaded: it gives the page its crdl* calls, which reach the
     * SDK's bridge (the page's "Android"). Null when the script can't be read.
     */
    @JvmStatic
    fun read(context: Context): String? =
        runCatching { context.resources.openRawResource(R.raw.in_app_message_content_script).bufferedReader().use { it.readText() } }
            .getOrNull()
}
