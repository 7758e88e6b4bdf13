package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor

// Builds async handlers where the platform allows it
object HandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null
    @JvmField
    val NONE = 0
    /**
     * Stays null if building the main-looper handler throws, because runCatching swallows the
     * failure.
     */
    private val handler = runCatching {
        AffiliateLinks(createHandler(Looper.getMainLooper()))
    }.getOrNull()

    @JvmStatic
    @VisibleForTesting
    fun createHandler(looper: Looper): Handler {
        @Suppress("DEPRECATION")
        return when {
            // API >= 28 uses documented supported public APIs to create async handler
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                // createAsync is static, so invoke is given null as its receiver.
                Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Below API 28 the hidden async constructor is used when present
            else -> {
                val constructor: Constructor<Handler>
                try {
                    constructor = Handler::class.java
                        .getDeclaredConstructor(
                            Looper::class.java, Handler.Callback::class.java, Boolean::class.java
                        )
                } catch (ignored: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async handler.
                    return Handler(looper)
                }
                // Passing true asks for asynchronous messages, which are not held back by
                // synchronization barriers.
                constructor.newInstance(looper, null, true)
            }
        }
    }
}
