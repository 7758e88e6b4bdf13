package com.google.android.gms.internal.ads

/** Thrown when a response that arrived cannot be turned into the page the caller asked for. */
class vt2(message: String?, cause: Throwable?) : RuntimeException(message, cause)
