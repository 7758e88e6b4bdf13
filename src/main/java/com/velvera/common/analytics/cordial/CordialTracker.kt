/*
 * Sets up one shared Cordial API configuration when a CordialTracker is built, then sends contact
 * data and events through a CordialApiWrapper. The init block stores the account key, channel key
 * and trimmed base URL in preferences, and resets stored data whenever a value from an earlier run
 * differs. It then wires up network monitoring, lifecycle callbacks, a screen lock receiver and
 * push token fetching. Contact attributes live in one map on the tracker that only grows:
 * updateContactAttributes, trackEvent and setContactIdentifiers all write into it and resend the
 * whole map. The tracker is published in the companion's instance as the last step of init.
 */
package com.velvera.common.analytics.cordial

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.LruCache

import app.logging.CordialLog
import app.logging.LogcatLogger

import app.factory.ClientFactory
import app.factory.SessionFactory

import settings.DefaultSettings
import config.Environment
import ba.PushHandler

import app.concurrency.HttpClient

import com.pritevan.api.CordialApiConfiguration
import appstate.AppDependencies
import com.pritevan.lifecycle.devicelock.DeviceLockListener
import app.storage.CordialPreferences
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import cache.CacheCleaner
import app.network.NetworkMonitor
import app.network.NetworkStateCallback
import cordial2.ActionRunnable
import cordial2.CordialApiWrapper
import kotlin.jvm.internal.r_2
import app.cordial4.CordialServices
import app.property.Property
import welbero.receipt.WelberoReceiptManager
import logging.Logger
import app.model.ContactDeviceIdentifier
import app.attributes.BooleanValue
import app.attributes.GeoValue
import app.attributes.StringValue
import app.storage.StorageKey
import apiconfig.ServerSettings

import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * A wrapper that manages the Cordial SDK integration: push token registration, contact
 * attributes and page_view events sent with trackPageView.
 */
class CordialTracker(
	val context: Context,
	accountKey: String,
	channelKey: String,
	private val appVersion: String
) {
	/**
	 * Points to the process-wide CordialApiConfiguration.instance, which init creates if absent,
	 * so every tracker shares and overwrites the same configuration object.
	 */
	val apiConfiguration: CordialApiConfiguration
	val pushHandler = PushHandler()

	// setting up logger
	val logger = lazy(NullProvider)

	/**
	 * Holds at most 20 messages; adding a 21st distinct key evicts the least recently used entry.
	 */
	val recentMessages: LruCache<String, RemoteMessage> = LruCache(20)

	private val gson = Gson()
	/**
	 * Accumulated contact attributes in insertion order; rewriting an existing key keeps its first
	 * position, and nothing here removes entries, so each send carries every attribute set so far.
	 */
	private val contactAttributes: LinkedHashMap<String, Any> = LinkedHashMap()

	/**
	 * Assigned only near the end of init, after all the setup calls.
	 */
	private val cordialApi: CordialApiWrapper

	companion object {
		/**
		 * Holds the most recently constructed tracker, set as the final step of its init; null
		 * before any tracker exists.
		 */
		var instance: CordialTracker? = null

		/**
		 * Merges the default and the given attributes into the contact attributes and sends them.
		 */
		fun updateContactAttributes(
			tracker: CordialTracker,
			appVersion: String,
			attributes: LinkedHashMap<String, Boolean>
		) {
			// Defaults are written before the caller's booleans, so a caller key such as platform
			// replaces the default string for that send.
			val defaultAttributes = LinkedHashMap<String, String>()
			defaultAttributes["app_version"] = appVersion
			defaultAttributes["os_version"] = Build.VERSION.RELEASE.toString()
			defaultAttributes["language"] = Locale.getDefault().language
			defaultAttributes["platform"] = "android"
			val attr = defaultAttributes.mapValues { StringValue(it.value) }

			for (map in attr) {
				tracker.contactAttributes[map.key] = map.value
			}

			val geoIp = GeoValue()
			geoIp.country = Locale.getDefault().displayCountry
			geoIp.tz = TimeZone.getDefault().id
			// geo_ip is rebuilt on each call from the current default locale's display country and
			// the default timezone id.
			tracker.contactAttributes["geo_ip"] = geoIp

			for (objectEntry in attributes.entries) {
				tracker.contactAttributes[objectEntry.key] = BooleanValue(objectEntry.value)
			}

			Logger.info(
				"Setting attributes to cordial contact: " + tracker.contactAttributes.keys
			)
			// Sends the whole accumulated map, including attributes from earlier calls and from
			// setContactIdentifiers, not only the ones set here.
			tracker.cordialApi.trackPrimaryKeyEvent(tracker.contactAttributes)
		}
	}

	init {
		// Reuses any configuration created before, so building a second tracker reconfigures the
		// same object.
		if (CordialApiConfiguration.instance == null) {
			CordialApiConfiguration.instance = CordialApiConfiguration()
		}
		apiConfiguration = CordialApiConfiguration.instance!!

		// set the environment
		apiConfiguration.environment = Environment.APP

		// set the application context
		apiConfiguration.context = context.applicationContext

		// set injection
		apiConfiguration.injection = CordialServices()
		apiConfiguration.cordialApi = CordialApiWrapper()

		// create the preference store
		apiConfiguration.preferences = CordialPreferences(context)

		val accountKeyKey = StorageKey.ACCOUNT_KEY
		// if the account key exists in storage check if the given account key does not match what is in
		// storage.
		if ((apiConfiguration.preferences.sharedPreferences as SharedPreferences).contains("ACCOUNT_KEY")) {
			if (accountKey != apiConfiguration.preferences.get(accountKeyKey)) {
				// the account key does not match the one in storage
				apiConfiguration.injection.storage.reset()
			}
		}
		// set the account key as the given value
		apiConfiguration.preferences.put(accountKeyKey, accountKey)
		// The configuration's deviceId takes the account key; the random id generated below is
		// kept separately in preferences under DEVICE_ID.
		apiConfiguration.deviceId = accountKey

		// check to see if the channel key is different
		val channelKeyKey = StorageKey.CHANNEL_KEY
		if ((apiConfiguration.preferences.sharedPreferences as SharedPreferences).contains("CHANNEL_KEY")) {
			if (channelKey != apiConfiguration.preferences.get(channelKeyKey)) {
				apiConfiguration.injection.storage.reset()
			}
		}
		// set the channel key as the given value
		apiConfiguration.preferences.put(channelKeyKey, channelKey)
		apiConfiguration.secret = channelKey

		// compare the stored base URL.
		val baseURLKey = StorageKey.BASE_URL

		// Trailing slashes are trimmed before comparing and storing, so a URL ending in one or
		// more slashes matches the same URL without them.
		val baseURLValue = ServerSettings.baseUrl.trimEnd('/')
		if ((apiConfiguration.preferences.sharedPreferences as SharedPreferences).contains("BASE_URL")) {
			if (baseURLValue != apiConfiguration.preferences.get(baseURLKey)) {
				// Unlike the key checks above, a changed base URL also clears the cache through
				// CacheCleaner, besides resetting storage.
				apiConfiguration.injection.storage.reset()
				apiConfiguration.injection.storeProvider.javaClass
				CacheCleaner.clear(null)
				CordialLog.info("Clearing all cache due to base url change")
			}
		}
		apiConfiguration.preferences.put(baseURLKey, baseURLValue)
		apiConfiguration.baseUrl = baseURLValue
		// apiKey receives the base URL as configured, without the trimming applied to baseUrl.
		apiConfiguration.apiKey = ServerSettings.baseUrl

		val appContext = apiConfiguration.context
		// create the network monitor
		val networkMonitor = NetworkMonitor(appContext)
		// The monitor becomes the configuration's scheduler and is read back below as
		// service.scheduler to set its connected flag.
		apiConfiguration.scheduler = networkMonitor

		// Dependencies are installed only once per process; later trackers keep the first set.
		if (AppDependencies.instance == null) {
			val dependencies = AppDependencies()
			dependencies.store = ClientFactory
			dependencies.userState = r_2()
			dependencies.sessionManager = DefaultSettings()
			dependencies.dataSource = HttpClient()
			dependencies.listener = SessionFactory
			AppDependencies.instance = dependencies
		}
		val connectionCallback =
			NetworkStateCallback(networkMonitor)
		AppDependencies.instance!!.userState!!.javaClass

		if (CordialApiConfiguration.instance == null) {
			CordialApiConfiguration.instance = CordialApiConfiguration()
		}
		val service = CordialApiConfiguration.instance!!

		val networkMon = service.scheduler
		var manager: ConnectivityManager? = null
		// Any exception while getting the connectivity service or registering the callback marks
		// the monitor disconnected instead of failing construction; a null manager skips
		// registration but still sets connected to true.
		try {
			manager =
				appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
			if (manager != null) {
				manager.registerNetworkCallback(connectionCallback.networkRequest, connectionCallback)
			}
			networkMon?.connected = true
		} catch (exception: Exception) {
			networkMon?.connected =
				false
			exception.printStackTrace()
		}

		// check if device ID is set and generate random string if not.
		val deviceIDKey = StorageKey.DEVICE_ID
		// Written only when absent, so the random id stays the same across later launches.
		if (!(apiConfiguration.preferences.sharedPreferences as SharedPreferences).contains("DEVICE_ID")) {
			val randomDeviceid = UUID.randomUUID().toString()
			apiConfiguration.preferences.put(deviceIDKey, randomDeviceid)
		}

		// sending install event on first start up
		val wasLaunchedBeforeKey = StorageKey.WAS_LAUNCHED_BEFORE
		// The flag is stored before the install event goes out, so crdl_app_install is sent only
		// while no WAS_LAUNCHED_BEFORE entry is stored.
		if (!(apiConfiguration.preferences.sharedPreferences as SharedPreferences).contains("WAS_LAUNCHED_BEFORE")) {
			apiConfiguration.preferences.put(wasLaunchedBeforeKey, true)
			apiConfiguration.cordialApi.sendEventWithMcId("crdl_app_install")
		}

		// setup the lifecycle callbacks
		val application = apiConfiguration.context.applicationContext as? Application

		// When the application context is not an Application, no lifecycle or component callbacks
		// are registered.
		if (application != null) {
			// register the sender as a lifecycle callback on the application
			application.registerActivityLifecycleCallbacks(apiConfiguration.lifecycleCallbacks)
			// register the sender as a component callback on the application as well
			application.registerComponentCallbacks(apiConfiguration.lifecycleCallbacks)
		}

		// Screen off and user present broadcasts go to a DeviceLockListener that holds the shared
		// configuration.
		val filter = IntentFilter().apply {
			addAction(Intent.ACTION_SCREEN_OFF)
			addAction(Intent.ACTION_USER_PRESENT)
		}

		apiConfiguration.context.registerReceiver(
			DeviceLockListener(apiConfiguration),
			filter
		)

		// The runnable is queued on the main looper, so it runs after the current main-thread
		// work, including this init when the tracker is built on the main thread.
		Handler(Looper.getMainLooper()).post(ActionRunnable(apiConfiguration, 0))

		// Any stored PROPERTIES entry is dropped on every construction.
		apiConfiguration.preferences.remove(StorageKey.PROPERTIES)
		apiConfiguration.bindEventService()
		apiConfiguration.pendingEvents.add(LogcatLogger())
		// An empty token makes registerPushToken ask Firebase for the current token instead of
		// passing it on directly.
		registerPushToken(context, "")
		cordialApi = CordialApiWrapper()
		apiConfiguration.dataStore =
			CordialDataStore(this)
		instance = this
	}

	fun setContactIdentifiers(memberId: String?, accountId: String?) {
		// Only a non-empty member id other than the literal authenticated becomes a contact key;
		// for example memberId 42 gives user_uuid:42.
		if (memberId != null && memberId.isNotEmpty() && memberId != "authenticated") {
			Logger.info("Updating secondary key to cordial contact: $memberId")
			val updatedKey = "user_uuid:$memberId"
			val oldKey = cordialApi.getPrimaryKey()
			val preferences = cordialApi.preferences
			// keep the previous primary key when a set contact gets another key
			if ((preferences.sharedPreferences as SharedPreferences).getBoolean("IS_CONTACT_SET", false) &&
				(updatedKey != oldKey || oldKey.isNullOrEmpty())
			) {
				// For example, a set contact whose key is user_uuid:7 and that receives memberId 8
				// keeps user_uuid:7 as the previous key; receiving 7 again skips this step.
				preferences.put(StorageKey.PREVIOUS_PRIMARY_KEY, cordialApi.getPrimaryKey())
				preferences.remove(StorageKey.PRIMARY_KEY)
			}
			// The contact is sent whether or not the previous key was saved.
			cordialApi.injection.feedPresenter().contactManager.sendContact(updatedKey, null, false)
		}

		// An empty but non-null accountId is still stored as bf_member_center_id and sent along
		// with all other accumulated attributes.
		if (accountId != null) {
			contactAttributes["bf_member_center_id"] =
				StringValue(accountId)

			cordialApi.trackPrimaryKeyEvent(contactAttributes)
			Logger.info("Updating member id to cordial contact: $accountId")
		}
	}

	/**
	 * Updates the contact's device identifier and its attributes.
	 *
	 */
	fun trackEvent(
		eventName: String,
		eventProperty: LinkedHashMap<String, Boolean>
	) {
		val deviceId = cordialApi.preferences.get(StorageKey.DEVICE_ID)
		val primaryKey = cordialApi.getPrimaryKey()
		val identifier = ContactDeviceIdentifier()
		identifier.deviceId = deviceId
		identifier.primaryKey = primaryKey
		// Resends the contact under the current primary key, then merges the boolean properties
		// into the contact attributes and sends them.
		cordialApi.injection.feedPresenter().contactManager.sendContact(identifier.primaryKey, null, false)

		updateContactAttributes(this, appVersion, eventProperty)
	}

	/**
	 * Track page_view event that has a string type for all properties.
	 *
	 */
	fun trackPageView(eventProperty: Map<String, String?>) {
		// An empty map sends and logs nothing.
		if (eventProperty.isNotEmpty()) {
			Logger.debug("Sending CET event to Cordial with event name, page_view")
			// Each value, null included, is wrapped as a StringProperty; for example {screen=home}
			// becomes a page_view carrying screen as a string property.
			val eventPropertyCordial = eventProperty.mapValues { Property.StringProperty(it.value) }
			cordialApi.trackEvent(
				"page_view",
				HashMap<String, Any>(eventPropertyCordial)
			)
			val l = logger.value
			// The lazily provided logger value is cast to WelberoReceiptManager; when it is null,
			// the receipt action is skipped.
			val logger = l as WelberoReceiptManager?
			logger?.sendAction("Cordial", "page_view", eventProperty.toString())
		}
	}

	// an empty token is fetched from Firebase first
	fun registerPushToken(context: Context, newToken: String) {
		// With an empty token, FcmTokenCompleteListener gets the Firebase result together with
		// this tracker and the context; a non-empty token goes straight to pushHandler.
		if (newToken.isEmpty()) {
			FirebaseMessaging.getInstance().token.addOnCompleteListener(
				FcmTokenCompleteListener(
					newToken,
					this,
					context
				)
			)
		} else {
			pushHandler.updateToken(context, newToken)
		}
	}
}
