package app.util2

/**
 * A value of the script evaluator that ContactUtils.callFunction works on; [asString] is its
 * string form. [TRUE] and [FALSE] are the true and false values.
 */
interface ScriptValue {
    fun asString(): String

    companion object {
        @JvmField
        val TRUE: ScriptValue = object : ScriptValue { override fun asString() = "true" }

        @JvmField
        val FALSE: ScriptValue = object : ScriptValue { override fun asString() = "false" }
    }
}
