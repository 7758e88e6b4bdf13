/*
 * Reads and writes Cordial state in preferences and queues events through the session tracker.
 * Construction reuses the shared CordialService or creates and registers a new one, then reads its
 * lateinit injection, which therefore must already be set. User properties combine stored JSON
 * attributes with the device id and any stored push token.
 */
package cordial2

import android.content.SharedPreferences
import app.storage.CordialPreferences
import app.logging.CordialLog
import app.property.Property
import app.storage.StorageKey
import app.utils.AttributesJson
import app.utils.TimeUtils

class CordialApiWrapper {

  val configuration = CordialService.instance ?: CordialService().also { CordialService.instance = it }
  val injection = configuration.injection
  val preferences: CordialPreferences = injection.preferences

  fun getFirebaseToken(): String? {
    val key = StorageKey.FIREBASE_TOKEN
    // Checks the raw preference key, so a token that was never stored yields null.
    return if ((preferences.sharedPreferences as SharedPreferences).contains("FIREBASE_TOKEN"))
      preferences.get(key)
    else null
  }

  fun getPrimaryKey(): String {
    val key = StorageKey.PRIMARY_KEY
    return preferences.get(key)
  }

  fun getUserProperties(): Map<String, Property> {
    var accountProperties: MutableMap<String, Property> = mutableMapOf()
    val key = StorageKey.PROPERTIES
    if ((preferences.sharedPreferences as SharedPreferences).contains("PROPERTIES")) {
      val propertiesJson = preferences.get(key)
      // An empty stored string, or a null parse result, leaves the map empty.
      if (propertiesJson.isNotEmpty()) {
        accountProperties = AttributesJson.parseAttributes(propertiesJson)?.toMutableMap() ?: mutableMapOf()
      }
    }
    // Include the deviceId and pushToken as properties
    val deviceId = preferences.get(StorageKey.DEVICE_ID)
    val pushToken = getFirebaseToken()
    // deviceId is always set and overrides any stored attribute of that name; pushToken is added
    // only when a token exists.
    accountProperties["deviceId"] = Property.StringProperty(deviceId)
    if (pushToken != null) {
      accountProperties["pushToken"] = Property.StringProperty(pushToken)
    }
    return accountProperties.toMap()
  }

  fun trackEvent(name: String, properties: Map<String, Any>?) {
    // The check is case-sensitive, so "CRDL_x" passes while "crdl_x" is logged and dropped.
    if (name.startsWith("crdl_", ignoreCase = false)) {
      CordialLog.error("The event name \"$name\" cannot begin with the prefix \"crdl_\", " +
        "the event will not be sent"
      )
      return
    }
    val key = StorageKey.MC_ID
    // An empty stored MC ID is passed on as null.
    val mcId = preferences.get(key).ifEmpty { null }
    injection.sessionTracker().also {
      val event = it.store.createEvent(name, mcId, properties)
      it.sdk.cacheEvent(event)
    }
  }

  fun sendEvent(name: String, id: String?) {
    // Unlike trackEvent, events sent here carry the stored user properties instead of
    // caller-supplied ones.
    val properties = getUserProperties()
    injection.sessionTracker().also {
      val event = it.store.createEvent(name, id, properties)
      it.sdk.cacheEvent(event)
    }
  }

  /**
   * Stores [mcId] as the current MC ID together with the current tap time, keeping the
   * previous MC ID and tap time.
   */
  fun updateMcId(mcId: String?) {
    val repository = injection.storage
    val mcIdKey = StorageKey.MC_ID
    val store = repository.preferences as CordialPreferences
    // Store the current MC ID & timestamp as the previous ones
    val currentMcId = store.get(mcIdKey)
    val currentMcTapTime = store.get(StorageKey.MC_TAP_TIME)
    store.put(StorageKey.PREVIOUS_MC_ID, currentMcId)
    store.put(StorageKey.PREVIOUS_MC_TAP_TIME, currentMcTapTime)
    // Get the current time string and set the current MC ID and tap time
    val currentTimeString = TimeUtils.formatTimestamp()
    store.put(mcIdKey, mcId)
    store.put(StorageKey.MC_TAP_TIME, currentTimeString)
  }

  fun trackPrimaryKeyEvent(properties: HashMap<String, Any>?) {
    injection.feedPresenter().also {
      val primaryKey = getPrimaryKey()
      it.contactManager.sendContact(primaryKey, properties, false)
    }
  }

  fun sendEventWithMcId(name: String) {
    val key = StorageKey.MC_ID
    val mcId = preferences.get(key).ifEmpty { null }
    sendEvent(name, mcId)
  }
}
