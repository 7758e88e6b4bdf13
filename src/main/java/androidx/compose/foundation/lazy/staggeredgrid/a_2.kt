package androidx.compose.foundation.lazy.staggeredgrid

/** The non-null check of an int-coded enum parameter (0 stands for null), reached under this minified name. */
object a_2 {
    @JvmStatic
    fun c(value: Int, name: String) {
        if (value == 0) throw NullPointerException("Parameter specified as non-null is null: method, parameter $name")
    }
}
