/*
 * Converts between epoch milliseconds and UTC timestamp strings, building a new SimpleDateFormat
 * on each call.
 */
package app.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    fun isGreaterThan(timestampA: Long, timestampB: Long) = timestampA > timestampB

    fun parseTimestamp(timestamp: String): Long {
        val timeZone = TimeZone.getTimeZone("GMT")
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK).apply {
            setTimeZone(timeZone)
        }

        // An unparseable string makes parse throw ParseException; the fallback to the current time
        // applies only if parse returns null.
        val date = dateFormat.parse(timestamp) ?: Date()

        return date.time
    }


    fun formatTimestamp(date: Date = Date()): String {
        val timeZone = TimeZone.getTimeZone("GMT")
        // Unlike the pattern in parseTimestamp, this one has no milliseconds.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK).apply {
            setTimeZone(timeZone)
        }
        return dateFormat.format(date)
    }
}
