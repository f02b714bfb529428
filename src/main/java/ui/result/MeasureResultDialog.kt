/*
 * Bottom dialog that finishes a measurement: it may first ask for the current state, then asks for
 * an age, and saves a HeartRateRecord built from the answers and the "pulse" argument. setupViews
 * fills the age wheel, chooses the first step from the prefs_ask_condition setting and wires the
 * clicks. The done button moves through the steps. While the wheel is hidden, it calls
 * showAgeStep, which either reveals the wheel or saves with the stored age. Once the wheel is
 * visible, it saves with the picked value. selectedButton carries the chosen state option between
 * clicks.
 */
package ui.result

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.heartrate.helper.ActivityNavigator
import app.heartrate.helper.Dimensions
import app.heartrate.helper.intOrDefault
import app.heartrate.helper.makeGone
import app.heartrate.helper.makeVisible
import app.model.HeartRateRecord
import base.BaseDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.velritra.heartrate.R
import java.util.Date
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import settings.AppSettings

class MeasureResultDialog : BaseDialog() {

    /**
     * The state option that is checked now, or null until the user taps one. saveMeasurement maps
     * it to record.value.
     */
    private var selectedButton: RadioButton? = null

    override fun layoutResId(): Int = R.layout.dialog_result_measure

    override fun setupViews() {
        setupWheelPicker()
        showConditionStep()
        bindClicks()
    }

    override fun adjustWindow() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // Full width and 80 percent of screen height: on a 2000 px tall screen the dialog is
            // 1600 px tall.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                (Dimensions.screenHeight(requireContext()) * 0.80f).toInt()
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun setupWheelPicker() {
        val picker = requireView().findViewById<WheelPicker>(R.id.wheelAge)
        picker.setItemTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_gray))
        picker.setSelectedItemTextColor(Color.parseColor("#F2FFFFFF"))
        picker.setItemTextSize(Dimensions.spToPx(24))

        // Builds the values 1 to 120 on the io scheduler and sets them on the main thread, so
        // position p holds value p + 1. Errors are ignored.
        Single.fromCallable {
            ArrayList<Int>().apply { for (i in 1..120) add(i) }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items ->
                    requireView().findViewById<WheelPicker>(R.id.wheelAge).apply {
                        setData(items)
                        // Preselect the 30th entry without animation
                        setSelectedItemPosition(29, false)
                    }
                },
                { }
            )
    }

    private fun showConditionStep() {
        val askCondition = AppSettings.getInstance().getOrDefault("prefs_ask_condition", Boolean::class.java, false)
        if (askCondition) {
            // In this branch the wheel and the state options keep the visibility the layout gives
            // them.
            requireView().findViewById<TextView>(R.id.titleText).text = getString(R.string.your_current_state)
        } else {
            requireView().findViewById<TextView>(R.id.titleText).text = getString(R.string.age)
            requireView().findViewById<WheelPicker>(R.id.wheelAge).makeVisible()
            requireView().findViewById<ConstraintLayout>(R.id.clState).makeGone()
            requireView().findViewById<TextView>(R.id.doneButton).text = getString(R.string.done)
        }
    }

    private fun showAgeStep() {
        // The wheel shows when no age is saved yet or prefs_ask_age is true. Otherwise the saved
        // age is used and the dialog closes without showing the wheel.
        if (!AppSettings.getInstance().contains("prefs_age") || AppSettings.getInstance().getOrDefault("prefs_ask_age", Boolean::class.java, false)) {
            requireView().findViewById<ConstraintLayout>(R.id.clState).makeGone()
            requireView().findViewById<WheelPicker>(R.id.wheelAge).makeVisible()
            requireView().findViewById<TextView>(R.id.titleText).text = getString(R.string.age)
            requireView().findViewById<TextView>(R.id.doneButton).text = getString(R.string.done)
        } else {
            saveMeasurement(AppSettings.getInstance().get("prefs_age", Int::class.java))
        }
    }

    private fun bindClicks() {
        requireView().findViewById<TextView>(R.id.closeButton).setOnClickListener { dismiss() }

        requireView().findViewById<FrameLayout>(R.id.restingContainer).setOnClickListener {
            selectButton(requireView().findViewById(R.id.rbResting))
        }

        requireView().findViewById<FrameLayout>(R.id.moderateContainer).setOnClickListener {
            selectButton(requireView().findViewById(R.id.rbModerate))
        }

        requireView().findViewById<FrameLayout>(R.id.severeContainer).setOnClickListener {
            selectButton(requireView().findViewById(R.id.rbSevere))
        }

        requireView().findViewById<TextView>(R.id.doneButton).setOnClickListener {
            // Wheel visibility tells which step is on screen. A tap on the state step goes to
            // showAgeStep, and a tap on the age step saves.
            if (requireView().findViewById<WheelPicker>(R.id.wheelAge).visibility == View.VISIBLE) {
                saveMeasurement()
            } else {
                showAgeStep()
            }
        }
    }

    private fun selectButton(button: RadioButton) {
        // Keeps at most one option checked. The first tap checks it, tapping another unchecks the
        // old one, and tapping the same one again leaves it checked.
        if (selectedButton == null) {
            button.isChecked = true
        } else if (selectedButton != button) {
            selectedButton!!.isChecked = false
            button.isChecked = true
        }
        selectedButton = button
    }

    private fun saveMeasurement(ageOverride: Int? = null) {
        val record = HeartRateRecord()
        // The age goes into maximum: with the wheel at position 29, this reads data[29], which is
        // 30.
        record.maximum = ageOverride ?: (
            requireView().findViewById<WheelPicker>(R.id.wheelAge).data
                [requireView().findViewById<WheelPicker>(R.id.wheelAge).currentItemPosition] as Int
        )
        record.minimum = arguments?.getInt("pulse").intOrDefault()
        record.date = Date().time
        // Moderate gives 2 and severe gives 3. Resting, or no choice at all, gives 1.
        record.value = when (selectedButton?.id) {
            R.id.rbModerate -> 2
            R.id.rbSevere -> 3
            else -> 1
        }
        record.computeAverage()

        ActivityNavigator.openMeasureResult(requireContext(), record)
        // Only an age picked on the wheel is written to prefs_age; a stored age passed in is not
        // written again.
        if (ageOverride == null) {
            AppSettings.getInstance().put("prefs_age", record.maximum)
        }
        AppSettings.getInstance().saveRecord(record)
        dismiss()
    }

    companion object {
        /**
         * The bundle should carry the "pulse" int, which saveMeasurement stores in minimum.
         */
        fun newInstance(args: Bundle): MeasureResultDialog {
            return MeasureResultDialog().apply { arguments = args }
        }
    }
}
