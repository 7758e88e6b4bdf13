package com.google.android.gms.internal.ads

/** Keys of the overlay's flags in flags.FlagRegistry (name kept from the minified build). */
object ip_2 {
    /** Set: the overlay does not keep the URL of its events. */
    @JvmField
    val bb: Any = Any()
}
