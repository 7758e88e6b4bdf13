package com.google.android.gms.internal.measurement

/** A callable value of the script evaluator: [d] runs it in the context [p] with [params]. */
interface m_2 : q_2 {
    fun d(p: o5_2, params: List<q_2>): q_2
}
