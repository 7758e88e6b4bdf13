/*
 * Sends java.util.logging records to Android logcat and, when enabled, appends them to a daily
 * file in a configured directory. The companion object holds the shared flags and paths that
 * publish reads on every loggable record. LogSetup.installHandler puts a new handler on the root
 * logger. For each record, publish finds the first stack frame outside this class and builds a
 * timestamped line with the caller's file, line and method. It writes that line to logcat, then,
 * holding a lock on setup, calls rotateLogs and appends the line to the current file.
 */
package app.logging2

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogManager
import java.util.logging.LogRecord
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * flush and close are empty because each file write in publish opens and closes its own stream.
 */
class FileLogHandler : Handler() {
    companion object {

        /**
         * Shared by every handler instance; publish synchronizes on it so that rotation and
         * appends from different threads don't interleave.
         */
        val setup: LogSetup = LogSetup()
        var debugEnabled: Boolean? = false
        /**
         * Only an exact true turns on file writes; false and null both skip them.
         */
        var fileLoggingEnabled: Boolean? = false
        /**
         * Passed to rotateLogs before each file write; while it is null, no rotation happens and
         * currentLogFile keeps its last value.
         */
        var logDir: File? = null
        /**
         * Set by rotateLogs to "<logDir>/<yyyy-MM-dd>.log", with the date in the default locale;
         * publish appends to it.
         */
        var currentLogFile: File? = null

        /**
         * Used only in file lines, for example "main: ".
         */
        private fun threadPrefix(): String {
            val currentThread = Thread.currentThread()
            return "${currentThread.name}: "
        }

        /**
         * For example "(MainActivity.kt:42) "; a null file name prints as "(null:42) ".
         */
        private fun formatLocation(stackTraceElement: StackTraceElement) =
            "(${stackTraceElement.fileName}:${stackTraceElement.lineNumber}) "

        /**
         * Frames whose method starts with "invoke" use the text after the last '$' of the class
         * name instead, so "Foo$load" gives "load() " and a class with no '$' gives its whole
         * name; other names only lose a trailing '$'.
         */
        private fun formatMethodName(stackTraceElement: StackTraceElement) =
            if (stackTraceElement.methodName.startsWith("invoke")) {
                "${
                    stackTraceElement.className.substringAfterLast("$", stackTraceElement.className)
                        .removeSuffix("$")
                }() "
            } else if (stackTraceElement.methodName.contains("$")) {
                "${stackTraceElement.methodName.removeSuffix("$")}() "
            } else {
                "${stackTraceElement.methodName}() "
            }
    }

    class LogSetup {
        /**
         * Runs before every file write, but it only does work when today's file is missing, which
         * happens on the first write of a day or after the file was removed.
         */
        fun rotateLogs(logDir: File) {
            val lastlogFile = logDir.absoluteFile.toString()
            val cal = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val dateStr = sdf.format(cal.time)
            currentLogFile = File("$lastlogFile/$dateStr.log")
            // mkdir creates only the last directory level, not any missing parents.
            if (!logDir.exists()) {
                logDir.mkdir()
            }
            if (currentLogFile?.exists() == false) {
                logDir.listFiles()?.let { list ->
                    val filesToZip: MutableList<File> = mutableListOf()
                    list.forEach {
                        println(it.extension.lowercase())
                        // The extension is compared case-insensitively, so "a.LOG" is zipped too;
                        // today's file can't match because it doesn't exist yet.
                        if (".${it.extension.lowercase(Locale.ROOT)}" == ".log") {
                            filesToZip.add(it)
                        }
                    }
                    filesToZip.forEach { curr ->
                        val newPath = curr.absolutePath.substringBeforeLast(".") + ".zip"
                        val zipPath = File(newPath)
                        try {
                            ZipOutputStream(FileOutputStream(zipPath)).use { zipOut ->
                                zipOut.putNextEntry(ZipEntry(curr.absolutePath.substringBeforeLast(".")))
                                zipOut.write(curr.readBytes())
                                zipOut.closeEntry()
                            }
                            // The original file is deleted only after the zip stream closes
                            // without error; on any exception the .log file stays in place and a
                            // warning is logged.
                            curr.delete()
                        } catch (e: Exception) {
                            setup.logWarning("Log file exception: ${e.message}")
                        }
                    }
                }
                // Once this file exists, even empty, later calls on the same day skip rotation.
                currentLogFile?.createNewFile()
            }
        }

        /**
         * Removes every handler on the root logger, so root-logger output goes through this
         * handler alone; level FINE lets FINE and higher records pass the root.
         */
        fun installHandler() {
            val rootLogger = LogManager.getLogManager().getLogger("")
            rootLogger.handlers.forEach {
                rootLogger.removeHandler(it)
            }
            rootLogger.addHandler(FileLogHandler())
            rootLogger.level = Level.FINE
        }
    }

    override fun publish(record: LogRecord?) {
        if (!isLoggable(record)) {
            return
        }

        // The scan starts at stack index 7. The first frame whose class name doesn't contain
        // "FileLogHandler" (case-sensitive, so nested classes like FileLogHandler$LogSetup are
        // skipped too) counts as the caller.
        val stackTrace = Thread.currentThread().stackTrace
        val callerIndex = 7.until(stackTrace.size).firstOrNull {
            val name = stackTrace[it].className ?: ""
            !name.contains(FileLogHandler::class.java.simpleName, false)
        }

        // If no such frame exists, the record is dropped without any output.
        if (callerIndex != null) {
            val callerStackTraceElement = stackTrace.getOrNull(callerIndex)
            val level = record?.level ?: Level.FINE
            // Only exact matches for the four levels map directly; CONFIG, FINER, FINEST and
            // custom levels fall to DEBUG.
            val logLevel = when (level.intValue()) {
                Level.SEVERE.intValue() -> Log.ERROR
                Level.WARNING.intValue() -> Log.WARN
                Level.INFO.intValue() -> Log.INFO
                Level.FINE.intValue() -> Log.DEBUG
                else -> Log.DEBUG
            }

            val cal = java.util.Calendar.getInstance()
            // Produces a timestamp with milliseconds and a numeric zone offset, such as
            // "…T14:03:07.512+0200".
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                Locale.getDefault())
            val dateStr = sdf.format(cal.time)
            val prefix = "$dateStr "

            // Any level other than the four gives the bare message with no prefix; a null message
            // prints as "null" inside the templates.
            val msgTemplate: String? = when (record?.level?.intValue()) {
                Level.SEVERE.intValue() -> "${prefix}ERROR com.selmemex.ats 2.5.0 ${formatLocation(callerStackTraceElement!!)}${formatMethodName(callerStackTraceElement)}${record?.message}"
                Level.WARNING.intValue() -> "${prefix}WARNING com.selmemex.ats 2.5.0 ${formatLocation(callerStackTraceElement!!)}${formatMethodName(callerStackTraceElement)}${record?.message}"
                Level.INFO.intValue() -> "${prefix}INFO com.selmemex.ats 2.5.0 ${formatLocation(callerStackTraceElement!!)}${formatMethodName(callerStackTraceElement)}${record?.message}"
                Level.FINE.intValue() -> "${prefix}DEBUG com.selmemex.ats 2.5.0 ${formatLocation(callerStackTraceElement!!)}${formatMethodName(callerStackTraceElement)}${record?.message}"
                else -> record?.message
            }
            var msg: String = msgTemplate ?: ""

            // Unlike the logcat line, this drops the first token after the level word, adds the
            // thread name and ends with a newline; other levels write only the raw message.
            var fileMsg: String = when (record?.level?.intValue()) {
                Level.SEVERE.intValue() -> "${prefix}ERROR 2.5.0 ${formatLocation(callerStackTraceElement!!)}${formatMethodName(callerStackTraceElement)}${threadPrefix()}${record?.message}\n"
                Level.WARNING.intValue() -> "${prefix}WARNING 2.5.0 ${formatLocation(callerStackTraceElement!!)}${formatMethodName(callerStackTraceElement)}${threadPrefix()}${record?.message}\n"
                Level.INFO.intValue() -> "${prefix}INFO 2.5.0 ${formatLocation(callerStackTraceElement!!)}${formatMethodName(callerStackTraceElement)}${threadPrefix()}${record?.message}\n"
                Level.FINE.intValue() -> "${prefix}DEBUG 2.5.0 ${formatLocation(callerStackTraceElement!!)}${formatMethodName(callerStackTraceElement)}${threadPrefix()}${record?.message}\n"
                else -> record?.message
            } ?: ""

            // On fileMsg the trace follows the newline, so it starts on its own line after ": ".
            record?.thrown?.let { exception ->
                msg += ": ${Log.getStackTraceString(exception)}"
                fileMsg += ": ${Log.getStackTraceString(exception)}"
            }

            try {
                // Check if debug logging enabled
                val debugLog: Boolean? = debugEnabled
                // Debug off means logcat gets only WARN and ERROR lines; debug on means it gets
                // every level.
                if (debugLog!! == false) {
                    if (logLevel == Log.WARN || logLevel == Log.ERROR) {
                        Log.println(logLevel, "SelmeMexLogger", msg)
                    }
                } else {
                    Log.println(logLevel, "SelmeMexLogger", msg)
                }
                // Append to the log file when file logging is enabled
                if (fileLoggingEnabled == true) {
                    synchronized(setup) {
                        // Rotation runs before the append so that the line lands in the file for
                        // the current day.
                        logDir?.let { setup.rotateLogs(it) }
                        currentLogFile?.let { file ->
                            FileOutputStream(file, true).use {
                                it.write(fileMsg.toByteArray(Charsets.UTF_8))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure while writing to logcat or the file is reported here instead of being
                // thrown back to the code that called the logger.
                Log.e(FileLogHandler::class.java.simpleName, "Error logging message", e)
            }
        }
    }

    /**
     * Rejects null records and those from loggers whose name contains "okhttp3"; a null logger
     * name makes the check null rather than false, so those records are rejected too.
     */
    override fun isLoggable(record: LogRecord?): Boolean {
        return super.isLoggable(record) &&
                record != null &&
                record.loggerName?.contains("okhttp3") == false
    }

    override fun flush() {
    }

    override fun close() {
    }
}
