package results

/** What a function applied through [typeutil.FunctionCall] answers. */
interface Outcome<out T>
