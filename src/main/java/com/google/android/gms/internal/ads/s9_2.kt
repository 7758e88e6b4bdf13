package com.google.android.gms.internal.ads

/** Describes a parcelable by its class's simple [name] and a [kind] code. */
class s9_2(val name: String, val kind: Int)
