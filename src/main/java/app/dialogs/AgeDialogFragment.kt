/*
 * Bottom dialog that turns a pulse passed in its arguments into a HeartRateRecord with age and
 * activity level, opens the result screen, stores the record and dismisses. One layout holds two
 * stages: the activity-state rows in clState and the age wheel. prefs_ask_condition picks the
 * starting stage, and the action button either advances to the wheel or saves. The wheel list is
 * built off the main thread.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.bloodpressure.intOrDefault
import app.bloodpressure.setGone
import app.bloodpressure.setVisible
import app.heartrate.helper.ActivityNavigator
import app.heartrate.helper.Dimensions
import app.model.HeartRateRecord
import app.prefs.PrefsManager
import base.BaseDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.velritra.heartrate.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class AgeDialogFragment : BaseDialog() {

    /**
     * Tracks the one checked radio by hand, since selectRadio unchecks the previous one itself.
     */
    private var selectedRadio: RadioButton? = null
    override fun layoutResId(): Int = R.layout.dialog_age

    companion object Factory {
        fun create(bundle: Bundle): AgeDialogFragment {
            val fragment = AgeDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun createAgeList(): ArrayList<Int> {
        // Ages 1 to 120 inclusive, so list index i holds age i + 1.
        return ArrayList((1..120).toList())
    }

    private fun applyAgeData(data: ArrayList<Int>) {
        requireView().findViewById<WheelPicker>(R.id.wheelAge).data = data
        // Index 29 preselects age 30 without animation.
        requireView().findViewById<WheelPicker>(R.id.wheelAge).setSelectedItemPosition(29, false)
    }

    private fun selectRadio(radio: RadioButton) {
        // The first pick just checks the radio; tapping the already checked radio leaves it
        // checked.
        if (selectedRadio == null) {
            radio.isChecked = true
        } else if (selectedRadio != radio) {
            selectedRadio?.isChecked = false
            radio.isChecked = true
        }
        selectedRadio = radio
    }

    private fun saveAge(age: Int?) {
        val record = HeartRateRecord()
        // A null age means the wheel stage is showing, so the value is read from the wheel's
        // current position; for example, position 29 gives 30.
        val ageValue = age ?: requireView().findViewById<WheelPicker>(R.id.wheelAge).run {
            data[currentItemPosition]
        } as Int
        // record.maximum holds the age and record.minimum the pulse. A missing "pulse" argument
        // falls back to intOrDefault's default.
        record.maximum = ageValue
        val pulse = arguments?.getInt("pulse")
        record.minimum = pulse.intOrDefault()
        record.date = Date().time
        // Maps the checked radio to a level: severe 3, moderate 2, and resting or nothing checked
        // 1.
        val activityLevel = when (selectedRadio?.id) {
            R.id.rbSevere -> 3
            R.id.rbModerate -> 2
            else -> 1
        }
        record.value = activityLevel
        record.computeAverage()

        // The result screen is opened before the record is stored. The age is saved to prefs only
        // when it came from the wheel, so a stored age passed in is not rewritten.
        ActivityNavigator.openMeasureResult(requireContext(), record)
        age ?: PrefsManager.Provider.get().put("prefs_age", record.maximum)
        PrefsManager.Provider.get().addMeasureInfo(record)
        dismiss()
    }

    private fun setClickListeners() {
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener { onCloseClick(it) }
        requireView().findViewById<FrameLayout>(R.id.flResting).setOnClickListener { onRestingClick(it) }
        requireView().findViewById<FrameLayout>(R.id.flModerate).setOnClickListener { onModerateClick(it) }
        requireView().findViewById<FrameLayout>(R.id.flSevere).setOnClickListener { onSevereClick(it) }
        requireView().findViewById<TextView>(R.id.tvAction).setOnClickListener { onAgeClick(it) }
    }

    private fun onAgeClick(it: View) {
        // A visible wheel means the user is on the age stage, so this tap saves; otherwise it
        // advances from the state stage.
        if (requireView().findViewById<WheelPicker>(R.id.wheelAge).isVisible) {
            saveAge(null)
        } else {
            checkAgeStatus()
        }
    }

    private fun checkAgeStatus() {
        val prefs = PrefsManager.Provider
        // A stored age is reused only when prefs_ask_age is false or absent; otherwise the dialog
        // switches to the wheel stage.
        if (prefs.get().contains("prefs_age") &&
            !prefs.get().getOrDefault("prefs_ask_age", Boolean::class.java, false)
        ) {
            saveAge(prefs.get().get("prefs_age", Int::class.java))
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clState).setGone()
            requireView().findViewById<WheelPicker>(R.id.wheelAge).setVisible()
            requireView().findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.age_title))
            requireView().findViewById<TextView>(R.id.tvAction).setText(getString(R.string.save))
        }
    }

    private fun showConditionText() {
        val hasDoneCondition = PrefsManager.Provider.get().getOrDefault("prefs_ask_condition", Boolean::class.java, false)
        // When the condition flag is set, only the title changes to the result text; otherwise the
        // dialog opens straight on the wheel stage, with the same view changes checkAgeStatus
        // makes.
        if (hasDoneCondition) {
            requireView().findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.result))
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.age_title))
            requireView().findViewById<WheelPicker>(R.id.wheelAge).setVisible()
            requireView().findViewById<ConstraintLayout>(R.id.clState).setGone()
            requireView().findViewById<TextView>(R.id.tvAction).setText(getString(R.string.save))
        }
    }

    @SuppressLint("CheckResult")
    private fun setupWheelPicker() {
        requireView().findViewById<WheelPicker>(R.id.wheelAge).apply {
            itemTextColor = ContextCompat.getColor(requireContext(), R.color.canvas)
            selectedItemTextColor = Color.parseColor("#F2FFFFFF")
            itemTextSize = Dimensions.spToPx(24)
        }

        // The list is built on an io thread and applied on the main thread; subscribeOn affects
        // the source wherever it sits, so this operator order still works.
        Single.fromCallable { createAgeList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ data -> applyAgeData(data) }, { error -> onError(error) })
    }

    override fun setupViews() {
        setupWheelPicker()
        showConditionText()
        setClickListeners()
    }

    override fun adjustWindow() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // Full width and 80% of the screen height, anchored to the bottom; for example, a 2000
            // px screen gives 1600 px.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (Dimensions.screenHeight(requireContext()) * 0.8f).toInt())
        }
    }

    private fun onError(error: Throwable) {}
    private fun onCloseClick(it: View) = dismiss()
    private fun onRestingClick(it: View) = selectRadio(requireView().findViewById(R.id.rbResting))
    private fun onModerateClick(it: View) = selectRadio(requireView().findViewById(R.id.rbModerate))
    private fun onSevereClick(it: View) = selectRadio(requireView().findViewById(R.id.rbSevere))
}
