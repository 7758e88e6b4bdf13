package com.google.android.gms.internal.ads

import android.content.Context

/** Not the ads SDK: the consent SDK's check whether multi-profile mode is on. */
object q60 {
    @JvmStatic
    fun b(context: Context): Boolean =
        context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE)
            .getBoolean("OT_ENABLE_MULTI_PROFILE", false)
}
