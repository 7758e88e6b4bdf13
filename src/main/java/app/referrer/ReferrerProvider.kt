package app.referrer

import android.content.Context
import app.settings.Edition

/** Reads which edition the app runs in for the launcher's shortcuts. */
class ReferrerProvider(private val context: Context) {

    /** The code of the current edition (the user's choice, else the device's). */
    fun getEditionKey(): String = Edition.current(context).code
}
