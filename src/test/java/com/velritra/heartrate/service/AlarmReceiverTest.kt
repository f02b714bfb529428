/*
 * Calls AlarmReceiver.onReceive directly with a "type" extra and reads the shadowed
 * NotificationManager and AlarmManager. Type 11 posts the reminder with id 111 and schedules a
 * type 12 alarm about five minutes later. Type 12 posts only once "last-set-alarm" is a day or
 * more old, with a text that names the days.
 */
package com.velritra.heartrate.service

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import app.prefs.PrefsManager
import data.model.AlarmSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() {
        PrefsManager.get().refresh()
        // The settings are stored under "alarm-data" with visible true before each test, and the
        // receiver reads them when it fires.
        PrefsManager.get().putObject("alarm-data", AlarmSettings().apply { visible = true })
    }

    private fun fire(type: Int) = AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java).putExtra("type", type))

    @Test
    fun reminderPostsNotificationAndSchedulesFollowUpInFiveMinutes() {
        fire(11)
        assertEquals("Take a minute to measure your pulse.",
            notifications.getNotification(111).extras.getCharSequence("android.text").toString())
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The scheduled PendingIntent carries type 12, the follow-up.
        assertEquals(12, shadowOf(alarm.operation).savedIntent.getIntExtra("type", 0))
        // 290,000 to 300,000 ms is 4 min 50 s to 5 min, which allows up to 10 s between scheduling
        // and this check.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() in 290_000L..300_000L)
    }

    @Test
    fun followUpNotifiesOnlyAfterADay() {
        // 3,600,000 ms is one hour ago, too recent, so nothing is posted.
        PrefsManager.get().put("last-set-alarm", System.currentTimeMillis() - 3_600_000L)
        fire(12)
        assertNull(notifications.getNotification(111))
        // 2 × 86,400,000 ms is two days ago, so the text contains "2 day".
        PrefsManager.get().put("last-set-alarm", System.currentTimeMillis() - 2 * 86_400_000L)
        fire(12)
        assertTrue(notifications.getNotification(111).extras.getCharSequence("android.text").toString().contains("2 day"))
    }
}
