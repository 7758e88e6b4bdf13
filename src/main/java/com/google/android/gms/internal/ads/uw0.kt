package com.google.android.gms.internal.ads

/** A callback that takes one value (a result or a listener to notify); the name is the minified one its implementers use. */
interface uw0 {
    fun a(o: Any?)
}
