package com.google.android.gms.internal.measurement

/** A name of the script evaluator ([a] is the name's text). */
class s_2(@JvmField val a: String)
