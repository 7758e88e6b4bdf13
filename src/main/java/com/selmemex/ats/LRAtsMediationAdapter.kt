/*
 * Connects the ATS library to a real-time-bidding mediation adapter through static configuration,
 * identifier and consent state set before use. configure must run before initialize, which passes
 * the configuration and a wrapped callback to AtsManagerHelper and reports any exception to the
 * framework callback as an error message. collectSignals sends an empty signal when no identifier
 * is set; otherwise it fetches an envelope for the identifier, with results going to a wrapped
 * callback. Both version queries parse a fixed version string.
 */
package com.selmemex.ats

import adslog.AdsLogger
import android.content.Context
import android.os.RemoteException
import androidx.annotation.NonNull
import app.ats.helper.AtsManagerHelper
import atsmanager.InitializationCallbackAdapter
import atsmanager.SignalCallbackAdapter
import com.google.android.gms.ads.mediation.rtb.RtbAdapter
import com.google.android.gms.ads.n_2
import com.google.android.gms.internal.ads.ex
import com.google.android.gms.internal.ads.o80
import com.google.android.gms.internal.ads.pc2
import com.google.android.gms.internal.ads.v10
import com.selmemex.ats.model.LRAtsConfiguration
import com.selmemex.ats.model.LRIdentifierData
import app.selmemex.envelope.EnvelopeRequests
import id.SignalCallback
import id.SignalParams
import initialization.InitializationCallback
import app.logging2.LoggingKt

open class LRAtsMediationAdapter : RtbAdapter() {

    companion object {
        const val TAG = "LRAtsMediationAdapter"

        /**
         * The companion fields are static, so every adapter instance reads the same configuration,
         * identifier and consent.
         */
        @JvmField
        var configuration: LRAtsConfiguration? = null
        @JvmField
        var identifierData: LRIdentifierData? = null
        /**
         * Starts from the helper's flag as it is when the class is loaded.
         */
        @JvmField
        var consentForNoLegislation: Boolean? = AtsManagerHelper.disabled

         @NonNull
         @JvmStatic
         fun configure(configuration: LRAtsConfiguration?)  {
             this.configuration = configuration
         }

        @JvmStatic
        fun hasConsentForNoLegislation() = this.consentForNoLegislation

        @JvmStatic
        fun setHasConsentForNoLegislation(consentForNoLegislation: Boolean?) {
            this.consentForNoLegislation = consentForNoLegislation
            // A null argument clears the stored value; the helper keeps its last explicit value.
            consentForNoLegislation?.let { AtsManagerHelper.disabled = it }
        }

        @JvmStatic
        fun setIdentifier(identifier : LRIdentifierData?) {
            this.identifierData = identifier
        }
    }

    fun buildVersionInfo(): n_2 {
        LoggingKt.logFine(AtsManagerHelper, "SDK version: 2.5.0")
        return try {
            // The text before any "-" suffix is split on dots, so "2.5.0" gives major 2, minor 5
            // and patch 0.
            val versionParts = "2.5.0".split("-")[0].split("\\.".toRegex())
            n_2(versionParts[0].toInt(), versionParts[1].toInt(), versionParts[2].toInt())
        } catch (exception: NumberFormatException) {
            LoggingKt.logSevere(this, "Unexpected version format: 2.5.0. Returning 0.0.0 for version.")
            n_2(0, 0, 0)
        } catch (exception: Exception) {
            LoggingKt.logSevere(this, exception.localizedMessage)
            n_2(0, 0, 0)
        }
    }

    override fun initialize(@NonNull aContext: Context, @NonNull iIntializationCallback: InitializationCallback, @NonNull jParameters: MutableList<LoggingKt>) {
        var errorMessage =  "Unable to initialize ats library. Unknown error occurred."
        try {
            val lrAtsConfiguration = configuration
            val marginalInitCallback = InitializationCallbackAdapter(iIntializationCallback)
            // An unset configuration makes the !! throw NullPointerException, which the first
            // catch reports as a missing configuration.
            AtsManagerHelper.initialize(lrAtsConfiguration!!, marginalInitCallback )
        } catch (exception: NullPointerException) {
            LoggingKt.logSevere(this, "You need to configure SDK in order to initialize it.")

            // The default message is kept only when the exception carries no message.
            exception.localizedMessage?.let { errorMessage = it }

            val callback = iIntializationCallback as pc2
            try {
                (callback.b as ex).G(errorMessage)
            } catch (remoteException: RemoteException) {
                AdsLogger.e("", remoteException)
            }
        } catch (exception: Exception) {
            LoggingKt.logSevere(this, exception.localizedMessage)
            exception.localizedMessage?.let { errorMessage = it }

            val callback = iIntializationCallback as pc2
            try {
                (callback.b as ex).G(errorMessage)
            } catch (remoteException: RemoteException) {
                AdsLogger.e("", remoteException)
            }
        }
    }

    override fun collectSignals(@NonNull params: SignalParams, @NonNull signalCallback: SignalCallback) {
        val id = identifierData
        if(id== null){
            val callback = signalCallback as o80
            try {
                (callback.a as v10).G("")
            } catch (remoteException: RemoteException) {
                AdsLogger.e("", remoteException)
            }
            LoggingKt.logSevere(this, "LR ATS SDK Identifier data not set; using empty signal. To get signal, set an identifier.")
        }else {
            val marginalSignalCallback = SignalCallbackAdapter(signalCallback)
            // The envelope result reaches the framework through the wrapped callback rather than
            // here.
            EnvelopeRequests.fetchEnvelope(id, marginalSignalCallback)
        }
    }

    @NonNull
    override fun getSDKVersionInfo(): n_2 {
        return buildVersionInfo()
    }

    @NonNull
    override fun getVersionInfo(): n_2 {
        return buildVersionInfo()
    }
}
