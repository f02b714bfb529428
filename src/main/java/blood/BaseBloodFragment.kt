package blood

import app.common.BaseViewModelFragment
import app.common.DisposableViewModel
import app.model.SessionRecord
import data.model.BloodPressure

/**
 * Pages expose their loaded records and reload when a record is selected.
 */
abstract class BaseBloodFragment<T : DisposableViewModel> : BaseViewModelFragment<T>() {
    /**
     * Return the list of loaded item for this page.
     */
    abstract val items: List<BloodPressure>?
    abstract fun onRecordSelected(data: BloodPressure)
}

/** The running app's reading (BloodPressure table) as the record these pages show. */
fun SessionRecord.toBloodPressure(): BloodPressure = BloodPressure().also {
    it.uid = id; it.level = type; it.systolic = systolic; it.diastolic = diastolic; it.heartRate = pulse
    it.timestamp = timestamp; it.note = label; it.timeText = timeText; it.comment = note
}
