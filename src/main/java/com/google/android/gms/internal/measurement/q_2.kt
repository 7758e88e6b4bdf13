package com.google.android.gms.internal.measurement

/**
 * A value of the script evaluator that ContactUtils.callFunction works on (the app's own type under
 * this minified name); [c] is its string form. [E] and [F] are the true and false values.
 */
interface q_2 {
    fun c(): String

    companion object {
        @JvmField
        val E: q_2 = object : q_2 { override fun c() = "true" }

        @JvmField
        val F: q_2 = object : q_2 { override fun c() = "false" }
    }
}
