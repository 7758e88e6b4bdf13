/*
 * Builds the ad unit path as unitId/language/zone/unit name, with zone and unit name URL-encoded.
 */
package ads.nativead

import app.concurrency.UrlEncoder

class AdRequestUrl(
    val dfpPlatform:DfpServerType,
    val language:String,
    val location:AdPlacement,
    val storyUnit:AdUnit2
){

    fun buildUrl(): String{
        return when (storyUnit){
            AdUnit2.AwarenessAdUnit, AdUnit2.LegacyAwarenessAdUnit -> {
                // The unit id comes from replacing the "bfapp_android" segment: partner placements
                // use "partnerpost.mobile", and awareness units otherwise use
                // "awareness.bfapp_android", so "a/bfapp_android" becomes
                // "a/awareness.bfapp_android". A value without that segment passes through
                // unchanged.
                val unitId = if (location.partner) dfpPlatform.value.replace("bfapp_android", "partnerpost.mobile") else dfpPlatform.value.replace("bfapp_android", "awareness.bfapp_android")
                "$unitId/$language/${UrlEncoder.encode(location.zone)}/${UrlEncoder.encode(storyUnit.name)}"
            }
            else -> {
                val unitId = if (location.partner) dfpPlatform.value.replace("bfapp_android", "partnerpost.mobile") else dfpPlatform.value
                "$unitId/$language/${UrlEncoder.encode(location.zone)}/${UrlEncoder.encode(storyUnit.name)}"
            }
        }
    }
}
