/*
 * Adapts one untyped target to several unrelated listener interfaces, and each override casts
 * target to the type it needs. The interface in use decides what target must be: the ad loader's
 * callback, a message string, a function, an okhttp EventListener or a SettingsFragment. A wrong
 * type fails with a ClassCastException only when the method is called.
 */
package advertisement

import android.content.Intent

import androidx.preference.Preference

import com.velvera.android.settings.SettingsFragment
import com.velvera.android.subscriptions.SubscriptionsActivity
import com.nimbusds.jose.shaded.gson.JsonIOException
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor

import app.ads.AdManagerModel
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener

import okhttp3.Call
import okhttp3.EventListener

class DelegatingCallback(@JvmField val target: Any?) : EventListener.Factory, ObjectConstructor<Any>, ho.b_2<Any?>,
    Preference.OnPreferenceClickListener, OnAdManagerAdViewLoadedListener {
    override fun onAdManagerAdViewLoaded(adView: AdManagerAdView) {
        // target is the ad loader's callback (null: nobody is told): the banner is sized to its Prebid creative, then
        // shown as the slot's ad.
        (target as BannerAdLoader.AdLoadCallback?)?.run {
            // The same view goes to the callback twice, once as a banner and once wrapped in
            // AdManagerModel.
            onBannerLoaded(adView)
            onNativeAdLoaded(AdManagerModel(adView))
        }
    }

    override fun construct(): Any {
        // Always throws, with target as the message.
        throw JsonIOException(target as String)
    }

    override fun accept(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as (Any?) -> Any?).invoke(value)
    }

    override fun create(call: Call): EventListener {
        // Every call gets the same listener instance.
        return target as EventListener
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = (target as SettingsFragment).requireContext()
        target.startActivity(
            Intent(context, SubscriptionsActivity::class.java)
        )
        // Returning true marks the click as handled.
        return true
    }
}
