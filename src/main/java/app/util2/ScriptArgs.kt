package app.util2

/** Argument checks of the script evaluator. */
object ScriptArgs {
    /** Throws unless [params] holds exactly [count] arguments for the operation [name]. */
    @JvmStatic
    fun checkCount(name: String, count: Int, params: List<ScriptValue>) {
        if (params.size != count) {
            throw IllegalArgumentException("$name operation requires $count parameters found ${params.size}")
        }
    }
}
