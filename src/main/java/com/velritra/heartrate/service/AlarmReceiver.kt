/*
 * Schedules wall-clock wake-up alarms that deliver a "type" extra back to this receiver, then
 * shows a reminder built from the stored "alarm-data" AlarmSettings. Type 11 shows the reminder
 * and chains a one-shot type 12 alarm. Type 12 shows it again with the number of whole days since
 * "last-set-alarm". Any other type, including a missing extra read as 0, does nothing.
 */
package com.velritra.heartrate.service

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import data.model.AlarmSettings
import notification.NotificationHelper
import app.prefs.PrefsManager
import java.util.Date

class AlarmReceiver : BroadcastReceiver() {

    fun scheduleAlarm(context: Context, type: Int, time: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The type doubles as the PendingIntent request code, and FLAG_CANCEL_CURRENT cancels any
        // earlier PendingIntent for that type, so scheduling a type again replaces its earlier
        // alarm.
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra("type", type)
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            time,
            PendingIntent.getBroadcast(
                context,
                type,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    @SuppressLint("UnspecifiedImmutableFlag", "BatteryLife")
    fun scheduleRepeatingAlarm(context: Context, type: Int, time: Long, interval: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra("type", type)
        // Repeats every interval milliseconds from time. Android may batch repeating alarms, so
        // firings need not be exact.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            time,
            interval,
            PendingIntent.getBroadcast(
                context,
                type,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        val type = intent.getIntExtra("type", 0)
        when (type) {
            // Shows the reminder and schedules a follow-up alarm five minutes later
            11 -> {
                val item = PrefsManager.get()
                    .getObject("alarm-data", AlarmSettings::class.java)
                if (item != null) {
                    NotificationHelper.show(context, 111, item)
                    // Type 12 is scheduled only when settings exist, and as a one-shot alarm it
                    // fires once for each type 11 delivery.
                    AlarmReceiver().scheduleAlarm(context, 12, Date().time + 5 * 60000)
                }
            }

            // Follow-up: shown again only once at least a day has passed since the alarm was set
            12 -> {
                val prefs = PrefsManager.get()
                if (prefs.contains("last-set-alarm")) {
                    val lastSetAlarm =
                        prefs.getOrDefault("last-set-alarm", Long::class.java, 0L)
                    val diffDays =
                        ((Date().time - lastSetAlarm) / (24 * 60 * 60 * 1000)).toInt()
                    if (diffDays >= 1) {
                        val item =
                            prefs.getObject(
                                "alarm-data",
                                AlarmSettings::class.java
                            )
                        if (item != null) {
                            // The day count is written into avgValue of the loaded object before
                            // it is shown, and this method does not save the change back to
                            // PrefsManager.
                            item.avgValue = diffDays
                            NotificationHelper.show(
                                context,
                                111,
                                item,
                                true
                            )
                        }
                    }
                }
            }
        }
    }
}
