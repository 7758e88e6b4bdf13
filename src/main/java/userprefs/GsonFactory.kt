package userprefs

import com.google.gson.Gson

/**
 * Each invoke builds a new Gson, exposed only as Any.
 */
object GsonFactory : () -> Any {
    override fun invoke(): Any {
        return Gson()
    }
}
