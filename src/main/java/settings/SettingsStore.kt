package settings

import android.content.Context

/** The app's stored settings that a screen reads: the server environment it runs against. */
class SettingsStore(val context: Context) {
    val environment = ServerSetting(context)
}
