package cordial2

import cordial2.ParcelableDescription

/** What CommentsAnalytics.describeParcelable tells of a safe parcelable: its class [name] and a [kind] code. */
class ParcelableDescription(val name: String, val kind: Int)
