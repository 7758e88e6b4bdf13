package com.google.android.gms.internal.measurement

/** An object value of the script evaluator, holding its own members by name. */
class l_2(private val members: Map<String, q_2>) : q_2 {
    /** True when [name] is one of the object's own members. */
    fun D(name: String): Boolean = members.containsKey(name)

    /** The own member called [name]. */
    fun k(name: String): q_2? = members[name]

    override fun c(): String = "[object Object]"
}
