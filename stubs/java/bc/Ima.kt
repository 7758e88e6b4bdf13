// Stand-in for the IMA SDK (not served by any registry here): only the members the in-tree player calls.
package bc

/** SDK initialisation check. */
object o_2 {
    @JvmStatic fun a() {}
}

/** Ad error event source. */
interface d_2 {
    fun interface a_2 { fun a(event: Any) }
}

/** Ad event. */
interface e {
    fun interface a_2 { fun a(event: Any) }
    enum class b_2 { ALL_ADS_COMPLETED, AD_ERROR, CLICKED, COMPLETED, FIRST_QUARTILE, LOG, MIDPOINT, PAUSED, RESUMED,
        SKIPPABLE_STATE_CHANGED, SKIPPED, STARTED, TAPPED, THIRD_QUARTILE, LOADED, IMPRESSION, AD_PROGRESS, AD_BREAK_FETCH_ERROR }
}

/** Ad pod info. */
open class f

/** Ads loader. */
interface g {
    fun interface a_2 { fun a(event: Any) }
}

/** Ads manager. */
interface h_2
