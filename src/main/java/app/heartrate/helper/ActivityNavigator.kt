/*
 * Starts the app's screens from any Context with a plain explicit Intent and no extras. Only the
 * measurement result screen receives data. It gets the HeartRateRecord from EventBus's sticky
 * store rather than from the Intent. A sticky event stays until it is removed, and a later
 * postSticky of the same class replaces it, so each open delivers the most recent record.
 */
package app.heartrate.helper

import android.content.Context
import android.content.Intent
import app.model.HeartRateRecord
import com.velritra.heartrate.function.MainActivity
import com.velritra.heartrate.function.blood.AddBloodPressureActivity
import com.velritra.heartrate.function.blood.BloodPressureActivity
import com.velritra.heartrate.function.blood.EditTagActivity
import com.velritra.heartrate.function.measure.ResultMeasureActivity
import org.greenrobot.eventbus.EventBus

object ActivityNavigator {
    fun openMeasureResult(context: Context, measureInfo: HeartRateRecord) {
        // The record is passed as a sticky EventBus event rather than the Intent, and before
        // startActivity is called.
        EventBus.getDefault().postSticky(measureInfo)
        context.startActivity(Intent(context, ResultMeasureActivity::class.java))
    }

    fun openAddBloodPressure(context: Context) {
        context.startActivity(Intent(context, AddBloodPressureActivity::class.java))
    }

    fun openBloodPressure(context: Context) {
        context.startActivity(Intent(context, BloodPressureActivity::class.java))
    }

    fun openEditTag(context: Context) {
        context.startActivity(Intent(context, EditTagActivity::class.java))
    }

    fun openMain(context: Context) {
        context.startActivity(Intent(context, MainActivity::class.java))
    }

}
