/*
 * Turns timestamps into display strings. formatPublished parses a locale-formatted date-time
 * string and shows minutes elapsed, a clock time or a date. formatRelative turns epoch millis into
 * a coarse elapsed-time phrase taken from string and plural resources. Both read the system clock
 * on each call and keep no state.
 */
package com.velvera.commonutils

import android.content.Context
import android.content.res.Resources
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object DateTimeUtils {

  fun formatPublished(context: Context, publishedString: String) : String {

    val stringToDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    // Parses with the default locale's MEDIUM date and SHORT time pattern; a string in any other
    // form makes parse throw ParseException.
    val publishedDate = stringToDate.parse(publishedString)
    val after1Hr = publishedDate.time + 3600000

    return when {
       // Under one hour old, the result is whole minutes elapsed; for example, 25 minutes ago
       // gives 25.
       System.currentTimeMillis() < after1Hr -> {
        val toLong = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - publishedDate.time)
        String.format(context.resources.getQuantityString(R.plurals.timestamp_minute, toLong.toInt(), toLong), toLong)
      }
       else -> {
        val nextDayTime: Calendar = Calendar.getInstance()
        nextDayTime.timeInMillis = publishedDate.time
        nextDayTime.add(Calendar.DAY_OF_MONTH, 1)
        val tomorrow = Date(nextDayTime.timeInMillis)
        val today = java.util.Date()
        // Reached only after the first hour, so this shows a 12-hour clock time from one to
        // twenty-four hours after publishing, and the MEDIUM date after that.
        when {
            (today.after(Date(publishedDate.time)) && today.before(tomorrow)) -> {
              val sdf = SimpleDateFormat("hh:mm a")
              sdf.format(publishedDate)
            }
           else -> {
             DateFormat.getDateInstance(DateFormat.MEDIUM).format(publishedDate)
          }
        }
      }
    }
  }

  fun formatRelative(resources: Resources, timeMillis: Long): String {
    // The divisors are 364 days for a year and 28 days for a month, so 30 days elapsed gives
    // months = 1.
    val years = (System.currentTimeMillis() - timeMillis) / 31449600000
    val months = (System.currentTimeMillis() - timeMillis) / 2419200000
    val days = (System.currentTimeMillis() - timeMillis) / 86400000
    val hours = (System.currentTimeMillis() - timeMillis) / 3600000
    val minutes = (System.currentTimeMillis() - timeMillis) / 60000

    return when {
      minutes < 1 -> resources.getString(R.string.timestamp_just_now)
      // 1 <= x <= 59 mins
      hours < 1 -> resources.getQuantityString(R.plurals.timestamp_minute, minutes.toInt(), minutes)
      // ((1 <= x <= 23 hrs
      hours < 24 -> resources.getQuantityString(R.plurals.timestamp_hours, hours.toInt(), hours)
      // (1 <= days <= 7 days)
      days < 2 -> resources.getString(R.string.timestamp_yesterday)
      days < 7 -> resources.getString(R.string.timestamp_days, days.toString())
      // Weeks are whole days divided by 7: 10 days gives 1 and 27 days gives 3.
      days < 28 -> resources.getQuantityString(R.plurals.timestamp_weeks, (days / 7).toInt(), (days / 7)
        .toInt())
      months < 12 -> resources.getQuantityString(R.plurals.timestamp_months, months.toInt(), months)
      years < 2 -> resources.getString(R.string.timestamp_year)
      else -> resources.getString(R.string.timestamp_years, years.toString())
    }
  }

  val monthNames = arrayOf("Jan", "Feb", "March", "April", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
}
