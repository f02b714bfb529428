/*
 * Finds the calendar week that holds a given date, using the default locale's first weekday and
 * the default time zone.
 */
package app.heartrate.helper

import java.util.Calendar
import java.util.Date

object DateRangeHelper {
    /** The week holding [date]: its first day at 00:00 to its last day at 23:59:59.999. */
    fun getDateRange(date: Date): Pair<Date, Date> {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Setting DAY_OF_WEEK moves within the same week, so the date lands on that week's first
        // day.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val start = calendar.time
        // Adding seven days and then taking away one millisecond gives the last instant before the
        // next week, e.g. Monday 00:00 becomes Sunday 23:59:59.999.
        calendar.add(Calendar.DAY_OF_YEAR, 7)
        calendar.add(Calendar.MILLISECOND, -1)
        return start to calendar.time
    }
}
