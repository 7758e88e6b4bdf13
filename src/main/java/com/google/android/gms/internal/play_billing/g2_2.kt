package com.google.android.gms.internal.play_billing

/** Holder whose field `casWithRetry` (commonutils/ReferrerUtils.kt) updates atomically; only its type is used. */
class g2_2<V>
