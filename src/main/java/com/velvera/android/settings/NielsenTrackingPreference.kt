/*
 * Shows a settings row that, when clicked, opens an opt-out activity and passes it a URL read from
 * the lazily fetched Nielsen SDK as the intent data. The URL is read from the SDK's logger inside
 * try/finally. This means the outcome, success or failure, is logged whether or not reading the
 * URL threw. The row's visibility depends on the screen orientation at the time the preference is
 * built.
 */
package com.velvera.android.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import androidx.preference.Preference
import com.velvera.android.AppContainer
import com.velvera.android.component
import com.velvera.android.R
import com.velvera.android.analytics.NielsenOptOutActivity
import com.google.android.gms.internal.atv_ads_framework.k_2
import app.experiments2.OrientationLiveData
import app.request.NielsenSdk

class NielsenTrackingPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr, 0) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = context.getString(R.string.pref_nielsen_title)
        // Visibility is set once here from the orientation at construction, and nothing in this
        // class updates it later.
        isVisible = !OrientationLiveData.isInPortraitMode()
    }

    /**
     * Resolved on first click rather than at construction, so the app container is only reached
     * when the row is used.
     */
    private val nielsenSdk by lazy { AppContainer.get().component.outer.nielsenClient }

    override fun onClick() {
        super.onClick()
        k_2.h(this)
        val optOutIntent = Intent(context, NielsenOptOutActivity::class.java)
        var optOutUrl: String? = null
        nielsenSdk.sdk?.let { sdk ->
            val failureLabel = "FAILED; "
            // Once an SDK exists, the URL starts empty instead of null. If there is no logger or
            // reading throws, the activity gets an empty URL and the finally block logs the FAILED
            // label.
            optOutUrl = ""
            try {
                val nielsenLogger = sdk.appLogger
                if (nielsenLogger == null) {
                    if (NielsenSdk.isDebugEnabled()) {
                        Log.e("NielsenAPPSDK", "userOptOutURLString API - Failed initialization")
                    }
                } else {
                    optOutUrl = nielsenLogger.optOutUrl()
                    nielsenLogger.log('I', "userOptOut " + optOutUrl)
                }
            } catch (e: Exception) {
                sdk.appLogger?.log('E', "userOptOutURLString API - EXCEPTION; " + e.message)
            } finally {
                // The logger is fetched again because the try block may have thrown before or
                // while it was used.
                val nielsenLoggerToClose = sdk.appLogger
                if (nielsenLoggerToClose != null) {
                    nielsenLoggerToClose.log('I', "userOptOutURLString API. URL(%s)", optOutUrl)
                    nielsenLoggerToClose.log(
                        'D',
                        "userOptOutURLString API - " + (if (!optOutUrl.isNullOrEmpty()) "SUCCESS; " else failureLabel) + optOutUrl
                    )
                }
            }
        }
        optOutIntent.data = Uri.parse(optOutUrl)
        context.startActivity(optOutIntent)
    }
}
