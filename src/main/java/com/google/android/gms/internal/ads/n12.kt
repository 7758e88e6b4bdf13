package com.google.android.gms.internal.ads

/** An overlay event (name kept from the minified build): its numeric code and its URL. */
class n12(@JvmField val a: Int, @JvmField val b: String?)
