/*
 * Mutable ad configuration model; every field except lineItems is nullable, and encoding and
 * decoding go through AdvertisingSerializer instead of a generated serializer.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = AdvertisingSerializer::class)
data class Advertising(
    var lineItems: List<LineItem>,
    var blockConnatixDemand: Boolean?,
    var timeBetweenAds: String?,
    var macros: JsonObject?,
    var preRollBreak: Int?,
    var postRollBreak: Int?,
    var maxNumberOfMidRolls: Int?,
    var slidesBeforeFirstAd: Int?,
    var slidesBetweenAds: Int?
)
