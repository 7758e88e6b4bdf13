package app.util2

/** A callable value of the script evaluator: [call] runs it in the context [p] with [params]. */
interface ScriptFunction : ScriptValue {
    fun call(p: ScriptContext, params: List<ScriptValue>): ScriptValue
}
