/*
 * Shows a dialog for a daily alarm: saved AlarmSettings are read from PrefsManager off the main
 * thread and put into two switches and hour and minute wheel pickers. Saving builds a new
 * AlarmSettings from those controls, writes it back under the same "alarm-data" key and schedules
 * a repeating alarm through AlarmReceiver. Views are looked up lazily and cached in viewCache
 * until the dialog's view is destroyed.
 */
package alarm

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import app.bloodpressure.BloodPressureHelper
import app.prefs.PrefsManager
import base.BaseDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.bumptech.glide.Glide
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import com.velritra.heartrate.service.AlarmReceiver
import data.model.AlarmSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class SetAlarmDialog : BaseDialog() {
    companion object {
        fun create(): SetAlarmDialog {
            return SetAlarmDialog()
        }
    }

    /**
     * Maps view ids to found views, so repeated lookups skip findViewById; it must be emptied when
     * the view hierarchy goes away.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun layoutResId(): Int {
        return R.layout.dialog_alarm
    }

    override fun setupViews() {
        initViews()
        bindClickListeners()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops a recreated view from being served views of the destroyed hierarchy.
        clearViews()
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun <T : View> getViewById(id: Int): T? {
        // Checks the cache first, then the current view, and caches only views that were found;
        // before the view exists it returns null.
        return viewCache[id] as? T ?: view?.findViewById<T>(id)?.also { viewCache[id] = it }
    }

    private fun initViews() {

    }

    private fun bindClickListeners() {
        getViewById<AppCompatImageView>(R.id.ivClose)!!.setOnClickListener {
            dismiss()
        }

        getViewById<FontTextView>(R.id.tvSave)!!.setOnClickListener {
            saveData()
            dismiss()
        }
    }

    /**
     * The wheels get their option lists in both branches; without stored settings they keep their
     * default selection.
     */
    private fun initData() {
        Glide.with(requireContext())
            .load(R.drawable.img_alarm)
            .into(getViewById<AppCompatImageView>(R.id.ivAlarm)!!)
        getViewById<FontTextView>(R.id.tvDescription)!!.text = getString(
            R.string.desc_alarm, getString(R.string.app_name)
        )

        lifecycleScope.launch(Dispatchers.IO) {
            val data = PrefsManager.get().getObject(
                "alarm-data", AlarmSettings::class.java
            )

            data?.let {
                launch(Dispatchers.Main) {
                    getViewById<SwitchCompat>(R.id.switchVisible)!!.setChecked(it.visible)
                    getViewById<SwitchCompat>(R.id.switchSelected)!!.setChecked(it.selected)
                    getViewById<WheelPicker>(R.id.wheelHour)!!.setData(BloodPressureHelper.getHourOptions())
                    getViewById<WheelPicker>(R.id.wheelMinute)!!.setData(BloodPressureHelper.getMinuteOptions())
                    // Selection comes after setData because positions index into those lists;
                    // minValue holds the hour position and maxValue the minute position.
                    getViewById<WheelPicker>(R.id.wheelHour)!!.setSelectedItemPosition(it.minValue, true)
                    getViewById<WheelPicker>(R.id.wheelMinute)!!.setSelectedItemPosition(it.maxValue, true)
                }
            } ?: launch(Dispatchers.Main) {
                getViewById<WheelPicker>(R.id.wheelHour)!!.setData(BloodPressureHelper.getHourOptions())
                getViewById<WheelPicker>(R.id.wheelMinute)!!.setData(BloodPressureHelper.getMinuteOptions())
            }
        }
    }

    private fun saveData() {
        // Wheel values are stored as item positions, not as the option texts.
        val data = AlarmSettings().apply {
            visible =  getViewById<SwitchCompat>(R.id.switchVisible)!!.isChecked
            selected = getViewById<SwitchCompat>(R.id.switchSelected)!!.isChecked
            minValue = getViewById<WheelPicker>(R.id.wheelHour)!!.currentItemPosition
            maxValue = getViewById<WheelPicker>(R.id.wheelMinute)!!.currentItemPosition
        }

        lifecycleScope.launch(Dispatchers.IO) {
            PrefsManager.get().putObject("alarm-data", data)
            launch(Dispatchers.Main) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.desc_save_alarm_success),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // This runs right after the write is launched, without waiting for the write to finish.
        scheduleAlarm(data.minValue, data.maxValue)
    }

    private fun scheduleAlarm(hour: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Both times are compared as minutes since midnight; for example, 14:30 gives 870.
        val nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        val alarmMinutes = hour * 60 + minute
        // A time that has already passed today is moved to tomorrow
        if (alarmMinutes <= nowMinutes) {
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            calendar.timeInMillis = calendar.getTimeInMillis() + 86400000
        } else {
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
        }

        // Stores the wall-clock time of this call, not the alarm's trigger time.
        PrefsManager.get().put("last-set-alarm", Date().time)

        // Repeats every 6 hours
        AlarmReceiver().scheduleRepeatingAlarm(
            requireContext(), 11, calendar.timeInMillis, 6 * 60 * 60 * 1000L
        )
    }
}
