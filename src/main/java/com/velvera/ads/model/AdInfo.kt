/*
 * Holds descriptive values for one ad position. Only pos is fixed; every other field is nullable,
 * reassignable and defaulted, and @JvmOverloads gives Java callers shorter constructors.
 */
package com.velvera.ads.model

data class AdInfo @JvmOverloads constructor(
        val pos: String,
        var adTags: List<String>? = listOf(),
        var cmsTags: List<String>? = listOf(),
        var buzzId: String? = "",
        var nsfw: String? = "",
        var user: String? = "",
        var notBrandSafe: String? = "",
        var abTestValue: String? = "")
