// Stand-in for the consent SDK's class of this name (no consent server here): only the members the app's code calls.
package com.lansano.otpublishers.headless.Public

import android.app.Activity
import android.content.Context
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import org.json.JSONObject

/**
 * The consent SDK's entry point (its public API; the SDK's engine and consent server are not part
 * of the app). No consent data is ever downloaded here, so the domain data stays empty, no SDK has
 * a recorded consent status, and the preference center has nothing to show.
 */
class OTPublishersHeadlessSDK(context: Context?) {

    /** The consent groups and purposes of the app's domain: empty, nothing was downloaded. */
    val domainGroupData: JSONObject = JSONObject()

    /** The consent given for the SDK [id]: 1 given, 0 refused, -1 not recorded (always, here). */
    fun getConsentStatusForSDKId(id: String?): Int = -1

    /** Prepares the consent screens over [activity]; there is no consent data to lay out. */
    fun setupUI(activity: Activity, uiType: Int) {}

    /** Shows the preference center over [activity]; without consent data there is none to show. */
    fun showPreferenceCenterUI(activity: Activity, configuration: OTConfiguration?) {}
}
