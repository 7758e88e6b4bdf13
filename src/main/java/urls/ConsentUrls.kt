package urls

import android.content.Context
import android.net.Uri
import apiconfig.ServerSettings

/** Web addresses of the consent pages; they live on the site's server (a setting). */
object ConsentUrls {
    fun privacyPolicyUri(context: Context): Uri =
        Uri.parse(ServerSettings.baseUrl.trimEnd('/') + "/about/privacy")
}
