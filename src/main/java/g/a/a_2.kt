package g.a

import logging.Logger2

/** Debug log of the app's push service (minified name kept from its caller). */
object a_2 {
    @JvmStatic
    fun b(message: String) {
        Logger2.debug(message)
    }
}
