package blood

import app.common.BaseViewModelFragment
import app.common.DisposableViewModel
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
