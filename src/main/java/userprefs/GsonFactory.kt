/*
 * A function object that builds a new default Gson on each call.
 */
package userprefs

import com.google.gson.Gson

object GsonFactory : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
