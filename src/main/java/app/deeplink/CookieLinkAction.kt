/*
 * Handles OPEN_LINK by copying the stored previous MC values into the current keys, then sending a
 * cookie-only request for a chosen URI. It first ensures that the process-wide AppDependencies
 * instance exists. Other action types do nothing.
 */
package app.deeplink

import android.net.Uri
import app.actions.ActionType
import app.concurrency.CookieRequest
import app.concurrency.HttpClient
import appstate.AppDependencies
import app.di.AppDependencies as DiAppDependencies
import app.factory.ClientFactory
import app.factory.SessionFactory
import settings.DefaultSettings
import app.storage.StorageKey
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.y81
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.r_2

class CookieLinkAction(val deps: DiAppDependencies, val cap: y81, val capHost: Uri?) : Function1<ActionType, Unit> {
  override fun invoke(type: ActionType) {
    when (type) {
      ActionType.OPEN_LINK -> {
        // copy the previous MC id and tap time into the current ones
        val repository = deps.adsRepository
        // The cast throws ClassCastException if the repository's storage is not
        // CordialPreferences.
        val storage = repository.storage as CordialPreferences
        val previousId = storage.get(StorageKey.PREVIOUS_MC_ID)
        val previousTapTime = storage.get(StorageKey.PREVIOUS_MC_TAP_TIME)
        storage.put(StorageKey.MC_ID, previousId)
        storage.put(StorageKey.MC_TAP_TIME, previousTapTime)
        // Falls back to capHost when cap.a is null; if both are null, no request is sent.
        val eventUrl = (cap.a as Uri?) ?: capHost
        // A URI whose query is a=b becomes a=b&cookie-only=1, keeping its existing parameters.
        val cookieUrl = eventUrl?.buildUpon()?.appendQueryParameter("cookie-only", "1")?.build()
        if (cookieUrl != null) {
          // lazily create the shared dependency configuration
          if (AppDependencies.instance == null) {
            val created = AppDependencies()
            created.store = ClientFactory
            created.userState = r_2()
            created.sessionManager = DefaultSettings()
            created.dataSource = HttpClient()
            created.listener = SessionFactory
            AppDependencies.instance = created
          }
          val configuration = AppDependencies.instance as AppDependencies
          configuration.listener
          CookieRequest().send(cookieUrl)
        }
      }

      else -> {
      }
    }
  }
}
