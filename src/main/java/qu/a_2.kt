package qu

import logging.Logger2

/** The app's log under the minified name some callers use; every call goes to [Logger2]. */
object a_2 {
    /** The untagged log, for callers that hand it a throwable alone. */
    @JvmField
    val d: Logger2.Tree = Logger2.tag(null)

    @JvmStatic fun a(msg: String?, vararg args: Any?) = Logger2.debug(msg, *args)
    @JvmStatic fun b(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.debug(t, msg, *args)
    @JvmStatic fun c(msg: String?, vararg args: Any?) = Logger2.error(msg, *args)
    @JvmStatic fun d(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.debug(t, msg, *args)
    @JvmStatic fun g(tag: String?): Tagged = Tagged(tag)
    @JvmStatic fun i(msg: String?, vararg args: Any?) = Logger2.info(msg, *args)
    @JvmStatic fun j(msg: String?, vararg args: Any?) = Logger2.error(msg, *args)
    @JvmStatic fun k(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.error(t, msg, *args)

    /** A log line under [tag]. */
    class Tagged(private val tag: String?) {
        fun b(msg: String?, vararg args: Any?) = Logger2.tag(tag).i(msg, *args)
    }
}
