package com.google.android.gms.internal.measurement

/** Argument checks of the script evaluator. */
object u4_2 {
    /** Throws unless [params] holds exactly [count] arguments for the operation [name]. */
    @JvmStatic
    fun g(name: String, count: Int, params: List<q_2>) {
        if (params.size != count) {
            throw IllegalArgumentException("$name operation requires $count parameters found ${params.size}")
        }
    }
}
