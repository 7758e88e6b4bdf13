package analytics

import android.app.Application
import androidx.preference.PreferenceManager
import app.identity.DeviceIds
import app.timespent.TimeSpentStore
import app.timespent.TimeSpentTracker
import calrolin.CalrolinSession
import calrolin.EventApi
import com.velvera.android.R
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.CoreCalrolinProperties
import com.velvera.common.analytics.data.StandardCalrolinProperties

/**
 * Holds the analytics properties every Calrolin event copies, the v3 event client and the time
 * spent tracker. Set up once by [initialize]; AnalyticsModule keeps an instance made earlier.
 */
class CommonAnalyticsModule(
    val standardProperties: StandardCalrolinProperties,
    val coreProperties: CoreCalrolinProperties,
    val consentModalAction: Any?
) {
    lateinit var calrolinV3Client: CalrolinV3Client

    /** The screen-view client, on the same session as [calrolinV3Client]. */
    lateinit var calrolinClient: calrolin.CalrolinClient

    @JvmField
    var timeSpentTracker: TimeSpentTracker? = null

    companion object {
        @JvmField
        var instance: CommonAnalyticsModule? = null

        /** The events API the Dustbuster service posts its batches to. */
        @JvmField
        var eventApi: EventApi? = null

        @JvmStatic
        fun initialize(
            application: Application,
            standardProperties: StandardCalrolinProperties,
            coreProperties: CoreCalrolinProperties,
            eventApi: EventApi,
            consentModalAction: Any? = null
        ): CommonAnalyticsModule {
            instance?.let { return it }
            this.eventApi = eventApi
            val session = CalrolinSession(application, coreProperties.app_version, DeviceIds(application), application)
            val module = CommonAnalyticsModule(standardProperties, coreProperties, consentModalAction)
            // The debug screen's PDv3 timeout switch shortens the session to one minute
            val qaSession = PreferenceManager.getDefaultSharedPreferences(application)
                .getBoolean(application.getString(R.string.preference_key_pdv3_timeout), false)
            val client = CalrolinV3Client(session, useQASessionLength = qaSession)
            coreProperties.client_session_id = client.getSessionId() ?: ""
            module.calrolinV3Client = client
            module.calrolinClient = calrolin.CalrolinClient(session)
            module.timeSpentTracker = TimeSpentTracker(client, TimeSpentStore(application))
            instance = module
            return module
        }
    }
}
