/*
 * Drives FeatureActivity, the home screen, against real settings and a Room database. Each test
 * starts from empty stores, saves what it needs, then builds the activity and lets background
 * loads post their results to the main thread. The checks cover the latest pulse and blood
 * pressure texts, the hidden state when nothing is saved, and which activity each card starts.
 */
package com.velritra.heartrate.function

import android.view.View
import android.widget.TextView
import app.model.HeartRateRecord
import app.model.SessionRecord
import com.velritra.heartrate.R
import com.velritra.heartrate.function.blood.BloodPressureActivity
import com.velritra.heartrate.room.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class FeatureActivityTest {
    @Before
    fun freshStores() {
        AppSettings.getInstance().refresh()
        // The clear runs on its own thread, and join blocks until the tables are empty, so no test
        // sees rows left by another.
        Thread { AppDatabase.build(RuntimeEnvironment.getApplication()).clearAllTables() }.apply { start(); join() }
    }

    /** Lets the background loads finish and their results reach the main thread. */
    private fun settle(done: () -> Boolean = { false }) {
        // There are at most 50 rounds of idling plus a 20 ms sleep, about one second. With the
        // default done, which never returns true, the loop always runs every round.
        repeat(50) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun home(): FeatureActivity =
        Robolectric.buildActivity(FeatureActivity::class.java).setup().get().also { settle() }

    @Test
    fun showsLatestPulseAndBloodPressure() {
        AppSettings.getInstance().saveRecord(HeartRateRecord().apply { minimum = 70 })
        // This waits until the record is stored under "prefs_measure_info", so the activity finds
        // it when it starts.
        settle { AppSettings.getInstance().contains("prefs_measure_info") }
        val record = SessionRecord().apply { systolic = 120; diastolic = 80; timestamp = 2L }
        val old = SessionRecord().apply { systolic = 100; diastolic = 60; timestamp = 1L }
        // The older reading is inserted first. The screen is still expected to show the one with
        // timestamp 2, so it picks the newest reading, not the first row.
        Thread { AppDatabase.build(RuntimeEnvironment.getApplication()).bloodPressureDao().insert(old, record) }
            .apply { start(); join() }

        val home = home()
        // "70" is the minimum of the saved HeartRateRecord.
        assertEquals("70", home.findViewById<TextView>(R.id.tvPulse).text.toString())
        assertEquals("120 / 80", home.findViewById<TextView>(R.id.tvBlood).text.toString())
    }

    @Test
    fun hidesPulseAndBloodPressureWhenNoneSaved() {
        val home = home()
        for (id in listOf(R.id.tvPulse, R.id.tvBpm, R.id.tvBlood, R.id.tvHg)) {
            // Both values and both unit labels must be GONE, not merely empty.
            assertEquals(View.GONE, home.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun cardsOpenTheirScreens() {
        val home = home()
        home.findViewById<View>(R.id.clHeartRate).performClick()
        // nextStartedActivity removes the intent it returns, so the second check sees only the
        // intent started by the blood pressure card.
        assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.clBloodPressure).performClick()
        assertEquals(BloodPressureActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
