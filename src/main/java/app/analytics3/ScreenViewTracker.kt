/*
 * Sends a screen-view hit on each trackScreen call through one c_2 instance, built once in the
 * constructor from the Application's analytics object. trackScreen sets "&cd" to the event's
 * target and passes tracker.a and the built hit through c_2.d into hitParams. It then adds
 * tracker.b's entries and hands a t_2 task with the current time and the send flags to
 * tracker.zzq(). The "&a" counter in tracker.a is shared across calls and only changes under the
 * tracker's lock.
 */
package app.analytics3

import android.app.Application
import android.text.TextUtils
import app.analytics.GaClient
import app.tracking.CastAnalyticsCallback
import com.google.android.gms.internal.gtm.zzbx
import logging.Logger2
import me.h_2
import pd.c_2
import pd.d_2
import pd.g
import pd.q_2
import pd.t_2

class ScreenViewTracker(application: Application, gaAccountId: String) : GaClient {

    @JvmField
    val tracker: c_2

    init {
        // Reading the static field forces the analytics class to be initialized
        pd.a_2.h
        val analytics: d_2 = zzbx.zzg(application).zzc()
        // Creation and the zzW call run while holding the analytics object's lock, so trackers
        // built on the same instance at once are set up one after the other.
        tracker = synchronized(analytics) {
            val newTracker = c_2(analytics.d, gaAccountId)
            newTracker.zzW()
            newTracker
        }
    }

    override fun trackScreen(event: CastAnalyticsCallback) {
        // The cast throws if the event's target is not a String; the same value is logged at the
        // end.
        tracker.b("&cd", event.target as String)
        val params = HashMap<String, String>()
        val impressions = HashMap<String, List<qd.a_2>>()
        val promotions = ArrayList<qd.b_2>()
        val products = ArrayList<qd.a_2>()
        params["&t"] = "screenview"
        val hit = HashMap(params)
        var promotionIndex = 1
        for (promotion in promotions) {
            hit.putAll(promotion.a(g.a(promotionIndex, "&promo")))
            promotionIndex++
        }
        var productIndex = 1
        for (product in products) {
            hit.putAll(product.a(g.a(productIndex, "&pr")))
            productIndex++
        }
        var listIndex = 1
        for ((listName, listProducts) in impressions) {
            val listPrefix = g.a(listIndex, "&il")
            var itemIndex = 1
            for (product in listProducts) {
                hit.putAll(product.a(listPrefix + g.a(itemIndex, "pi")))
                itemIndex++
            }
            if (!TextUtils.isEmpty(listName)) {
                hit[listPrefix + "nm"] = listName
            }
            listIndex++
        }
        val currentTimeMillis = tracker.zzC().currentTimeMillis()
        val dryRun = tracker.zzp().g
        val hitParams = HashMap<String, String>()
        c_2.d(tracker.a, hitParams)
        c_2.d(hit, hitParams)
        val useSecureValue = tracker.a["useSecure"]
        // A missing entry counts as true, and so does any value other than a case-insensitive
        // "false", "no" or "0": "Yes" and "maybe" give true, "FALSE" gives false.
        val useSecure = useSecureValue == null || useSecureValue.equals("true", ignoreCase = true) ||
            useSecureValue.equals("yes", ignoreCase = true) || useSecureValue.equals("1", ignoreCase = true) ||
            !useSecureValue.equals("false", ignoreCase = true) && !useSecureValue.equals("no", ignoreCase = true) &&
            !useSecureValue.equals("0", ignoreCase = true)
        // Entries already in hitParams win over tracker.b, and entries whose c_2.e key is null are
        // dropped; tracker.b is then cleared, so its entries reach at most one hit.
        for (entry in tracker.b.entries) {
            val key = c_2.e(entry)
            if (key != null && !hitParams.containsKey(key)) {
                hitParams[key] = entry.value
            }
        }
        tracker.b.clear()
        val hitType = hitParams["t"]
        // A hit with no type or no tracking id is passed to tracker.zzz().zzc with a message and
        // never submitted, but the screen is still logged.
        if (TextUtils.isEmpty(hitType)) {
            tracker.zzz().zzc(hitParams, "Missing hit type parameter")
        } else {
            val trackingId = hitParams["tid"]
            if (!TextUtils.isEmpty(trackingId)) {
                synchronized(tracker) {
                    if ("screenview".equals(hitType, ignoreCase = true) || "pageview".equals(hitType, ignoreCase = true) ||
                        "appview".equals(hitType, ignoreCase = true) || TextUtils.isEmpty(hitType)
                    ) {
                        val hitCount = tracker.a["&a"]
                        h_2.i(hitCount)
                        val nextCount = Integer.parseInt(hitCount) + 1
                        // The counter goes back to 1 when it would reach Int.MAX_VALUE: "41" is
                        // stored as "42", but "2147483646" is stored as "1" rather than
                        // "2147483647".
                        val storedCount = if (nextCount < Int.MAX_VALUE) nextCount else 1
                        tracker.a["&a"] = storedCount.toString()
                    }
                }
                val executor: q_2 = tracker.zzq()
                val task = t_2(tracker, hitParams, hitType, currentTimeMillis, dryRun, useSecure, trackingId)
                executor.c.submit(task)
            } else {
                tracker.zzz().zzc(hitParams, "Missing tracking id parameter")
            }
        }
        Logger2.tag("GAClient").i("GA SCREEN\n\tscreen_name: ${event.target}\n")
    }
}
