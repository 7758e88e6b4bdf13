package logging

/** The ad code's log; every call goes to [Logger2]. */
object AdLogger {
    @JvmStatic fun e(msg: String?, t: Throwable?) = Logger2.error(t, msg)
    @JvmStatic fun log(msg: String?) = Logger2.debug(msg)
}
