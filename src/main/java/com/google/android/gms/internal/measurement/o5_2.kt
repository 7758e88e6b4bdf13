package com.google.android.gms.internal.measurement

/** The evaluation context of the script evaluator; [b] evaluates a value within it. */
class o5_2(@JvmField val b: Evaluator) {
    fun interface Evaluator {
        fun a(p: o5_2, value: q_2): q_2
    }
}
