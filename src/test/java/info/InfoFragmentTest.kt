/*
 * Hosts InfoFragment in a plain FragmentActivity and checks its nested lists. The outer list has
 * two groups, Symptoms and About, and the About group's inner list has four rows. Releasing a
 * touch on the second row starts InfoActivity with that row's title resource id under
 * "bundle_id_info".
 */
package info

import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsManager
import com.velritra.heartrate.R
import com.velritra.heartrate.function.info.InfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class InfoFragmentTest {

    @Test
    fun groupsShowTheirTitlesAndATapOpensTheArticle() {
        PrefsManager.get().refresh()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InfoFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val groups = activity.findViewById<RecyclerView>(R.id.rvInfo)
        // childCount counts only rows that are laid out, and the 2400dp-high screen from Config
        // lets every group lay out.
        assertEquals(listOf("Symptoms", "About"), (0 until groups.childCount).map {
            groups.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString()
        })
        val about = groups.getChildAt(1).findViewById<RecyclerView>(R.id.rvInfo)
        assertEquals(4, about.childCount)
        assertEquals("About hypertension", about.getChildAt(1).findViewById<TextView>(R.id.tvContent).text.toString())
        // A single ACTION_UP at 0,0 is dispatched, and the assertions below show that it is enough
        // to open the article.
        about.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(InfoActivity::class.java.name, intent.component!!.className)
        // The extra holds a string resource id; 0 means it is missing.
        assertEquals(R.string.title_about_ht, intent.getIntExtra("bundle_id_info", 0))
    }
}
