/*
 * Hosts HeartRateHistoryFragment in a plain FragmentActivity after saving three readings with
 * saveHeartRates, and waits until the summary shows. One test checks the min, max and average
 * texts and the list order, which has an ad row at position 2. The other test calls the adapter's
 * attach, detach and recycle callbacks by hand and follows the ad row's load Disposable.
 */
package ui

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.idleUntil
import app.model.HeartRateRecord
import com.velritra.heartrate.R
import com.velritra.heartrate.function.measure.ResultMeasureActivity
import data.model.AdSlot
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.saveHeartRates
import org.robolectric.Shadows.shadowOf
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class HeartRateHistoryFragmentTest {

    private fun open(): FragmentActivity {
        // Clearing sticky events and settings means no record from an earlier test is left. The
        // sticky check later sees only what the tap posts.
        EventBus.getDefault().removeAllStickyEvents()
        AppSettings.getInstance().refresh()
        saveHeartRates(72, 60, 90, level = 2)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HeartRateHistoryFragment()).commitNow()
        idleUntil { activity.findViewById<TextView>(R.id.tvAverage).text.isNotEmpty() }
        return activity
    }

    @Test
    fun listsSampleFirstReadingAdSlotThenTheRestWithSummaryAndOpensOne() {
        val activity = open()
        assertEquals("60", activity.findViewById<TextView>(R.id.tvMin).text.toString())
        assertEquals("90", activity.findViewById<TextView>(R.id.tvMax).text.toString())
        // The summary covers the three saved readings: min 60, max 90, and (72 + 60 + 90) / 3 =
        // 74. Row 0's 80 is not part of it.
        assertEquals("74", activity.findViewById<TextView>(R.id.tvAverage).text.toString())

        val list = activity.findViewById<RecyclerView>(R.id.rvHistory)
        // There are five rows: a sample reading, the first saved reading, the ad, then the other
        // saved readings.
        assertEquals(5, list.adapter!!.itemCount)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        fun pulse(position: Int) = row(position).findViewById<TextView>(R.id.tvPulse).text.toString()
        // Row 0 shows 80, a reading this test never saved.
        assertEquals("80", pulse(0))
        assertEquals("90", pulse(1))
        assertTrue(list.findViewHolderForAdapterPosition(2) is NativeAdAdapter.AdViewHolder)
        // The saved readings run newest first: 90 comes before the ad and 60 after it.
        assertEquals("60", pulse(3))
        // 60 of the 190 maximum at 30 is 31 %, below the moderate zone.
        assertEquals("Low | Moderate", row(3).findViewById<TextView>(R.id.tvResult).text.toString())

        row(3).performClick()
        assertEquals(ResultMeasureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The tap posts the clicked record as a sticky event; its minimum 60 is the row's pulse.
        assertEquals(60, EventBus.getDefault().getStickyEvent(HeartRateRecord::class.java).minimum)
    }

    // The ad stand-in never answers, so a load once started stays in flight.
    @Test
    fun adSlotLoadsWhileItsRowIsShownOnly() {
        val list = open().findViewById<RecyclerView>(R.id.rvHistory)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val slot = list.findViewHolderForAdapterPosition(2) as NativeAdAdapter.AdViewHolder
        // The load that starts on bind is still in flight.
        assertFalse(slot.disposable!!.isDisposed)
        // Scrolled off into the cache and back, without a new bind: the load runs again.
        adapter.onViewDetachedFromWindow(slot)
        // Attaching again starts a load again without a new bind, so the current disposable is
        // live.
        adapter.onViewAttachedToWindow(slot)
        assertFalse(slot.disposable!!.isDisposed)
        // Recycled into the pool: no load runs for a row that shows nothing.
        adapter.onViewRecycled(slot)
        // Recycling disposes the load, so a row that shows nothing has nothing running.
        assertTrue(slot.disposable!!.isDisposed)
    }
}
