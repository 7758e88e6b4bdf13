package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The consent screen's preferences (privacy policy accepted, its version): the same file the
 * launcher's consent gate reads ([app.ads3.BaseAdsContext.prefs]), opened when first needed.
 */
class ConsentPreferences(context: Context) {
    val sharedPreferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences("GDPRPrivacyPolicy", Context.MODE_PRIVATE)
    }
}
