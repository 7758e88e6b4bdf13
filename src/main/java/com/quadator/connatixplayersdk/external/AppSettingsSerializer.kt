/*
 * Converts AppSettings to and from a wire form built on AppSettingsSurrogate, and reuses that
 * surrogate's descriptor as its own. Decoding reads a whole surrogate and turns its 0/1 int flags
 * back into booleans. Encoding copies every field into a surrogate, including the internal
 * consent, device and version data, then writes its elements by index and skips optional ones that
 * are null.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.models.GDPRInfo
import com.quadator.connatixplayersdk.internal.models.GPPInfo
import com.quadator.connatixplayersdk.internal.models.TCFInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AppSettingsSerializer: KSerializer<AppSettings> {
    /**
     * Because this descriptor is shared, the element indices 0 to 17 used in serialize must follow
     * the order of the surrogate descriptor's elements.
     */
    override val descriptor: SerialDescriptor = AppSettingsSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): AppSettings{
        val surrogate = decoder.decodeSerializableValue(AppSettingsSurrogate.serializer())
        // Only a flag of exactly 1 becomes true, so 1 gives true while 0 or 2 give false. Internal
        // fields such as cmp, deviceID and connectionType are not restored and keep their
        // defaults.
        return AppSettings(
            domainURL = surrogate.domainURL,
            storeURL = surrogate.storeURL,
            appCategories = surrogate.appCategories,
            hasPrivacyPolicy = surrogate.appPrivacyPolicy == 1,
            isPaid = surrogate.appIsPaid == 1,
            appPageURL = surrogate.appPageURL,
            reactNativeSdkVersion = surrogate.reactNativeSdkVersion,
            flutterSdkVersion = surrogate.flutterSdkVersion,
            useContentOnlyDomain = surrogate.useContentOnlyDomain
        )
    }

    override fun serialize(encoder: Encoder, value: AppSettings) {
        // Booleans become 1 or 0, and connectionType is reduced to its value, or to null when it
        // is unset.
        val surrogate = AppSettingsSurrogate(
            domainURL = value.domainURL,
            storeURL = value.storeURL,
            appCategories = value.appCategories,
            appPrivacyPolicy = if (value.hasPrivacyPolicy) 1 else 0,
            appIsPaid = if (value.isPaid) 1 else 0,
            appPageURL = value.appPageURL,
            reactNativeSdkVersion = value.reactNativeSdkVersion,
            flutterSdkVersion = value.flutterSdkVersion,
            usPrivacyString = value.usPrivacyString,
            useContentOnlyDomain = value.useContentOnlyDomain,
            cmp = value.cmp,
            tcf = value.tcf,
            gpp = value.gpp,
            deviceID = value.deviceID,
            bundleID = value.bundleID,
            appVersion = value.appVersion,
            sdkVersion = value.sdkVersion,
            connectionType = value.connectionType?.value
        )
        // Elements are written one at a time so that null optional values can be left out of the
        // output. beginStructure must come before any element, and endStructure must come after
        // the last one.
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, surrogate.domainURL)
        composite.encodeStringElement(descriptor, 1, surrogate.storeURL)
        composite.encodeSerializableElement(descriptor, 2, ListSerializer(String.serializer()), surrogate.appCategories)
        composite.encodeIntElement(descriptor, 3, surrogate.appPrivacyPolicy)
        composite.encodeIntElement(descriptor, 4, surrogate.appIsPaid)

        // Indices 5 to 9 are written only when set. For example, when appPageURL is null, index 5
        // is absent from the output.
        if (surrogate.appPageURL != null) {
            composite.encodeStringElement(descriptor, 5, surrogate.appPageURL!!)
        }

        if (surrogate.reactNativeSdkVersion != null) {
            composite.encodeStringElement(descriptor, 6, surrogate.reactNativeSdkVersion!!)
        }
        if (surrogate.flutterSdkVersion != null) {
            composite.encodeStringElement(descriptor, 7, surrogate.flutterSdkVersion!!)
        }

        if (surrogate.useContentOnlyDomain != null) {
            composite.encodeBooleanElement(descriptor, 8, surrogate.useContentOnlyDomain!!)
        }

        if (surrogate.usPrivacyString != null) {
            composite.encodeStringElement(descriptor, 9, surrogate.usPrivacyString!!)
        }

        // The three consent objects are always written, even while they still hold their default
        // instances.
        composite.encodeSerializableElement(descriptor, 10, GDPRInfo.serializer(), surrogate.cmp)
        composite.encodeSerializableElement(descriptor, 11, TCFInfo.serializer(), surrogate.tcf)
        composite.encodeSerializableElement(descriptor, 12, GPPInfo.serializer(), surrogate.gpp)

        // deviceID is written in every case, unlike the optional neighbours around it.
        composite.encodeStringElement(descriptor, 13, surrogate.deviceID ?: "")

        if (surrogate.bundleID != null) {
            composite.encodeStringElement(descriptor, 14, surrogate.bundleID!!)
        }
        if (surrogate.appVersion != null) {
            composite.encodeStringElement(descriptor, 15, surrogate.appVersion!!)
        }
        if (surrogate.sdkVersion != null) {
            composite.encodeStringElement(descriptor, 16, surrogate.sdkVersion!!)
        }

        // The connection type appears at index 17 only when AppSettings has one, and its value is
        // converted with toInt before it is written.
        if (surrogate.connectionType != null) {
            composite.encodeIntElement(descriptor, 17, surrogate.connectionType!!.toInt())
        }

        // Closes the object. Without this call the encoded structure is left unfinished.
        composite.endStructure(descriptor)
    }
}
