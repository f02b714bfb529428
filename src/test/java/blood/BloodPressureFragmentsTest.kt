/*
 * Puts BloodPressureFragment and BloodPressureTrendFragment in bare activities over three of
 * today's readings: 120/80 at 7, 135/85 at 8 and 165/105 at 9 o'clock. It checks the summary's
 * ranges, pie slices and colour list, and the trend's bars and detail. readings clears and fills
 * the database before each test, and io runs database work off the test thread. host records every
 * activity it starts, so release can destroy them all.
 */
package blood

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.idleUntil
import app.model.SessionRecord
import com.github.mikephil.charting.charts.PieChart
import com.velritra.heartrate.Application
import com.velritra.heartrate.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BloodPressureFragmentsTest {

    private val db get() = Application.getInstance().database!!

    /**
     * Each call uses a fresh thread; get waits for it and rethrows any failure from it.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Before
    fun readings() = io {
        db.clearAllTables()
        for ((s, d, h) in listOf(Triple(120, 80, 7), Triple(135, 85, 8), Triple(165, 105, 9))) {
            // Each reading is today at hour h, with minutes and seconds from now. Month is stored
            // 1-based, hence the + 1.
            val c = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, h) }
            db.bloodPressureDao().insert(SessionRecord().apply {
                systolic = s; diastolic = d; pulse = 70; timestamp = c.timeInMillis; timeText = "%02d:00".format(h)
                day = c.get(Calendar.DAY_OF_MONTH); month = c.get(Calendar.MONTH) + 1; year = c.get(Calendar.YEAR); computeCategory()
            })
        }
    }

    /**
     * JUnit makes a new instance for each test, so this holds only the current test's activities.
     */
    private val started = mutableListOf<ActivityController<*>>()

    // Destroyed so that the pages leave EventBus before the next test.
    @After
    fun release() = started.forEach { it.pause().stop().destroy() }

    private fun host(fragment: Fragment): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { started += it }.get().also {
        // commitNow adds the fragment before host returns, so its views exist when the test looks
        // them up.
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun summaryShowsTodaysRangeAndOneSlicePerLevel() {
        val fragment = BloodPressureFragment()
        val activity = host(fragment)
        // Readings load asynchronously; 165 as the maximum systolic shows that they have arrived.
        idleUntil { activity.findViewById<TextView>(R.id.tvMaxSystolic).text == "165" }
        assertEquals(listOf("120", "165", "80", "105"), listOf(R.id.tvMinSystolic, R.id.tvMaxSystolic, R.id.tvMinDiastolic, R.id.tvMaxDiastolic)
            .map { activity.findViewById<TextView>(it).text.toString() })
        // 120/80 and 135/85 share a level, 165/105 has its own: slices count 2 and 1.
        assertEquals(listOf(2f, 1f), activity.findViewById<PieChart>(R.id.pieChart).data.dataSet.entries.map { it.value }.sorted().reversed())
        // Two colour rows, one for each level present.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rvColor).adapter!!.itemCount)
        assertEquals(3, fragment.items!!.size)
    }

    @Test
    fun trendHoldsOneBarPerReadingAndATapShowsItsDetail() {
        val fragment = BloodPressureTrendFragment()
        val activity = host(fragment)
        val bars = activity.findViewById<RecyclerView>(R.id.rvChart)
        idleUntil { bars.adapter!!.itemCount == 3 && bars.childCount == 3 }
        // The comments are the reading hours, newest first.
        assertEquals(listOf("9h", "8h", "7h"), fragment.items!!.map { it.comment })
        // The first bar is the 9 o'clock reading, so the detail shows 165.
        bars.getChildAt(0).performClick()
        val detail = activity.findViewById<RecyclerView>(R.id.rvDetail)
        idleUntil { detail.visibility == View.VISIBLE && detail.childCount == 1 }
        assertEquals("165", detail.getChildAt(0).findViewById<TextView>(R.id.tvSystolic).text.toString())
    }
}
