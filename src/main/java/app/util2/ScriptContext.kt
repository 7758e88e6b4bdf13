package app.util2

/** The evaluation context of the script evaluator; [evaluator] evaluates a value within it. */
class ScriptContext(@JvmField val evaluator: Evaluator) {
    fun interface Evaluator {
        fun evaluate(p: ScriptContext, value: ScriptValue): ScriptValue
    }
}
