package app.identity

import android.content.Context
import java.util.UUID

/** The client's user id (cuid) sent with ad requests: made once per install and kept in preferences. */
class CuidProvider(context: Context) {
    private val prefs = context.getSharedPreferences("cuid", Context.MODE_PRIVATE)

    val userId: String
        get() = prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY, it).apply()
        }

    private companion object {
        const val KEY = "cuid"
    }
}
