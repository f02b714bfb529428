/*
 * A Robolectric test that sets the hour and minute wheels to 8 and 30, saves, and checks the next
 * alarm the alarm manager scheduled. The alarm must repeat every six hours, carry the intent extra
 * type 11 and fire at 8:30:00. Once the stored AlarmSettings show the minute, the dialog is opened
 * again, and both wheels must come back at the saved positions.
 */
package alarm

import android.app.AlarmManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.idleUntil
import app.prefs.PrefsManager
import com.aigestudio.wheelpicker.WheelPicker
import com.velritra.heartrate.R
import data.model.AlarmSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SetAlarmDialogTest {

    private fun open(activity: FragmentActivity): SetAlarmDialog {
        val dialog = SetAlarmDialog.create()
        dialog.show(activity.supportFragmentManager)
        // Waits for the minute wheel to hold its 60 entries, so position 30 exists before it is
        // selected.
        idleUntil { dialog.view?.findViewById<WheelPicker>(R.id.wheelMinute)?.data?.size == 60 }
        return dialog
    }

    @Test
    fun settingAReminderSchedulesTheRepeatingAlarmWithTheStoredData() {
        PrefsManager.get().refresh()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var dialog = open(activity)
        dialog.requireView().findViewById<WheelPicker>(R.id.wheelHour).setSelectedItemPosition(8, false)
        dialog.requireView().findViewById<WheelPicker>(R.id.wheelMinute).setSelectedItemPosition(30, false)
        dialog.requireView().findViewById<View>(R.id.tvSave).performClick()

        // The !! fails the test if saving scheduled no alarm.
        val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // 6 × 3,600,000 ms = 21,600,000 ms, which is six hours.
        assertEquals(6 * 3_600_000L, alarm.interval)
        assertEquals(11, shadowOf(alarm.operation).savedIntent.getIntExtra("type", 0))
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(listOf(8, 30, 0), listOf(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE], at[Calendar.SECOND]))

        // The saved minute is stored in maxValue. Waiting for 30 makes sure the save is finished
        // before the second dialog reads it.
        idleUntil { PrefsManager.get().getObject("alarm-data", AlarmSettings::class.java)?.maxValue == 30 }
        dialog = open(activity)
        assertEquals(8, dialog.requireView().findViewById<WheelPicker>(R.id.wheelHour).currentItemPosition)
        assertEquals(30, dialog.requireView().findViewById<WheelPicker>(R.id.wheelMinute).currentItemPosition)
    }
}
