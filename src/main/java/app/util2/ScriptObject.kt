package app.util2

/** An object value of the script evaluator, holding its own members by name. */
class ScriptObject(private val members: Map<String, ScriptValue>) : ScriptValue {
    /** True when [name] is one of the object's own members. */
    fun hasOwnMember(name: String): Boolean = members.containsKey(name)

    /** The own member called [name]. */
    fun ownMember(name: String): ScriptValue? = members[name]

    override fun asString(): String = "[object Object]"
}
