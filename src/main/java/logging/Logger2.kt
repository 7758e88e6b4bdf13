/*
 * Formats log calls into one line of text and routes them either to logcat or to every tree
 * planted. Each call passes through a Tree's prepare, which builds the text, then through root,
 * which picks the outputs; tag wraps root in a tree that swaps in its own tag. Planting the first
 * tree turns logcat output off, and uprooting all turns it back on.
 */
package logging

import android.util.Log

/**
 * The app's logger: messages go to every planted [Tree] (to logcat while none is planted). Messages
 * with arguments are formatted with [String.format].
 */
object Logger2 {

    /** A log output. Subclasses write a line given its tag, priority ([Log] levels), text and error. */
    abstract class Tree {
        /**
         * Receives text already formatted, with any stack trace appended; the tag is null unless a
         * tree from tag replaced it.
         */
        abstract fun log(tag: String?, priority: Int, msg: String, t: Throwable?)

        private fun prepare(priority: Int, t: Throwable?, msg: String?, args: Array<out Any?>) {
            // String.format runs only when arguments are given, so "50%" logged alone passes
            // unchanged while d("Room %s", 5) gives "Room 5"; a null message becomes empty.
            var text = if (msg != null && args.isNotEmpty()) msg.format(*args) else msg.orEmpty()
            // With an empty message the stack trace alone is the text, otherwise it follows on a
            // new line.
            if (t != null) text = if (text.isEmpty()) Log.getStackTraceString(t) else text + "\n" + Log.getStackTraceString(t)
            log(null, priority, text, t)
        }

        fun log(msg: String?, vararg args: Any?) = prepare(Log.DEBUG, null, msg, args)
        fun v(msg: String?, vararg args: Any?) = prepare(Log.VERBOSE, null, msg, args)
        fun v(t: Throwable?, msg: String?, vararg args: Any?) = prepare(Log.VERBOSE, t, msg, args)
        fun d(msg: String?, vararg args: Any?) = prepare(Log.DEBUG, null, msg, args)
        fun d(t: Throwable?, msg: String?, vararg args: Any?) = prepare(Log.DEBUG, t, msg, args)
        fun d(t: Throwable) = prepare(Log.DEBUG, t, null, emptyArray())
        fun i(msg: String?, vararg args: Any?) = prepare(Log.INFO, null, msg, args)
        fun i(t: Throwable?, msg: String?, vararg args: Any?) = prepare(Log.INFO, t, msg, args)
        fun w(msg: String?, vararg args: Any?) = prepare(Log.WARN, null, msg, args)
        fun w(t: Throwable?, msg: String?, vararg args: Any?) = prepare(Log.WARN, t, msg, args)
        fun e(msg: String?, vararg args: Any?) = prepare(Log.ERROR, null, msg, args)
        fun e(t: Throwable?, msg: String?, vararg args: Any?) = prepare(Log.ERROR, t, msg, args)
        fun e(t: Throwable) = prepare(Log.ERROR, t, null, emptyArray())
    }

    /**
     * A copy-on-write list lets trees be planted or uprooted while another thread logs, since each
     * pass iterates a snapshot.
     */
    private val forest = java.util.concurrent.CopyOnWriteArrayList<Tree>()

    private val logcat = object : Tree() {
        override fun log(tag: String?, priority: Int, msg: String, t: Throwable?) {
            // An untagged line is written under "Logger", which covers every call made straight on
            // this object.
            Log.println(priority, tag ?: "Logger", msg)
        }
    }

    /** Every message goes to all trees planted here. */
    private val root = object : Tree() {
        override fun log(tag: String?, priority: Int, msg: String, t: Throwable?) {
            // Logcat is the fallback only: as soon as one tree is planted, lines reach the planted
            // trees and not logcat.
            if (forest.isEmpty()) logcat.log(tag, priority, msg, t)
            else forest.forEach { it.log(tag, priority, msg, t) }
        }
    }

    @JvmStatic fun plant(tree: Tree) { forest.add(tree) }
    @JvmStatic fun uprootAll() = forest.clear()

    /** The logger itself, for callers that hold it as a value. */
    @JvmStatic val shared: Logger2 get() = this

    @JvmStatic fun tag(tag: String?): Tree = object : Tree() {
        // The incoming tag is dropped for the captured one before the line reaches root.
        override fun log(ignored: String?, priority: Int, msg: String, t: Throwable?) = root.log(tag, priority, msg, t)
    }

    /**
     * log runs at debug level, like debug and d.
     */
    @JvmStatic fun log(msg: String?, vararg args: Any?) = root.d(msg, *args)
    @JvmStatic fun verbose(msg: String?, vararg args: Any?) = root.v(msg, *args)
    @JvmStatic fun debug(msg: String?, vararg args: Any?) = root.d(msg, *args)
    @JvmStatic fun debug(t: Throwable?, msg: String?, vararg args: Any?) = root.d(t, msg, *args)
    @JvmStatic fun d(msg: String?, vararg args: Any?) = root.d(msg, *args)
    @JvmStatic fun d(t: Throwable?, msg: String?, vararg args: Any?) = root.d(t, msg, *args)
    @JvmStatic fun info(msg: String?, vararg args: Any?) = root.i(msg, *args)
    @JvmStatic fun i(msg: String?, vararg args: Any?) = root.i(msg, *args)
    @JvmStatic fun logInfo(msg: String?, vararg args: Any?) = root.i(msg, *args)
    @JvmStatic fun warn(msg: String?, vararg args: Any?) = root.w(msg, *args)
    @JvmStatic fun logWarning(msg: String?, vararg args: Any?) = root.w(msg, *args)
    @JvmStatic fun error(msg: String?, vararg args: Any?) = root.e(msg, *args)
    @JvmStatic fun error(t: Throwable?, msg: String?, vararg args: Any?) = root.e(t, msg, *args)
    @JvmStatic fun e(msg: String?, vararg args: Any?) = root.e(msg, *args)
    @JvmStatic fun e(t: Throwable?, msg: String?, vararg args: Any?) = root.e(t, msg, *args)
    @JvmStatic fun c(msg: String?, vararg args: Any?) = root.e(msg, *args)
    @JvmStatic fun logError(msg: String?, vararg args: Any?) = root.e(msg, *args)
    @JvmStatic fun logError(t: Throwable?, msg: String?, vararg args: Any?) = root.e(t, msg, *args)
    /**
     * A throwable alone logs as its stack trace at error level, since the message is null.
     */
    @JvmStatic fun logError(t: Throwable) = root.e(t)
    @JvmStatic fun logFailure(msg: String?, vararg args: Any?) = root.e(msg, *args)
    @JvmStatic fun logException(t: Throwable?, msg: String?, vararg args: Any?) = root.e(t, msg, *args)
    @JvmStatic fun exception(t: Throwable?, msg: String?, vararg args: Any?) = root.e(t, msg, *args)
}
