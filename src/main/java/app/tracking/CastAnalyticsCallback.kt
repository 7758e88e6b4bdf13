/*
 * Handles a Bundle passed to onSuccess and, based on two analytics flags in it, sets up cast
 * session logging and cast feature-usage logging. Both paths share one p0_2 logger, built from a
 * private SharedPreferences file named after the app package and an upload mode from the bundle.
 * The session path issues a further call whose result goes to AnalyticsDictionaryCallback. When
 * both flags are false, nothing is created.
 */
package app.tracking

import android.content.Context
import android.os.Bundle
import com.google.android.gms.common.Feature
import com.google.android.gms.internal.cast.f4_2
import com.google.android.gms.internal.cast.p0_2
import com.google.android.gms.internal.cast.u3_2
import java.util.Locale

class CastAnalyticsCallback(@JvmField val target: Any?) : cg.f {

    companion object {
        @JvmField
        var sharedInstance: CastAnalyticsCallback? = null
    }

    constructor(screenName: String) : this(screenName as Any?)

    override fun onSuccess(result: Any?) {
        // onSuccess requires target to be an ActivityCallbacksAdapter and result to be a Bundle;
        // any other type throws ClassCastException.
        val callback = target as ActivityCallbacksAdapter
        val bundle = result as Bundle

        // A missing flag reads as false.
        val sessionEnabled = bundle.getBoolean("com.google.android.gms.cast.FLAG_CLIENT_SESSION_ANALYTICS_ENABLED")
        val featureEnabled = bundle.getBoolean("com.google.android.gms.cast.FLAG_CLIENT_FEATURE_USAGE_ANALYTICS_ENABLED")

        if (!sessionEnabled && !featureEnabled) {
            return
        }

        val packageName = callback.context.packageName
        // Produces a name such as "com.example.app.client_cast_analytics_data". Locale.ROOT keeps
        // it the same under every device locale.
        val sharedPrefsName = callback.context.packageName.let { packageName ->
            String.format(
                Locale.ROOT,
                "%s.client_cast_analytics_data",
                packageName
            )
        }

        ic.u_2.b(callback.context)
        val transportFactory: ic.s_2 = ic.u_2.a().c(gc.a_2.e)
        val transport: ic.t_2 = transportFactory.a("CAST_SENDER_SDK", fc.b_2("proto"), DateTimeUtils)

        // A missing upload-mode key reads as 0L.
        val logSource = bundle.getLong("com.google.android.gms.cast.FLAG_FIRELOG_UPLOAD_MODE")
        val sharedPreferences = callback.context.applicationContext.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
        val fireLogger = p0_2(sharedPreferences, transport, logSource)

        // Uses the same logger and preferences as the feature path, so both write to one
        // preferences file.
        if (sessionEnabled) {
            val context: Context = callback.context
            val apiClient: com.google.android.gms.common.api.d_2 = ge.y_2(context)
            val namespaceTranslator = arrayOf(
                "com.google.android.gms.cast.DICTIONARY_CAST_STATUS_CODES_TO_APP_SESSION_ERROR",
                "com.google.android.gms.cast.DICTIONARY_CAST_STATUS_CODES_TO_APP_SESSION_CHANGE_REASON"
            )
            val builder = ke.p_2.a()
            val remoteCall = ei.q0_2()
            remoteCall.a = namespaceTranslator
            builder.a = remoteCall
            builder.c = arrayOf<Feature>(ae.n_2.c)
            builder.b = false
            builder.d = 8426
            // The call's outcome is handled by AnalyticsDictionaryCallback, which receives the
            // adapter, logger and preferences built above.
            apiClient.d(0, builder.a())
                .e(AnalyticsDictionaryCallback(callback, fireLogger, sharedPreferences))
        }

        if (featureEnabled) {
            val castLogger = f4_2.i
            // Locking on the f4_2 class makes the null check and the creation one step. Among
            // callers that take the same lock, f4_2.k is created at most once, and later calls
            // keep the first logger and package name.
            synchronized(f4_2::class.java) {
                if (f4_2.k == null) {
                    f4_2.k = f4_2(
                        sharedPreferences,
                        fireLogger,
                        packageName
                    )
                }
            }
            f4_2.a(u3_2.CAST_CONTEXT)
        }
    }
}
