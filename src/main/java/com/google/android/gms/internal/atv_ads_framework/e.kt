/*
 * Supplies the Firebase Performance SessionManager singleton through get(), after passing it to
 * h7_2.b, plus companion helpers that log through OTLogger, classify the active network and
 * lowercase ASCII letters.
 */
package com.google.android.gms.internal.atv_ads_framework

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.android.gms.internal.play_billing.h7_2
import com.google.firebase.perf.session.SessionManager
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

public class e : so.a_2 {
    override fun get(): Any {
        val sessionManager = SessionManager.getInstance()
        h7_2.b(sessionManager)
        return sessionManager
    }

    public companion object {
        @JvmStatic
        public fun a(level: Int, prefix: String, message: String, tag: String) {
            OTLogger.c(tag, level, "$prefix$message")
        }

        @JvmStatic
        public fun Context.b(): o6.a_2 =
            when (val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) {
                else -> connectivityManager.run {
                    getNetworkCapabilities(activeNetwork)?.run {
                        when {
                            // Wi-Fi is checked before cellular, so a network reporting both is
                            // WiFi; missing capabilities also give None.
                            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> o6.a_2.WiFi
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> o6.a_2.Mobile
                            else -> o6.a_2.None

                        }
                    }
                } ?: o6.a_2.None
            }

        // Lowercases ASCII letters only.
        @JvmStatic
        public fun String.c(): String {
            val length = length

            // Returns the same instance when no A-Z occurs; otherwise copies once from the first
            // uppercase index and flips bit 0x20, so 'B' (0x42) becomes 'b' (0x62).
            forEachIndexed { index, char ->
                if (char in 'A'..'Z') {
                    val result = toCharArray()
                    for (i in index..length - 1) {
                        val it = result[i]
                        if (it in 'A'..'Z') {
                            result[i] = (it.code xor 0x20).toChar()
                        }
                    }

                    return String(result)
                }
            }

            return this
        }
    }
}
