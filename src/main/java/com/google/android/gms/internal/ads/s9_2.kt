package com.google.android.gms.internal.ads

/** What CommentsAnalytics.describeParcelable tells of a safe parcelable: its class [name] and a [kind] code. */
class s9_2(val name: String, val kind: Int)
