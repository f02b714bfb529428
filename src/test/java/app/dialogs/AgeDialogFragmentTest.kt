/*
 * Shows the age dialog with a pulse of 75 over a bare FragmentActivity and follows its two paths
 * to a saved heart-rate record. Without the condition step, the age is picked on a wheel. With the
 * condition step and a stored age, the wheel is skipped and a chosen state is saved instead. show
 * waits for the dialog's view, and saved polls the stored records until one appears.
 */
package app.dialogs

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.idleUntil
import app.model.HeartRateRecord
import com.aigestudio.wheelpicker.WheelPicker
import com.velritra.heartrate.R
import com.velritra.heartrate.function.measure.ResultMeasureActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class AgeDialogFragmentTest {
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // Sticky events outlive a test, so they are cleared here; getStickyEvent then returns only
        // what this test's dialog posted.
        EventBus.getDefault().removeAllStickyEvents()
        AppSettings.getInstance().refresh()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun show(): AgeDialogFragment {
        val dialog = AgeDialogFragment.create(bundleOf("pulse" to 75))
        dialog.show(activity.supportFragmentManager)
        // show commits the fragment without running the transaction, so the view exists only after
        // the looper has run.
        idleUntil { dialog.view != null }
        return dialog
    }

    private fun saved(): HeartRateRecord {
        var list: List<HeartRateRecord> = emptyList()
        idleUntil {
            AppSettings.getInstance().loadHeartRates().subscribe { list = it }
            list.isNotEmpty()
        }
        return list[0]
    }

    @Test
    fun withoutConditionStepPicksAgeOnWheelAndSavesReading() {
        val dialog = show()
        val view = dialog.requireView()
        assertEquals("Your age", view.findViewById<TextView>(R.id.tvTitle).text.toString())
        val wheel = view.findViewById<WheelPicker>(R.id.wheelAge)
        // The wheel is filled asynchronously. Its 120 entries start on 30, which is the value
        // later saved as maximum.
        idleUntil { wheel.data.size == 120 }
        assertEquals(30, wheel.data[wheel.currentItemPosition])

        view.findViewById<TextView>(R.id.tvAction).performClick()
        assertEquals(ResultMeasureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val posted = EventBus.getDefault().getStickyEvent(HeartRateRecord::class.java)
        // The posted record holds the pulse as minimum, the age as maximum and 1 as value.
        assertEquals(listOf(75, 30, 1), listOf(posted.minimum, posted.maximum, posted.value))
        assertEquals(30, AppSettings.getInstance().get("prefs_age", Int::class.java))
        assertEquals(75, saved().minimum)
    }

    @Test
    fun conditionStepWithStoredAgeSavesChosenStateWithoutWheel() {
        AppSettings.getInstance().put("prefs_ask_condition", true)
        AppSettings.getInstance().put("prefs_age", 40)
        val view = show().requireView()
        assertEquals("Result", view.findViewById<TextView>(R.id.tvTitle).text.toString())

        view.findViewById<android.view.View>(R.id.flSevere).performClick()
        view.findViewById<TextView>(R.id.tvAction).performClick()
        val record = saved()
        // Tapping flSevere gives value 3, and the stored age 40 becomes maximum.
        assertEquals(listOf(75, 40, 3), listOf(record.minimum, record.maximum, record.value))
    }
}
