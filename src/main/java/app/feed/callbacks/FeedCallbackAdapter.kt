/*
 * Adapts one captured target to several callback interfaces, casting it on each call to the type
 * that callback needs: a feed fragment for URL clicks, a share handler for accept, a response
 * converter, a subscription view model for remote config results, a class for instance creation
 * and a settings fragment for preference clicks. No cast is checked first, so a target of the
 * wrong type throws ClassCastException.
 */
package app.feed.callbacks

import android.content.Intent
import android.net.Uri
import androidx.preference.Preference
import app.analytics4.ShareEventHandler
import com.google.android.gms.tasks.OnCompleteListener
import logging.Logger as AppLogger
import app.payloads.MediaPayload
import app.remoteconfig.ConfigValueReader
import app.subscriptions.ui.SubscriptionViewModel
import app.ui.links.UrlClickMovementMethod
import com.velvera.android.AppContainer
import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedFragment
import com.velvera.android.settings.SettingsFragment
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.services.models.membership.FeaturesWrapper
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * An instance should only be called through the interface that matches its target's type.
 */
class FeedCallbackAdapter(private val target: Any)
    : UrlClickMovementMethod.UrlCallback,
    ho.b_2<Any?>,
    Converter<Any?, Any?>,
    OnCompleteListener<Boolean>,
    ObjectConstructor<Any?>,
    Preference.OnPreferenceClickListener {

    /**
     * Opens the link in an external viewer, then publishes a payload marking it as an external URL
     * click on the feed page's main unit.
     */
    override fun onUrlClick(url: String) {
        val fragment = target as ShoppingCollectionHostFeedFragment
        val ctx = fragment.requireContext()
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        fragment.stateFlow.publish(
            MediaPayload(url, null).apply {
                // pageId must hold a String here, or the cast throws.
                put(ContextData(ContextPageType.feed, fragment.pageId.value as String))
                put(ItemData.EXTERNAL_URL)
                put(UnitData.FEED_MAIN)
            }
        )
    }

    override fun accept(arg: Any?) {
        (target as ShareEventHandler).invoke(arg)
    }

    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val converter = target as Converter<Any?, Any?>
        // Only a length of exactly 0 short-circuits to null; an unknown length of -1 still goes to
        // the delegate converter.
        return if (body.contentLength() == 0L) null else converter.convert(body)
    }

    override fun onComplete(task: Task<Boolean>) {
        val vm = target as SubscriptionViewModel
        if (task.isSuccessful) {
            // Activated value first, then the default value, else an empty string.
            val reader = vm.configStore.valueReader
            val activated = reader.activatedCache
            var raw = ConfigValueReader.readString(activated, "bfplus_features_android")
            // Listeners are notified only when the activated value exists; a value taken from the
            // defaults notifies no one.
            if (raw != null) {
                reader.notifyListeners("bfplus_features_android", ConfigValueReader.readConfigs(activated))
            } else {
                raw = ConfigValueReader.readString(reader.defaultsCache, "bfplus_features_android")
                if (raw == null) {
                    ConfigValueReader.logMissingValue("bfplus_features_android", "String")
                    raw = ""
                }
            }
            // Parse failures are logged, and vm.features keeps its previous value.
            try {
                val json = Gson()
                val wrapper = json.fromJson(raw, FeaturesWrapper::class.java)
                vm.features.value = wrapper.features
            } catch (e: Exception) {
                AppLogger.logError(e, "Failed to parse features")
            }
        } else {
            // A failed fetch leaves features unchanged.
            AppLogger.debug(task.exception, "Remote config fetch failed")
        }
    }

    /**
     * Allocates the class without running any constructor; failures are rethrown with a hint about
     * how to supply instances.
     */
    override fun construct(): Any? {
        val cls = target as Class<*>
        try {
            return UnsafeAllocator.INSTANCE.newInstance(cls)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to create instance of $cls. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                e,
            )
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as SettingsFragment
        val cm = AppContainer.consentManager()
        val activity = fragment.requireActivity()
        // The preference center opens only when the consent SDK has domain group data; otherwise
        // the click just logs.
        if (cm.getSdk().domainGroupData.length() > 0) {
            cm.getSdk().setupUI(activity, 1)
            cm.getSdk().showPreferenceCenterUI(activity, cm.sdkConfiguration)
        } else {
            AppLogger.log("Empty domain data")
        }
        // True in both branches, so the click always counts as handled.
        return true
    }
}
