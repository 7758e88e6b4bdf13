package app.overlay

/** Keys of the overlay's flags in flags.FlagRegistry. */
object OverlayFlags {
    /** Set: the overlay does not keep the URL of its events. */
    @JvmField
    val skipEventUrl: Any = Any()
}
