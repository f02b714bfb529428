/*
 * Posts a sticky HeartRateRecord on EventBus, then builds ResultMeasureActivity, which shows that
 * record's fields during setup.
 */
package com.velritra.heartrate.function.measure

import android.widget.TextView
import app.model.HeartRateRecord
import com.velritra.heartrate.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ResultMeasureActivityTest {

    @Test
    fun showsTheRecordsValues() {
        // A sticky post stays on the bus, so the activity still receives it when it subscribes
        // later, during setup.
        EventBus.getDefault().postSticky(HeartRateRecord().apply {
            minimum = 110
            // As asserted below, maximum appears as the age "40 years old" and value 2 appears as
            // the "Moderate" level.
            maximum = 40
            value = 2
            // Seconds are kept from now; the month constant is zero-based. The assertions expect
            // "Mar 05, 2024" and "14:07" in the default locale.
            date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 14, 7) }.timeInMillis
            // computeAverage is called after every field above is set.
            computeAverage()
        })
        val activity = Robolectric.buildActivity(ResultMeasureActivity::class.java).setup().get()

        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("110", text(R.id.tvValue))
        assertEquals("Moderate", text(R.id.tvActivityLevel))
        assertEquals("40 years old", text(R.id.tvAge))
        // 110 of the 180 maximum at 40 is 61 %, the normal band of the moderate zone.
        assertEquals("Normal", text(R.id.tvPulse))
        assertEquals("Mar 05, 2024", text(R.id.tvDate))
        assertEquals("14:07", text(R.id.tvTime))
    }
}
