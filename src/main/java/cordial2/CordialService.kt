/*
 * Holds the shared Cordial configuration, the notification opt-in state and the connection to the
 * event sender service. context, preferences, cordialApi and injection are lateinit and must be
 * assigned before the notification and close methods run. On a first check or a permission change,
 * checkNotificationStatus calls updateNotificationStatus, which stores the status, updates the
 * contact and sends an opt-in or opt-out event.
 */
package cordial2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import com.velvera.common.analytics.cordial.CordialDataStore
import com.pritevan.feature.sendevent.EventSenderService
import app.storage.CordialPreferences
import com.lansano.otpublishers.headless.gpp.e
import settings.DefaultSettings
import config.Environment
import connection.ConnectionState
import appstate.AppDependencies
import app.cordial4.CordialServices
import events.CordialEventType
import app.factory.ClientFactory
import app.factory.SessionFactory
import filter.EventFilter
import filter.EventFilterType
import kotlin.jvm.internal.r_2
import app.network.NetworkMonitor
import app.concurrency.HttpClient
import sender.EventSender
import service.EventServiceBinder
import app.model2.ContactStatus
import app.storage.StorageKey
import app.logging.StringEventListener

/**
 * Holds the Cordial configuration and binds to the [EventSenderService].
 */

class CordialService : ServiceConnection {

  companion object {
    /**
     * CordialApiWrapper fills this in when it is still null.
     */
    var instance: CordialService? = null
  }

  var deviceId: String = ""
  var secret: String = ""
  var baseUrl: String = "https://events-stream-svc.pritevan.com"
  var apiKey: String? = null

  lateinit var context: Context
  lateinit var preferences: CordialPreferences


  var dataStore: CordialDataStore? = null
  var environment: Environment = Environment.APP
  val connectionHandler: e = e()
  val batchSize: Int = 1
  /**
   * bindEventService binds only while this is non-null, and it is fixed at 30 here.
   */
  val flushInterval: Int? = 30
  val eventFilter = EventFilter().apply {
    type = EventFilterType.ACTIVITIES
    items = emptyList()
  }
  val timeoutMillis: Long = 15000
  val eventSender: EventSender = EventSender(this, eventFilter)
  val webOnly: List<*> = listOf("webonly")
  val pendingEvents = arrayListOf<StringEventListener>()
  val connectionState: ConnectionState = ConnectionState.NONE

  /**
   * Set only between onServiceConnected and an unbind or disconnect; close unbinds only while it
   * is true.
   */
  var bound: Boolean = false
  var serviceBinder: EventServiceBinder? = null
  var appOpen: Boolean = false
  var scheduler: NetworkMonitor? = null
  var lastId: Int? = null
  var pushToken: String? = null
  val lifecycleCallbacks = CordialLifecycleCallbacks(this)

  val appContext : Context
    get() = context.applicationContext

  lateinit var cordialApi: CordialApiWrapper
  lateinit var injection: CordialServices

  /**
   * Stores the notification permission status, updates the contact and sends the
   * matching opt-in or opt-out event
   *
   * @param isEnabled
   */
  fun updateNotificationStatus(isEnabled: Boolean) {
    val key = StorageKey.NOTIFICATION_STATUS
    val status = if (isEnabled) ContactStatus.OPT_IN else ContactStatus.OPT_OUT
    // The status is stored first, so the next checkNotificationStatus compares against the new
    // value.
    preferences.put(key, status.value)
    val feedModel = injection.feedPresenter()
    feedModel.contactManager.selfHeal(false)
    val eventId =
      if (isEnabled) "crdl_device_notifications_manual_optin" else "crdl_device_notifications_manual_optout"
    cordialApi.sendEventWithMcId(eventId)
  }

  /**
   * Check the user notification permission for the app
   * and update the saved notification status if needed
   */

  fun checkNotificationStatus() {
    // Create the default dependencies on first use
    if (AppDependencies.instance == null) {
      // Built only while AppDependencies.instance is null; later calls keep whatever is stored.
      val dependencies = AppDependencies()
      dependencies.store = ClientFactory
      dependencies.userState = r_2()
      dependencies.sessionManager = DefaultSettings()
      dependencies.dataSource = HttpClient()
      dependencies.listener = SessionFactory
      AppDependencies.instance = dependencies
    }
    val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
    val key = StorageKey.NOTIFICATION_STATUS
    // Any update to notification permissions for the app needs to be marked as subscribed/unsubscribed
    if (!(preferences.sharedPreferences as SharedPreferences).contains("NOTIFICATION_STATUS")) {
      // With no stored status, the current permission is always recorded and announced, even
      // though nothing changed.
      updateNotificationStatus(areNotificationsEnabled); return
    }
    val isSubscribed = ContactStatus.fromValue(preferences.get(key))
    // Example: permission enabled with a stored OPT_OUT gives true, so an opt-in event is sent;
    // matching pairs give false, and any other stored value counts as changed.
    val notificationsChanged = when {
      areNotificationsEnabled && isSubscribed == ContactStatus.OPT_IN -> false
      !areNotificationsEnabled && isSubscribed == ContactStatus.OPT_OUT -> false
      else -> true
    }
    if (notificationsChanged) updateNotificationStatus(areNotificationsEnabled)
  }

  /**
   * Sends the app close event and unbinds from the event service
   */

  fun close() {
    appOpen = false
    cordialApi.sendEventWithMcId("crdl_app_close")
    injection.sessionTracker().also {
      it.sdk.handleEventType(CordialEventType.APP_CLOSE)
    }
    if (bound) {
      // Unbinding does not trigger onServiceDisconnected, so this block clears the binder state
      // itself.
      context.unbindService(this)
      // Drop the binder and its pending callbacks
      bound = false
      // Removing all callbacks and messages keeps queued work from running after the binder is
      // dropped.
      serviceBinder?.handler?.removeCallbacksAndMessages(null)
      serviceBinder = null
    }
  }

  /**
   * Binds to the [EventSenderService] once the context is set and event sending is enabled
   */

  fun bindEventService() {
    // Does nothing if context was never set, sending is disabled or no flush interval exists.
    if (this::context.isInitialized && EventSender.isEnabled && flushInterval != null) {
      val intent = Intent(context, EventSenderService::class.java)
      context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }
  }

  override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
    bound = true
    // A binder of any other type leaves serviceBinder null while bound is still true.
    serviceBinder = iBinder as? EventServiceBinder
  }

  override fun onServiceDisconnected(componentName: ComponentName?) {
    // Runs when the connection to the service is lost, and clears the same state as close without
    // sending any event.
    bound = false
    serviceBinder?.handler?.removeCallbacksAndMessages(null)
    serviceBinder = null
  }
}
