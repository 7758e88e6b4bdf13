/*
 * Decides where an incoming launch Intent should lead, and hands the result either to the view
 * model's deep-link handler or to viewModel.pendingIntents. run refreshes the token and logs the
 * intent first. For a European locale whose stored version is below 1, it records the consent
 * flags and routes to the privacy-policy activity, passing the original intent's parts as extras,
 * then returns early. Otherwise a VIEW intent with an accepted host or scheme, or an intent with a
 * "url" extra, rotates SessionIds and goes to handleDeepLink, and any other intent falls back to
 * the main intent.
 */
package app.launcher

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.ads3.AdsContext
import app.timespent.SessionIds
import app.util2.ContactUtils
import com.velvera.consent.gdpr.activity.GDPRPrivacyPolicyActivity
import logging.Logger2

class LaunchIntentHandler(
        private val viewModel : DeepLinkViewModel,
        private val intent: Intent) {

    /**
     * Must be called from a coroutine; each path ends with a deep link, a toast, or a one-element
     * pendingIntents array.
     */
    suspend fun run() {

        viewModel.refreshToken()

        Logger2.info(buildString {
            append("Handing Intent, $intent").append(System.lineSeparator())
            val extras = intent.extras
            if (extras != null) {
                val keys = extras.keySet()
                if (keys.isNotEmpty()) {
                    append("with extras:").append(System.lineSeparator())
                    for (key in keys) {
                        // Each extra goes on its own line, for example "[push_id=42]".
                        append("[$key=${extras[key]}]").append(System.lineSeparator())
                    }
                }
            }
        })

        val adsContext = AdsContext(viewModel.getApplication<Application>())
        // Only the first configured locale counts; a country of "DE" is lowercased to "de" before
        // the European check.
        val country = adsContext.appContext.resources.configuration.locales[0].country
        val country2lower = country.lowercase()

        if (ContactUtils.isEuropeanCountry(country2lower)) {
            val oneTrustVersion = adsContext.prefs.getInt("VERSION_KEY", 0)
            // An unset key reads as 0 and shows the screen; writing 1 below makes later launches
            // skip this branch.
            if (oneTrustVersion < 1) {
                var originalIntent = intent
                val packageName = intent.component?.packageName
                val className = intent.component?.className
                // The consent activity rebuilds its target from package and class names, so an
                // intent without them is replaced by the main intent.
                if (packageName.isNullOrEmpty() || className.isNullOrEmpty()) {
                    Logger2.warn("Original intent didn't have valid component, intent=$intent")
                    originalIntent = viewModel.buildMainIntent()
                }
                adsContext.prefs.edit().putBoolean("PRIVACY_POLICY_KEY", true).putInt("VERSION_KEY", 1)
                        .apply()
                val gdprIntent = Intent(viewModel.getApplication<Application>(), GDPRPrivacyPolicyActivity::class.java)
                // The original intent is split into separate extras instead of being nested whole.
                gdprIntent.putExtra("intent_package_name", originalIntent.component?.packageName)
                gdprIntent.putExtra("intent_class_name", originalIntent.component?.className)
                gdprIntent.putExtra("intent_action", originalIntent.action)
                gdprIntent.putExtra("intent_flags", originalIntent.flags)
                gdprIntent.putExtra("intent_data", originalIntent.dataString)
                gdprIntent.putExtra("intent_extras", originalIntent.extras)
                viewModel.pendingIntents.value = arrayOf(gdprIntent)
                return
            }
        }

        if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.data
            // The session ids rotate before the host is checked, so an unknown host still changes
            // them.
            SessionIds.previousSessionId = SessionIds.sessionId
            SessionIds.sessionId = data.toString()
            val host = data?.host
            if (data != null && host != null && isAppHost(host)) {
                viewModel.handleDeepLink(intent, data)
            } else {
                // This scheme is accepted whatever its host.
                if (data != null && "buzzfeed".equals(data.scheme)) {
                    viewModel.handleDeepLink(intent, data)
                } else {
                    Logger2.error("Error launching with deeplink: $data, unknown host: ${data?.host}")
                    Toast.makeText(viewModel.getApplication<Application>(), "Unable to open unknown host", Toast.LENGTH_SHORT).show()
                }
            }
        } else if (intent.hasExtra("url")) {
            val url = intent.getStringExtra("url")
            val uri = Uri.parse(url)
            val pushId = intent.getStringExtra("push_id")
            SessionIds.previousSessionId = SessionIds.sessionId
            // A missing push_id gives the session id "push:null".
            SessionIds.sessionId = "push:$pushId"
            viewModel.handleDeepLink(intent, uri)
        } else {
            viewModel.pendingIntents.value = arrayOf(viewModel.buildMainIntent())
        }
    }

    private fun isAppHost(host: String): Boolean {
        val normalized = host.lowercase()
        // "News.Portal.Example" is lowercased and matches the suffix, while "myportal.example"
        // fails because the suffix needs a leading dot.
        return normalized == "portal.example" || normalized.endsWith(".portal.example")
    }

}
