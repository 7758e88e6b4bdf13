/*
 * Keeps one shared instance each of a null-returning, always-true, identity and three do-nothing
 * functions. Each is a stateless object, so a single instance serves every caller.
 */
package app.functions

object FunctionHolder {
    private val supplier: (Any?) -> Any? = NullReturningFunction

    @JvmField
    val alwaysTrue: (Any?) -> Boolean = TrueFunction

    private val unit: (Any?) -> Unit = UnitFunction

    private val bunit: (Any?, Any?) -> Unit = UnitBinaryFunction

    @JvmField
    val ternary: (Any?, Any?, Any?) -> Unit = UnitTernaryFunction

    private val identity: (Any?) -> Any? = IdentityFunction

    /**
     * Ignores its argument and returns null for every input.
     */
    private object NullReturningFunction : (Any?) -> Any? {
        override fun invoke(parameter: Any?): Any? {
            return null
        }
    }

    private object TrueFunction : (Any?) -> Boolean {
        override fun invoke(p1: Any?): Boolean {
            return true
        }
    }

    private object UnitFunction: (Any?) -> Unit {
        override fun invoke(p1: Any?) {
        }
    }

    private object UnitBinaryFunction: (Any?, Any?) -> Unit {
        override fun invoke(p1: Any?, p2: Any?) {
        }
    }
    /**
     * Accepts three arguments of any type, including null, and ignores all of them.
     */
    private object UnitTernaryFunction: (Any?, Any?, Any?) -> Unit {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        }
    }

    /**
     * Returns its argument unchanged, so null maps to null.
     */
    private object IdentityFunction : (Any?) -> Any? {
        override fun invoke(parameter: Any?): Any? {
            return parameter
        }
    }
}
