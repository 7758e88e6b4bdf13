package ed

import logging.Logger2

/** The ad client's log under the minified name its callers use; every call goes to [Logger2]. */
object l_2 {
    @JvmStatic fun h(msg: String?, t: Throwable?) = Logger2.error(t, msg)
}
