package com.lansano.otpublishers.headless.gpp.templates

import android.content.Context

/** The consent SDK's check whether multi-profile mode is on. */
object MultiProfileCheck {
    @JvmStatic
    fun isEnabled(context: Context): Boolean =
        context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE)
            .getBoolean("OT_ENABLE_MULTI_PROFILE", false)
}
