package com.google.android.gms.internal.play_billing

/** Looks up the message info of a message class (minified name; only the members k_2 overrides). */
interface w5_2 {
    fun b(clazz: Class<*>): v5_2

    fun c(clazz: Class<*>): Boolean
}
