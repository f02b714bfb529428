/*
 * Opens MainActivity on the info tab and taps one article in the second section's nested list. It
 * checks the intent that targets InfoActivity, then starts InfoActivity with that intent and
 * checks the title and body it shows.
 */
package app.info

import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsManager
import com.google.android.material.tabs.TabLayout
import com.velritra.heartrate.R
import com.velritra.heartrate.function.MainActivity
import com.velritra.heartrate.function.info.InfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * A 2400dp-tall window lets RecyclerView lay out every row, since childCount and getChildAt reach
 * only rows that are laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class InfoFragmentTest {
    private var controller: ActivityController<MainActivity>? = null

    // A live MainActivity keeps its MeasureFragment on the EventBus, where later tests' pulses reach it.
    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun articleTapOpensInfoActivityWithItsTitleAndBody() {
        PrefsManager.get().refresh()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()

        val sections = activity.findViewById<RecyclerView>(R.id.rvInfo)
        assertEquals(2, sections.childCount)
        val row = sections.getChildAt(1).findViewById<RecyclerView>(R.id.rvInfo).getChildAt(2)
        // Only an ACTION_UP at the row's origin is sent, with no ACTION_DOWN before it, so the row
        // must open the article on that event alone.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(InfoActivity::class.java.name, intent.component!!.className)
        // The extra carries the string resource id of the article's title; getIntExtra gives 0 if
        // the extra is absent.
        assertEquals(R.string.info_2_3, intent.getIntExtra("bundle_id_info", 0))
        val info = Robolectric.buildActivity(InfoActivity::class.java, intent).setup().get()
        assertEquals(info.getString(R.string.info_2_3), info.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The body is checked only by its opening sentence.
        assertTrue(info.findViewById<TextView>(R.id.tvContent).text.startsWith("Most adults need 7 to 9 hours of sleep."))
    }
}
