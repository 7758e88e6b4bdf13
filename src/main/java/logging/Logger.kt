/*
 * Forwards each call unchanged to Logger2, so both names write to the same trees; the short and
 * long names at one level (w and warn, e and error) reach the same Logger2 entry point or one at
 * the same priority.
 */
package logging

/** The same log as [Logger2], under the name most older callers use. */
object Logger {
    /**
     * The returned tree stamps this tag on every line it sends through the shared root.
     */
    @JvmStatic fun tag(tag: String?): Logger2.Tree = Logger2.tag(tag)

    @JvmStatic fun log(msg: String?, vararg args: Any?) = Logger2.log(msg, *args)
    @JvmStatic fun debug(msg: String?, vararg args: Any?) = Logger2.debug(msg, *args)
    @JvmStatic fun debug(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.debug(t, msg, *args)
    @JvmStatic fun d(msg: String?, vararg args: Any?) = Logger2.d(msg, *args)
    @JvmStatic fun d(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.d(t, msg, *args)
    @JvmStatic fun info(msg: String?, vararg args: Any?) = Logger2.info(msg, *args)
    @JvmStatic fun i(msg: String?, vararg args: Any?) = Logger2.i(msg, *args)
    @JvmStatic fun warn(msg: String?, vararg args: Any?) = Logger2.warn(msg, *args)
    @JvmStatic fun w(msg: String?, vararg args: Any?) = Logger2.warn(msg, *args)
    /**
     * Goes through a tree with no tag, which ends on the same untagged warning path as warn but
     * with the error's stack trace appended.
     */
    @JvmStatic fun warnException(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.tag(null).w(t, msg, *args)
    @JvmStatic fun error(msg: String?, vararg args: Any?) = Logger2.error(msg, *args)
    @JvmStatic fun error(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.error(t, msg, *args)
    @JvmStatic fun e(msg: String?, vararg args: Any?) = Logger2.e(msg, *args)
    @JvmStatic fun e(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.e(t, msg, *args)
    @JvmStatic fun logError(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.logError(t, msg, *args)
    @JvmStatic fun logError(t: Throwable) = Logger2.logError(t)
    @JvmStatic fun logException(t: Throwable?, msg: String?, vararg args: Any?) = Logger2.logException(t, msg, *args)
}
