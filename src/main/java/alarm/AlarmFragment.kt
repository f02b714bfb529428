/*
 * A screen for choosing a daily alarm time on hour and minute wheels, with two switches, which
 * saves the choice to preferences and schedules a repeating alarm. When the view is ready,
 * initViews wires the save button and then initData reads any stored AlarmSettings on an IO
 * coroutine and fills the widgets on the main thread. Tapping save runs requestBatteryExemption:
 * if the app is not yet exempt from battery optimization, it opens the system dialog, and a
 * RESULT_OK for request code 22 leads to saveData; otherwise saveData runs at once, after an
 * exact-alarm permission request on Android 12 and later. saveData stores the widget state and
 * then calls scheduleAlarm.
 */
package alarm

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import app.common.BaseViewModelFragment
import app.common.DisposableViewModel
import app.bloodpressure.BloodPressureHelper
import com.aigestudio.wheelpicker.WheelPicker
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import com.velritra.heartrate.service.AlarmReceiver
import data.model.AlarmSettings
import app.prefs.PrefsManager
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlarmFragment : BaseViewModelFragment<DisposableViewModel>() {

    private fun requestBatteryExemption(fragment: AlarmFragment, view: View?) {
        val intent = Intent()
        val powerManager =
            fragment.requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!powerManager.isIgnoringBatteryOptimizations(fragment.requireContext().getPackageName())) {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.setData(Uri.parse("package:" + fragment.requireContext().getPackageName()))

            // Request code 22 must match the check in onActivityResult, and only RESULT_OK goes on
            // to save, so cancelling the dialog saves and schedules nothing.
            fragment.startActivityForResult(intent, 22)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later, saving is passed as the callback to requestPermission
                // for SCHEDULE_EXACT_ALARM.
                fragment.requestPermission(Manifest.permission.SCHEDULE_EXACT_ALARM) {
                    fragment.saveData()
                }
            } else {
                fragment.saveData()
            }
        }
    }

    private fun initData() {
        requireView().findViewById<FontTextView>(R.id.tvTips)
            .setText(
                getString(
                    R.string.app_common_tips,
                    getString(R.string.app_platform_tag)
                )
            )
        // Preferences are read on the IO dispatcher, and each widget update switches back to Main,
        // because views may only be changed on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val value = PrefsManager.get()
                .getObject("alarm-data", AlarmSettings::class.java)
            if (value != null) {
                launch(Dispatchers.Main) {
                    requireView().findViewById<SwitchCompat>(R.id.switchVisible)
                        .setChecked(value.visible)
                    requireView().findViewById<SwitchCompat>(R.id.switchSelected)
                        .setChecked(value.selected)

                    // Option lists are set before the selections below, since a selected position
                    // indexes into the list that is already loaded.
                    requireView().findViewById<WheelPicker>(R.id.wheelHour)
                        .apply { setData(BloodPressureHelper.getHourOptions()) }
                    requireView().findViewById<WheelPicker>(R.id.wheelMinute)
                        .apply { setData(BloodPressureHelper.getMinuteOptions()) }
                    // The stored minValue holds the hour wheel position and maxValue holds the
                    // minute wheel position.
                    requireView().findViewById<WheelPicker>(R.id.wheelHour)
                        .setSelectedItemPosition(value.minValue, true)
                    requireView().findViewById<WheelPicker>(R.id.wheelMinute)
                        .setSelectedItemPosition(value.maxValue, true)
                }
            } else {
                // With no saved settings, the wheels only get their options and keep their default
                // positions.
                launch(Dispatchers.Main) {
                    requireView().findViewById<WheelPicker>(R.id.wheelHour)
                        .apply {
                            setData(BloodPressureHelper.getHourOptions())
                        }
                    requireView().findViewById<WheelPicker>(R.id.wheelMinute)
                        .apply { setData(BloodPressureHelper.getMinuteOptions()) }
                }
            }
        }
    }

    private fun saveData() {
        val model = AlarmSettings()
        model.visible = requireView().findViewById<SwitchCompat>(R.id.switchVisible).isChecked
        model.selected = requireView().findViewById<SwitchCompat>(R.id.switchSelected).isChecked
        // These wheel positions are what scheduleAlarm later receives as the hour and the minute.
        model.minValue = requireView().findViewById<WheelPicker>(R.id.wheelHour)!!.currentItemPosition
        model.maxValue = requireView().findViewById<WheelPicker>(R.id.wheelMinute)!!.currentItemPosition
        // The write runs on IO while scheduleAlarm below runs straight away on the calling thread,
        // so scheduling does not wait for the save to finish.
        lifecycleScope.launch(Dispatchers.IO) {
            PrefsManager.get().putObject("alarm-data", model)
            launch(Dispatchers.Main) {
                Toast
                    .makeText(
                        requireContext(),
                        getString(R.string.app_sleep_setup_success),
                        Toast.LENGTH_SHORT
                    )
                    .show()
            }
        }

        scheduleAlarm(model.minValue, model.maxValue)
    }

    private fun scheduleAlarm(hour: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(System.currentTimeMillis())
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // A time that has already passed today is scheduled for tomorrow
        if (hour * 60 + minute <= calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) {
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 3600 * 1000);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
        }
        // Stores the moment of scheduling in epoch milliseconds under "last-set-alarm".
        PrefsManager.get().put("last-set-alarm", Date().time)
        // The first trigger is the computed calendar time, and the alarm then repeats every
        // 21600000 ms, which is six hours.
        AlarmReceiver().scheduleRepeatingAlarm(
            requireContext(),
            11,
            calendar.timeInMillis,
            21600000L
        )
    }

    override fun initViews() {
        initPlaceholder()

        setupListeners()
        initData()
    }

    override fun getViewModelClass(): Class<DisposableViewModel> {
        return DisposableViewModel::class.java
    }

    override fun getLayoutId(): Int = R.layout.alarm_activity_view
    private fun initPlaceholder() {
    }

    /**
     * This handles the return from the battery-optimization dialog started in
     * requestBatteryExemption.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            saveData()
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * The suppression covers lint's BatteryLife check, which flags use of
     * ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.
     */
    @SuppressLint("BatteryLife")
    private fun setupListeners() {
        requireView().findViewById<FontTextView>(R.id.tvSave)
            .setOnClickListener { view: View? ->
                requestBatteryExemption(this, view)
            }
    }
}
