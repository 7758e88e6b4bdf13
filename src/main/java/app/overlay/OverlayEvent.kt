package app.overlay

/** An overlay event: its numeric code and its URL. */
class OverlayEvent(@JvmField val code: Int, @JvmField val url: String?)
