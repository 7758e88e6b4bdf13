// Stand-in for the IMA SDK (not served by any registry here): only the members the in-tree player calls.
package com.google.ads.interactivemedia.v3.impl.data

/** Native SDK event names. */
enum class zzby { EVENT_NATIVE_API_ADSLOADER_CONSTRUCTOR_START, EVENT_NATIVE_API_ADSLOADER_CONSTRUCTOR_END,
    EVENT_NATIVE_CORE_JS_LOAD_START, EVENT_NATIVE_API_ADSLOADER_REQUEST_START, EVENT_NATIVE_API_ADSLOADER_REQUEST_END }

/** An ad: a = creative id, b = duration, c = skip offset. */
open class zzc {
    open fun a(): String = ""
    open fun b(): Double = 0.0
    open fun c(): Double = -1.0
}

/** Ads rendering settings. */
class zzh {
    fun j() {}
}

/** Serialized form of rendering settings. */
class zzg private constructor(private val settings: zzh) {
    fun a(): Map<String, Any> = emptyMap()
    companion object { @JvmStatic fun b(settings: zzh): zzg = zzg(settings) }
}
