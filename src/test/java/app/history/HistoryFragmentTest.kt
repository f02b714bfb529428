/*
 * Opens MainActivity on its history tab over three saved records. It checks the list order, the
 * minimum, maximum and average shown, and that tapping a row opens the result screen with that
 * record posted. setUp saves pulses 72, 60 and 90 a minute apart before the activity starts, and
 * tearDown destroys the activity.
 */
package app.history

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.idleUntil
import app.saveHeartRates
import app.model.HeartRateRecord
import com.google.android.material.tabs.TabLayout
import com.velritra.heartrate.R
import com.velritra.heartrate.function.MainActivity
import com.velritra.heartrate.function.measure.ResultMeasureActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        EventBus.getDefault().removeAllStickyEvents()
        AppSettings.getInstance().refresh()
        saveHeartRates(72, 60, 90)
    }

    @After
    fun tearDown() {
        // controller stays null if a test fails before the activity is built, hence the safe
        // calls.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun historyListsRecordsNewestFirstWithSummaryAndOpensOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The summary and the list load asynchronously, so the test waits first for the average
        // and then for all four rows.
        idleUntil { activity.findViewById<TextView>(R.id.tvAverage)?.text?.isNotEmpty() == true }
        val list = activity.findViewById<RecyclerView>(R.id.rvHistory)
        idleUntil { list.childCount == 4 }

        val pulses = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tvPulse).text.toString()
        }
        // There are four rows for three records. The first shows 80, and the rest are the records
        // newest first: 90, 60, 72.
        assertEquals(listOf("80", "90", "60", "72"), pulses)
        assertEquals("60", activity.findViewById<TextView>(R.id.tvMin).text.toString())
        assertEquals("90", activity.findViewById<TextView>(R.id.tvMax).text.toString())
        // The average is (72 + 60 + 90) / 3 = 74.
        assertEquals("74", activity.findViewById<TextView>(R.id.tvAverage).text.toString())

        // Row 2 is the 60 record, so a HeartRateRecord with minimum 60 is posted.
        list.getChildAt(2).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ResultMeasureActivity::class.java.name, intent.component!!.className)
        assertEquals(60, EventBus.getDefault().getStickyEvent(HeartRateRecord::class.java).minimum)
    }
}
