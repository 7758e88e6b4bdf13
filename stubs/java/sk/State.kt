// Stand-in for the OM (Open Measurement) SDK (not served by any registry here): only the members the in-tree player calls.
package sk

/** SDK state holder: a.a = activated. */
object a_2 {
    class State { @JvmField var a: Boolean = false }
    @JvmField val a = State()
}
