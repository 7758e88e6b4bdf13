// Stand-in for Firebase's component runtime (not served by any registry here): only the members the code calls.
package yh

/** Component container: gives components by type. */
interface x_2 {
    fun <T> get(type: Class<T>): T? = null
}

/** Component factory: b builds the component from the container. */
interface d_2<T> {
    fun b(container: x_2): T
}
