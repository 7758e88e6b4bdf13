/*
 * Carries app settings, privacy consent data and device and app identifiers as one value that
 * kotlinx.serialization can encode and decode; fields declared with var can be changed after the
 * object is built.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.models.GDPRInfo
import com.quadator.connatixplayersdk.internal.models.GPPInfo
import com.quadator.connatixplayersdk.internal.models.TCFInfo
import kotlinx.serialization.Serializable

/**
 * Only the first five fields are required; the privacy objects default to newly constructed
 * instances, the identifier fields to an empty string, and the other optional fields to null.
 */
@Serializable
internal data class AppSettingsSurrogate(
    val domainURL : String,
    val storeURL : String,
    val appCategories : List<String>,
    val appPrivacyPolicy : Int,
    val appIsPaid : Int,
    val appPageURL : String? = null,
    val reactNativeSdkVersion: String? = null,
    val flutterSdkVersion: String? = null,
    var useContentOnlyDomain : Boolean? = null,
    var usPrivacyString : String? = null,
    //Privacy Regulations
    var cmp : GDPRInfo = GDPRInfo(),
    var tcf : TCFInfo = TCFInfo(),
    var gpp : GPPInfo = GPPInfo(),
    //identifiers + metadata
    var deviceID:String? = "",
    var bundleID : String? = "",
    var appVersion : String? = "",
    var sdkVersion: String? = "",
    var connectionType: Int? = null
)
