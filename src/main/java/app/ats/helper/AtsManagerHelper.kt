/*
 * Holds the SDK's process-wide state in one singleton and drives its lifecycle. initialize builds
 * every collaborator from the caller's configuration and the app's shared preferences, then
 * launches coroutines that move status from LOADING toward READY; resetSdk cancels work, deletes
 * stored data and drops the same collaborators. In between, the helper answers the questions the
 * startup flow asks: whether the device country is enabled, which legal rule applies at the user's
 * location, whether the consent strings in shared preferences grant consent, and whether the bloom
 * filter needs a sync. Status, collaborator fields and job handles are shared mutable state,
 * touched from Main and IO coroutines without a lock. Waiting callers sit in the pending lists and
 * the envelope map until notifyReady, syncBloomFilter or notifyEnvelopeCallbacks drains them.
 */
package app.ats.helper

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import androidx.preference.PreferenceManager
import app.ats.callbacks.EnvelopeCallback
import app.ats.callbacks.InitializationCallback
import app.ats.callbacks.SyncErrorCallback
import app.bloom.BloomFilterAssetSource
import app.bloom.DisabledSyncTask
import app.bloom.EnvelopeGenerator
import app.bloom.ErrorStatus
import app.bloom.GeolocationHolder
import app.bloom.TestModeConfigurationStorage
import bloomfilter.BloomFilterDownloader
import bloomfilter.BloomFilterRepository
import app.overlay.AtsDataStore
import app.envelope.EnvelopeService
import app.logging2.ConsentStrings
import app.logging2.FileLogHandler
import app.logging2.GppConsentStore
import app.logging2.NetworkChecker
import app.logging2.logFine
import app.logging2.logInfo
import app.logging2.logSevere
import app.logging2.logWarning
import app.selmemex.network.ApiServiceFactory
import app.preferences.PreferenceStore
import com.android.billingclient.api.m0
import com.google.android.gms.internal.ads.bq0
import com.selmemex.ats.database.LRAtsManagerDatabase
import com.selmemex.ats.model.BloomFilterSyncStatus
import com.selmemex.ats.model.DealIDStatus
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.model.GppSupportedState
import com.selmemex.ats.model.LRAtsConfiguration
import com.selmemex.ats.model.LREvent
import com.selmemex.ats.model.LRIdentifierData
import com.selmemex.ats.model.LegalRule
import com.selmemex.ats.model.SdkStatus
import com.selmemex.ats.model.UsCaData
import com.selmemex.ats.model.UsCoData
import com.selmemex.ats.model.UsCtData
import com.selmemex.ats.model.UsNationalData
import com.selmemex.ats.model.UsUtData
import com.selmemex.ats.model.UsVaData
import mk.BloomFilterStore
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Silences the lint warning about a static Context field, because this object keeps one in
 * `context` for as long as the process lives.
 */
@SuppressLint("StaticFieldLeak")
internal object AtsManagerHelper {

    /**
     * Read by initialize, clearLocalData and isCountryEnabled but not assigned in this object.
     * When it is null, initialize reports a missing application context and clearLocalData returns
     * without deleting anything.
     */
    internal var context: Context? = null

    /**
     * The caller's configuration. initialize compares a new one against it with equals to decide
     * whether a repeat call joins the load, succeeds at once or fails. resetSdk leaves it in
     * place.
     */
    var configuration: LRAtsConfiguration? = null

    /**
     * Backed by SdkDisabledDelegate. The consent and legal-rule code below reads the separate
     * `disabled` field, not this property.
     */
    @set:JvmName("setSdkDisabled")
    internal var isDisabled: Boolean by SdkDisabledDelegate()

    /**
     * Drives the branches of initialize: NOT_INITIALIZED and ERROR start a load, LOADING queues or
     * rejects the caller, READY answers at once, and DISABLED refuses.
     */
    internal var status: SdkStatus = SdkStatus.NOT_INITIALIZED
    /**
     * The JVM getter name keeps this property from clashing with the getLegalRule() function
     * below. isConsentGranted sets it to USP1 whenever the USP path or the GPP-to-USP fallback
     * runs, and resetSdk sets it back to null.
     */
    @get:JvmName("currentLegalRule")
    internal var legalRule: LegalRule? = null
    /**
     * Listeners waiting for initialization. initialize appends to it while loading, and
     * notifyReady answers every entry and then empties it. It is a plain ArrayList with no guard
     * against concurrent access.
     */
    internal val pendingLoadCallbacks = ArrayList<InitializationCallback>()
    /**
     * Callbacks run when a bloom filter sync ends in anything other than FULL or PARTIAL.
     * syncBloomFilter empties it on each such outcome, so each callback fires at most once per
     * registration.
     */
    internal val pendingErrorCallbacks = ArrayList<SyncErrorCallback?>()
    /**
     * Envelope listeners grouped by the identifier data they asked for. notifyEnvelopeCallbacks
     * removes a whole group when it answers it.
     */
    internal val envelopeCallbacks = ConcurrentHashMap<LRIdentifierData, ArrayList<EnvelopeCallback?>>()
    /**
     * Last sync outcome. Both syncBloomFilter and checkSyncNeeded write it, and checkSyncNeeded
     * writes null when no bloom filter service exists.
     */
    internal var syncStatus: BloomFilterSyncStatus? = null
    internal var dealIdStatus: DealIDStatus? = null
    /**
     * Read by getLegalRule and isConsentGranted, and reset to false by resetSdk.
     */
    internal var disabled: Boolean = false
    internal var initialized = false

    /**
     * The storage object built in initialize: test-mode storage or a plain m0, handed on to the
     * config fetcher and the bloom filter source.
     */
    internal var billingClient: m0? = null
    /**
     * From here down, initialize builds these collaborators, and resetSdk or a failed setup sets
     * them back to null. Every use goes through a safe call, so a null collaborator makes its
     * check fall to a default such as false, ERROR or NONE instead of throwing.
     */
    internal var configRepository: ConfigFetcher? = null
    internal var bloomFilterManager: EnvelopeService? = null
    internal var geolocationService: GeolocationService? = null
    internal var consentStrings: ConsentStrings? = null

    internal var gppConsentStore: GppConsentStore? = null
    internal var preferenceStore: PreferenceStore? = null
    internal var databaseHolder: AtsDataStore? = null
    internal var bloomFilterService: BloomFilterRepository? = null
    internal var throttler: bq0? = null
    internal var networkChecker: NetworkChecker? = null
    /**
     * Kept in a field because Android shared preferences hold change listeners only weakly.
     * Without this reference the registered listener could be garbage collected.
     */
    internal var preferenceListener: ConsentPreferenceListener? = null

    /**
     * Handles for cancellable work. cancelJobs cancels startup, config, sync and fetch, while
     * resetJob is only joined by initialize so that a new load waits for a running reset to
     * finish.
     */
    internal var startupJob: Job? = null
    internal var configJob: Job? = null
    internal var syncJob: Job? = null
    internal var fetchJob: Job? = null
    internal var resetJob: Job? = null

    /**
     * Sets status to READY before answering the queued listeners. A listener that calls initialize
     * again with the same configuration then takes the READY branch and is answered directly. If
     * status were still LOADING, that call would append to pendingLoadCallbacks while it is being
     * iterated.
     */
    internal fun notifyReady() {
        status = SdkStatus.READY
        logFine(this, "SDK status: $status")
        dispatchEvent(LREvent.READY)
        for (cb in pendingLoadCallbacks) {
            cb.onInitialized(true, null)
        }
        pendingLoadCallbacks.clear()
    }

    /**
     * Test mode always answers true. Otherwise the answer is whether the placement's
     * enabled-country list contains the country from the geolocation lookup.
     */
    internal suspend fun isCountryEnabled(): Boolean {
        if (configuration?.isTestMode == true) return true

        val atsEnabledCountries = configRepository?.configuration?.atsEnabledCountries
        logFine(this, "ATS enabled countries are: $atsEnabledCountries")

        // A null configuration skips the connectivity check. With a configuration and no active or
        // connecting network, the caller receives an IllegalArgumentException rather than false.
        if (configuration != null && configuration?.isTestMode == false) {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager?
            if (manager?.activeNetworkInfo?.isConnectedOrConnecting != true) {
                throw IllegalArgumentException(
                    "Device is in offline mode. Unable to determine if device country is enabled in ATS placement."
                )
            }
        }

        val geolocation = geolocationService?.b()
        logFine(this, "User country is: $geolocation")

        // A null country list or a null country both give false. For example, list [US, CA] with
        // country CA gives true.
        return atsEnabledCountries?.contains(geolocation?.country) == true
    }

    /**
     * Maps the service's deal-ID status onto syncStatus and an event. With no service, or a null
     * answer from it, the result is ERROR, which also fires the pending error callbacks.
     */
    internal suspend fun syncBloomFilter(): DealIDStatus {
        val service = bloomFilterService
        val result = if (service == null) {
            DealIDStatus.ERROR
        } else {
            // A null network checker counts as connected, so the service is told the network is
            // available.
            val noNetwork = networkChecker?.isConnected()?.not() ?: false
            service.getDealIdStatus(noNetwork) ?: DealIDStatus.ERROR
        }

        when (result) {
            DealIDStatus.FULL -> {
                syncStatus = BloomFilterSyncStatus.FULL
                dispatchEvent(LREvent.SYNC_FULL)
            }
            DealIDStatus.PARTIAL -> {
                syncStatus = BloomFilterSyncStatus.PARTIAL
                dispatchEvent(LREvent.SYNC_PARTIAL)
            }
            else -> {
                // The callbacks are copied, and the shared list cleared, before any of them run. A
                // callback that registers again during the loop lands in the emptied list and
                // waits for the next error, and the list is never changed while it is being
                // iterated.
                val errors = pendingErrorCallbacks
                syncStatus = BloomFilterSyncStatus.ERROR
                val callbacks = ArrayList<SyncErrorCallback?>().also { list ->
                    list.addAll(errors)
                }
                errors.clear()
                for (cb in callbacks) cb?.invoke()
                dispatchEvent(LREvent.SYNC_ERROR)
            }
        }
        return result
    }

    /**
     * The branches are tried top to bottom and the first match wins. GDPR (all countries, or the
     * user's country in its list) beats everything. The disabled flag then forces NONE. A US user
     * with a non-blank GPP header string gets GPP before CCPA is considered. For example, a US
     * user with a GPP string under a CCPA all-countries rule gets GPP, not USP1.
     */
    internal fun getLegalRule(): LegalRule {
        return when {
            configRepository?.configuration?.geoTargeting?.gdpr?.allCountries == true -> LegalRule.GDPR
            configRepository?.configuration?.geoTargeting?.gdpr?.allCountries == false && isInCountryList(true) ->
                LegalRule.GDPR
            // Once GDPR is ruled out, a set `disabled` flag stops the US checks and yields NONE.
            disabled -> LegalRule.NONE
            "US".equals(geolocationService?.d()?.country, ignoreCase = true) &&
                preferenceStore?.defaultPreferences?.getString("IABGPP_HDR_GppString", null)?.isNotBlank() == true ->
                LegalRule.GPP
            // allCountries true applies USP1 everywhere. false defers to the CCPA country list.
            // null skips both CCPA branches and yields NONE.
            configRepository?.configuration?.geoTargeting?.ccpa?.allCountries == true -> LegalRule.USP1
            configRepository?.configuration?.geoTargeting?.ccpa?.allCountries == false && isInCountryList(false) ->
                LegalRule.USP1
            else -> LegalRule.NONE
        }
    }

    /**
     * Deletes every trace the SDK stores on the device: two keys in its private preferences, the
     * on-device JSON file, the bloom filter and log directories, and four database tables. Returns
     * at once when no context is set.
     */
    internal suspend fun clearLocalData() {
        val ctx = context ?: return
        PreferenceManager.getDefaultSharedPreferences(ctx)
        val atsPrefs = ctx.applicationContext?.getSharedPreferences(
            "com.selmemex.ats.preferences", Context.MODE_PRIVATE
        )
        val dataStore = AtsDataStore(ctx, false)
        // Removing "AppIdChecked" drops the timestamp that validateConfiguration uses as a grace
        // window. After a reset, a failed config refresh therefore always rejects the configID.
        arrayOf("ConfigLastModified", "AppIdChecked").forEach { key ->
            atsPrefs?.edit()?.remove(key)?.apply()
        }
        ctx.filesDir?.absolutePath?.let { File("$it/ats_on_device_selmemex.json/").delete() }
        m0.b(ctx.filesDir?.absolutePath + "/bloom_filters/")
        m0.b(ctx.filesDir?.absolutePath + "/logs/")
        // Each of the four accessors is emptied with deleteAll. A null database skips them all.
        val db = dataStore.database as LRAtsManagerDatabase?
        db?.a()?.deleteAll()
        db?.c()?.deleteAll()
        db?.d()?.deleteAll()
        db?.b()?.deleteAll()
    }

    /**
     * Requires a non-empty configID, then tries to refresh the remote configuration. A failed
     * refresh is accepted only if the last successful validation is recent enough. Every failure
     * both dispatches an error and throws, so callers must handle the exception.
     */
    internal suspend fun validateConfiguration() {
        if (configuration?.configID.isNullOrEmpty()) {
            dispatchError(LRError("No configID provided!"))
            throw IllegalArgumentException("No configID provided!")
        }

        // Reached when the refresh fails or there is no config repository. The stored
        // "AppIdChecked" value is a millisecond timestamp written below on each success.
        if (!(configRepository?.refreshConfiguration() ?: false)) {
            val store = preferenceStore
            val raw = if (store != null) {
                PreferenceStore.readString(store.atsPreferences, "AppIdChecked")
            } else {
                null
            }
            // Age in milliseconds since the last success. For example, a value stored ten days ago
            // gives 864000000, inside the window, so validation passes offline. A missing value
            // gives null and fails. A non-numeric value throws NumberFormatException from
            // parseLong.
            val checkTime = if (raw.isNullOrEmpty()) {
                null
            } else {
                Calendar.getInstance().time.time - java.lang.Long.parseLong(raw)
            }
            // A configID validated within the last 14 days is still accepted.
            if (checkTime == null || checkTime > 1209600000L) {
                dispatchError(LRError("Failed to validate. Provide valid configID!"))
                throw IllegalArgumentException("Failed to validate. Provide valid configID!")
            }
        }

        logFine(this, "Configuration loaded.")

        // Written only after validation passes, so each success restarts the grace window from
        // now.
        preferenceStore?.let { ps ->
            val appIdTime = Calendar.getInstance().time.time.toString()
            ps.atsPreferences?.edit()?.putString("AppIdChecked", appIdTime)?.apply()
        }

        // Debug logging follows the fetched configuration, not the caller's; with no fetched
        // configuration it is turned off.
        FileLogHandler.debugEnabled = configRepository?.configuration?.isLoggingEnabled == true
    }

    /**
     * Rejects an empty identifier map at once by answering that request's envelope callbacks with
     * an error. Otherwise the lookup runs in a Main-thread coroutine.
     */
    internal fun fetchIdentifiers(
        identifiers: HashMap<String, String?>,
        envelopeType: Int,
        requestedData: LRIdentifierData
    ) {
        if (identifiers.isEmpty()) {
            logSevere(this, "All identifiers provided are null or empty")
            notifyEnvelopeCallbacks(null, LRError("All identifiers provided are null or empty"), requestedData)
            return
        }

        // syncJob holds only the latest request. An earlier request keeps running, but cancelJobs
        // can no longer reach it.
        syncJob = CoroutineScope(Dispatchers.Main).launch {
            getEnvelopeForIdentifier(requestedData, identifiers, envelopeType)
        }
    }

    /**
     * Test mode grants consent for every rule. Otherwise each rule reads its own IAB keys from the
     * default shared preferences. GDPR needs both vendor and purpose strings to pass
     * hasGdprConsent, and GPP may fall back to the USP check.
     */
    internal fun isConsentGranted(rule: LegalRule): Boolean {
        logFine(this, "Checking consent for ${rule.logMessage}...")

        return if (configuration?.isTestMode == true) {
            true
        } else when (rule) {
            // With no applicable legal rule, the answer is simply the disabled flag.
            LegalRule.NONE -> disabled
            LegalRule.GDPR -> consentStrings?.hasGdprConsent(
                preferenceStore?.defaultPreferences?.getString("IABTCF_VendorConsents", null),
                preferenceStore?.defaultPreferences?.getString("IABTCF_PurposeConsents", null)
            ) == true
            LegalRule.USP1 -> {
                // Recording USP1 here means legalRule reflects the rule actually checked, not the
                // one passed in.
                legalRule = LegalRule.USP1
                consentStrings?.hasUspConsent(preferenceStore?.defaultPreferences?.getString("IABUSPrivacy_String", null))
                    ?: false
            }
            LegalRule.GPP -> {
                // Falls back to the USP string when consentStrings is null or when
                // gppConsentResult finds no usable GPP section and returns null. The fallback also
                // records USP1 as the legal rule.
                consentStrings?.let { gpp -> gppConsentResult(gpp) } ?: checkUspFallback()
            }
        }
    }

    /**
     * Shared by the GPP path as its fallback. A null consentStrings or a null USP string answer
     * false.
     */
    private fun checkUspFallback(): Boolean {
        legalRule = LegalRule.USP1
        return consentStrings?.hasUspConsent(preferenceStore?.defaultPreferences?.getString("IABUSPrivacy_String", null))
            ?: false
    }

    // A supported state without its own GPP fields falls back to the US National section.
    private fun gppConsentResult(consent: ConsentStrings): Boolean? {
        // When this store is null, every branch below returns null, so isConsentGranted drops to
        // the USP fallback even if the GPP keys exist.
        val gppSection = consent.preferenceStore

        // Only the five listed state codes get a state section. An unmatched or null region goes
        // straight to the US National check.
        when (geolocationService?.d()?.region) {
            // California data is used only if every California key is present. Otherwise control
            // falls out of the when to the national section.
            GppSupportedState.CALIFORNIA.isoCode ->
                if (consent.hasGppFields(UsCaData.IabKeys.values().mapTo(mutableListOf()) { it.keyName })) {
                    logFine(consent, "Checking Gpp California...")
                    return gppSection?.let {
                        val prefs = it.defaultPreferences
                        // The arguments follow the constructor's order. The sensitive-processing
                        // and known-child fields are stored as underscore-separated lists; the
                        // rest are single integers.
                        UsCaData(
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_VERSION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_SALE_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_SHARING_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_SENSITIVE_DATA_LIMITED_USE_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_SALE_OPT_OUT_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_SHARING_OPT_OUT_KEY.keyName),
                            prefs?.getString(
                                UsCaData.IabKeys.IABGPP_USCA_SENSITIVE_DATA_PROCESSING_KEY.keyName, null
                            ).splitToInts(),
                            prefs?.getString(
                                UsCaData.IabKeys.IABGPP_USCA_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY.keyName, null
                            ).splitToInts(),
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_PERSONAL_DATA_CONSENTS_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_MSPA_COVERED_TRANSACTION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_MSPA_OPT_OUT_OPTION_MODE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCaData.IabKeys.IABGPP_USCA_MSPA_SERVICE_PROVIDER_MODE_KEY.keyName)
                        )
                    }?.hasConsent()
                }

            // Virginia stores known-child consent as one integer, unlike California and
            // Connecticut, so only sensitive processing is split into a list.
            GppSupportedState.VIRGINIA.isoCode ->
                if (consent.hasGppFields(UsVaData.IabKeys.values().mapTo(mutableListOf()) { it.keyName })) {
                    logFine(consent, "Checking Gpp Virginia...")
                    return gppSection?.let {
                        val prefs = it.defaultPreferences
                        UsVaData(
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_VERSION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_SHARING_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_SALE_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_TARGETED_ADVERTISING_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_SALE_OPT_OUT_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_TARGETED_ADVERTISING_OPT_OUT_KEY.keyName),
                            prefs?.getString(
                                UsVaData.IabKeys.IABGPP_USVA_SENSITIVE_DATA_PROCESSING_KEY.keyName, null
                            ).splitToInts(),
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_MSPA_COVERED_TRANSACTION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_MSPA_OPT_OUT_OPTION_MODE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsVaData.IabKeys.IABGPP_USVA_MSPA_SERVICE_PROVIDER_MODE_KEY.keyName)
                        )
                    }?.hasConsent()
                }

            // Same layout as Virginia: only sensitive processing is a list, and a missing key set
            // falls through to the national check.
            GppSupportedState.COLORADO.isoCode ->
                if (consent.hasGppFields(UsCoData.IabKeys.values().mapTo(mutableListOf()) { it.keyName })) {
                    logFine(consent, "Checking Gpp Colorado...")
                    return gppSection?.let {
                        val prefs = it.defaultPreferences
                        UsCoData(
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_VERSION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_SHARING_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_SALE_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_TARGETED_ADVERTISING_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_SALE_OPT_OUT_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_TARGETED_ADVERTISING_OPT_OUT_KEY.keyName),
                            prefs?.getString(
                                UsCoData.IabKeys.IABGPP_USCO_SENSITIVE_DATA_PROCESSING_KEY.keyName, null
                            ).splitToInts(),
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_MSPA_COVERED_TRANSACTION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_MSPA_OPT_OUT_OPTION_MODE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCoData.IabKeys.IABGPP_USCO_MSPA_SERVICE_PROVIDER_MODE_KEY.keyName)
                        )
                    }?.hasConsent()
                }

            // Utah adds a sensitive-data-processing opt-out notice between the
            // targeted-advertising notice and the sale opt-out, so its constructor takes one more
            // integer than Virginia's.
            GppSupportedState.UTAH.isoCode ->
                if (consent.hasGppFields(UsUtData.IabKeys.values().mapTo(mutableListOf()) { it.keyName })) {
                    logFine(consent, "Checking Gpp Utah...")
                    return gppSection?.let {
                        val prefs = it.defaultPreferences
                        UsUtData(
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_VERSION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_SHARING_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_SALE_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_TARGETED_ADVERTISING_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_SENSITIVE_DATA_PROCESSING_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_SALE_OPT_OUT_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_TARGETED_ADVERTISING_OPT_OUT_KEY.keyName),
                            prefs?.getString(
                                UsUtData.IabKeys.IABGPP_USUT_SENSITIVE_DATA_PROCESSING_KEY.keyName, null
                            ).splitToInts(),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_MSPA_COVERED_TRANSACTION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_MSPA_OPT_OUT_OPTION_MODE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsUtData.IabKeys.IABGPP_USUT_MSPA_SERVICE_PROVIDER_MODE_KEY.keyName)
                        )
                    }?.hasConsent()
                }

            // Connecticut, like California, stores both sensitive processing and known-child
            // consents as underscore-separated lists.
            GppSupportedState.CONNECTICUT.isoCode ->
                if (consent.hasGppFields(UsCtData.IabKeys.values().mapTo(mutableListOf()) { it.keyName })) {
                    logFine(consent, "Checking Gpp Connecticut...")
                    return gppSection?.let {
                        val prefs = it.defaultPreferences
                        UsCtData(
                            PreferenceStore.readInt(prefs, UsCtData.IabKeys.IABGPP_USCT_VERSION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCtData.IabKeys.IABGPP_USCT_SHARING_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCtData.IabKeys.IABGPP_USCT_SALE_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCtData.IabKeys.IABGPP_USCT_TARGETED_ADVERTISING_OPT_OUT_NOTICE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCtData.IabKeys.IABGPP_USCT_SALE_OPT_OUT_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCtData.IabKeys.IABGPP_USCT_TARGETED_ADVERTISING_OPT_OUT_KEY.keyName),
                            prefs?.getString(
                                UsCtData.IabKeys.IABGPP_USCT_SENSITIVE_DATA_PROCESSING_KEY.keyName, null
                            ).splitToInts(),
                            prefs?.getString(
                                UsCtData.IabKeys.IABGPP_USCT_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY.keyName, null
                            ).splitToInts(),
                            PreferenceStore.readInt(prefs, UsCtData.IabKeys.IABGPP_USCT_MSPA_COVERED_TRANSACTION_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCtData.IabKeys.IABGPP_USCT_MSPA_OPT_OUT_OPTION_MODE_KEY.keyName),
                            PreferenceStore.readInt(prefs, UsCtData.IabKeys.IABGPP_USCT_MSPA_SERVICE_PROVIDER_MODE_KEY.keyName)
                        )
                    }?.hasConsent()
                }
        }

        // Reached for other regions and for supported states whose own keys are incomplete. It
        // needs every US National key; the section carries both sharing and limit-use notices as
        // well as two list fields.
        if (consent.hasGppFields(UsNationalData.IabKeys.values().mapTo(mutableListOf()) { it.keyName })) {
            logFine(consent, "Checking Gpp US National...")
            return gppSection?.let {
                val prefs = it.defaultPreferences
                UsNationalData(
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_VERSION_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_SHARING_NOTICE_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_SALE_OPT_OUT_NOTICE_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_SHARING_OPT_OUT_NOTICE_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_TARGETED_ADVERTISING_OPT_OUT_NOTICE_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_SENSITIVE_DATA_PROCESSING_OPT_OUT_NOTICE_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_SENSITIVE_DATA_LIMIT_USE_NOTICE.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_SALE_OPT_OUT_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_SHARING_OPT_OUT_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_TARGETED_ADVERTISING_OPT_OUT_KEY.keyName),
                    prefs?.getString(
                        UsNationalData.IabKeys.IABGPP_USNAT_SENSITIVE_DATA_PROCESSING_KEY.keyName, null
                    ).splitToInts(),
                    prefs?.getString(
                        UsNationalData.IabKeys.IABGPP_USNAT_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY.keyName, null
                    ).splitToInts(),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_PERSONAL_DATA_CONSENTS_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_MSPA_COVERED_TRANSACTION_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_MSPA_OPT_OUT_OPTION_MODE_KEY.keyName),
                    PreferenceStore.readInt(prefs, UsNationalData.IabKeys.IABGPP_USNAT_MSPA_SERVICE_PROVIDER_MODE_KEY.keyName)
                )
            }?.hasConsent()
        }
        // A null result, not false, tells isConsentGranted that no GPP section applied, which
        // triggers the USP fallback.
        logFine(consent, "No Gpp consent fields found.")
        return null
    }

    /**
     * Turns "1_0_2" into [1, 0, 2] and null into null. Any part that is not an integer, including
     * the empty string that "" or a trailing underscore produces, throws NumberFormatException.
     */
    private fun String?.splitToInts(): ArrayList<Int>? {
        return this?.split("_")?.map { it.toInt()
        }?.toCollection(ArrayList())
    }

    /**
     * Returns false without touching the service only when there is no API key and
     * shouldRequestSync is false. Otherwise it asks the service for the sync status and reports a
     * sync as needed unless that status is FULL. A missing service gives null, which also counts
     * as needed.
     */
    internal suspend fun checkSyncNeeded(): Boolean {
        if (!hasApiKey() && !shouldRequestSync()) return false

        bloomFilterService?.getValidDealIds()
        val result = bloomFilterService?.let { svc ->
            val noNetwork = networkChecker?.isConnected()?.not() ?: false
            svc.getSyncStatus(noNetwork)
        }
        // Overwrites the shared status even with null, which is what later readers of syncStatus
        // see.
        syncStatus = result
        return result != BloomFilterSyncStatus.FULL
    }

    /**
     * resetJob is not in this list, so a running reset cannot be cancelled here.
     */
    fun cancelJobs() {
        startupJob?.cancel(null)
        configJob?.cancel(null)
        syncJob?.cancel(null)
        fetchJob?.cancel(null)
    }

    fun dispatchEvent(event: LREvent) {
        CoroutineScope(Dispatchers.Main).launch { }
    }

    /**
     * Holds the map's monitor while removing a group and running its callbacks, so a concurrent
     * call for the same data finds nothing and no callback fires twice. Callbacks run while the
     * monitor is held.
     */
    fun notifyEnvelopeCallbacks(envelope: Envelope?, error: LRError?, data: LRIdentifierData) {
        val lock = envelopeCallbacks
        synchronized(lock) {
            val list = lock.get(data)
            lock.remove(data)
            list?.forEach { cb ->
                cb?.onEnvelopeFetched(envelope, error)
                // The warning is logged once per callback, and only when the fetched configuration
                // says explicitly false; a missing configuration or flag gives no warning.
                if (configRepository?.configuration?.isPlacementApproved == false) {
                    logWarning(this, "Placement is not approved yet. Returned envelope is not functional and it's for test purposes only.")
                }
            }
        }
    }

    /**
     * A null configuration or null key counts as length 0 and gives false.
     */
    fun hasApiKey(): Boolean {
        return (configuration?.apiKey?.length ?: 0) > 0
    }

    /**
     * False only when the caller's configuration is non-null and not in test mode and the fetched
     * configuration marks the placement approved. Any null along either chain gives true.
     */
    fun shouldRequestSync(): Boolean {
        return !(configuration?.isTestMode == false && configRepository?.configuration?.isPlacementApproved == true)
    }

    /**
     * Runs on IO and returns before the reset finishes. Status becomes NOT_INITIALIZED early, so a
     * concurrent initialize starts a load, then waits on resetJob before building anything.
     * configuration, context, callbacks and syncStatus are left as they are.
     */
    fun resetSdk() {
        resetJob = CoroutineScope(Dispatchers.IO).launch {
            cancelJobs()
            status = SdkStatus.NOT_INITIALIZED
            legalRule = null
            dealIdStatus = null
            disabled = false
            // clearLocalData still needs context but none of the collaborators, so local data is
            // deleted before the collaborators are dropped.
            clearLocalData()
            bloomFilterService = null
            throttler = null
            bloomFilterManager = null
            configRepository = null
            geolocationService = null
            consentStrings = null
            gppConsentStore = null
            databaseHolder = null
            networkChecker = null
            billingClient = null
            preferenceStore = null
            dispatchEvent(LREvent.RESET)
            logWarning(this, "LRAts SDK has been reset. Please initialize it in order to start using it again.")
        }
    }

    fun dispatchError(error: LRError) {
        logSevere(this, error.message)
        CoroutineScope(Dispatchers.Main).launch { }
    }

    /**
     * true selects the GDPR targeting, false the CCPA targeting. A null targeting or a null
     * country gives false.
     */
    fun isInCountryList(region: Boolean): Boolean {
        logFine(this, "Your country and region is: ${geolocationService?.d()}")
        val geoList = if (region) {
            configRepository?.configuration?.geoTargeting?.gdpr
        } else {
            configRepository?.configuration?.geoTargeting?.ccpa
        }
        return geoList?.countries?.contains(geolocationService?.d()?.country) ?: false
    }

    /**
     * A state machine keyed on status. Only NOT_INITIALIZED and ERROR start a load; repeat calls
     * are matched against the current configuration with equals. Statuses not listed fall to the
     * else branch, which never answers the listener.
     */
    fun initialize(lrConfiguration: LRAtsConfiguration, listener: InitializationCallback) {
        when (status) {
            SdkStatus.NOT_INITIALIZED, SdkStatus.ERROR -> {
                // Status moves to LOADING before the coroutine starts, so a second call made
                // immediately afterwards takes the LOADING branch instead of starting another
                // load.
                status = SdkStatus.LOADING
                configuration = lrConfiguration
                pendingLoadCallbacks.add(listener)
                CoroutineScope(Dispatchers.IO).launch {
                    // Waits for any reset in progress so its clearing and nulling cannot overwrite
                    // the collaborators built below.
                    resetJob?.join()
                    configuration = lrConfiguration
                    val ctx = context
                    val setupResult = if (ctx != null) {
                        val testMode = lrConfiguration.isTestMode
                        // The configID is appended as a path segment of the configuration base
                        // URL.
                        val configUrl = "https://atsod.launch.selmemex.com/" + lrConfiguration.configID + "/"
                        val configApi = ApiServiceFactory(configUrl)
                        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx)
                        val atsPreferences = ctx.applicationContext?.getSharedPreferences(
                            "com.selmemex.ats.preferences", Context.MODE_PRIVATE
                        )
                        preferenceStore = PreferenceStore(defaultSharedPreferences, atsPreferences)
                        // In test mode the config repository, geolocation, envelope API, bloom
                        // filter source and throttler each get a test-specific variant or value.
                        // In normal mode the envelope API, bloom filter service and throttler stay
                        // null.
                        val storage: m0 = if (testMode) TestModeConfigurationStorage(ctx) else m0(ctx)
                        billingClient = storage
                        configRepository = if (testMode) {
                            DisabledSyncTask(configApi, storage, preferenceStore)
                        } else {
                            ConfigFetcher(configApi, storage, preferenceStore)
                        }
                        geolocationService = if (testMode) {
                            GeolocationHolder(ApiServiceFactory("https://geo.privacymanager.io")).also {
                                it.e(Geolocation("US", ""))
                            }
                        } else {
                            GeolocationService(ApiServiceFactory("https://geo.privacymanager.io"))
                        }
                        // The IAB strings are read once here and passed to ConsentStrings along
                        // with the store.
                        val usPrivacyString = preferenceStore?.defaultPreferences?.getString("IABUSPrivacy_String", null)
                        val purposeConsents = preferenceStore?.defaultPreferences?.getString("IABTCF_PurposeConsents", null)
                        val vendorConsents = preferenceStore?.defaultPreferences?.getString("IABTCF_VendorConsents", null)
                        val gppString = preferenceStore?.defaultPreferences?.getString("IABGPP_HDR_GppString", null)
                        val store = preferenceStore
                        consentStrings = ConsentStrings(usPrivacyString, purposeConsents, vendorConsents, gppString, store)
                        gppConsentStore = GppConsentStore(store)
                        // Outside test mode EnvelopeService is built with a null API.
                        val envelopeApi = if (testMode) {
                            EnvelopeGenerator(
                                ApiServiceFactory("https://api.rlcdn.com/api/"),
                                configRepository,
                                gppConsentStore
                            )
                        } else {
                            null
                        }
                        val downloader = BloomFilterDownloader(
                            configRepository,
                            lrConfiguration,
                            ApiServiceFactory("https://api-prod.launch.selmemex.com/bloom-filters-mobile/"),
                            ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?,
                            ctx.contentResolver,
                            File("${ctx.filesDir?.absolutePath}/bloom_filters/")
                        )
                        val dataStore = AtsDataStore(ctx, testMode)
                        databaseHolder = dataStore
                        bloomFilterService = if (testMode) {
                            BloomFilterAssetSource(downloader, BloomFilterStore(dataStore), billingClient)
                        } else {
                            null
                        }
                        throttler = if (testMode) ErrorStatus(8) else null
                        networkChecker = NetworkChecker(
                            ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                        )
                        bloomFilterManager = EnvelopeService(envelopeApi, databaseHolder, configRepository)
                        Unit
                    } else {
                        null
                    }
                    // With no context, the collaborators are nulled and an error is dispatched,
                    // but the logging setup and the three coroutines below still run.
                    if (setupResult == null) {
                        dispatchError(LRError("Application context is not available"))
                        bloomFilterService = null
                        throttler = null
                        bloomFilterManager = null
                        configRepository = null
                        geolocationService = null
                        consentStrings = null
                        gppConsentStore = null
                        databaseHolder = null
                        networkChecker = null
                        billingClient = null
                        preferenceStore = null
                    }
                    // Installs the file log handler first, then enables file logging from the
                    // caller's configuration.
                    FileLogHandler.setup.installHandler()
                    FileLogHandler.fileLoggingEnabled = configuration?.logToFileEnabled
                    // A NullPointerException raised while setting the log directory is turned into
                    // a dispatched error instead of ending the coroutine.
                    try {
                        FileLogHandler.logDir = File("${context?.filesDir?.absolutePath}/logs/")
                    } catch (e: NullPointerException) {
                        e.localizedMessage?.let { dispatchError(LRError(it)) }
                    }
                    if (configuration?.logToFileEnabled == true) {
                        logWarning(
                            this@AtsManagerHelper,
                            "Logging is enabled. Location of the log files is ${context?.filesDir?.absolutePath}/logs/"
                        )
                    } else {
                        CoroutineScope(Dispatchers.IO).launch(block = DisabledFileLoggingCoroutine())
                    }
                    // Registered on the same default shared preferences from which the IAB consent
                    // strings are read.
                    val preferenceChangeListener = ConsentPreferenceListener()
                    preferenceListener = preferenceChangeListener
                    context?.let {
                        PreferenceManager.getDefaultSharedPreferences(it)
                            ?.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
                    }
                    // Three coroutines are launched on Main in this order, but only the startup
                    // one is kept, so cancelJobs can stop only that one.
                    val main = Dispatchers.Main
                    CoroutineScope(main).launch(block = PostInitializeCoroutine())
                    startupJob = CoroutineScope(main).launch(block = StartupCoroutine())
                    CoroutineScope(main).launch(block = InitializeCompletionCoroutine())
                }
            }
            SdkStatus.LOADING -> {
                // The same configuration joins the running load and is answered by notifyReady. A
                // different one fails at once without disturbing the load.
                if (lrConfiguration == configuration) {
                    logWarning(this, "SDK is already loading...")
                    pendingLoadCallbacks.add(listener)
                } else {
                    logSevere(this, "Initialization is not possible because SDK is already loading with a different configuration.")
                    listener.onInitialized(false, LRError("Initialization is not possible because SDK is already loading with a different configuration."))
                }
            }
            // The same configuration succeeds at once. A different one fails, and a reset is
            // required before a new configuration can be used.
            SdkStatus.READY -> {
                if (lrConfiguration == configuration) {
                    logInfo(this, "SDK is already initialized.")
                    listener.onInitialized(true, null)
                } else {
                    dispatchError(
                        LRError("Initialization is not possible because SDK is already initialized with a different configuration. Please reset SDK and initialize it again.")
                    )
                    listener.onInitialized(
                        false,
                        LRError("Initialization is not possible because SDK is already initialized with a different configuration. Please reset SDK and initialize it again.")
                    )
                }
            }
            // Refuses the listener and cancels any outstanding jobs.
            SdkStatus.DISABLED -> {
                listener.onInitialized(false, LRError("Initialization is not possible, because SDK is disabled."))
                logSevere(this, "Initialization is not possible, because SDK is disabled.")
                cancelJobs()
            }
            else -> Unit
        }
    }
}
