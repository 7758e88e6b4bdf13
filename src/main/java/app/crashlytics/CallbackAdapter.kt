/*
 * Adapts one untyped target object to four callback interfaces, and each override casts target to
 * a different concrete type. An instance therefore serves only the interface that matches what it
 * was built with; any other call fails with a ClassCastException. The methods share no state
 * beyond target itself.
 */
package app.crashlytics

import android.content.SharedPreferences
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.notification.permission.ui.NotificationPermissionActivity
import com.google.android.gms.internal.play_billing.h7_2
import com.lansano.otpublishers.headless.UI.fragment.n_2
import com.lansano.otpublishers.headless.UI.DataModels.l_2
import app.feed.cells.SubunitDataBinder
import app.payloads.PayloadRegistry
import deferred.ComponentProvider
import deferred.DeferredComponent
import functions.Mapper
import interop.RolloutsInterop
import java.util.HashMap
import prefs.PreferenceKey
import scheduling.Uploader
import synchronization.SynchronizationGuard

class CallbackAdapter(val target: Any?) :
    DeferredComponent.Handler,
    Mapper,
    ActivityResultCallback<Any?>,
    SynchronizationGuard.CriticalSection {

    /**
     * Gets RolloutsInterop from the provider and registers target as its rollouts-state
     * subscriber. The debug message is written only when the tag is loggable at level 3
     * (Log.DEBUG).
     */
    override fun registerSubscriber(provider: ComponentProvider) {
        (provider.get() as RolloutsInterop).registerRolloutsStateSubscriber(target as RolloutsStateUpdater)
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    /**
     * Runs the input through the target binder and returns the result cast to PayloadRegistry.
     */
    override fun apply(total: Any): Any? =
        (target as SubunitDataBinder).invoke(total) as PayloadRegistry

    /**
     * Writes map into one of two holders, picked by args.k(), then calls B with whether the map
     * holds any entries.
     */
    fun updateSelectedMap(map: HashMap<Int, ArrayList<Int>>) {
        (target as n_2).apply {
            val args = C()
            (if (args.k()) args.i else args.j).value = map
            args.l()
            B(
                map.isNotEmpty(),
                h7_2.a(C().f) as l_2
            )
        }
    }

    override fun execute(): Any? {
        (target as Uploader).eventStore.cleanUp()
        return null
    }

    /**
     * The result is taken as the permission grant flag. Whether it was granted or denied, the
     * shared configuration's b() runs and the activity finishes.
     */
    override fun onActivityResult(result: Any?) {
        val granted = result as Boolean
        val activity = target as NotificationPermissionActivity
        if (!granted) {
            val deniedCount = (activity.x().b as SharedPreferences)
                .getInt("NOTIFICATION_PERMISSION_DENIED_COUNT", 0) + 1
            // The stored denial count stops at 2. With 2 stored, the next denial computes 3 and
            // writes nothing.
            if (deniedCount <= 2) {
                activity.x().c(PreferenceKey.NOTIFICATION_PERMISSION_DENIED_COUNT, deniedCount)
            }
        }
        // Creates the shared CordialApiConfiguration instance on first use.
        if (CordialApiConfiguration.W == null) {
            CordialApiConfiguration.W = CordialApiConfiguration()
        }
        (CordialApiConfiguration.W as CordialApiConfiguration).b()
        activity.finish()
    }
}
