package com.velvera.common.ui.extensions

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
import com.velvera.common.ui.R
import com.velvera.commonutils.AppCategories
import com.velvera.commonutils.registerReceiverCompat
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import timber.log.Timber

/**
 * Register for an intent broadcast action, the callback is sent on each registered/selected
 * application when the user shares content.
 *
 */
fun Context.broadcastReceiverFlow(): Flow<String> = channelFlow {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The cast gives null when the extra is missing or not a ComponentName, so the label
            // falls back to an empty string.
            val componentName = intent.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName
            val packageName = componentName?.packageName
            val packageLabel = packageName?.let { AppCategories.getAppCategory(this@broadcastReceiverFlow.applicationContext as Application, it) } ?: ""
            // trySend never suspends inside onReceive; with the conflated buffer only the newest
            // label is kept when the collector is slow.
            trySend(packageLabel)
        }
    }

    val filter = IntentFilter().apply {
        addAction("com.velvera.android.ACTION_SHARE")
    }

    this@broadcastReceiverFlow.registerReceiverCompat(receiver, filter)

    // Keeps the flow open until the collector cancels, then unregisters so the receiver does not
    // outlive collection.
    awaitClose {
        unregisterReceiver(receiver)
    }
}.buffer(Channel.CONFLATED)

/**
 * Opens the given url in any fallback browser available.
 *
 * @param url url to be opened as a String.
 */
fun Context.openInFallbackBrowser(url: String) {
    Timber.w("Can't open chrome tab. Package not found.")
    val uri = Uri.parse(url)
    val urlIntents: MutableList<Intent> = ArrayList()
    val urlIntent = Intent(Intent.ACTION_VIEW, uri)
    val possibleIntents =
        packageManager.queryIntentActivities(urlIntent, 0)
    if (possibleIntents.isNotEmpty()) {
        for (resolveInfo in possibleIntents) {
            // Skips handlers in this app's own package (case-insensitive) so the URL is not routed
            // back into the app.
            if (resolveInfo.activityInfo != null && !resolveInfo.activityInfo.packageName.equals(
                    packageName,
                    true
                )
            ) {
                // Copy per handler so each intent targets exactly one package.
                val activityIntent = Intent(urlIntent)
                activityIntent.setPackage(resolveInfo.activityInfo.packageName)
                urlIntents.add(activityIntent)
            }
        }
    }
    var intent: Intent? = null
    // A single handler is launched directly, with no chooser.
    if (urlIntents.size == 1) {
        intent = urlIntents[0]
    } else if (urlIntents.isNotEmpty()) {
        // The first intent is the chooser target and the rest become extra entries. For example,
        // three browsers give one target plus two initial intents.
        intent = Intent.createChooser(urlIntents.removeAt(0), null)
        intent?.putExtra(Intent.EXTRA_INITIAL_INTENTS, urlIntents.toTypedArray<Parcelable>())
    }
    // Null here means no other app can view the URL, so nothing is started.
    if (intent == null) {
        Timber.w("Cannot find activity to handle intent with url: $url")
    } else {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "Couldn't start intent")
        }
    }
}

/**
 * Gets the locale hyphenated tag.
 */
val Context.localeTag: String
    get() {
        // Uses the primary locale and swaps underscores for hyphens, e.g. "en_US" becomes "en-US".
        return resources.configuration.locales[0].toString().replace("_", "-")
    }

/**
 * Retrieve version code from the app manifest.
 */
fun Context.getVersionCode(): Int {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        // Returns 0 when the package lookup fails.
        0
    }
}

/**
 * Retrieve version name from the app manifest.
 */
fun Context.getVersionName(): String {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName!!
    } catch (e: PackageManager.NameNotFoundException) {
        "N/A"
    }
}

/**
 * Open the given url in a Custom Tab if possible, otherwise it will open the url with
 * the fallback browser.
 *
 * @param url url to be opened as a String.
 */
fun Context.openCustomTab(url: String, useToolbarColor: Boolean = false) {
    val customTabsIntentBuilder =
        CustomTabsIntent.Builder().setShowTitle(false).setShareState(CustomTabsIntent.SHARE_STATE_ON)

    if (useToolbarColor) {
        customTabsIntentBuilder.setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(resources.getColor(R.color.color_background_nav, null))
                .build()
        )
    }

    val customTabsIntent = customTabsIntentBuilder.build()
    // Force Chrome tab to open the link in the Chrome
    // and not in the installed application.
    customTabsIntent.intent.setPackage("com.android.chrome")

    // A generic web URI used to look up the installed browsers.
    val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))

    // Default handler for VIEW intents, if any.
    val defaultViewHandlerPackageName: String? =
        packageManager.resolveActivity(activityIntent, 0)
            ?.activityInfo?.packageName

    // Get all ACTION_VIEW handlers.
    val resolveInfoList = packageManager.queryIntentActivities(activityIntent, 0)

    // Get all handler packages that support the service action
    val packagesSupportingCustomTabs = mutableListOf<String>()
    resolveInfoList.forEach {
        val serviceIntent = Intent().apply {
            action = ACTION_CUSTOM_TABS_CONNECTION
            // Only VIEW handlers that also resolve the Custom Tabs connection service are kept as
            // candidates.
            `package` = it.activityInfo.packageName
        }

        if (packageManager.resolveService(serviceIntent, 0) != null) {
            packagesSupportingCustomTabs.add(it.activityInfo.packageName)
        }
    }

    // Get a package with Custom Tab support to choose.
    val defaultCustomTabPackage = if (packagesSupportingCustomTabs.isNotEmpty()) {
        // Order: the only candidate, then the default browser if no specialized handlers exist,
        // then the Chrome variants, else null.
        if (packagesSupportingCustomTabs.size == 1) {
            // If there is only one, then use it
            packagesSupportingCustomTabs[0]
        } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName) &&
            !hasSpecializedHandlerIntents(activityIntent) &&
            packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)
        ) {
            // If there is more than one, use the default browser when it supports Custom Tabs
            // and no specialized handlers are installed
            defaultViewHandlerPackageName
        } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            // Otherwise prefer Chrome or its variants.
            "com.android.chrome"
        } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
            "com.chrome.beta"
        } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
            "com.chrome.dev"
        } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
            "com.google.android.apps.chrome"
        } else {
            // None of the known Chrome packages supports Custom Tabs.
            null
        }
    } else {
        // No packages with custom tabs support
        null
    }

    // custom tab was found
    if (defaultCustomTabPackage != null) {
        // Replaces the Chrome package set earlier with the chosen Custom Tabs provider.
        customTabsIntent.intent.setPackage(defaultCustomTabPackage)
        try {
            // If the chosen package cannot handle the launch, the URL goes to the fallback browser
            // instead.
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "Can't open custom tabs with url: $url")
            openInFallbackBrowser(url)
        }
    } else {
        // fallback
        Timber.i("Chrome tab not available, opening url on fallback instead.")
        openInFallbackBrowser(url)
    }
}

/**
 * Whether any activity handling the intent declares a filter with specific data authorities and paths.
 */
private fun Context.hasSpecializedHandlerIntents(intent: Intent): Boolean {
    try {
        val handlers = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
        if (handlers.size == 0) {
            return false
        }
        for (resolveInfo in handlers) {
            val filter = resolveInfo.filter ?: continue
            // A filter counts as specialized only when it declares both a data authority and a
            // data path.
            if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue
            if (resolveInfo.activityInfo == null) continue
            return true
        }
    } catch (e: RuntimeException) {
        // Any RuntimeException from the lookup is logged and treated as no specialized handlers.
        Timber.e(e, "Runtime exception while getting specialized handlers")
    }
    return false
}

fun Context.openUrl(url: String) {
    // There is no handler lookup or catch here, so ActivityNotFoundException reaches the caller.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
