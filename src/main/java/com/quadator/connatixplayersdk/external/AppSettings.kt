/*
 * Holds the host app's description, which callers pass through the constructor, plus internal
 * mutable fields for connection, privacy, consent, device and version data. Serialization goes
 * through AppSettingsSerializer, which writes the internal fields too but restores only the
 * constructor fields on decode.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.models.ConnectionType
import com.quadator.connatixplayersdk.internal.models.GDPRInfo
import com.quadator.connatixplayersdk.internal.models.GPPInfo
import com.quadator.connatixplayersdk.internal.models.TCFInfo
import kotlinx.serialization.Serializable

@Serializable(with = AppSettingsSerializer::class)
data class AppSettings(
    val domainURL: String,
    val storeURL: String,
    val appCategories: List<String>,
    val hasPrivacyPolicy: Boolean,
    val isPaid: Boolean,
    val appPageURL: String? = null,
    var reactNativeSdkVersion: String? = null,
    var flutterSdkVersion: String? = null,      // Flutter SDK version, optional
    val useContentOnlyDomain: Boolean? = null

){
    internal var connectionType: ConnectionType? = null
    internal var usPrivacyString: String? = null
    internal var cmp: GDPRInfo = GDPRInfo()
    internal var tcf: TCFInfo = TCFInfo()
    internal var gpp: GPPInfo = GPPInfo()

    /**
     * These four start empty until assigned, and the serializer writes deviceID in every case, so
     * an unset ID goes out as an empty string.
     */
    internal var deviceID: String = ""
    internal var bundleID: String = ""
    internal var appVersion: String = ""
    internal var sdkVersion: String = ""
}
