package locale

import android.content.Context
import app.settings.Edition

/** The locale tag ("en_US" style) of the edition the user reads; the feeds name their screens with it. */
class LocaleProvider(private val context: Context) {
    fun get(): String = Edition.current(context).locale
}
